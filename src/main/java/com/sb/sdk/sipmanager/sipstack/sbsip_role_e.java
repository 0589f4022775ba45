/*
 * Type-safe enumeration of transaction roles with int codes. SBSIP_ROLE_UAC is 0 and
 * SBSIP_ROLE_UAS is 1, while SBSIP_UAC_ROLE and SBSIP_UAS_ROLE take their codes from getters on
 * sbsua2JNI, which are called when this class is initialized.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsip_role_e {
  public final static sbsip_role_e SBSIP_ROLE_UAC = new sbsip_role_e("SBSIP_ROLE_UAC");
  public final static sbsip_role_e SBSIP_ROLE_UAS = new sbsip_role_e("SBSIP_ROLE_UAS");
  /**
   * These constants use the explicit-code constructor, so their codes are whatever the native
   * getters return. If a getter returns 0 or 1, swigToEnum gives back the earlier ROLE constant
   * for that code, because both its index check and its scan find that one first.
   */
  public final static sbsip_role_e SBSIP_UAC_ROLE = new sbsip_role_e("SBSIP_UAC_ROLE", sbsua2JNI.SBSIP_UAC_ROLE_get());
  public final static sbsip_role_e SBSIP_UAS_ROLE = new sbsip_role_e("SBSIP_UAS_ROLE", sbsua2JNI.SBSIP_UAS_ROLE_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbsip_role_e swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsip_role_e.class + " with value " + swigValue);
  }

  private sbsip_role_e(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbsip_role_e(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsip_role_e(String swigName, sbsip_role_e swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static sbsip_role_e[] swigValues = { SBSIP_ROLE_UAC, SBSIP_ROLE_UAS, SBSIP_UAC_ROLE, SBSIP_UAS_ROLE };
  private static int swigNext = 0;
}
