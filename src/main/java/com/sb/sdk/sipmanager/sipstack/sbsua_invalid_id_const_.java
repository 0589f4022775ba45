/*
 * Exposes one constant whose code is read from sbsua2JNI.SBSUA_INVALID_ID_get() at class
 * initialization. Callers get that code through swigValue and can turn it back into the constant
 * with swigToEnum.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_invalid_id_const_ {
  public final static sbsua_invalid_id_const_ SBSUA_INVALID_ID = new sbsua_invalid_id_const_("SBSUA_INVALID_ID", sbsua2JNI.SBSUA_INVALID_ID_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Only the code read from sbsua2JNI is accepted. When that code is negative, the bounds test
   * skips the index path and the loop finds it; every other value throws IllegalArgumentException.
   */
  public static sbsua_invalid_id_const_ swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_invalid_id_const_.class + " with value " + swigValue);
  }

  private sbsua_invalid_id_const_(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbsua_invalid_id_const_(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_invalid_id_const_(String swigName, sbsua_invalid_id_const_ swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_invalid_id_const_[] swigValues = { SBSUA_INVALID_ID };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
