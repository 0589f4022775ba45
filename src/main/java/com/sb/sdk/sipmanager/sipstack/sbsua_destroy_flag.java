/*
 * Holds three destroy flags whose codes come from getters on sbsua2JNI rather than from the
 * counter, and maps between those codes and the constant instances.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_destroy_flag {
  /**
   * Each constant uses the two-argument constructor, which also sets swigNext to the code plus
   * one; nothing in this class reads swigNext afterwards.
   */
  public final static sbsua_destroy_flag SBSUA_DESTROY_NO_RX_MSG = new sbsua_destroy_flag("SBSUA_DESTROY_NO_RX_MSG", sbsua2JNI.SBSUA_DESTROY_NO_RX_MSG_get());
  public final static sbsua_destroy_flag SBSUA_DESTROY_NO_TX_MSG = new sbsua_destroy_flag("SBSUA_DESTROY_NO_TX_MSG", sbsua2JNI.SBSUA_DESTROY_NO_TX_MSG_get());
  public final static sbsua_destroy_flag SBSUA_DESTROY_NO_NETWORK = new sbsua_destroy_flag("SBSUA_DESTROY_NO_NETWORK", sbsua2JNI.SBSUA_DESTROY_NO_NETWORK_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Since the codes are fixed by sbsua2JNI, a code takes the direct index path only if it equals
   * its own array position. Otherwise the loop checks all three entries and throws
   * IllegalArgumentException when none match.
   */
  public static sbsua_destroy_flag swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_destroy_flag.class + " with value " + swigValue);
  }

  private sbsua_destroy_flag(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbsua_destroy_flag(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_destroy_flag(String swigName, sbsua_destroy_flag swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_destroy_flag[] swigValues = { SBSUA_DESTROY_NO_RX_MSG, SBSUA_DESTROY_NO_TX_MSG, SBSUA_DESTROY_NO_NETWORK };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
