// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): the endpoint's log, media and user agent settings.
package com.sb.sdk.sipmanager.sipstack;

public class EpConfig {
  private final LogConfig logConfig = new LogConfig();
  private final MedConfig medConfig = new MedConfig();
  private final UaConfig uaConfig = new UaConfig();

  public LogConfig getLogConfig() {
    return logConfig;
  }

  public MedConfig getMedConfig() {
    return medConfig;
  }

  public UaConfig getUaConfig() {
    return uaConfig;
  }

  public static class MedConfig {
    public boolean noVad;

    public void setNoVad(boolean noVad) {
      this.noVad = noVad;
    }
  }
}
