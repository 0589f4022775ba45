/*
 * Lists four WMM priority levels numbered 0 to 3 in declaration order, with BULK_EFFORT first and
 * VOICE last. toString returns the constant's name, and swigToEnum turns a number back into the
 * matching shared instance.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sb_qos_wmm_prio {
  public final static sb_qos_wmm_prio SB_QOS_WMM_PRIO_BULK_EFFORT = new sb_qos_wmm_prio("SB_QOS_WMM_PRIO_BULK_EFFORT");
  public final static sb_qos_wmm_prio SB_QOS_WMM_PRIO_BULK = new sb_qos_wmm_prio("SB_QOS_WMM_PRIO_BULK");
  public final static sb_qos_wmm_prio SB_QOS_WMM_PRIO_VIDEO = new sb_qos_wmm_prio("SB_QOS_WMM_PRIO_VIDEO");
  public final static sb_qos_wmm_prio SB_QOS_WMM_PRIO_VOICE = new sb_qos_wmm_prio("SB_QOS_WMM_PRIO_VOICE");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Values equal array indices here, so any of 0 to 3 is found in one step. Any other number runs
   * the loop without a match and raises IllegalArgumentException.
   */
  public static sb_qos_wmm_prio swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sb_qos_wmm_prio.class + " with value " + swigValue);
  }

  /**
   * Takes the next number from swigNext, which is 0 by default before the field's static
   * initializer runs. Reordering the constants therefore changes their numbers.
   */
  private sb_qos_wmm_prio(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sb_qos_wmm_prio(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sb_qos_wmm_prio(String swigName, sb_qos_wmm_prio swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * Kept in declaration order so that slot i holds the constant numbered i.
   */
  private static sb_qos_wmm_prio[] swigValues = { SB_QOS_WMM_PRIO_BULK_EFFORT, SB_QOS_WMM_PRIO_BULK, SB_QOS_WMM_PRIO_VIDEO, SB_QOS_WMM_PRIO_VOICE };
  private static int swigNext = 0;
}
