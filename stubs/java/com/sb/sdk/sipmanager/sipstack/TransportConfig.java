// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a transport's port and QoS.
package com.sb.sdk.sipmanager.sipstack;

public class TransportConfig {
  private long port;
  private final QosParams qosParams = new QosParams();

  public long getPort() {
    return port;
  }

  public void setPort(long port) {
    this.port = port;
  }

  public QosParams getQosParams() {
    return qosParams;
  }

  public static class QosParams {
    public short flags;
    public short dscpVal;

    public void setFlags(short flags) {
      this.flags = flags;
    }

    public void setDscp_val(short dscpVal) {
      this.dscpVal = dscpVal;
    }
  }
}
