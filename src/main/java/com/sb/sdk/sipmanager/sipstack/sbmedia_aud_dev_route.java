/*
 * Defines five named audio route constants (default, loudspeaker, earpiece, Bluetooth, custom),
 * each holding an integer fetched from sbsua2JNI during class initialization. swigToEnum turns an
 * integer back into its constant, while swigValue() exposes the integer and toString the constant
 * name.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbmedia_aud_dev_route {
  public final static sbmedia_aud_dev_route SBMEDIA_AUD_DEV_ROUTE_DEFAULT = new sbmedia_aud_dev_route("SBMEDIA_AUD_DEV_ROUTE_DEFAULT", sbsua2JNI.SBMEDIA_AUD_DEV_ROUTE_DEFAULT_get());
  public final static sbmedia_aud_dev_route SBMEDIA_AUD_DEV_ROUTE_LOUDSPEAKER = new sbmedia_aud_dev_route("SBMEDIA_AUD_DEV_ROUTE_LOUDSPEAKER", sbsua2JNI.SBMEDIA_AUD_DEV_ROUTE_LOUDSPEAKER_get());
  public final static sbmedia_aud_dev_route SBMEDIA_AUD_DEV_ROUTE_EARPIECE = new sbmedia_aud_dev_route("SBMEDIA_AUD_DEV_ROUTE_EARPIECE", sbsua2JNI.SBMEDIA_AUD_DEV_ROUTE_EARPIECE_get());
  public final static sbmedia_aud_dev_route SBMEDIA_AUD_DEV_ROUTE_BLUETOOTH = new sbmedia_aud_dev_route("SBMEDIA_AUD_DEV_ROUTE_BLUETOOTH", sbsua2JNI.SBMEDIA_AUD_DEV_ROUTE_BLUETOOTH_get());
  public final static sbmedia_aud_dev_route SBMEDIA_AUD_DEV_ROUTE_CUSTOM = new sbmedia_aud_dev_route("SBMEDIA_AUD_DEV_ROUTE_CUSTOM", sbsua2JNI.SBMEDIA_AUD_DEV_ROUTE_CUSTOM_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    // Yields the field name, such as SBMEDIA_AUD_DEV_ROUTE_EARPIECE, not the integer.
    return swigName;
  }

  /**
   * If EARPIECE held 2, swigToEnum(2) would return swigValues[2] directly; if a constant's value
   * differs from its index, the loop finds it instead. When two constants share a value, the scan
   * returns the earlier one unless the index shortcut matches first.
   */
  public static sbmedia_aud_dev_route swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbmedia_aud_dev_route.class + " with value " + swigValue);
  }

  private sbmedia_aud_dev_route(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Records the given integer and leaves swigNext at one past it.
   */
  private sbmedia_aud_dev_route(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbmedia_aud_dev_route(String swigName, sbmedia_aud_dev_route swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Lists the five constants in declaration order after they exist, which is what both lookup
   * paths in swigToEnum read.
   */
  private static sbmedia_aud_dev_route[] swigValues = { SBMEDIA_AUD_DEV_ROUTE_DEFAULT, SBMEDIA_AUD_DEV_ROUTE_LOUDSPEAKER, SBMEDIA_AUD_DEV_ROUTE_EARPIECE, SBMEDIA_AUD_DEV_ROUTE_BLUETOOTH, SBMEDIA_AUD_DEV_ROUTE_CUSTOM };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
