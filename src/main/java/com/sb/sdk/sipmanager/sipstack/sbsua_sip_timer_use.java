/*
 * Models the four SIP timer usage settings as fixed instances, each carrying a name and an integer
 * code, with lookups in both directions. Each constant calls the name-only constructor, which
 * takes swigNext and then increments it. The codes therefore follow declaration order: INACTIVE 0,
 * OPTIONAL 1, REQUIRED 2, ALWAYS 3. Reordering the declarations changes every code that moves.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_sip_timer_use {
  public final static sbsua_sip_timer_use SBSUA_SIP_TIMER_INACTIVE = new sbsua_sip_timer_use("SBSUA_SIP_TIMER_INACTIVE");
  public final static sbsua_sip_timer_use SBSUA_SIP_TIMER_OPTIONAL = new sbsua_sip_timer_use("SBSUA_SIP_TIMER_OPTIONAL");
  public final static sbsua_sip_timer_use SBSUA_SIP_TIMER_REQUIRED = new sbsua_sip_timer_use("SBSUA_SIP_TIMER_REQUIRED");
  public final static sbsua_sip_timer_use SBSUA_SIP_TIMER_ALWAYS = new sbsua_sip_timer_use("SBSUA_SIP_TIMER_ALWAYS");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbsua_sip_timer_use swigToEnum(int swigValue) {
    // For swigToEnum(2), 2 is within the four entries and swigValues[2] holds code 2, so REQUIRED
    // is returned without a scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // The linear scan covers codes that do not match their array slot, and the first match in
    // array order wins.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_sip_timer_use.class + " with value " + swigValue);
  }

  private sbsua_sip_timer_use(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private sbsua_sip_timer_use(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_sip_timer_use(String swigName, sbsua_sip_timer_use swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_sip_timer_use[] swigValues = { SBSUA_SIP_TIMER_INACTIVE, SBSUA_SIP_TIMER_OPTIONAL, SBSUA_SIP_TIMER_REQUIRED, SBSUA_SIP_TIMER_ALWAYS };
  /**
   * The constants above are created before this initializer runs, so they read swigNext's default
   * of 0. The explicit 0 is assigned only afterwards.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
