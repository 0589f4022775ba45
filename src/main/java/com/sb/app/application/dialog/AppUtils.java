/*
 * Static helpers for the app layer: a readable date for second-based timestamps, a codec priority
 * list driven by AppPreferences toggles, android.resource URIs for resource ids, parsing a login
 * profile string into a DemoServer, and an email pattern check. The class is abstract and holds
 * only static methods.
 */
package com.sb.app.application.dialog;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Patterns;

import app.sip.call.AudioCodec;
import app.sip.call.SipCodecParam;

import com.sb.app.application.AppPreferences;
import com.sb.app.profile.DemoServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AppUtils {

    /**
     * Takes seconds, not milliseconds; 1500 becomes 1,500,000 ms. The output reads "<month name>
     * <day>, <year> at <hh:mm> <AM/PM>" on a 12-hour clock.
     */
    public static String formatTimestamp(long currentTime) {
        Date date = new Date();
        date.setTime(currentTime * 1000);

        String dateString = DateFormat.format("MMMM dd, yyyy", date).toString() + " at " + DateFormat.format("hh:mm a", date).toString();

        return dateString;
    }

    /**
     * Integer division truncates, so 1999 ms gives 1.
     */
    public static long toSeconds(long milliSeconds) {
        return milliSeconds / 1000;
    }

    /**
     * Every codec is listed even when disabled; a priority of 0 marks it off, and higher numbers
     * rank first, so G722 at 110 leads Opus at 100.
     */
    public static List<SipCodecParam> buildCodecList() {
        // Entries go into the list in a fixed order that differs from priority order. iSVC, Speex
        // WB and Speex UWB are always 0. Speex NB (50) and iLBC (40) are always on, whatever the
        // preferences say.
        List<SipCodecParam> codecList = new ArrayList<>();
        // iSVC
        codecList.add(new SipCodecParam(AudioCodec.iSVC, (short) 0));

        // OPUS
        codecList.add(AppPreferences.getCodecOpus() ? new SipCodecParam(AudioCodec.OPUS, (short) 100) : new SipCodecParam(AudioCodec.OPUS, (short) 0));

        // G729
        codecList.add(AppPreferences.getCodec729() ? new SipCodecParam(AudioCodec.G729, (short) 90) : new SipCodecParam(AudioCodec.G729, (short) 0));

        // GSM
        codecList.add(AppPreferences.getCodecGsm() ? new SipCodecParam(AudioCodec.GSM, (short) 80) : new SipCodecParam(AudioCodec.GSM, (short) 0));

        // 711u
        codecList.add(AppPreferences.getCodec711u() ? new SipCodecParam(AudioCodec.G711u, (short) 70) : new SipCodecParam(AudioCodec.G711u, (short) 0));

        // 711a
        codecList.add(AppPreferences.getCodec711a() ? new SipCodecParam(AudioCodec.G711a, (short) 60) : new SipCodecParam(AudioCodec.G711a, (short) 0));

        // G722
        codecList.add(AppPreferences.getCodecG722() ? new SipCodecParam(AudioCodec.G722, (short) 110) : new SipCodecParam(AudioCodec.G722, (short) 0));

        // Speex NB
        codecList.add(new SipCodecParam(AudioCodec.SPEEX8000, (short) 50));

        // Speex WB
        codecList.add(new SipCodecParam(AudioCodec.SPEEX16000, (short) 0));

        // Speex UWB
        codecList.add(new SipCodecParam(AudioCodec.SPEEX32000, (short) 0));

        // iLBC
        codecList.add(new SipCodecParam(AudioCodec.iLBC, (short) 40));

        return codecList;
    }

    public static final Uri getResourceUri(Context context, int res) {
        Resources resources = context.getResources();
        StringBuilder builder = new StringBuilder();
        builder.append(ContentResolver.SCHEME_ANDROID_RESOURCE + "://");
        builder.append(resources.getResourcePackageName(res) + '/');
        builder.append(resources.getResourceTypeName(res) + '/');
        builder.append(resources.getResourceEntryName(res));
        return Uri.parse(builder.toString());
    }

    /**
     * The profile must be non-null. It is lowercased, then split on "/". "user/stage" gives a demo
     * server labelled "STAGE" with user name "user". "a/b/c" uses only the first two parts.
     * "user/" splits to a single part because trailing empty strings are dropped, so it stays
     * non-demo. "/stage" gives an empty user name.
     */
    public static DemoServer parseProfile(String profile) {
        String lowerCaseProfile = profile.toLowerCase();

        DemoServer demoServer = new DemoServer();
        demoServer.setDemo(false);
        if (lowerCaseProfile.contains("/") && lowerCaseProfile.split("/").length > 1) {
            String profileArray[] = lowerCaseProfile.split("/");
            String environment_label = profileArray[1];
            demoServer.setDemo(true);
            demoServer.setLabel(environment_label.toUpperCase());
            // Side effect: the label is also stored in AppPreferences, but only on the demo path.
            AppPreferences.setServerTypeLabel(demoServer.getLabel());
            demoServer.setUserName(profileArray[0]);
        }
        System.out.println("isLoginAtDemoServer:  " + demoServer);
        return demoServer;
    }

    public static boolean isValidEmail(CharSequence text) {
        // matches() requires the whole text to fit the platform email pattern, not just a
        // substring.
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
