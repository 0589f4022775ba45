// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): receives the stack's log lines.
package com.sb.sdk.sipmanager.sipstack;

public class LogWriter {
  public void write(LogEntry entry) {
  }
}
