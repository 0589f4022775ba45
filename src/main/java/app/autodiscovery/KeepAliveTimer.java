package app.autodiscovery;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Class that extends the TimerTask to control recurring operations.
 */
class KeepAliveTimer extends TimerTask {
    private KeepAliveListener listener;
    private int         periodMs;
    private Timer timer;

    /**
     * Create a new keepalive timer
     *
     * @param period the period at which the operation should run
     * @param listener the action listener that will execute on scheduled timer task
     */
    public KeepAliveTimer(int period, KeepAliveListener listener) {
        this.periodMs = period;
        this.listener = listener;
        timer = new Timer();
    }

    /**
     * Start the timer after a short delay and at the specified period
     */
    public void start() {
        if (timer != null)
            timer.scheduleAtFixedRate(this,20, periodMs);
    }

    /**
     * Stop the timer permanently
     */
    public void stop() {
        if (timer != null)
            timer.cancel();
        timer = null;
        listener = null;
    }

    @Override
    public void run() {
        if (listener != null)
            listener.onKeepAliveTick();
        else
            stop();
    }
}
