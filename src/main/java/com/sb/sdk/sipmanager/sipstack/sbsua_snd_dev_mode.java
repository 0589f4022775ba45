/*
 * Wraps two sound device mode flags as fixed instances whose integer codes are read from sbsua2JNI
 * getters when the class is initialized. Callers pass swigValue where a number is expected. They
 * turn numbers back into instances with swigToEnum, which throws IllegalArgumentException for an
 * unknown code.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_snd_dev_mode {
  public final static sbsua_snd_dev_mode SBSUA_SND_DEV_SPEAKER_ONLY = new sbsua_snd_dev_mode("SBSUA_SND_DEV_SPEAKER_ONLY", sbsua2JNI.SBSUA_SND_DEV_SPEAKER_ONLY_get());
  public final static sbsua_snd_dev_mode SBSUA_SND_DEV_NO_IMMEDIATE_OPEN = new sbsua_snd_dev_mode("SBSUA_SND_DEV_NO_IMMEDIATE_OPEN", sbsua2JNI.SBSUA_SND_DEV_NO_IMMEDIATE_OPEN_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbsua_snd_dev_mode swigToEnum(int swigValue) {
    // Direct indexing succeeds only if a code is 0 or 1 and sits at that slot. Any other code
    // falls through to the scan below.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // The message carries the class and the rejected code, for example a code that matches neither
    // flag.
    throw new IllegalArgumentException("No enum " + sbsua_snd_dev_mode.class + " with value " + swigValue);
  }

  private sbsua_snd_dev_mode(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private sbsua_snd_dev_mode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbsua_snd_dev_mode(String swigName, sbsua_snd_dev_mode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_snd_dev_mode[] swigValues = { SBSUA_SND_DEV_SPEAKER_ONLY, SBSUA_SND_DEV_NO_IMMEDIATE_OPEN };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
