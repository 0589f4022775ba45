/*
 * Adds one account to the SIP stack with TURN server settings and may register it. The constructor
 * only stores arguments. run creates the stack account and hands it to the SipAccount found by the
 * same id through setZrtpAccount, not setSbSIPAccount. It then registers that account unless the
 * mode is NOT_REGISTERED.
 */
package app.sip.call;

import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIPAccount;
import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIPTurnServerConfig;

class AddTurnAccountTask implements Runnable {
    final int accountId;
    final boolean allowIce;
    final String authName;
    final String domain;
    final boolean natEnabled;
    final String password;
    final String proxy;
    final boolean reRegister;
    final RegistrationStatus registerMode;
    final SipCallManager manager;
    final boolean tlsEnabled;
    final SbSIPTurnServerConfig turnConfig;
    final String turnPassword;
    final String turnUsername;
    final SipTransportType transport;
    final boolean useSrtp;
    final String username;

    AddTurnAccountTask(SipCallManager sipManager, int accountId, String domain, String username, String authName, String password, SipTransportType sipTransport, boolean tlsEnabled, boolean natEnabled, String proxy, boolean useSrtp, boolean allowIce, boolean reRegister, SbSIPTurnServerConfig sbSIPTurnServerConfig, String turnUsername, String turnPassword, RegistrationStatus registrationStatus) {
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
        this.turnConfig = sbSIPTurnServerConfig;
        this.turnUsername = turnUsername;
        this.turnPassword = turnPassword;
        this.registerMode = registrationStatus;
    }

    @Override
    public void run() {
        manager.log(10, "Account[" + this.accountId + "] adding...");
        // Same call as in AddAccountTask except the last three arguments. Here the TURN config,
        // TURN username and TURN password take the slots used there for null, the STUN server and
        // the outbound proxy.
        SbSIPAccount account = this.manager.sipStack.sbSIPAddAccount(this.domain, this.username, this.authName, this.password, this.transport.getValue(), this.tlsEnabled, this.natEnabled, this.proxy, this.useSrtp, this.allowIce, false, this.reRegister, this.turnConfig, this.turnUsername, this.turnPassword);
        // A SipAccount for accountId must already be held by the manager, since no null check
        // follows.
        SipAccount findAccount = this.manager.findAccountById(this.accountId);
        findAccount.setZrtpAccount(account);
        // Registration reads the handle back from the SipAccount, so it must follow the set call
        // above; any mode other than NOT_REGISTERED triggers it.
        if (this.registerMode != RegistrationStatus.NOT_REGISTERED) {
            manager.log(10, "Account[" + this.accountId + "/" + account.getId() + "] registering...");
            this.manager.sipStack.sbSIPRegisterAccount(findAccount.getZrtpAccount());
        }
        manager.log(10, "Account[" + this.accountId + "/" + account.getId() + "] updating...");
    }
}
