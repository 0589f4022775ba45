/*
 * Maps two SRTP crypto options to objects that pair a name with an int code, each code read from
 * an sbsua2JNI getter while the class loads. swigToEnum turns a code back into its constant, and
 * swigValue and toString read the code and name out again.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbmedia_srtp_crypto_option {
  /**
   * Besides storing the code, the explicit-value constructor sets swigNext to that code plus one,
   * so any later name-only constant would number on from here.
   */
  public final static sbmedia_srtp_crypto_option SBMEDIA_SRTP_NO_ENCRYPTION = new sbmedia_srtp_crypto_option("SBMEDIA_SRTP_NO_ENCRYPTION", sbsua2JNI.SBMEDIA_SRTP_NO_ENCRYPTION_get());
  public final static sbmedia_srtp_crypto_option SBMEDIA_SRTP_NO_AUTHENTICATION = new sbmedia_srtp_crypto_option("SBMEDIA_SRTP_NO_AUTHENTICATION", sbsua2JNI.SBMEDIA_SRTP_NO_AUTHENTICATION_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbmedia_srtp_crypto_option swigToEnum(int swigValue) {
    // The code doubles as an array index only when the codes run 0, 1, ... in array order; the
    // equality check catches other codes, which fall through to the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbmedia_srtp_crypto_option.class + " with value " + swigValue);
  }

  private sbmedia_srtp_crypto_option(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbmedia_srtp_crypto_option(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbmedia_srtp_crypto_option(String swigName, sbmedia_srtp_crypto_option swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * Must stay below the constants, because static fields initialize in text order and an earlier
   * array would hold nulls.
   */
  private static sbmedia_srtp_crypto_option[] swigValues =
    { SBMEDIA_SRTP_NO_ENCRYPTION, SBMEDIA_SRTP_NO_AUTHENTICATION };
  private static int swigNext = 0;
}
