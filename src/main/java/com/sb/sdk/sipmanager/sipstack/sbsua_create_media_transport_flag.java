/*
 * Wraps a single flag whose integer code is whatever sbsua2JNI.SBSUA_MED_TP_CLOSE_MEMBER_get()
 * returns when the class initializes. It offers swigValue for the code, toString for the name and
 * swigToEnum for the reverse lookup.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_create_media_transport_flag {
  public final static sbsua_create_media_transport_flag SBSUA_MED_TP_CLOSE_MEMBER = new sbsua_create_media_transport_flag("SBSUA_MED_TP_CLOSE_MEMBER", sbsua2JNI.SBSUA_MED_TP_CLOSE_MEMBER_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * With only one entry, the fast path hits only when the code is 0. Any other code reaches the
   * loop, which compares it against the single constant and throws IllegalArgumentException on a
   * mismatch.
   */
  public static sbsua_create_media_transport_flag swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_create_media_transport_flag.class + " with value " + swigValue);
  }

  private sbsua_create_media_transport_flag(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbsua_create_media_transport_flag(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_create_media_transport_flag(String swigName, sbsua_create_media_transport_flag swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_create_media_transport_flag[] swigValues = { SBSUA_MED_TP_CLOSE_MEMBER };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
