// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): one line of the stack's log.
package com.sb.sdk.sipmanager.sipstack;

public class LogEntry {
  private final String msg;

  public LogEntry(String msg) {
    this.msg = msg;
  }

  public String getMsg() {
    return msg;
  }
}
