/*
 * Reads device facts: the screen width in pixels from the given context's display metrics, and the
 * Android ID through the app-wide context from AppContextHolder.
 */
package app.image;

import android.content.Context;
import android.provider.Settings;

import app.service.AppContextHolder;

/**
 * Access to common information of the device.
 * */
public abstract class DeviceInfo
{
    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getAndroidId()
    {
        return Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
