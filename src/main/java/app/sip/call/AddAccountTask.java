/*
 * Adds one account to the SIP stack and may register it, as a Runnable that captures all settings
 * up front. The constructor only stores arguments and run does the work. It asks the stack to
 * create the account and attaches the returned handle to the SipAccount the manager already holds
 * under the same id. It then registers that handle unless the mode is NOT_REGISTERED.
 */
package app.sip.call;

import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIPAccount;

class AddAccountTask implements Runnable {
    final int accountId;
    final boolean allowIce;
    final String authName;
    final String domain;
    final boolean natEnabled;
    final String outboundProxy;
    final String password;
    final String proxy;
    final boolean reRegister;
    final RegistrationStatus registerMode;
    final SipCallManager manager;
    final boolean tlsEnabled;
    final String stunServer;
    final SipTransportType transport;
    final boolean useSrtp;
    final String username;

    AddAccountTask(SipCallManager sipManager, int accountId, String domain, String username, String authName, String password, SipTransportType sipTransport, boolean tlsEnabled, boolean natEnabled, String proxy, boolean useSrtp, boolean allowIce, boolean reRegister, String stunServer, String outboundProxy, RegistrationStatus registrationStatus) {
        this.manager = sipManager;
        this.accountId = accountId;
        this.domain = domain;
        this.username = username;
        this.authName = authName;
        this.password = password;
        this.transport = sipTransport;
        this.tlsEnabled = tlsEnabled;
        this.natEnabled = natEnabled;
        this.proxy = proxy;
        this.useSrtp = useSrtp;
        this.allowIce = allowIce;
        this.reRegister = reRegister;
        this.stunServer = stunServer;
        this.outboundProxy = outboundProxy;
        this.registerMode = registrationStatus;
    }

    @Override
    public void run() {
        manager.log(10, "Account[" + this.accountId + "] adding...");
        // The transport enum is passed as its numeric value. The argument after allowIce is fixed
        // to false, and the TURN-config slot gets null, with the STUN server and outbound proxy in
        // the two slots after it.
        SbSIPAccount account = this.manager.sipStack.sbSIPAddAccount(this.domain, this.username, this.authName, this.password, this.transport.getValue(), this.tlsEnabled, this.natEnabled, this.proxy, this.useSrtp, this.allowIce, false, this.reRegister, null, this.stunServer, this.outboundProxy);
        // A SipAccount for accountId must already be held by the manager, since the result is used
        // without a null check.
        SipAccount findAccount = this.manager.findAccountById(this.accountId);
        findAccount.setSbSIPAccount(account);
        if (this.registerMode != RegistrationStatus.NOT_REGISTERED) {
            manager.log(10, "Account[" + this.accountId + "/" + account.getId() + "] registering...");
            this.manager.sipStack.sbSIPRegisterAccount(findAccount.getSbSIPAccount());
        }
        manager.log(10, "Account[" + this.accountId + "/" + account.getId() + "] updating...");
    }
}
