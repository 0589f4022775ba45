/*
 * Models six media transport states numbered 0 to 5 by declaration order, from SBSUA_MED_TP_NULL
 * to SBSUA_MED_TP_DISABLED. swigValue gives the code, swigToEnum maps a code back, and toString
 * returns the name.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_med_tp_st {
  public final static sbsua_med_tp_st SBSUA_MED_TP_NULL = new sbsua_med_tp_st("SBSUA_MED_TP_NULL");
  public final static sbsua_med_tp_st SBSUA_MED_TP_CREATING = new sbsua_med_tp_st("SBSUA_MED_TP_CREATING");
  public final static sbsua_med_tp_st SBSUA_MED_TP_IDLE = new sbsua_med_tp_st("SBSUA_MED_TP_IDLE");
  public final static sbsua_med_tp_st SBSUA_MED_TP_INIT = new sbsua_med_tp_st("SBSUA_MED_TP_INIT");
  public final static sbsua_med_tp_st SBSUA_MED_TP_RUNNING = new sbsua_med_tp_st("SBSUA_MED_TP_RUNNING");
  public final static sbsua_med_tp_st SBSUA_MED_TP_DISABLED = new sbsua_med_tp_st("SBSUA_MED_TP_DISABLED");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Codes 0 to 5 resolve through the index check; for example, 2 returns SBSUA_MED_TP_IDLE. With
   * this counter numbering every code matches its slot, so the loop never finds anything the index
   * path missed, and any other value ends in IllegalArgumentException.
   */
  public static sbsua_med_tp_st swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_med_tp_st.class + " with value " + swigValue);
  }

  private sbsua_med_tp_st(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbsua_med_tp_st(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_med_tp_st(String swigName, sbsua_med_tp_st swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must stay below the constants: static initializers run top to bottom, and if this array were
   * moved above them it would be filled with null references.
   */
  private static sbsua_med_tp_st[] swigValues = { SBSUA_MED_TP_NULL, SBSUA_MED_TP_CREATING, SBSUA_MED_TP_IDLE, SBSUA_MED_TP_INIT, SBSUA_MED_TP_RUNNING, SBSUA_MED_TP_DISABLED };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
