/*
 * Represents three 100rel usage options as constants coded 0, 1 and 2 in declaration order: not
 * used, mandatory and optional. swigToEnum resolves a code received from native code to its
 * constant, and swigValue goes the other way.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_100rel_use {
  public final static sbsua_100rel_use SBSUA_100REL_NOT_USED = new sbsua_100rel_use("SBSUA_100REL_NOT_USED");
  public final static sbsua_100rel_use SBSUA_100REL_MANDATORY = new sbsua_100rel_use("SBSUA_100REL_MANDATORY");
  public final static sbsua_100rel_use SBSUA_100REL_OPTIONAL = new sbsua_100rel_use("SBSUA_100REL_OPTIONAL");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Codes 0 to 2 return by direct index. Any other code, including negatives, is scanned without a
   * match and throws IllegalArgumentException.
   */
  public static sbsua_100rel_use swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_100rel_use.class + " with value " + swigValue);
  }

  private sbsua_100rel_use(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  /**
   * Assigns a chosen code and sets swigNext one past it, so any later counter-numbered constants
   * continue from there.
   */
  private sbsua_100rel_use(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_100rel_use(String swigName, sbsua_100rel_use swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_100rel_use[] swigValues = { SBSUA_100REL_NOT_USED, SBSUA_100REL_MANDATORY, SBSUA_100REL_OPTIONAL };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
