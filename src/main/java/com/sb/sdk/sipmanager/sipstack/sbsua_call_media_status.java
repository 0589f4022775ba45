/*
 * Maps integer media states of a call to five named constants and back: each constant takes the
 * next counter value in declaration order, so SBSUA_CALL_MEDIA_NONE is 0 and
 * SBSUA_CALL_MEDIA_ERROR is 4. swigToEnum turns an int back into the matching instance, and
 * toString gives its name.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_call_media_status {
  public final static sbsua_call_media_status SBSUA_CALL_MEDIA_NONE = new sbsua_call_media_status("SBSUA_CALL_MEDIA_NONE");
  public final static sbsua_call_media_status SBSUA_CALL_MEDIA_ACTIVE = new sbsua_call_media_status("SBSUA_CALL_MEDIA_ACTIVE");
  public final static sbsua_call_media_status SBSUA_CALL_MEDIA_LOCAL_HOLD = new sbsua_call_media_status("SBSUA_CALL_MEDIA_LOCAL_HOLD");
  public final static sbsua_call_media_status SBSUA_CALL_MEDIA_REMOTE_HOLD = new sbsua_call_media_status("SBSUA_CALL_MEDIA_REMOTE_HOLD");
  public final static sbsua_call_media_status SBSUA_CALL_MEDIA_ERROR = new sbsua_call_media_status("SBSUA_CALL_MEDIA_ERROR");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the array slot equal to the value first, checking that the stored code really matches,
   * and only then scans every entry. For example, 3 hits slot 3 and returns
   * SBSUA_CALL_MEDIA_REMOTE_HOLD directly, while 5 or -1 misses both and throws
   * IllegalArgumentException.
   */
  public static sbsua_call_media_status swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_call_media_status.class + " with value " + swigValue);
  }

  private sbsua_call_media_status(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbsua_call_media_status(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_call_media_status(String swigName, sbsua_call_media_status swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_call_media_status[] swigValues = { SBSUA_CALL_MEDIA_NONE, SBSUA_CALL_MEDIA_ACTIVE, SBSUA_CALL_MEDIA_LOCAL_HOLD, SBSUA_CALL_MEDIA_REMOTE_HOLD, SBSUA_CALL_MEDIA_ERROR };
  private static int swigNext = 0;
  /**
   * Fixed per instance at construction; this is the code that swigToEnum matches on.
   */
  private final int swigValue;
  private final String swigName;
}
