/*
 * Builds display text for conversation lists from each message's own fields and the device clock:
 * message previews, sender labels, day checks for timestamps and last-seen lines.
 */
package core.lib.sdk.xmpp.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Pair;
import android.widget.PopupMenu;

import java.util.Calendar;

import core.lib.sdk.xmpp.entities.BuddyItem;

/**
 * texts for conversation rows and chat menus
 */
public final class ConversationFormatter {
    private ConversationFormatter() {
    }

    /** the preview of a message and whether it is a file */
    public static Pair<String, Boolean> format(Context context, BuddyItem message) {
        // File messages preview as a type label instead of their text; the Boolean tells the
        // caller which case applied.
        if (message.isFile()) return new Pair<>(getFileDescription(context, message), true);
        return new Pair<>(message.getText(), false);
    }

    public static String getFileDescription(Context context, BuddyItem message) {
        String uri = message.getUri();
        if (uri == null) return "file";
        int dot = uri.lastIndexOf('.');
        return dot >= 0 && dot > uri.lastIndexOf('/') ? uri.substring(dot + 1).toUpperCase() + " file" : "file";
    }

    /** "You" for sent messages, else the sender's name */
    public static String getSenderText(BuddyItem message) {
        return message.isReceived() ? message.getName() : "You";
    }

    /** menus show their item icons */
    public static void showIcons(PopupMenu menu) {
        menu.setForceShowIcon(true);
    }

    public static boolean isToday(long time) {
        return DateUtils.isToday(time);
    }

    public static boolean isYesterday(long time) {
        // Stepping a calendar back one day lets Calendar handle month and year rolls; on the first
        // day of a year, yesterday falls in the previous year, which the year comparison then
        // matches.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -1);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return day.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatLastSeen(Context context, String status, long time) {
        // A zero or negative time means no last-seen value, so only the status is returned, or an
        // empty string if there is no status.
        if (time <= 0) return status == null ? "" : status;
        // Uses minute resolution, so a time five minutes ago renders as "5 minutes ago"; with
        // status "Away" the result is "Away, 5 minutes ago", and with no status it is "last seen 5
        // minutes ago".
        CharSequence ago = DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        return (status == null || status.isEmpty() ? "last seen " : status + ", ") + ago;
    }
}
