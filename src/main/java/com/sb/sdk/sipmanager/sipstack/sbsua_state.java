/*
 * Lists six states as fixed instances whose codes are numbered in declaration order by the
 * name-only constructor: NULL 0, CREATED 1, INIT 2, STARTING 3, RUNNING 4, CLOSING 5. swigToEnum
 * turns a code into its state, and toString gives the state's name, so a code read elsewhere can
 * be logged by name. Inserting a state in the middle shifts every later code.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_state {
  public final static sbsua_state SBSUA_STATE_NULL = new sbsua_state("SBSUA_STATE_NULL");
  public final static sbsua_state SBSUA_STATE_CREATED = new sbsua_state("SBSUA_STATE_CREATED");
  public final static sbsua_state SBSUA_STATE_INIT = new sbsua_state("SBSUA_STATE_INIT");
  public final static sbsua_state SBSUA_STATE_STARTING = new sbsua_state("SBSUA_STATE_STARTING");
  public final static sbsua_state SBSUA_STATE_RUNNING = new sbsua_state("SBSUA_STATE_RUNNING");
  public final static sbsua_state SBSUA_STATE_CLOSING = new sbsua_state("SBSUA_STATE_CLOSING");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbsua_state swigToEnum(int swigValue) {
    // The code 4 passes both bounds checks, and swigValues[4] holds code 4, so RUNNING returns at
    // once. The code -1 fails the lower bound, finds no match in the scan and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_state.class + " with value " + swigValue);
  }

  private sbsua_state(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private sbsua_state(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_state(String swigName, sbsua_state swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * The array order must match declaration order for the index shortcut in swigToEnum to hit.
   */
  private static sbsua_state[] swigValues = { SBSUA_STATE_NULL, SBSUA_STATE_CREATED, SBSUA_STATE_INIT, SBSUA_STATE_STARTING, SBSUA_STATE_RUNNING, SBSUA_STATE_CLOSING };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
