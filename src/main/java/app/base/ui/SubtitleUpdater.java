/*
 * Sets the owning activity's toolbar title and colored status subtitle from a registration status
 * string. The status chooses the message text and color, and it also starts, restarts or stops the
 * DelayedToggleTask kept in the activity's helper field. The profile type and the stored server
 * environment decide whether a bracketed environment label follows the message. The pager's
 * current page then picks the title and whether the subtitle is shown at all.
 */
package app.base.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.profilemanager.ServerEnvironment;
import com.sb.sdk.profilemanager.SipProfileType;

class SubtitleUpdater implements Runnable
{
    final BaseActivity owner;
    /**
     * May be null; a null profile skips the environment check and gets the plain colored subtitle.
     */
    final ProfileDataModel profile;

    /**
     * Shown as the title on page 0 and handed to the toggle task; an empty title also blanks the
     * message and color in the "In Progress" case.
     */
    final String title;
    final String status;

    // ----------------------------------------------------
    SubtitleUpdater(BaseActivity act,
                    String status, String currentTitle, ProfileDataModel defaultProfile)
    {
        owner = act;
        this.title = currentTitle;
        this.status = status;
        this.profile = defaultProfile;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run()
    {
        // update toolbar.
        final String message, color;
        // Matches exact strings only: anything other than "In Progress" or "Registered" falls to
        // the red offline default, and a null status throws a NullPointerException when the switch
        // runs.
        switch (status)
        {
            // Each "In Progress" update cancels the previous toggle task and starts a new one,
            // so only one task is running at a time.
            case "In Progress" -> {
                // start the blink toggle.
                if (null != owner.helper)
                {
                    owner.helper.cancel(true);
                }
                owner.helper = new DelayedToggleTask();
                // The serial executor runs queued tasks one at a time; after about 250 ms the
                // task's onPostExecute flips BaseActivity.sInForeground.
                owner.helper.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[]{title});
                // With an empty title both message and color are empty, so the subtitle becomes
                // empty bold font tags with no visible text.
                message = !title.isEmpty()
                        ? owner.context.getResources().getString(R.string.contact_status_offline) : "";
                color = !title.isEmpty() ? "#EE3124" : "";
            }
            case "Registered" -> {
                message = owner.context.getResources().getString(R.string.contact_status_online);
                color = "#7EB338"; // Green
            }
            default -> {
                message = owner.context.getResources().getString(R.string.contact_status_offline);
                color = "#EE3124"; // red
                {
                    // stop the blink toggle.
                    if (null != owner.helper)
                    {
                        // Clearing helper after cancelling means the next "In Progress" starts a
                        // fresh task; the "Registered" case leaves any running task alone.
                        owner.helper.cancel(true);
                        owner.helper = null;
                    }
                }
            }
        }

        // de-reference the current tab.
        int position = owner.viewPager.getCurrentItem();

        final CharSequence subtitle;
        // Only ONLINE_DEFAULT and ONLINE_CABIN profiles can show an environment label; if no
        // environment is stored, their subtitle is empty even when the status is known.
        if (profile != null && (profile.getSip_profile_type() == SipProfileType.ONLINE_DEFAULT ||
                profile.getSip_profile_type() == SipProfileType.ONLINE_CABIN))
        {
            // check if environment is valid.
            if (!AppPreferences.hasEnvironment())
            {
                // empty subtitle.
                subtitle = "";
            }
            else
            {
                // determine the environment.
                ServerEnvironment env = AppPreferences.getServerType();
                // Only the TEST environment appends the server type label, bracketed in blue and
                // separated by an en space, after the colored message.
                if (env == ServerEnvironment.TEST)
                {
                    // check android version.
                    String typeID = AppPreferences.getServerTypeLabel();
                    // API 24 and above use the flags overload; older versions use the deprecated
                    // single-argument form, which is why run suppresses deprecation warnings. Both
                    // branches build the same markup.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        String styledText = "<b><font color='" + color + "'>" + message + "</font></b>" + "&ensp;" + "<b><font color='#1072b1'>" + "[" + typeID + "]" + "</font></b>";
                        subtitle = Html.fromHtml(styledText, Html.FROM_HTML_MODE_LEGACY);
                    } else
                    {
                        String styledText = "<b><font color='" + color + "'>" + message + "</font></b>" + "&ensp;" + "<b><font color='#1072b1'>" + "[" + typeID + "]" + "</font></b>";
                        subtitle = Html.fromHtml(styledText);
                    }
                }
                else
                {
                    // make it look beautiful.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        String styledText = "<b><font color='" + color + "'>" + message + "</font></b>";
                        subtitle = Html.fromHtml(styledText, Html.FROM_HTML_MODE_LEGACY);
                    } else
                    {
                        String styledText = "<b><font color='" + color + "'>" + message + "</font></b>";
                        subtitle = Html.fromHtml(styledText);
                    }
                }
            }
        }
        else
        {
            // make it look beautiful.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                String styledText = "<b><font color='" + color + "'>" + message + "</font></b>";
                subtitle = Html.fromHtml(styledText, Html.FROM_HTML_MODE_LEGACY);
            } else
            {
                String styledText = "<b><font color='" + color + "'>" + message + "</font></b>";
                subtitle = Html.fromHtml(styledText);
            }
        }

        // update the toolbar for the current tab.
        switch (position)
        {
            // Page 0 shows the caller's title with the status subtitle; pages 1 to 3 show fixed
            // resource titles and clear the subtitle, and any other index leaves the toolbar
            // unchanged.
            case 0 ->  {
                // update toolbar.
                owner.setToolbarTitle(title);
                owner.toolbar.setSubtitle(subtitle);
            }
            case 1 ->  {
                owner.setToolbarTitle(owner.getResources().getString(R.string.title_history_tab));
                owner.toolbar.setSubtitle("");
            }
            case 2 ->  {
                owner.setToolbarTitle(owner.getResources().getString(R.string.title_contacts_tab));
                owner.toolbar.setSubtitle("");
            }
            case 3 ->  {
                owner.setToolbarTitle(owner.getResources().getString(R.string.title_message_tab));
                owner.toolbar.setSubtitle("");
            }
        }
    }
}
