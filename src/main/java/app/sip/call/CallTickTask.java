package app.sip.call;

/**
 * Runnable that advances the duration of every active call by one and reports each call to the
 * listener once per run.
 */
class CallTickTask implements Runnable {
    final SipCallManager manager;

    /**
     * Task which is supposed to be run periodically for emitting callbacks related to
     * calls updations like duration etc.
     */
    CallTickTask(SipCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (SipCall callback : manager.getCallManager().getCalls()) {
            // A failure on one call is printed and skipped so the other calls are still updated.
            try {
                if (callback.getState() == CallState.IN_CALL) {
                    // The duration only grows while the call is in progress, so one run per second
                    // gives seconds.
                    callback.setCallDuration(callback.getCallDuration() + 1);
                }
                if (manager.listener != null) {
                    manager.listener.onCallUpdated(callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
