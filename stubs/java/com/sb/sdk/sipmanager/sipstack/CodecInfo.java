// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a codec the endpoint offers, with its priority.
package com.sb.sdk.sipmanager.sipstack;

public class CodecInfo {
  private final String codecId;
  private final String desc;
  public short priority;

  public CodecInfo(String codecId, String desc, short priority) {
    this.codecId = codecId;
    this.desc = desc;
    this.priority = priority;
  }

  public String getCodecId() {
    return codecId;
  }

  public String getDesc() {
    return desc;
  }
}
