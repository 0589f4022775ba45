/*
 * Resolves a SIP account's domain name to an IP address on a background thread, then adds the
 * account to the SIP stack on the main thread. doInBackground writes the resolved address over the
 * domain and records whether resolution worked. onPostExecute adds the account to the shared
 * SipCallManager's stack, plus a second ZRTP account when ZRTP is used and a ZID file path is set.
 * It marks the account default if its id matches the stored default, and posts an
 * AccountRegisterRunnable three seconds later. When resolution fails, it reports NOT_REGISTERED to
 * the manager's listener instead.
 */
package app.sip.call;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import app.image.AppUtils;
import app.service.AppContextHolder;

import java.net.InetAddress;
import java.net.UnknownHostException;

class DomainResolveTask extends AsyncTask<SipAccount, Void, SipAccount> {
    @Override
    protected SipAccount doInBackground(SipAccount... accounts) {
        // Only the first account passed to execute is handled.
        SipAccount account = accounts[0];
        SipCallManager.instance.log(3, "AddAccountWithResolvedHostTask: account id: " + account.getAccountId());

        String ip = null;
        String domain = account.getDomain();

        try {
            // Blocking DNS lookup, which is why it runs off the main thread; a literal IP string
            // is returned as is.
            InetAddress address = InetAddress.getByName(domain);
            ip = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        boolean domainResolved = !(ip == null);

        if (domainResolved) {
            // The domain is overwritten in place, so the stack calls below receive the IP rather
            // than the name.
            account.setDomain(ip);
        }
        account.setResolved(domainResolved);

        AppUtils.logInfo("AccIssue"," account id: "+account.getAccountId() +" domain resolved: "+account.isResolved());

        return account;
    }

    @Override
    protected void onPostExecute(SipAccount sipAccount) {
        super.onPostExecute(sipAccount);
        synchronized (this) {
            if (sipAccount.isResolved()) {
                try {
                    // The account's default flag is passed here only when ZRTP is not in use; with
                    // ZRTP it is passed to the second account below instead.
                    sipAccount.setSbSIPAccount(SipCallManager.instance.sipStack.sbSIPAddAccount(sipAccount.getSipUser(),
                            sipAccount.getDomain(),
                            sipAccount.getPort(),
                            sipAccount.getPassword(),
                            sipAccount.getSipTransportType().getValue(),
                            sipAccount.isSecuredVoice(),
                            false, // zrtpEnable
                            "", sipAccount.isRoaming(),
                            sipAccount.isWithoutNat(),
                            SipCallManager.instance.config.isEnabled(),
                            !sipAccount.isZrtpUse() && sipAccount.isDefault(),
                            null, sipAccount.getPushAgent(),
                            sipAccount.getPushToken()));

                    if (sipAccount.isZrtpUse() && !TextUtils.isEmpty(sipAccount.getZidFilePath())) {
                        sipAccount.getSbSIPTurnServerConfig().setTurnServer(sipAccount.getDomain());
                        // The ZRTP account uses the user name prefixed with "J", e.g. user 100
                        // becomes J100, and points TURN at the resolved domain.
                        sipAccount.setZrtpAccount(SipCallManager.instance.sipStack.sbSIPAddAccount(String.format("J%s", sipAccount.getSipUser()),
                                sipAccount.getDomain(),
                                sipAccount.getPort(),
                                sipAccount.getPassword(),
                                sipAccount.getSipTransportType().getValue(),
                                false, true,
                                sipAccount.getZidFilePath(), sipAccount.isRoaming(),
                                sipAccount.isWithoutNat(),
                                SipCallManager.instance.config.isEnabled(),
                                sipAccount.isDefault(),
                                sipAccount.getSbSIPTurnServerConfig(),
                                sipAccount.getPushAgent(),
                                sipAccount.getPushToken()));
                    }

                    // Compares against the stored default account id, so only the account the user
                    // chose becomes the stack's default.
                    if (AppContextHolder.getDataStore().getUserDefaultAccountId() == sipAccount.getAccountId()) {
                        AppUtils.logInfo("AccIssue"," setting default account: "+sipAccount.getAccountId());

                        SipCallManager.instance.setDefaultAccount(sipAccount.getAccountId());
                    }
                } catch (Exception e) {
                    // Failures while adding are printed and swallowed, so registration is still
                    // scheduled below.
                    e.printStackTrace();
                }

                if (sipAccount.isRegisterOnAdd()) {
                    final int accountId = sipAccount.getAccountId();
                    // onPostExecute runs on the main thread, so this Handler posts to the main
                    // looper, 3000 ms later.
                    new Handler().postDelayed(new AccountRegisterRunnable(this, accountId), 3000);
                }
            } else if (SipCallManager.instance.listener != null) {
                SipCallManager.instance.listener.onRegistrationChanged(sipAccount.getAccountId(),
                        RegistrationStatus.NOT_REGISTERED, "Domain Not Resolved");
            }
        }
    }
}
