/*
 * Represents buddy presence as three constant values (unknown, online and offline), coded 0, 1 and
 * 2 in the order they are declared. swigValue supplies the code for native calls, and swigToEnum
 * maps a native code back to the shared instance, so instances can be compared with ==.
 */
package com.sb.sdk.sipmanager.sipstack;

/**
 * Presence status of the buddy.
 */
public final class sbsua_buddy_status {
  public final static sbsua_buddy_status SBSUA_BUDDY_STATUS_UNKNOWN = new sbsua_buddy_status("SBSUA_BUDDY_STATUS_UNKNOWN");
  public final static sbsua_buddy_status SBSUA_BUDDY_STATUS_ONLINE = new sbsua_buddy_status("SBSUA_BUDDY_STATUS_ONLINE");
  public final static sbsua_buddy_status SBSUA_BUDDY_STATUS_OFFLINE = new sbsua_buddy_status("SBSUA_BUDDY_STATUS_OFFLINE");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * For example, 1 passes the bounds check and swigValues[1] has code 1, so
   * SBSUA_BUDDY_STATUS_ONLINE is returned. A code of 3 fails the check, matches nothing in the
   * scan and throws IllegalArgumentException.
   */
  public static sbsua_buddy_status swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_buddy_status.class + " with value " + swigValue);
  }

  private sbsua_buddy_status(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private sbsua_buddy_status(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_buddy_status(String swigName, sbsua_buddy_status swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_buddy_status[] swigValues = { SBSUA_BUDDY_STATUS_UNKNOWN, SBSUA_BUDDY_STATUS_ONLINE, SBSUA_BUDDY_STATUS_OFFLINE };
  /**
   * Initialized after the constants, so they see its default 0; this assignment then resets it
   * once they exist.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
