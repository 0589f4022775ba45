/*
 * When run, calls cancel(true) on the manager's monitor task and then sets that field to null.
 */
package app.sip.call;

class PendingFutureCanceller implements Runnable {
    final SipCallManager manager;

    PendingFutureCanceller(SipCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.monitorTask.cancel(true);
        manager.monitorTask = null;
    }
}
