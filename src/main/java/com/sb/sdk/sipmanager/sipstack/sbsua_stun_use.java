/*
 * Holds the three STUN use settings as fixed instances. The name-only constructor numbers them in
 * declaration order: DEFAULT 0, DISABLED 1, RETRY_ON_FAILURE 2. swigValue and swigToEnum convert
 * between an instance and its code, and toString returns the name.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_stun_use {
  public final static sbsua_stun_use SBSUA_STUN_USE_DEFAULT = new sbsua_stun_use("SBSUA_STUN_USE_DEFAULT");
  public final static sbsua_stun_use SBSUA_STUN_USE_DISABLED = new sbsua_stun_use("SBSUA_STUN_USE_DISABLED");
  public final static sbsua_stun_use SBSUA_STUN_RETRY_ON_FAILURE = new sbsua_stun_use("SBSUA_STUN_RETRY_ON_FAILURE");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbsua_stun_use swigToEnum(int swigValue) {
    // Codes 0 to 2 resolve by direct indexing. Any other code goes to the scan, which matches
    // nothing here and reaches the exception.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_stun_use.class + " with value " + swigValue);
  }

  private sbsua_stun_use(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private sbsua_stun_use(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_stun_use(String swigName, sbsua_stun_use swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_stun_use[] swigValues = { SBSUA_STUN_USE_DEFAULT, SBSUA_STUN_USE_DISABLED, SBSUA_STUN_RETRY_ON_FAILURE };
  /**
   * The constants read this field's default of 0 before this initializer runs, after which the
   * field is set back to 0.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
