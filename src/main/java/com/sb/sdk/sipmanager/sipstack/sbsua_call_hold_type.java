/*
 * Names the two call hold styles as constants coded 0 and 1 by the counter, with the RFC 3264
 * style first. swigToEnum converts a native code back to one of them, and toString prints the
 * constant name.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_call_hold_type {
  public final static sbsua_call_hold_type SBSUA_CALL_HOLD_TYPE_RFC3264 = new sbsua_call_hold_type("SBSUA_CALL_HOLD_TYPE_RFC3264");
  public final static sbsua_call_hold_type SBSUA_CALL_HOLD_TYPE_RFC2543 = new sbsua_call_hold_type("SBSUA_CALL_HOLD_TYPE_RFC2543");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Codes 0 and 1 are found by index. Any other code, after a failed scan of both entries, throws
   * IllegalArgumentException.
   */
  public static sbsua_call_hold_type swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_call_hold_type.class + " with value " + swigValue);
  }

  /**
   * Takes swigNext and advances it, so swapping the two declarations would swap their codes.
   */
  private sbsua_call_hold_type(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private sbsua_call_hold_type(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_call_hold_type(String swigName, sbsua_call_hold_type swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_call_hold_type[] swigValues = { SBSUA_CALL_HOLD_TYPE_RFC3264, SBSUA_CALL_HOLD_TYPE_RFC2543 };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
