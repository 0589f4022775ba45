/*
 * Defines three named audio-device identifier constants whose integers are read from sbsua2JNI at
 * class initialization. swigValue() gives a constant's integer, toString gives its name, and
 * swigToEnum performs the reverse lookup from integer to constant.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbmedia_aud_dev_id {
  public final static sbmedia_aud_dev_id SBMEDIA_AUD_DEFAULT_CAPTURE_DEV = new sbmedia_aud_dev_id("SBMEDIA_AUD_DEFAULT_CAPTURE_DEV", sbsua2JNI.SBMEDIA_AUD_DEFAULT_CAPTURE_DEV_get());
  public final static sbmedia_aud_dev_id SBMEDIA_AUD_DEFAULT_PLAYBACK_DEV = new sbmedia_aud_dev_id("SBMEDIA_AUD_DEFAULT_PLAYBACK_DEV", sbsua2JNI.SBMEDIA_AUD_DEFAULT_PLAYBACK_DEV_get());
  public final static sbmedia_aud_dev_id SBMEDIA_AUD_INVALID_DEV = new sbmedia_aud_dev_id("SBMEDIA_AUD_INVALID_DEV", sbsua2JNI.SBMEDIA_AUD_INVALID_DEV_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Because these integers come from native getters, they need not equal 0, 1 and 2. A value
   * outside 0–2, or one not stored at its own index, is found by scanning, and an unknown value
   * throws IllegalArgumentException.
   */
  public static sbmedia_aud_dev_id swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbmedia_aud_dev_id.class + " with value " + swigValue);
  }

  private sbmedia_aud_dev_id(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbmedia_aud_dev_id(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbmedia_aud_dev_id(String swigName, sbmedia_aud_dev_id swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must stay below the three constants so that static initialization fills the array with real
   * references rather than nulls.
   */
  private static sbmedia_aud_dev_id[] swigValues = { SBMEDIA_AUD_DEFAULT_CAPTURE_DEV, SBMEDIA_AUD_DEFAULT_PLAYBACK_DEV, SBMEDIA_AUD_INVALID_DEV };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
