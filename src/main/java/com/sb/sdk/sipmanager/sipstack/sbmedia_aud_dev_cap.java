/*
 * Defines a fixed set of named audio-device capability constants, each pairing its name with an
 * integer fetched from sbsua2JNI when the class is initialized. Conversion runs both ways:
 * swigValue() gives a constant's integer, swigToEnum maps an integer back to its constant, and
 * toString returns the name. The class is final and its constructors are private, so the sixteen
 * static fields are the only instances.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbmedia_aud_dev_cap {
  /**
   * Each constant's integer comes from a native getter rather than from its position, so lookups
   * must compare stored values instead of assuming that the index equals the value.
   */
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_EXT_FORMAT = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_EXT_FORMAT", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_EXT_FORMAT_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_INPUT_LATENCY = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_INPUT_LATENCY", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_INPUT_LATENCY_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_OUTPUT_LATENCY = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_OUTPUT_LATENCY", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_OUTPUT_LATENCY_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_INPUT_VOLUME_SETTING = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_INPUT_VOLUME_SETTING", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_INPUT_VOLUME_SETTING_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_OUTPUT_VOLUME_SETTING = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_OUTPUT_VOLUME_SETTING", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_OUTPUT_VOLUME_SETTING_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_INPUT_SIGNAL_METER = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_INPUT_SIGNAL_METER", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_INPUT_SIGNAL_METER_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_OUTPUT_SIGNAL_METER = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_OUTPUT_SIGNAL_METER", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_OUTPUT_SIGNAL_METER_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_INPUT_ROUTE = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_INPUT_ROUTE", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_INPUT_ROUTE_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_INPUT_SOURCE = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_INPUT_SOURCE", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_INPUT_SOURCE_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_OUTPUT_ROUTE = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_OUTPUT_ROUTE", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_OUTPUT_ROUTE_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_EC = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_EC", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_EC_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_EC_TAIL = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_EC_TAIL", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_EC_TAIL_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_VAD = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_VAD", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_VAD_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_CNG = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_CNG", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_CNG_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_PLC = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_PLC", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_PLC_get());
  public final static sbmedia_aud_dev_cap SBMEDIA_AUD_DEV_CAP_MAX = new sbmedia_aud_dev_cap("SBMEDIA_AUD_DEV_CAP_MAX", sbsua2JNI.SBMEDIA_AUD_DEV_CAP_MAX_get());

  /**
   * Returns the integer fetched for this constant at class initialization; the field is final, so
   * it never changes afterward.
   */
  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an array index first: for 3 it checks swigValues[3] and returns it if that
   * constant holds 3. Negative, too-large or mismatched values fall through to a linear scan that
   * returns the first constant in declaration order with that value. If nothing matches, an
   * IllegalArgumentException names the class and the value.
   */
  public static sbmedia_aud_dev_cap swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbmedia_aud_dev_cap.class + " with value " + swigValue);
  }

  private sbmedia_aud_dev_cap(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Every constant here is built through this constructor; besides storing the name and value, it
   * sets swigNext to the value plus one.
   */
  private sbmedia_aud_dev_cap(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbmedia_aud_dev_cap(String swigName, sbmedia_aud_dev_cap swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants because static fields initialize in textual order; placed
   * earlier, the array would hold nulls and swigToEnum would throw NullPointerException. Its order
   * decides which constant the index shortcut checks first.
   */
  private static sbmedia_aud_dev_cap[] swigValues = { SBMEDIA_AUD_DEV_CAP_EXT_FORMAT, SBMEDIA_AUD_DEV_CAP_INPUT_LATENCY, SBMEDIA_AUD_DEV_CAP_OUTPUT_LATENCY, SBMEDIA_AUD_DEV_CAP_INPUT_VOLUME_SETTING, SBMEDIA_AUD_DEV_CAP_OUTPUT_VOLUME_SETTING, SBMEDIA_AUD_DEV_CAP_INPUT_SIGNAL_METER, SBMEDIA_AUD_DEV_CAP_OUTPUT_SIGNAL_METER, SBMEDIA_AUD_DEV_CAP_INPUT_ROUTE, SBMEDIA_AUD_DEV_CAP_INPUT_SOURCE, SBMEDIA_AUD_DEV_CAP_OUTPUT_ROUTE, SBMEDIA_AUD_DEV_CAP_EC, SBMEDIA_AUD_DEV_CAP_EC_TAIL, SBMEDIA_AUD_DEV_CAP_VAD, SBMEDIA_AUD_DEV_CAP_CNG, SBMEDIA_AUD_DEV_CAP_PLC, SBMEDIA_AUD_DEV_CAP_MAX };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
