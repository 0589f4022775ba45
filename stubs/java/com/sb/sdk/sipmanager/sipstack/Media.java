// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a port of the endpoint's conference bridge.
package com.sb.sdk.sipmanager.sipstack;

import java.util.concurrent.atomic.AtomicInteger;

public class Media {
  private static final AtomicInteger nextPort = new AtomicInteger();
  private final int portId = nextPort.getAndIncrement();

  public int getPortId() {
    return portId;
  }
}
