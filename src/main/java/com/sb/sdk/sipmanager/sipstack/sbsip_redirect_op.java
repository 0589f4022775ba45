/*
 * Type-safe enumeration of redirect decisions, each carrying an int code for the native layer:
 * SBSIP_REDIRECT_REJECT is 0, ACCEPT 1, ACCEPT_REPLACE 2, PENDING 3 and STOP 4. The constants are
 * the only instances, so they can be compared with ==, and swigToEnum maps a code back to one of
 * them.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsip_redirect_op {
  public final static sbsip_redirect_op SBSIP_REDIRECT_REJECT = new sbsip_redirect_op("SBSIP_REDIRECT_REJECT");
  public final static sbsip_redirect_op SBSIP_REDIRECT_ACCEPT = new sbsip_redirect_op("SBSIP_REDIRECT_ACCEPT");
  public final static sbsip_redirect_op SBSIP_REDIRECT_ACCEPT_REPLACE = new sbsip_redirect_op("SBSIP_REDIRECT_ACCEPT_REPLACE");
  public final static sbsip_redirect_op SBSIP_REDIRECT_PENDING = new sbsip_redirect_op("SBSIP_REDIRECT_PENDING");
  public final static sbsip_redirect_op SBSIP_REDIRECT_STOP = new sbsip_redirect_op("SBSIP_REDIRECT_STOP");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * For example, 3 passes the index check and returns SBSIP_REDIRECT_PENDING, while 5 fails both
   * the index check and the scan and throws.
   */
  public static sbsip_redirect_op swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsip_redirect_op.class + " with value " + swigValue);
  }

  private sbsip_redirect_op(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbsip_redirect_op(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsip_redirect_op(String swigName, sbsip_redirect_op swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * Declared after the constants so it is filled with built instances; its order must match their
   * codes.
   */
  private static sbsip_redirect_op[] swigValues = { SBSIP_REDIRECT_REJECT, SBSIP_REDIRECT_ACCEPT, SBSIP_REDIRECT_ACCEPT_REPLACE, SBSIP_REDIRECT_PENDING, SBSIP_REDIRECT_STOP };
  private static int swigNext = 0;
}
