/*
 * Lists transport protocol kinds as fixed objects with a name and an int code.
 * SBMEDIA_TP_PROTO_NONE takes its code from an sbsua2JNI getter, and the other constants number on
 * from it through swigNext. swigToEnum maps a code back to its constant through the swigValues
 * array.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbmedia_tp_proto {
  public final static sbmedia_tp_proto SBMEDIA_TP_PROTO_NONE = new sbmedia_tp_proto("SBMEDIA_TP_PROTO_NONE", sbsua2JNI.SBMEDIA_TP_PROTO_NONE_get());
  /**
   * Name-only constants count up from NONE: if NONE's code is n, RTP_AVP is n+1, RTP_SAVP is n+2
   * and UNKNOWN is n+3.
   */
  public final static sbmedia_tp_proto SBMEDIA_TP_PROTO_RTP_AVP = new sbmedia_tp_proto("SBMEDIA_TP_PROTO_RTP_AVP");
  public final static sbmedia_tp_proto SBMEDIA_TP_PROTO_RTP_SAVP = new sbmedia_tp_proto("SBMEDIA_TP_PROTO_RTP_SAVP");
  public final static sbmedia_tp_proto SBMEDIA_TP_PROTO_UNKNOWN = new sbmedia_tp_proto("SBMEDIA_TP_PROTO_UNKNOWN");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbmedia_tp_proto swigToEnum(int swigValue) {
    // When n is 0 the codes match array positions and this test returns directly; for any other n
    // the test fails and the loop below finds the constant by comparing codes.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbmedia_tp_proto.class + " with value " + swigValue);
  }

  private sbmedia_tp_proto(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbmedia_tp_proto(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Storing the value plus one is what lets the next name-only constant follow this one.
    swigNext = swigValue+1;
  }

  private sbmedia_tp_proto(String swigName, sbmedia_tp_proto swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static sbmedia_tp_proto[] swigValues =
    { SBMEDIA_TP_PROTO_NONE, SBMEDIA_TP_PROTO_RTP_AVP, SBMEDIA_TP_PROTO_RTP_SAVP, SBMEDIA_TP_PROTO_UNKNOWN };
  private static int swigNext = 0;
}
