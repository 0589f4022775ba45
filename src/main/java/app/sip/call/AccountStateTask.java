/*
 * Marks one account as registered: run calls the manager's setAccountRegistration with the stored
 * id and true.
 */
package app.sip.call;

class AccountStateTask implements Runnable {
    final int accountId;
    final SipCallManager manager;

    AccountStateTask(SipCallManager sipManager, int accountId) {
        this.manager = sipManager;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        this.manager.setAccountRegistration(this.accountId, true);
    }
}
