/*
 * Represents media types as five fixed objects, each with a name and an int code. The name-only
 * constructor assigns codes 0 to 4 in declaration order. swigValue and toString read these back,
 * and swigToEnum finds the constant for a code by checking its array position first, then scanning
 * the whole swigValues array.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbmedia_type {
  public final static sbmedia_type SBMEDIA_TYPE_NONE = new sbmedia_type("SBMEDIA_TYPE_NONE");
  public final static sbmedia_type SBMEDIA_TYPE_AUDIO = new sbmedia_type("SBMEDIA_TYPE_AUDIO");
  public final static sbmedia_type SBMEDIA_TYPE_VIDEO = new sbmedia_type("SBMEDIA_TYPE_VIDEO");
  public final static sbmedia_type SBMEDIA_TYPE_APPLICATION = new sbmedia_type("SBMEDIA_TYPE_APPLICATION");
  public final static sbmedia_type SBMEDIA_TYPE_UNKNOWN = new sbmedia_type("SBMEDIA_TYPE_UNKNOWN");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbmedia_type swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Reached for any code outside 0 to 4, for example 5 or -1.
    throw new IllegalArgumentException("No enum " + sbmedia_type.class + " with value " + swigValue);
  }

  private sbmedia_type(String swigName) {
    this.swigName = swigName;
    // swigNext reads as 0 before its own initializer runs, so SBMEDIA_TYPE_NONE gets 0 and each
    // later constant gets one more.
    this.swigValue = swigNext++;
  }

  private sbmedia_type(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Makes an alias that shares another constant's code; with duplicates, the scan in swigToEnum
   * returns whichever comes first in the array.
   */
  private sbmedia_type(String swigName, sbmedia_type swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static sbmedia_type[] swigValues =
    { SBMEDIA_TYPE_NONE, SBMEDIA_TYPE_AUDIO, SBMEDIA_TYPE_VIDEO, SBMEDIA_TYPE_APPLICATION, SBMEDIA_TYPE_UNKNOWN };
  private static int swigNext = 0;
}
