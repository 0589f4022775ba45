/*
 * Two-valued setting, with disabled as 0 and enabled as 1, carried as instances that convert to
 * and from those int codes.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_ipv6_use {
  public final static sbsua_ipv6_use SBSUA_IPV6_DISABLED = new sbsua_ipv6_use("SBSUA_IPV6_DISABLED");
  public final static sbsua_ipv6_use SBSUA_IPV6_ENABLED = new sbsua_ipv6_use("SBSUA_IPV6_ENABLED");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Accepts only 0 and 1. For instance, 1 indexes straight to SBSUA_IPV6_ENABLED, while 2 runs the
   * loop over both entries and then throws IllegalArgumentException.
   */
  public static sbsua_ipv6_use swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_ipv6_use.class + " with value " + swigValue);
  }

  private sbsua_ipv6_use(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbsua_ipv6_use(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_ipv6_use(String swigName, sbsua_ipv6_use swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_ipv6_use[] swigValues = { SBSUA_IPV6_DISABLED, SBSUA_IPV6_ENABLED };
  /**
   * Runs after the constants are built and resets the counter to 0. The constructors are private
   * and called only above, so no instance is numbered from this reset value.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
