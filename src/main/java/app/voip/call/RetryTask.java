package app.voip.call;

/**
 * drives the retransmission of a call's unacknowledged frames until the call ends
 */
class RetryTask implements Runnable {
    private final Call2 call;

    RetryTask(Call2 call) {
        this.call = call;
    }

    @Override
    public void run() {
        while (!call.terminated) {
            call.checkRetries();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
