/*
 * Represents five certificate name kinds. UNKNOWN takes its integer from a sbsua2JNI getter, and
 * the other four are numbered consecutively after it. swigToEnum converts an integer back into the
 * shared constant, and toString returns the constant's name.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sb_ssl_cert_name_type {
  /**
   * Setting swigNext to the getter's value plus one makes RFC822 the next integer. If the getter
   * returns 0, RFC822 through IP become 1 to 4.
   */
  public final static sb_ssl_cert_name_type SB_SSL_CERT_NAME_UNKNOWN = new sb_ssl_cert_name_type("SB_SSL_CERT_NAME_UNKNOWN", sbsua2JNI.SB_SSL_CERT_NAME_UNKNOWN_get());
  public final static sb_ssl_cert_name_type SB_SSL_CERT_NAME_RFC822 = new sb_ssl_cert_name_type("SB_SSL_CERT_NAME_RFC822");
  public final static sb_ssl_cert_name_type SB_SSL_CERT_NAME_DNS = new sb_ssl_cert_name_type("SB_SSL_CERT_NAME_DNS");
  public final static sb_ssl_cert_name_type SB_SSL_CERT_NAME_URI = new sb_ssl_cert_name_type("SB_SSL_CERT_NAME_URI");
  public final static sb_ssl_cert_name_type SB_SSL_CERT_NAME_IP = new sb_ssl_cert_name_type("SB_SSL_CERT_NAME_IP");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The direct slot check hits only when UNKNOWN's value is 0, so that values line up with
   * indexes. With any other starting value the loop finds the constant, and an integer outside the
   * run of five values throws.
   */
  public static sb_ssl_cert_name_type swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sb_ssl_cert_name_type.class + " with value " + swigValue);
  }

  private sb_ssl_cert_name_type(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sb_ssl_cert_name_type(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sb_ssl_cert_name_type(String swigName, sb_ssl_cert_name_type swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static sb_ssl_cert_name_type[] swigValues = { SB_SSL_CERT_NAME_UNKNOWN, SB_SSL_CERT_NAME_RFC822, SB_SSL_CERT_NAME_DNS, SB_SSL_CERT_NAME_URI, SB_SSL_CERT_NAME_IP };
  /**
   * Reset to 0 once all constants are built; the constants already carry their numbers.
   */
  private static int swigNext = 0;
}
