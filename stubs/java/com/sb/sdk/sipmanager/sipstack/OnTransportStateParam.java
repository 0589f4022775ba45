// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a transport state change.
package com.sb.sdk.sipmanager.sipstack;

public class OnTransportStateParam {
  private final sbsip_transport_state state;

  public OnTransportStateParam(sbsip_transport_state state) {
    this.state = state;
  }

  public sbsip_transport_state getState() {
    return state;
  }
}
