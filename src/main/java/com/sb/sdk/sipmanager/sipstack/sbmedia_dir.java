/*
 * Defines nine media-direction constants, covering none, encoding, capture, decoding, playback and
 * render plus three paired directions, each tied to an integer fetched from sbsua2JNI when the
 * class initializes. swigToEnum maps an integer back to the matching constant, and swigValue() and
 * toString give its integer and name.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbmedia_dir {
  public final static sbmedia_dir SBMEDIA_DIR_NONE = new sbmedia_dir("SBMEDIA_DIR_NONE", sbsua2JNI.SBMEDIA_DIR_NONE_get());
  public final static sbmedia_dir SBMEDIA_DIR_ENCODING = new sbmedia_dir("SBMEDIA_DIR_ENCODING", sbsua2JNI.SBMEDIA_DIR_ENCODING_get());
  public final static sbmedia_dir SBMEDIA_DIR_CAPTURE = new sbmedia_dir("SBMEDIA_DIR_CAPTURE", sbsua2JNI.SBMEDIA_DIR_CAPTURE_get());
  public final static sbmedia_dir SBMEDIA_DIR_DECODING = new sbmedia_dir("SBMEDIA_DIR_DECODING", sbsua2JNI.SBMEDIA_DIR_DECODING_get());
  public final static sbmedia_dir SBMEDIA_DIR_PLAYBACK = new sbmedia_dir("SBMEDIA_DIR_PLAYBACK", sbsua2JNI.SBMEDIA_DIR_PLAYBACK_get());
  public final static sbmedia_dir SBMEDIA_DIR_RENDER = new sbmedia_dir("SBMEDIA_DIR_RENDER", sbsua2JNI.SBMEDIA_DIR_RENDER_get());
  /**
   * The paired directions are separate constants with their own native integers; nothing in this
   * class builds them from the single directions.
   */
  public final static sbmedia_dir SBMEDIA_DIR_ENCODING_DECODING = new sbmedia_dir("SBMEDIA_DIR_ENCODING_DECODING", sbsua2JNI.SBMEDIA_DIR_ENCODING_DECODING_get());
  public final static sbmedia_dir SBMEDIA_DIR_CAPTURE_PLAYBACK = new sbmedia_dir("SBMEDIA_DIR_CAPTURE_PLAYBACK", sbsua2JNI.SBMEDIA_DIR_CAPTURE_PLAYBACK_get());
  public final static sbmedia_dir SBMEDIA_DIR_CAPTURE_RENDER = new sbmedia_dir("SBMEDIA_DIR_CAPTURE_RENDER", sbsua2JNI.SBMEDIA_DIR_CAPTURE_RENDER_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * A value that matches none of the nine constants throws IllegalArgumentException rather than
   * returning null, so callers converting native results must be prepared for that exception.
   */
  public static sbmedia_dir swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbmedia_dir.class + " with value " + swigValue);
  }

  private sbmedia_dir(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbmedia_dir(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbmedia_dir(String swigName, sbmedia_dir swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Holds all nine constants in declaration order; it follows them so that static initialization
   * has already built each one.
   */
  private static sbmedia_dir[] swigValues = { SBMEDIA_DIR_NONE, SBMEDIA_DIR_ENCODING, SBMEDIA_DIR_CAPTURE, SBMEDIA_DIR_DECODING, SBMEDIA_DIR_PLAYBACK, SBMEDIA_DIR_RENDER, SBMEDIA_DIR_ENCODING_DECODING, SBMEDIA_DIR_CAPTURE_PLAYBACK, SBMEDIA_DIR_CAPTURE_RENDER };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
