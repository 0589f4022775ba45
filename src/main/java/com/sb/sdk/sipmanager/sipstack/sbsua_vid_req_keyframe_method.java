/*
 * Names two ways to request a video keyframe, SIP INFO and RTCP PLI, as fixed instances. Their
 * integer codes come from sbsua2JNI getters read during class initialization. swigValue exposes
 * the code, swigToEnum resolves a code back to its instance and throws IllegalArgumentException
 * when none matches, and toString returns the constant name.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_vid_req_keyframe_method {
  public final static sbsua_vid_req_keyframe_method SBSUA_VID_REQ_KEYFRAME_SIP_INFO = new sbsua_vid_req_keyframe_method("SBSUA_VID_REQ_KEYFRAME_SIP_INFO", sbsua2JNI.SBSUA_VID_REQ_KEYFRAME_SIP_INFO_get());
  public final static sbsua_vid_req_keyframe_method SBSUA_VID_REQ_KEYFRAME_RTCP_PLI = new sbsua_vid_req_keyframe_method("SBSUA_VID_REQ_KEYFRAME_RTCP_PLI", sbsua2JNI.SBSUA_VID_REQ_KEYFRAME_RTCP_PLI_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbsua_vid_req_keyframe_method swigToEnum(int swigValue) {
    // The codes come from getters, so they may not equal slot positions 0 and 1. The stored code
    // is compared before returning, so a mismatched slot never answers.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_vid_req_keyframe_method.class + " with value " + swigValue);
  }

  private sbsua_vid_req_keyframe_method(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private sbsua_vid_req_keyframe_method(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // swigNext is set to one past the explicit code.
    swigNext = swigValue+1;
  }

  private sbsua_vid_req_keyframe_method(String swigName, sbsua_vid_req_keyframe_method swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_vid_req_keyframe_method[] swigValues = { SBSUA_VID_REQ_KEYFRAME_SIP_INFO, SBSUA_VID_REQ_KEYFRAME_RTCP_PLI };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
