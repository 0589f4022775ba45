/*
 * Maps a fixed set of file-access modes to the integer codes returned by sbsua2JNI getter calls,
 * giving each mode a name and a value. swigToEnum turns a code back into one of the same shared
 * instances, so its results can be compared with ==.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sb_file_access {
  public final static sb_file_access SB_O_RDONLY = new sb_file_access("SB_O_RDONLY", sbsua2JNI.SB_O_RDONLY_get());
  public final static sb_file_access SB_O_WRONLY = new sb_file_access("SB_O_WRONLY", sbsua2JNI.SB_O_WRONLY_get());
  public final static sb_file_access SB_O_RDWR = new sb_file_access("SB_O_RDWR", sbsua2JNI.SB_O_RDWR_get());
  public final static sb_file_access SB_O_APPEND = new sb_file_access("SB_O_APPEND", sbsua2JNI.SB_O_APPEND_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the array slot equal to the code first, which hits when codes run 0, 1, 2 in declaration
   * order. Otherwise it scans and returns the first match, and it throws IllegalArgumentException
   * for an unknown code.
   */
  public static sb_file_access swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sb_file_access.class + " with value " + swigValue);
  }

  private sb_file_access(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private sb_file_access(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sb_file_access(String swigName, sb_file_access swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static sb_file_access[] swigValues = { SB_O_RDONLY, SB_O_WRONLY, SB_O_RDWR, SB_O_APPEND };
  private static int swigNext = 0;
}
