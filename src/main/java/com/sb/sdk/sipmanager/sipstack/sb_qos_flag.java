/*
 * Names three QoS parameter flags whose integers come from sbsua2JNI getters when the class is
 * initialized. swigValue returns the integer to callers, and swigToEnum maps an integer back to
 * the shared constant.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sb_qos_flag {
  public final static sb_qos_flag SB_QOS_PARAM_HAS_DSCP = new sb_qos_flag("SB_QOS_PARAM_HAS_DSCP", sbsua2JNI.SB_QOS_PARAM_HAS_DSCP_get());
  public final static sb_qos_flag SB_QOS_PARAM_HAS_SO_PRIO = new sb_qos_flag("SB_QOS_PARAM_HAS_SO_PRIO", sbsua2JNI.SB_QOS_PARAM_HAS_SO_PRIO_get());
  public final static sb_qos_flag SB_QOS_PARAM_HAS_WMM = new sb_qos_flag("SB_QOS_PARAM_HAS_WMM", sbsua2JNI.SB_QOS_PARAM_HAS_WMM_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Checks the slot at swigValue first and falls back to a full scan, so lookup succeeds for any
   * held value whether or not it matches its position. Unmatched values throw
   * IllegalArgumentException.
   */
  public static sb_qos_flag swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sb_qos_flag.class + " with value " + swigValue);
  }

  private sb_qos_flag(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sb_qos_flag(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sb_qos_flag(String swigName, sb_qos_flag swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static sb_qos_flag[] swigValues = { SB_QOS_PARAM_HAS_DSCP, SB_QOS_PARAM_HAS_SO_PRIO, SB_QOS_PARAM_HAS_WMM };
  private static int swigNext = 0;
}
