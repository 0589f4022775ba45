/*
 * Wraps the single file-player option as a fixed instance whose number is read from sbsua2JNI when
 * the class loads. swigValue() hands that number to native calls, and swigToEnum() turns a number
 * back into this same shared instance.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbmedia_file_player_option {
  public final static sbmedia_file_player_option SBMEDIA_FILE_NO_LOOP = new sbmedia_file_player_option("SBMEDIA_FILE_NO_LOOP", sbsua2JNI.SBMEDIA_FILE_NO_LOOP_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbmedia_file_player_option swigToEnum(int swigValue) {
    // With one constant, the direct index check succeeds only when its number is 0. Any other
    // number goes through the one-element scan, and a number that doesn't match throws
    // IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbmedia_file_player_option.class + " with value " + swigValue);
  }

  private sbmedia_file_player_option(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sbmedia_file_player_option(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbmedia_file_player_option(String swigName, sbmedia_file_player_option swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbmedia_file_player_option[] swigValues = { SBMEDIA_FILE_NO_LOOP };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
