/*
 * Defines six call option flags whose integer codes all come from sbsua2JNI getters when the class
 * initializes, rather than from declaration order. Each flag is a shared instance carrying its
 * name and native code. swigValue hands the code to native calls, and swigToEnum maps a code back.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_call_flag {
  public final static sbsua_call_flag SBSUA_CALL_UNHOLD = new sbsua_call_flag("SBSUA_CALL_UNHOLD", sbsua2JNI.SBSUA_CALL_UNHOLD_get());
  public final static sbsua_call_flag SBSUA_CALL_UPDATE_CONTACT = new sbsua_call_flag("SBSUA_CALL_UPDATE_CONTACT", sbsua2JNI.SBSUA_CALL_UPDATE_CONTACT_get());
  public final static sbsua_call_flag SBSUA_CALL_INCLUDE_DISABLED_MEDIA = new sbsua_call_flag("SBSUA_CALL_INCLUDE_DISABLED_MEDIA", sbsua2JNI.SBSUA_CALL_INCLUDE_DISABLED_MEDIA_get());
  public final static sbsua_call_flag SBSUA_CALL_NO_SDP_OFFER = new sbsua_call_flag("SBSUA_CALL_NO_SDP_OFFER", sbsua2JNI.SBSUA_CALL_NO_SDP_OFFER_get());
  public final static sbsua_call_flag SBSUA_CALL_REINIT_MEDIA = new sbsua_call_flag("SBSUA_CALL_REINIT_MEDIA", sbsua2JNI.SBSUA_CALL_REINIT_MEDIA_get());
  public final static sbsua_call_flag SBSUA_CALL_UPDATE_VIA = new sbsua_call_flag("SBSUA_CALL_UPDATE_VIA", sbsua2JNI.SBSUA_CALL_UPDATE_VIA_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The codes are native-defined, so the index fast path applies only when a code equals its
   * position in swigValues. Otherwise the loop scans all six and returns the first with that code,
   * and a code that none of them carries throws IllegalArgumentException.
   */
  public static sbsua_call_flag swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_call_flag.class + " with value " + swigValue);
  }

  private sbsua_call_flag(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  /**
   * Every constant here is built with this constructor. swigNext ends up one past the last native
   * code assigned, until its own initializer resets it afterwards.
   */
  private sbsua_call_flag(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_call_flag(String swigName, sbsua_call_flag swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_call_flag[] swigValues = { SBSUA_CALL_UNHOLD, SBSUA_CALL_UPDATE_CONTACT, SBSUA_CALL_INCLUDE_DISABLED_MEDIA, SBSUA_CALL_NO_SDP_OFFER, SBSUA_CALL_REINIT_MEDIA, SBSUA_CALL_UPDATE_VIA };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
