// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): the stack's log level and writer.
package com.sb.sdk.sipmanager.sipstack;

public class LogConfig {
  public long level;
  public long consoleLevel;
  public LogWriter writer;
  private long decor = sb_log_decoration.SB_LOG_HAS_TIME.swigValue() | sb_log_decoration.SB_LOG_HAS_NEWLINE.swigValue()
      | sb_log_decoration.SB_LOG_HAS_CR.swigValue();

  public void setLevel(long level) {
    this.level = level;
  }

  public void setConsoleLevel(long consoleLevel) {
    this.consoleLevel = consoleLevel;
  }

  public void setWriter(LogWriter writer) {
    this.writer = writer;
  }

  public long getDecor() {
    return decor;
  }

  public void setDecor(long decor) {
    this.decor = decor;
  }
}
