/*
 * Represents transaction states as nine fixed objects, numbered by the swigNext counter in
 * declaration order from 0 (SBSIP_TSX_STATE_NULL) to 8 (SBSIP_TSX_STATE_MAX). swigValue gives the
 * code for native calls, swigToEnum converts a code back, and toString returns the constant's
 * name.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsip_tsx_state_e {
  public final static sbsip_tsx_state_e SBSIP_TSX_STATE_NULL = new sbsip_tsx_state_e("SBSIP_TSX_STATE_NULL");
  public final static sbsip_tsx_state_e SBSIP_TSX_STATE_CALLING = new sbsip_tsx_state_e("SBSIP_TSX_STATE_CALLING");
  public final static sbsip_tsx_state_e SBSIP_TSX_STATE_TRYING = new sbsip_tsx_state_e("SBSIP_TSX_STATE_TRYING");
  public final static sbsip_tsx_state_e SBSIP_TSX_STATE_PROCEEDING = new sbsip_tsx_state_e("SBSIP_TSX_STATE_PROCEEDING");
  public final static sbsip_tsx_state_e SBSIP_TSX_STATE_COMPLETED = new sbsip_tsx_state_e("SBSIP_TSX_STATE_COMPLETED");
  public final static sbsip_tsx_state_e SBSIP_TSX_STATE_CONFIRMED = new sbsip_tsx_state_e("SBSIP_TSX_STATE_CONFIRMED");
  public final static sbsip_tsx_state_e SBSIP_TSX_STATE_TERMINATED = new sbsip_tsx_state_e("SBSIP_TSX_STATE_TERMINATED");
  public final static sbsip_tsx_state_e SBSIP_TSX_STATE_DESTROYED = new sbsip_tsx_state_e("SBSIP_TSX_STATE_DESTROYED");
  public final static sbsip_tsx_state_e SBSIP_TSX_STATE_MAX = new sbsip_tsx_state_e("SBSIP_TSX_STATE_MAX");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Every code here is counter-assigned, so each code in 0..8 equals its index and a lookup such
   * as 4 returns SBSIP_TSX_STATE_COMPLETED without scanning. Codes outside that range fall through
   * the scan and throw IllegalArgumentException.
   */
  public static sbsip_tsx_state_e swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsip_tsx_state_e.class + " with value " + swigValue);
  }

  /**
   * Takes the next counter value, so the order of the constant declarations fixes each code;
   * reordering them changes the integers exchanged with native code.
   */
  private sbsip_tsx_state_e(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private sbsip_tsx_state_e(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsip_tsx_state_e(String swigName, sbsip_tsx_state_e swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Holds the constants in code order; it is initialized after them, so it cannot be used while
   * they are being constructed.
   */
  private static sbsip_tsx_state_e[] swigValues = { SBSIP_TSX_STATE_NULL, SBSIP_TSX_STATE_CALLING, SBSIP_TSX_STATE_TRYING, SBSIP_TSX_STATE_PROCEEDING, SBSIP_TSX_STATE_COMPLETED, SBSIP_TSX_STATE_CONFIRMED, SBSIP_TSX_STATE_TERMINATED, SBSIP_TSX_STATE_DESTROYED, SBSIP_TSX_STATE_MAX };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
