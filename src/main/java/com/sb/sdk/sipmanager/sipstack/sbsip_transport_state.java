/*
 * Models the four transport states as fixed singleton objects, each carrying a name and an integer
 * code; swigToEnum maps a code back to its constant and toString gives the name. The constants
 * take codes 0 to 3 in declaration order from the shared swigNext counter. swigValues lists them
 * in the same order, so a code can usually be used directly as an index.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsip_transport_state {
  public final static sbsip_transport_state SBSIP_TP_STATE_CONNECTED = new sbsip_transport_state("SBSIP_TP_STATE_CONNECTED");
  public final static sbsip_transport_state SBSIP_TP_STATE_DISCONNECTED = new sbsip_transport_state("SBSIP_TP_STATE_DISCONNECTED");
  public final static sbsip_transport_state SBSIP_TP_STATE_SHUTDOWN = new sbsip_transport_state("SBSIP_TP_STATE_SHUTDOWN");
  public final static sbsip_transport_state SBSIP_TP_STATE_DESTROY = new sbsip_transport_state("SBSIP_TP_STATE_DESTROY");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * A code inside the array whose entry carries that same code is returned at once; otherwise
   * every entry is scanned, and a code such as -1 or 4 matches none and throws
   * IllegalArgumentException.
   */
  public static sbsip_transport_state swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsip_transport_state.class + " with value " + swigValue);
  }

  private sbsip_transport_state(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private sbsip_transport_state(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsip_transport_state(String swigName, sbsip_transport_state swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsip_transport_state[] swigValues = { SBSIP_TP_STATE_CONNECTED, SBSIP_TP_STATE_DISCONNECTED, SBSIP_TP_STATE_SHUTDOWN, SBSIP_TP_STATE_DESTROY };
  /**
   * Declared after the constants, so this initializer runs only after they have counted up from
   * the default 0 and then resets the counter.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
