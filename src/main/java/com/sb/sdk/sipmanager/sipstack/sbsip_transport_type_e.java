/*
 * Models SIP transport types as constant objects pairing a name with an integer code that is
 * passed to and from native code. The first eight constants number themselves 0 through 7 from the
 * swigNext counter. The IPv6-related ones take their codes from sbsua2JNI getters during class
 * initialization, so loading this class also reads those native values. swigToEnum turns a code
 * back into its constant.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsip_transport_type_e {
  public final static sbsip_transport_type_e SBSIP_TRANSPORT_UNSPECIFIED = new sbsip_transport_type_e("SBSIP_TRANSPORT_UNSPECIFIED");
  public final static sbsip_transport_type_e SBSIP_TRANSPORT_UDP = new sbsip_transport_type_e("SBSIP_TRANSPORT_UDP");
  public final static sbsip_transport_type_e SBSIP_TRANSPORT_TCP = new sbsip_transport_type_e("SBSIP_TRANSPORT_TCP");
  public final static sbsip_transport_type_e SBSIP_TRANSPORT_TLS = new sbsip_transport_type_e("SBSIP_TRANSPORT_TLS");
  public final static sbsip_transport_type_e SBSIP_TRANSPORT_SCTP = new sbsip_transport_type_e("SBSIP_TRANSPORT_SCTP");
  public final static sbsip_transport_type_e SBSIP_TRANSPORT_LOOP = new sbsip_transport_type_e("SBSIP_TRANSPORT_LOOP");
  public final static sbsip_transport_type_e SBSIP_TRANSPORT_LOOP_DGRAM = new sbsip_transport_type_e("SBSIP_TRANSPORT_LOOP_DGRAM");
  public final static sbsip_transport_type_e SBSIP_TRANSPORT_START_OTHER = new sbsip_transport_type_e("SBSIP_TRANSPORT_START_OTHER");
  /**
   * Uses the explicit-code constructor: the code comes from native code rather than the counter,
   * and swigNext is moved one past it.
   */
  public final static sbsip_transport_type_e SBSIP_TRANSPORT_IPV6 = new sbsip_transport_type_e("SBSIP_TRANSPORT_IPV6", sbsua2JNI.SBSIP_TRANSPORT_IPV6_get());
  public final static sbsip_transport_type_e SBSIP_TRANSPORT_UDP6 = new sbsip_transport_type_e("SBSIP_TRANSPORT_UDP6", sbsua2JNI.SBSIP_TRANSPORT_UDP6_get());
  public final static sbsip_transport_type_e SBSIP_TRANSPORT_TCP6 = new sbsip_transport_type_e("SBSIP_TRANSPORT_TCP6", sbsua2JNI.SBSIP_TRANSPORT_TCP6_get());
  public final static sbsip_transport_type_e SBSIP_TRANSPORT_TLS6 = new sbsip_transport_type_e("SBSIP_TRANSPORT_TLS6", sbsua2JNI.SBSIP_TRANSPORT_TLS6_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * For example, 2 takes the index fast path and returns SBSIP_TRANSPORT_TCP. A native-supplied
   * code that does not equal its array position is found only by the linear scan, and a code
   * matching no constant throws IllegalArgumentException.
   */
  public static sbsip_transport_type_e swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsip_transport_type_e.class + " with value " + swigValue);
  }

  private sbsip_transport_type_e(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private sbsip_transport_type_e(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Gives a new name the same code as an existing constant and moves the counter one past that
   * code.
   */
  private sbsip_transport_type_e(String swigName, sbsip_transport_type_e swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must list the constants in declaration order so that counter-assigned codes equal their index
   * for the fast lookup.
   */
  private static sbsip_transport_type_e[] swigValues = { SBSIP_TRANSPORT_UNSPECIFIED, SBSIP_TRANSPORT_UDP, SBSIP_TRANSPORT_TCP, SBSIP_TRANSPORT_TLS, SBSIP_TRANSPORT_SCTP, SBSIP_TRANSPORT_LOOP, SBSIP_TRANSPORT_LOOP_DGRAM, SBSIP_TRANSPORT_START_OTHER, SBSIP_TRANSPORT_IPV6, SBSIP_TRANSPORT_UDP6, SBSIP_TRANSPORT_TCP6, SBSIP_TRANSPORT_TLS6 };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
