/*
 * Names sound device identifiers as four fixed instances. Their integer codes are read from static
 * getters on sbsua2JNI while the class is initialized, so the codes are whatever those getters
 * return, not array positions. swigValue hands the code onward, swigToEnum maps a code back to its
 * instance, and toString gives the constant's name. swigValues lists the instances in declaration
 * order for that lookup.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbsua_snd_dev_id {
  public final static sbsua_snd_dev_id SBSUA_SND_DEFAULT_CAPTURE_DEV = new sbsua_snd_dev_id("SBSUA_SND_DEFAULT_CAPTURE_DEV", sbsua2JNI.SBSUA_SND_DEFAULT_CAPTURE_DEV_get());
  public final static sbsua_snd_dev_id SBSUA_SND_DEFAULT_PLAYBACK_DEV = new sbsua_snd_dev_id("SBSUA_SND_DEFAULT_PLAYBACK_DEV", sbsua2JNI.SBSUA_SND_DEFAULT_PLAYBACK_DEV_get());
  public final static sbsua_snd_dev_id SBSUA_SND_NO_DEV = new sbsua_snd_dev_id("SBSUA_SND_NO_DEV", sbsua2JNI.SBSUA_SND_NO_DEV_get());
  public final static sbsua_snd_dev_id SBSUA_SND_NULL_DEV = new sbsua_snd_dev_id("SBSUA_SND_NULL_DEV", sbsua2JNI.SBSUA_SND_NULL_DEV_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbsua_snd_dev_id swigToEnum(int swigValue) {
    // The index shortcut only hits when a code equals its slot in swigValues, and codes taken from
    // the getters need not. Comparing the stored code keeps a wrong slot from being returned.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // This is the fallback scan. If two codes are equal, the earliest entry in swigValues is
    // returned.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsua_snd_dev_id.class + " with value " + swigValue);
  }

  private sbsua_snd_dev_id(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private sbsua_snd_dev_id(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Each explicit code sets swigNext to one past it.
    swigNext = swigValue+1;
  }

  private sbsua_snd_dev_id(String swigName, sbsua_snd_dev_id swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbsua_snd_dev_id[] swigValues = { SBSUA_SND_DEFAULT_CAPTURE_DEV, SBSUA_SND_DEFAULT_PLAYBACK_DEV, SBSUA_SND_NO_DEV, SBSUA_SND_NULL_DEV };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
