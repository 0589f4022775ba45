/*
 * Names eight video stream operations, numbered 0 to 7 in declaration order, and converts between
 * those codes and the shared constant instances. Because the constructors are private, the listed
 * constants are the only values, so reference comparison with == works.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_call_vid_strm_op {
  public final static sbsua_call_vid_strm_op SBSUA_CALL_VID_STRM_NO_OP = new sbsua_call_vid_strm_op("SBSUA_CALL_VID_STRM_NO_OP");
  public final static sbsua_call_vid_strm_op SBSUA_CALL_VID_STRM_ADD = new sbsua_call_vid_strm_op("SBSUA_CALL_VID_STRM_ADD");
  public final static sbsua_call_vid_strm_op SBSUA_CALL_VID_STRM_REMOVE = new sbsua_call_vid_strm_op("SBSUA_CALL_VID_STRM_REMOVE");
  public final static sbsua_call_vid_strm_op SBSUA_CALL_VID_STRM_CHANGE_DIR = new sbsua_call_vid_strm_op("SBSUA_CALL_VID_STRM_CHANGE_DIR");
  public final static sbsua_call_vid_strm_op SBSUA_CALL_VID_STRM_CHANGE_CAP_DEV = new sbsua_call_vid_strm_op("SBSUA_CALL_VID_STRM_CHANGE_CAP_DEV");
  public final static sbsua_call_vid_strm_op SBSUA_CALL_VID_STRM_START_TRANSMIT = new sbsua_call_vid_strm_op("SBSUA_CALL_VID_STRM_START_TRANSMIT");
  public final static sbsua_call_vid_strm_op SBSUA_CALL_VID_STRM_STOP_TRANSMIT = new sbsua_call_vid_strm_op("SBSUA_CALL_VID_STRM_STOP_TRANSMIT");
  public final static sbsua_call_vid_strm_op SBSUA_CALL_VID_STRM_SEND_KEYFRAME = new sbsua_call_vid_strm_op("SBSUA_CALL_VID_STRM_SEND_KEYFRAME");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbsua_call_vid_strm_op swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_call_vid_strm_op.class + " with value " + swigValue);
  }

  /**
   * Used by every constant here: it takes the counter's current value and advances it, so
   * SBSUA_CALL_VID_STRM_NO_OP gets 0 and SBSUA_CALL_VID_STRM_SEND_KEYFRAME gets 7. The counter is
   * still at its default of 0 while the constants are built, since its own initializer comes later
   * in the file.
   */
  private sbsua_call_vid_strm_op(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Pins an explicit code and moves the counter past it, so any constant declared after one built
   * this way continues numbering from there.
   */
  private sbsua_call_vid_strm_op(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Makes an alias that shares another constant's code; swigToEnum then returns just one of the
   * pair for that code.
   */
  private sbsua_call_vid_strm_op(String swigName, sbsua_call_vid_strm_op swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_call_vid_strm_op[] swigValues = { SBSUA_CALL_VID_STRM_NO_OP, SBSUA_CALL_VID_STRM_ADD, SBSUA_CALL_VID_STRM_REMOVE, SBSUA_CALL_VID_STRM_CHANGE_DIR, SBSUA_CALL_VID_STRM_CHANGE_CAP_DEV, SBSUA_CALL_VID_STRM_START_TRANSMIT, SBSUA_CALL_VID_STRM_STOP_TRANSMIT, SBSUA_CALL_VID_STRM_SEND_KEYFRAME };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
