/*
 * Lists the file-writer output formats as three fixed instances, each numbered by a sbsua2JNI
 * getter during class loading. Code passes swigValue() to native calls and uses swigToEnum() to
 * map a returned number back, getting the same shared instance each time so == comparison works.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbmedia_file_writer_option {
  public final static sbmedia_file_writer_option SBMEDIA_FILE_WRITE_PCM = new sbmedia_file_writer_option("SBMEDIA_FILE_WRITE_PCM", sbsua2JNI.SBMEDIA_FILE_WRITE_PCM_get());
  //!<  File writer will write in PCM format (.wav)
  public final static sbmedia_file_writer_option SBMEDIA_FILE_WRITE_ALAW = new sbmedia_file_writer_option("SBMEDIA_FILE_WRITE_ALAW", sbsua2JNI.SBMEDIA_FILE_WRITE_ALAW_get());
  //!<  File writer will write in PCMA format (.wav)
  public final static sbmedia_file_writer_option SBMEDIA_FILE_WRITE_ULAW = new sbmedia_file_writer_option("SBMEDIA_FILE_WRITE_ULAW", sbsua2JNI.SBMEDIA_FILE_WRITE_ULAW_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbmedia_file_writer_option swigToEnum(int swigValue) {
    // The fast path needs a constant's number to equal its position. If the numbers were 0, 1, 2,
    // swigToEnum(1) would return WRITE_ALAW straight from slot 1. Other numberings fall back to a
    // scan over all three, and an unmatched number throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbmedia_file_writer_option.class + " with value " + swigValue);
  }

  private sbmedia_file_writer_option(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets the counter one past the given number, so a later name-only constant would continue from
   * it.
   */
  private sbmedia_file_writer_option(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbmedia_file_writer_option(String swigName, sbmedia_file_writer_option swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static sbmedia_file_writer_option[] swigValues = { SBMEDIA_FILE_WRITE_PCM, SBMEDIA_FILE_WRITE_ALAW, SBMEDIA_FILE_WRITE_ULAW };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
