/*
 * Type-safe enumeration of invite-session states with int codes for the native layer.
 * SBSIP_INV_STATE_NULL is 0 and each following constant takes the next code, up to 6 for
 * SBSIP_INV_STATE_DISCONNECTED. swigToEnum maps a received code back to the shared constant, and
 * toString yields the constant name.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsip_inv_state {
  public final static sbsip_inv_state SBSIP_INV_STATE_NULL = new sbsip_inv_state("SBSIP_INV_STATE_NULL");
  public final static sbsip_inv_state SBSIP_INV_STATE_CALLING = new sbsip_inv_state("SBSIP_INV_STATE_CALLING");
  public final static sbsip_inv_state SBSIP_INV_STATE_INCOMING = new sbsip_inv_state("SBSIP_INV_STATE_INCOMING");
  public final static sbsip_inv_state SBSIP_INV_STATE_EARLY = new sbsip_inv_state("SBSIP_INV_STATE_EARLY");
  public final static sbsip_inv_state SBSIP_INV_STATE_CONNECTING = new sbsip_inv_state("SBSIP_INV_STATE_CONNECTING");
  public final static sbsip_inv_state SBSIP_INV_STATE_CONFIRMED = new sbsip_inv_state("SBSIP_INV_STATE_CONFIRMED");
  public final static sbsip_inv_state SBSIP_INV_STATE_DISCONNECTED = new sbsip_inv_state("SBSIP_INV_STATE_DISCONNECTED");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Codes 0 to 6 resolve through the direct index, and any other code throws
   * IllegalArgumentException, so callers passing states from native code must pass only known
   * values.
   */
  public static sbsip_inv_state swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsip_inv_state.class + " with value " + swigValue);
  }

  /**
   * Numbering relies on static initialization order: the constants are built before swigNext's
   * initializer runs, while it still holds its default 0.
   */
  private sbsip_inv_state(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbsip_inv_state(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsip_inv_state(String swigName, sbsip_inv_state swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * The order here must match the declarations so that swigValues[n] has code n.
   */
  private static sbsip_inv_state[] swigValues = { SBSIP_INV_STATE_NULL, SBSIP_INV_STATE_CALLING, SBSIP_INV_STATE_INCOMING, SBSIP_INV_STATE_EARLY, SBSIP_INV_STATE_CONNECTING, SBSIP_INV_STATE_CONFIRMED, SBSIP_INV_STATE_DISCONNECTED };
  private static int swigNext = 0;
}
