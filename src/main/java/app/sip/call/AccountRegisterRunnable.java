/*
 * Runnable posted after an account's domain resolves; when run, it logs the account id and asks
 * the shared call manager to turn that account's registration on.
 */
package app.sip.call;

import app.image.AppUtils;

class AccountRegisterRunnable implements Runnable {
    final DomainResolveTask outer;
    final int accountId;

    AccountRegisterRunnable(DomainResolveTask outer, int accountId) {
        this.outer = outer;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        AppUtils.logInfo("AccIssue"," registering after domain resolve: "+accountId);
        SipCallManager.instance.setAccountRegistration(accountId, true);
    }
}
