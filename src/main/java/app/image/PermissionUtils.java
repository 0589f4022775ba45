/*
 * Checks whether contacts, microphone and storage permissions are granted and evaluates the
 * results of a permission request. The string arrays group permission names by feature, and
 * allPermissions holds all five. On API 23 and above each check logs its outcome under the same
 * tag.
 */
package app.image;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

public abstract class PermissionUtils {

  private static String logTag = "s";
  public static String[] allPermissions = { "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
  public static String[] contactPermissions = { "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS" };
  public static String[] storagePermissions = { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" };
  public static String[] microphonePermissions = { "android.permission.RECORD_AUDIO" };

  public static boolean hasContactPermission(Context context) {
    // Before API 23, permissions are granted at install time, so the check is skipped and true is
    // returned.
    if (Build.VERSION.SDK_INT < 23) {
      return true;
    }
    // 0 is PackageManager.PERMISSION_GRANTED, and both read and write must be granted, so holding
    // only READ_CONTACTS returns false.
    if (ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == 0 && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CONTACTS") == 0) {
      AppUtils.logInfo(logTag, "Contact permissions has been granted.");
      return true;
    }
    AppUtils.logInfo(logTag, "Contact permissions has NOT been granted. Need to request permissions.");
    return false;
  }

  public static boolean hasMicrophonePermission(Context context) {
    if (Build.VERSION.SDK_INT < 23) {
      return true;
    }
    // There is a single permission here, so any non-zero result means it is denied.
    if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") != 0) {
      AppUtils.logInfo(logTag, "Microphone permissions has NOT been granted. Need to request permissions.");
      return false;
    }
    AppUtils.logInfo(logTag, "Microphone permissions has been granted.");
    return true;
  }

  public static boolean hasStoragePermission(Context context) {
    if (Build.VERSION.SDK_INT < 23) {
      return true;
    }
    if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
      AppUtils.logInfo(logTag, "Storage permissions has been granted.");
      return true;
    }
    AppUtils.logInfo(logTag, "Storage permissions has NOT been granted. Need to request permissions.");
    return false;
  }

  /**
   * Returns false for an empty array, which Android delivers when a request is interrupted;
   * otherwise every entry must be 0. Example: {0, -1} stops at index 1 and returns false.
   */
  public static boolean allGranted(int[] grantResults) {
    if (grantResults.length < 1) {
      return false;
    }
    int[] grantResult = grantResults;
    int length = grantResult.length;
    int i = 0;
    while (i < length) {
      if (grantResult[i] != 0) {
        return false;
      }
      i++;
    }
    return true;
  }
}
