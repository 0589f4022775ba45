/*
 * Represents video device capability queries as eleven fixed objects, each pairing a name with an
 * int code. Each code is read from its own sbsua2JNI getter while the class loads. swigValue and
 * toString expose the code and name, and swigToEnum turns a code back into its constant.
 * swigToEnum searches only the swigValues array, so a new constant has to be added both as a field
 * and to that array before it can be found.
 */
package com.sb.sdk.sipmanager.sipstack;

/**
* <h1>sbmedia_vid_dev_cap Enum</h1>
*
* Types of queries that can be made to video device.
* <hr>
*/
public final class sbmedia_vid_dev_cap {
  /**
  *	Video format for capture or preview portion
  */
  public final static sbmedia_vid_dev_cap SBMEDIA_VID_DEV_CAP_FORMAT = new sbmedia_vid_dev_cap("SBMEDIA_VID_DEV_CAP_FORMAT", sbsua2JNI.SBMEDIA_VID_DEV_CAP_FORMAT_get());
  /**
  *	Input scale
  */
  public final static sbmedia_vid_dev_cap SBMEDIA_VID_DEV_CAP_INPUT_SCALE = new sbmedia_vid_dev_cap("SBMEDIA_VID_DEV_CAP_INPUT_SCALE", sbsua2JNI.SBMEDIA_VID_DEV_CAP_INPUT_SCALE_get());
  /**
  *	Video preview window
  */
  public final static sbmedia_vid_dev_cap SBMEDIA_VID_DEV_CAP_OUTPUT_WINDOW = new sbmedia_vid_dev_cap("SBMEDIA_VID_DEV_CAP_OUTPUT_WINDOW", sbsua2JNI.SBMEDIA_VID_DEV_CAP_OUTPUT_WINDOW_get());
  /**
  *	Video preview or capture window size
  */
  public final static sbmedia_vid_dev_cap SBMEDIA_VID_DEV_CAP_OUTPUT_RESIZE = new sbmedia_vid_dev_cap("SBMEDIA_VID_DEV_CAP_OUTPUT_RESIZE", sbsua2JNI.SBMEDIA_VID_DEV_CAP_OUTPUT_RESIZE_get());
  /**
  *	Video preview or capture window position
  */
  public final static sbmedia_vid_dev_cap SBMEDIA_VID_DEV_CAP_OUTPUT_POSITION = new sbmedia_vid_dev_cap("SBMEDIA_VID_DEV_CAP_OUTPUT_POSITION", sbsua2JNI.SBMEDIA_VID_DEV_CAP_OUTPUT_POSITION_get());
  /**
  *	Video preview or capture window visibility
  */
  public final static sbmedia_vid_dev_cap SBMEDIA_VID_DEV_CAP_OUTPUT_HIDE = new sbmedia_vid_dev_cap("SBMEDIA_VID_DEV_CAP_OUTPUT_HIDE", sbsua2JNI.SBMEDIA_VID_DEV_CAP_OUTPUT_HIDE_get());
  /**
  *	Preview the input signal
  */
  public final static sbmedia_vid_dev_cap SBMEDIA_VID_DEV_CAP_INPUT_PREVIEW = new sbmedia_vid_dev_cap("SBMEDIA_VID_DEV_CAP_INPUT_PREVIEW", sbsua2JNI.SBMEDIA_VID_DEV_CAP_INPUT_PREVIEW_get());
  /**
  *	Video orientation
  */
  public final static sbmedia_vid_dev_cap SBMEDIA_VID_DEV_CAP_ORIENTATION = new sbmedia_vid_dev_cap("SBMEDIA_VID_DEV_CAP_ORIENTATION", sbsua2JNI.SBMEDIA_VID_DEV_CAP_ORIENTATION_get());
  /**
  *	Switch between devices for devices that have multiple cameras
  */
  public final static sbmedia_vid_dev_cap SBMEDIA_VID_DEV_CAP_SWITCH = new sbmedia_vid_dev_cap("SBMEDIA_VID_DEV_CAP_SWITCH", sbsua2JNI.SBMEDIA_VID_DEV_CAP_SWITCH_get());
  /**
  *	Video preview or capture window flags
  */
  public final static sbmedia_vid_dev_cap SBMEDIA_VID_DEV_CAP_OUTPUT_WINDOW_FLAGS = new sbmedia_vid_dev_cap("SBMEDIA_VID_DEV_CAP_OUTPUT_WINDOW_FLAGS", sbsua2JNI.SBMEDIA_VID_DEV_CAP_OUTPUT_WINDOW_FLAGS_get());
  /**
  *	Maximum supported video device capabilities
  */
  public final static sbmedia_vid_dev_cap SBMEDIA_VID_DEV_CAP_MAX = new sbmedia_vid_dev_cap("SBMEDIA_VID_DEV_CAP_MAX", sbsua2JNI.SBMEDIA_VID_DEV_CAP_MAX_get());

  /**
   * Returns the code fixed at construction, the same number the matching sbsua2JNI getter
   * returned.
   */
  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbmedia_vid_dev_cap swigToEnum(int swigValue) {
    // The index test relies on codes equalling array positions, which holds only if the getters
    // return 0 to 10 in declaration order; otherwise the loop finds the constant by comparing each
    // code in turn.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Thrown for any code that no constant carries; the message names the class and the code.
    throw new IllegalArgumentException("No enum " + sbmedia_vid_dev_cap.class + " with value " + swigValue);
  }

  private sbmedia_vid_dev_cap(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Every constant in this class uses this constructor, so swigNext only tracks the code after the
   * latest one and never assigns a code here.
   */
  private sbmedia_vid_dev_cap(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbmedia_vid_dev_cap(String swigName, sbmedia_vid_dev_cap swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * Built after the eleven constants in text order, so every slot holds a constructed object;
   * SBMEDIA_VID_DEV_CAP_MAX is included and swigToEnum can return it like any other.
   */
  private static sbmedia_vid_dev_cap[] swigValues =
    { SBMEDIA_VID_DEV_CAP_FORMAT, SBMEDIA_VID_DEV_CAP_INPUT_SCALE, SBMEDIA_VID_DEV_CAP_OUTPUT_WINDOW, SBMEDIA_VID_DEV_CAP_OUTPUT_RESIZE, SBMEDIA_VID_DEV_CAP_OUTPUT_POSITION, SBMEDIA_VID_DEV_CAP_OUTPUT_HIDE, SBMEDIA_VID_DEV_CAP_INPUT_PREVIEW, SBMEDIA_VID_DEV_CAP_ORIENTATION, SBMEDIA_VID_DEV_CAP_SWITCH, SBMEDIA_VID_DEV_CAP_OUTPUT_WINDOW_FLAGS, SBMEDIA_VID_DEV_CAP_MAX };
  /**
   * Initialized after the constants, overwriting what the constructors stored, so it ends at 0
   * whatever the codes were.
   */
  private static int swigNext = 0;
}
