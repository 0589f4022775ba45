// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): an account's identity, registrar, media and credentials.
package com.sb.sdk.sipmanager.sipstack;

import java.util.ArrayList;

public class AccountConfig {
  public String idUri;
  private final RegConfig regConfig = new RegConfig();
  private final AccountNatConfig natConfig = new AccountNatConfig();
  private final MediaConfig mediaConfig = new MediaConfig();
  private final SipConfig sipConfig = new SipConfig();

  public void setIdUri(String idUri) {
    this.idUri = idUri;
  }

  public RegConfig getRegConfig() {
    return regConfig;
  }

  public AccountNatConfig getNatConfig() {
    return natConfig;
  }

  public MediaConfig getMediaConfig() {
    return mediaConfig;
  }

  public SipConfig getSipConfig() {
    return sipConfig;
  }

  public static class RegConfig {
    public String registrarUri;
    public boolean registerOnAdd = true;
    private final ArrayList<SipHeader> headers = new ArrayList<>();

    public void setRegistrarUri(String registrarUri) {
      this.registrarUri = registrarUri;
    }

    public void setRegisterOnAdd(boolean registerOnAdd) {
      this.registerOnAdd = registerOnAdd;
    }

    public ArrayList<SipHeader> getHeaders() {
      return headers;
    }
  }

  public static class MediaConfig {
    public TransportConfig transportConfig = new TransportConfig();
    public boolean lockCodecEnabled;
    public sbmedia_srtp_use srtpUse;
    public int srtpSecureSignaling;

    public void setTransportConfig(TransportConfig transportConfig) {
      this.transportConfig = transportConfig;
    }

    public void setLockCodecEnabled(boolean lockCodecEnabled) {
      this.lockCodecEnabled = lockCodecEnabled;
    }

    public void setSrtpUse(sbmedia_srtp_use srtpUse) {
      this.srtpUse = srtpUse;
    }

    public void setSrtpSecureSignaling(int srtpSecureSignaling) {
      this.srtpSecureSignaling = srtpSecureSignaling;
    }
  }

  public static class SipConfig {
    public String contactUriParams = "";
    private AuthCredInfoVector authCreds = new AuthCredInfoVector();

    public void setContactUriParams(String contactUriParams) {
      this.contactUriParams = contactUriParams;
    }

    public AuthCredInfoVector getAuthCreds() {
      return authCreds;
    }

    public void setAuthCreds(AuthCredInfoVector authCreds) {
      this.authCreds = authCreds;
    }
  }
}
