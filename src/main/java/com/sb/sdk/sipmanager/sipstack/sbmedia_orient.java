/*
 * Names the five media orientations as fixed instances numbered 0 to 4 in declaration order by a
 * shared counter, with no native getter involved. swigValue() gives that number and swigToEnum()
 * maps it back.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbmedia_orient {
  /**
   * Each constant takes the counter and advances it: UNKNOWN 0, NATURAL 1, ROTATE_90DEG 2,
   * ROTATE_180DEG 3, ROTATE_270DEG 4. Adding one in the middle shifts every later number.
   */
  public final static sbmedia_orient SBMEDIA_ORIENT_UNKNOWN = new sbmedia_orient("SBMEDIA_ORIENT_UNKNOWN");
  public final static sbmedia_orient SBMEDIA_ORIENT_NATURAL = new sbmedia_orient("SBMEDIA_ORIENT_NATURAL");
  //!< Natural orientation: 0-degree
  public final static sbmedia_orient SBMEDIA_ORIENT_ROTATE_90DEG = new sbmedia_orient("SBMEDIA_ORIENT_ROTATE_90DEG");
  public final static sbmedia_orient SBMEDIA_ORIENT_ROTATE_180DEG = new sbmedia_orient("SBMEDIA_ORIENT_ROTATE_180DEG");
  public final static sbmedia_orient SBMEDIA_ORIENT_ROTATE_270DEG = new sbmedia_orient("SBMEDIA_ORIENT_ROTATE_270DEG");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbmedia_orient swigToEnum(int swigValue) {
    // Since each number equals its array slot, any of 0 to 4 is found directly, e.g. swigToEnum(3)
    // returns ROTATE_180DEG. Values such as 5 or -1 fail the range check, the scan finds nothing,
    // and IllegalArgumentException is thrown.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbmedia_orient.class + " with value " + swigValue);
  }

  private sbmedia_orient(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbmedia_orient(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbmedia_orient(String swigName, sbmedia_orient swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbmedia_orient[] swigValues = { SBMEDIA_ORIENT_UNKNOWN, SBMEDIA_ORIENT_NATURAL, SBMEDIA_ORIENT_ROTATE_90DEG, SBMEDIA_ORIENT_ROTATE_180DEG, SBMEDIA_ORIENT_ROTATE_270DEG };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
