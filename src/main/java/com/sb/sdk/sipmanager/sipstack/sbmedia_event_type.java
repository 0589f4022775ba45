/*
 * Defines a closed set of media event kinds as fixed instances of a final class with a private
 * constructor, so callers compare them with == and pass them to native code as numbers. Each
 * constant pairs a name with an int. swigValue() gives the int to send down, and swigToEnum() maps
 * an int coming back to its constant. Static fields are built in the order written, so every
 * constant exists before the lookup array that lists them.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbmedia_event_type {
  /**
   * Built with the name-only constructor, so it takes the counter's current value. The counter is
   * still at Java's default of 0 here, which gives this constant the number 0 and moves the
   * counter to 1.
   */
  public final static sbmedia_event_type SBMEDIA_EVENT_NONE = new sbmedia_event_type("SBMEDIA_EVENT_NONE");
  /**
   * From here on each number is read from a sbsua2JNI getter while the class loads, and the
   * counter is moved one past it.
   */
  public final static sbmedia_event_type SBMEDIA_EVENT_FMT_CHANGED = new sbmedia_event_type("SBMEDIA_EVENT_FMT_CHANGED", sbsua2JNI.SBMEDIA_EVENT_FMT_CHANGED_get());
  public final static sbmedia_event_type SBMEDIA_EVENT_WND_CLOSING = new sbmedia_event_type("SBMEDIA_EVENT_WND_CLOSING", sbsua2JNI.SBMEDIA_EVENT_WND_CLOSING_get());
  public final static sbmedia_event_type SBMEDIA_EVENT_WND_CLOSED = new sbmedia_event_type("SBMEDIA_EVENT_WND_CLOSED", sbsua2JNI.SBMEDIA_EVENT_WND_CLOSED_get());
  public final static sbmedia_event_type SBMEDIA_EVENT_WND_RESIZED = new sbmedia_event_type("SBMEDIA_EVENT_WND_RESIZED", sbsua2JNI.SBMEDIA_EVENT_WND_RESIZED_get());
  public final static sbmedia_event_type SBMEDIA_EVENT_MOUSE_BTN_DOWN = new sbmedia_event_type("SBMEDIA_EVENT_MOUSE_BTN_DOWN", sbsua2JNI.SBMEDIA_EVENT_MOUSE_BTN_DOWN_get());
  //!<  Left-button is pressed
  public final static sbmedia_event_type SBMEDIA_EVENT_KEYFRAME_FOUND = new sbmedia_event_type("SBMEDIA_EVENT_KEYFRAME_FOUND", sbsua2JNI.SBMEDIA_EVENT_KEYFRAME_FOUND_get());
  //!< For video encoder: send at least 1 keyframe
  public final static sbmedia_event_type SBMEDIA_EVENT_KEYFRAME_MISSING = new sbmedia_event_type("SBMEDIA_EVENT_KEYFRAME_MISSING", sbsua2JNI.SBMEDIA_EVENT_KEYFRAME_MISSING_get());
  //!< For video decoder: request for keyframe
  public final static sbmedia_event_type SBMEDIA_EVENT_ORIENT_CHANGED = new sbmedia_event_type("SBMEDIA_EVENT_ORIENT_CHANGED", sbsua2JNI.SBMEDIA_EVENT_ORIENT_CHANGED_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbmedia_event_type swigToEnum(int swigValue) {
    // Tries the array slot equal to the number first. This hits whenever a constant sits at the
    // index equal to its value, e.g. NONE at index 0 with value 0. Otherwise every constant is
    // scanned, and a number none carries, including any negative, throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbmedia_event_type.class + " with value " + swigValue);
  }

  private sbmedia_event_type(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbmedia_event_type(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbmedia_event_type(String swigName, sbmedia_event_type swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbmedia_event_type[] swigValues = { SBMEDIA_EVENT_NONE, SBMEDIA_EVENT_FMT_CHANGED, SBMEDIA_EVENT_WND_CLOSING, SBMEDIA_EVENT_WND_CLOSED, SBMEDIA_EVENT_WND_RESIZED, SBMEDIA_EVENT_MOUSE_BTN_DOWN, SBMEDIA_EVENT_KEYFRAME_FOUND, SBMEDIA_EVENT_KEYFRAME_MISSING, SBMEDIA_EVENT_ORIENT_CHANGED };
  /**
   * Its initializer runs only after every constant above is built. The constructors therefore see
   * the default 0, and the counter is set to 0 again afterwards, so it matters only while
   * constants are being constructed.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
