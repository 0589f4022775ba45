package com.sb.sdk.sipmanager.sipstack;

/**
 * <h2 class="red">SSL/TLS socket protocol</h2>
 * Specify SSL/TLS socket protocol
 */

public final class sb_ssl_sock_proto {
  /**
   <h3><strong class = "yellow">sb_ssl_sock_proto::SB_SSL_SOCK_PROTO_DEFAULT</strong></h3>
   Default protocol
   */
  public final static sb_ssl_sock_proto SB_SSL_SOCK_PROTO_DEFAULT = new sb_ssl_sock_proto("SB_SSL_SOCK_PROTO_DEFAULT", sbsua2JNI.SB_SSL_SOCK_PROTO_DEFAULT_get());
  /**
   <h3><strong class = "yellow">sb_ssl_sock_proto::SB_SSL_SOCK_PROTO_SSL2</strong></h3>
   SSL v2 protocol
   */
  public final static sb_ssl_sock_proto SB_SSL_SOCK_PROTO_SSL2 = new sb_ssl_sock_proto("SB_SSL_SOCK_PROTO_SSL2", sbsua2JNI.SB_SSL_SOCK_PROTO_SSL2_get());
  /**
   <h3><strong class = "yellow">sb_ssl_sock_proto::SB_SSL_SOCK_PROTO_SSL3</strong></h3>
   SSL v3 protocol
   */
  public final static sb_ssl_sock_proto SB_SSL_SOCK_PROTO_SSL3 = new sb_ssl_sock_proto("SB_SSL_SOCK_PROTO_SSL3", sbsua2JNI.SB_SSL_SOCK_PROTO_SSL3_get());
  /**
   <h3><strong class = "yellow">sb_ssl_sock_proto::SB_SSL_SOCK_PROTO_TLS1</strong></h3>
   TLS v1 protocol
   */
  public final static sb_ssl_sock_proto SB_SSL_SOCK_PROTO_TLS1 = new sb_ssl_sock_proto("SB_SSL_SOCK_PROTO_TLS1", sbsua2JNI.SB_SSL_SOCK_PROTO_TLS1_get());
  /**
   <h3><strong class = "yellow">sb_ssl_sock_proto::SB_SSL_SOCK_PROTO_TLS1_1</strong></h3>
   TLS v1.1 protocol
   */
  public final static sb_ssl_sock_proto SB_SSL_SOCK_PROTO_TLS1_1 = new sb_ssl_sock_proto("SB_SSL_SOCK_PROTO_TLS1_1", sbsua2JNI.SB_SSL_SOCK_PROTO_TLS1_1_get());
  /**
   <h3><strong class = "yellow">sb_ssl_sock_proto::SB_SSL_SOCK_PROTO_TLS1_2</strong></h3>
   TLS v1.2 protocol
   */
  public final static sb_ssl_sock_proto SB_SSL_SOCK_PROTO_TLS1_2 = new sb_ssl_sock_proto("SB_SSL_SOCK_PROTO_TLS1_2", sbsua2JNI.SB_SSL_SOCK_PROTO_TLS1_2_get());
  /**
   <h3><strong class = "yellow">sb_ssl_sock_proto::SB_SSL_SOCK_PROTO_SSL23</strong></h3>
   SSL v2 and v3 protocol compatibility
   */
  public final static sb_ssl_sock_proto SB_SSL_SOCK_PROTO_SSL23 = new sb_ssl_sock_proto("SB_SSL_SOCK_PROTO_SSL23", sbsua2JNI.SB_SSL_SOCK_PROTO_SSL23_get());
  /**
   <h3 class = "green"><strong>sb_ssl_sock_proto::SB_SSL_SOCK_PROTO_DTLS1</strong></h3>
   DTLS v1 protocol, this is a TLS protocol with slight modification to be compatible with UDP transport
   */
  public final static sb_ssl_sock_proto SB_SSL_SOCK_PROTO_DTLS1 = new sb_ssl_sock_proto("SB_SSL_SOCK_PROTO_DTLS1", sbsua2JNI.SB_SSL_SOCK_PROTO_DTLS1_get());

  /**
   * Returns the native protocol number to pass back through JNI.
   */
  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Converts a native protocol number to its constant and throws IllegalArgumentException for
   * unknown values. When the value is a valid index and the constant there holds it, the lookup is
   * direct. Otherwise it falls back to a linear scan.
   */
  public static sb_ssl_sock_proto swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // The scan covers native numbers that do not equal array positions, for example when the
    // native side skips values.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sb_ssl_sock_proto.class + " with value " + swigValue);
  }

  /**
   * This constructor is unused here, because every constant takes its number from native code. It
   * would number from swigNext, which the constants above leave at the last native value plus one.
   */
  private sb_ssl_sock_proto(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sb_ssl_sock_proto(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sb_ssl_sock_proto(String swigName, sb_ssl_sock_proto swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * This list has to follow the constants. Static initialisers run top to bottom, so moving it up
   * would fill it with nulls and break swigToEnum.
   */
  private static sb_ssl_sock_proto[] swigValues = { SB_SSL_SOCK_PROTO_DEFAULT, SB_SSL_SOCK_PROTO_SSL2, SB_SSL_SOCK_PROTO_SSL3, SB_SSL_SOCK_PROTO_TLS1, SB_SSL_SOCK_PROTO_TLS1_1, SB_SSL_SOCK_PROTO_TLS1_2, SB_SSL_SOCK_PROTO_SSL23, SB_SSL_SOCK_PROTO_DTLS1 };
  /**
   * This runs after all constants exist, so resetting to 0 changes no constant's value.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
