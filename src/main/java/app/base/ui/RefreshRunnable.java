/*
 * Starts the VoIP service through the owning activity when the SIP session has no service yet,
 * then asks the activity to bind to it in either case.
 */
package app.base.ui;

import com.sb.app.application.AppState;

class RefreshRunnable implements Runnable
{
    final BaseActivity owner;

    // ----------------------------------------------------
    RefreshRunnable(BaseActivity act) { owner = act; }

    @Override
    public void run()
    {
        // fire up the service.
        if (AppState.getSipSession().getService() == null)
        {
            owner.startVoipService();
        }

        {
            // bind the VoipService with the activity.
            owner.bindVoipService();
        }
    }
}
