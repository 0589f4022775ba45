/*
 * Lists six operations for reacting to an IP change, numbered 0 to 5 in the order declared.
 * swigToEnum translates an int back to its constant, and toString returns the declared name.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_ip_change_op {
  /**
   * Order matters: each constant's code is its position, so inserting one in the middle renumbers
   * all later constants and breaks agreement with any code stored or passed elsewhere.
   */
  public final static sbsua_ip_change_op SBSUA_IP_CHANGE_OP_NULL = new sbsua_ip_change_op("SBSUA_IP_CHANGE_OP_NULL");
  public final static sbsua_ip_change_op SBSUA_IP_CHANGE_OP_RESTART_LIS = new sbsua_ip_change_op("SBSUA_IP_CHANGE_OP_RESTART_LIS");
  public final static sbsua_ip_change_op SBSUA_IP_CHANGE_OP_ACC_SHUTDOWN_TP = new sbsua_ip_change_op("SBSUA_IP_CHANGE_OP_ACC_SHUTDOWN_TP");
  public final static sbsua_ip_change_op SBSUA_IP_CHANGE_OP_ACC_UPDATE_CONTACT = new sbsua_ip_change_op("SBSUA_IP_CHANGE_OP_ACC_UPDATE_CONTACT");
  public final static sbsua_ip_change_op SBSUA_IP_CHANGE_OP_ACC_HANGUP_CALLS = new sbsua_ip_change_op("SBSUA_IP_CHANGE_OP_ACC_HANGUP_CALLS");
  public final static sbsua_ip_change_op SBSUA_IP_CHANGE_OP_ACC_REINVITE_CALLS = new sbsua_ip_change_op("SBSUA_IP_CHANGE_OP_ACC_REINVITE_CALLS");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * For example, 4 passes the bounds test, slot 4 holds SBSUA_IP_CHANGE_OP_ACC_HANGUP_CALLS with
   * code 4, and it is returned without looping. For 6, the bounds test fails, the loop finds no
   * match, and the IllegalArgumentException names the class and the value.
   */
  public static sbsua_ip_change_op swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_ip_change_op.class + " with value " + swigValue);
  }

  private sbsua_ip_change_op(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbsua_ip_change_op(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_ip_change_op(String swigName, sbsua_ip_change_op swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Array position must equal the code for the fast lookup path to hit; this holds while the array
   * lists the constants in declaration order.
   */
  private static sbsua_ip_change_op[] swigValues = { SBSUA_IP_CHANGE_OP_NULL, SBSUA_IP_CHANGE_OP_RESTART_LIS, SBSUA_IP_CHANGE_OP_ACC_SHUTDOWN_TP, SBSUA_IP_CHANGE_OP_ACC_UPDATE_CONTACT, SBSUA_IP_CHANGE_OP_ACC_HANGUP_CALLS, SBSUA_IP_CHANGE_OP_ACC_REINVITE_CALLS };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
