// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): the account's NAT and TURN settings.
package com.sb.sdk.sipmanager.sipstack;

public class AccountNatConfig {
  public int sdpNatRewriteUse;
  public int viaRewriteUse;
  public int contactRewriteUse;
  public boolean iceEnabled;
  public boolean turnEnabled;
  public String turnServer;
  public String turnUserName;
  public String turnPassword;
  public int turnPasswordType;
  public sb_turn_tp_type turnConnType;

  public void setSdpNatRewriteUse(int value) {
    sdpNatRewriteUse = value;
  }

  public void setViaRewriteUse(int value) {
    viaRewriteUse = value;
  }

  public void setContactRewriteUse(int value) {
    contactRewriteUse = value;
  }

  public void setIceEnabled(boolean value) {
    iceEnabled = value;
  }

  public void setTurnEnabled(boolean value) {
    turnEnabled = value;
  }

  public void setTurnServer(String value) {
    turnServer = value;
  }

  public void setTurnUserName(String value) {
    turnUserName = value;
  }

  public void setTurnPassword(String value) {
    turnPassword = value;
  }

  public void setTurnPasswordType(int value) {
    turnPasswordType = value;
  }

  public void setTurnConnType(sb_turn_tp_type value) {
    turnConnType = value;
  }
}
