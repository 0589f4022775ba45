/*
 * Maps three integer codes, read from sbsua2JNI getters at class initialization, onto named
 * singleton instances, and converts between code and instance through swigValue() and swigToEnum.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sb_turn_tp_type {
  public final static sb_turn_tp_type SB_TURN_TP_UDP = new sb_turn_tp_type("SB_TURN_TP_UDP", sbsua2JNI.SB_TURN_TP_UDP_get());
  public final static sb_turn_tp_type SB_TURN_TP_TCP = new sb_turn_tp_type("SB_TURN_TP_TCP", sbsua2JNI.SB_TURN_TP_TCP_get());
  public final static sb_turn_tp_type SB_TURN_TP_TLS = new sb_turn_tp_type("SB_TURN_TP_TLS", sbsua2JNI.SB_TURN_TP_TLS_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Returns the entry at index swigValue when its code matches, or else the first entry with that
   * code from a full scan. A code held by none of the three entries throws
   * IllegalArgumentException.
   */
  public static sb_turn_tp_type swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sb_turn_tp_type.class + " with value " + swigValue);
  }

  private sb_turn_tp_type(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Used by all three constants, and leaves swigNext one past the last code assigned.
   */
  private sb_turn_tp_type(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sb_turn_tp_type(String swigName, sb_turn_tp_type swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sb_turn_tp_type[] swigValues = { SB_TURN_TP_UDP, SB_TURN_TP_TCP, SB_TURN_TP_TLS };
  /**
   * Its initializer runs after the constants are built, resetting the counter to 0.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
