/*
 * Defines six QoS traffic types numbered in declaration order through the one-argument
 * constructor, so BEST_EFFORT is 0 and SIGNALLING is 5. swigToEnum maps those numbers back to the
 * shared constants.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sb_qos_type {
  public final static sb_qos_type SB_QOS_TYPE_BEST_EFFORT = new sb_qos_type("SB_QOS_TYPE_BEST_EFFORT");
  public final static sb_qos_type SB_QOS_TYPE_BACKGROUND = new sb_qos_type("SB_QOS_TYPE_BACKGROUND");
  public final static sb_qos_type SB_QOS_TYPE_VIDEO = new sb_qos_type("SB_QOS_TYPE_VIDEO");
  public final static sb_qos_type SB_QOS_TYPE_VOICE = new sb_qos_type("SB_QOS_TYPE_VOICE");
  public final static sb_qos_type SB_QOS_TYPE_CONTROL = new sb_qos_type("SB_QOS_TYPE_CONTROL");
  public final static sb_qos_type SB_QOS_TYPE_SIGNALLING = new sb_qos_type("SB_QOS_TYPE_SIGNALLING");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Because values 0 to 5 match their array slots, swigToEnum(3) reads slot 3 and returns
   * SB_QOS_TYPE_VOICE directly. Values such as 6 or -1 fail the bounds test, find no match in the
   * loop, and throw.
   */
  public static sb_qos_type swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sb_qos_type.class + " with value " + swigValue);
  }

  /**
   * swigNext still holds its default 0 when the first constant is built, because its own
   * initializer appears later in the file. Each call hands out the current count and then advances
   * it.
   */
  private sb_qos_type(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sb_qos_type(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sb_qos_type(String swigName, sb_qos_type swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static sb_qos_type[] swigValues = { SB_QOS_TYPE_BEST_EFFORT, SB_QOS_TYPE_BACKGROUND, SB_QOS_TYPE_VIDEO, SB_QOS_TYPE_VOICE, SB_QOS_TYPE_CONTROL, SB_QOS_TYPE_SIGNALLING };
  /**
   * Resets the counter to 0 after all six constants exist, which leaves the values already
   * assigned untouched.
   */
  private static int swigNext = 0;
}
