/*
 * Represents the NAT64 option as two fixed instances, each pairing a name with an integer code,
 * and converts between the name, the code and the instance. The name-only constructor numbers the
 * constants in declaration order, so DISABLED is 0 and ENABLED is 1.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_nat64_opt {
  public final static sbsua_nat64_opt SBSUA_NAT64_DISABLED = new sbsua_nat64_opt("SBSUA_NAT64_DISABLED");
  public final static sbsua_nat64_opt SBSUA_NAT64_ENABLED = new sbsua_nat64_opt("SBSUA_NAT64_ENABLED");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbsua_nat64_opt swigToEnum(int swigValue) {
    // The bounds checks run before indexing, so a negative or too-large code never goes out of
    // range. A code that equals its slot, such as 1, returns ENABLED without a scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Reached when no instance has the code, for example swigToEnum(2).
    throw new IllegalArgumentException("No enum " + sbsua_nat64_opt.class + " with value " + swigValue);
  }

  private sbsua_nat64_opt(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private sbsua_nat64_opt(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_nat64_opt(String swigName, sbsua_nat64_opt swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_nat64_opt[] swigValues = { SBSUA_NAT64_DISABLED, SBSUA_NAT64_ENABLED };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
