/*
 * Wraps fifteen log-decoration options as named constants. Each constant's integer comes from a
 * sbsua2JNI getter call made during class initialization, and toString returns the constant's own
 * name. swigValue hands the integer to callers, and swigToEnum maps an integer back to the shared
 * constant. The constructors are private and the class is final, so the set is closed and no new
 * instances can be made outside it.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sb_log_decoration {
  public final static sb_log_decoration SB_LOG_HAS_DAY_NAME = new sb_log_decoration("SB_LOG_HAS_DAY_NAME", sbsua2JNI.SB_LOG_HAS_DAY_NAME_get());
  public final static sb_log_decoration SB_LOG_HAS_YEAR = new sb_log_decoration("SB_LOG_HAS_YEAR", sbsua2JNI.SB_LOG_HAS_YEAR_get());
  public final static sb_log_decoration SB_LOG_HAS_MONTH = new sb_log_decoration("SB_LOG_HAS_MONTH", sbsua2JNI.SB_LOG_HAS_MONTH_get());
  public final static sb_log_decoration SB_LOG_HAS_DAY_OF_MON = new sb_log_decoration("SB_LOG_HAS_DAY_OF_MON", sbsua2JNI.SB_LOG_HAS_DAY_OF_MON_get());
  public final static sb_log_decoration SB_LOG_HAS_TIME = new sb_log_decoration("SB_LOG_HAS_TIME", sbsua2JNI.SB_LOG_HAS_TIME_get());
  public final static sb_log_decoration SB_LOG_HAS_MICRO_SEC = new sb_log_decoration("SB_LOG_HAS_MICRO_SEC", sbsua2JNI.SB_LOG_HAS_MICRO_SEC_get());
  public final static sb_log_decoration SB_LOG_HAS_SENDER = new sb_log_decoration("SB_LOG_HAS_SENDER", sbsua2JNI.SB_LOG_HAS_SENDER_get());
  public final static sb_log_decoration SB_LOG_HAS_NEWLINE = new sb_log_decoration("SB_LOG_HAS_NEWLINE", sbsua2JNI.SB_LOG_HAS_NEWLINE_get());
  public final static sb_log_decoration SB_LOG_HAS_CR = new sb_log_decoration("SB_LOG_HAS_CR", sbsua2JNI.SB_LOG_HAS_CR_get());
  public final static sb_log_decoration SB_LOG_HAS_SPACE = new sb_log_decoration("SB_LOG_HAS_SPACE", sbsua2JNI.SB_LOG_HAS_SPACE_get());
  public final static sb_log_decoration SB_LOG_HAS_COLOR = new sb_log_decoration("SB_LOG_HAS_COLOR", sbsua2JNI.SB_LOG_HAS_COLOR_get());
  public final static sb_log_decoration SB_LOG_HAS_LEVEL_TEXT = new sb_log_decoration("SB_LOG_HAS_LEVEL_TEXT", sbsua2JNI.SB_LOG_HAS_LEVEL_TEXT_get());
  public final static sb_log_decoration SB_LOG_HAS_THREAD_ID = new sb_log_decoration("SB_LOG_HAS_THREAD_ID", sbsua2JNI.SB_LOG_HAS_THREAD_ID_get());
  public final static sb_log_decoration SB_LOG_HAS_THREAD_SWC = new sb_log_decoration("SB_LOG_HAS_THREAD_SWC", sbsua2JNI.SB_LOG_HAS_THREAD_SWC_get());
  public final static sb_log_decoration SB_LOG_HAS_INDENT = new sb_log_decoration("SB_LOG_HAS_INDENT", sbsua2JNI.SB_LOG_HAS_INDENT_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The getter values may not equal their array positions. For example, if a constant with value 4
   * is stored at index 2, the indexed check at slot 4 fails its equality test and the loop then
   * finds it. A value that no constant holds ends in IllegalArgumentException.
   */
  public static sb_log_decoration swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sb_log_decoration.class + " with value " + swigValue);
  }

  private sb_log_decoration(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Every constant here is built with this constructor. It stores the getter's value and sets
   * swigNext one past it, so an auto-numbered constant declared after it would continue from
   * there.
   */
  private sb_log_decoration(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sb_log_decoration(String swigName, sb_log_decoration swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * The order must match the declarations, because the fast path in swigToEnum relies on the index
   * equalling the value. When two constants share a value, the scan returns the earlier entry.
   */
  private static sb_log_decoration[] swigValues = { SB_LOG_HAS_DAY_NAME, SB_LOG_HAS_YEAR, SB_LOG_HAS_MONTH, SB_LOG_HAS_DAY_OF_MON, SB_LOG_HAS_TIME, SB_LOG_HAS_MICRO_SEC, SB_LOG_HAS_SENDER, SB_LOG_HAS_NEWLINE, SB_LOG_HAS_CR, SB_LOG_HAS_SPACE, SB_LOG_HAS_COLOR, SB_LOG_HAS_LEVEL_TEXT, SB_LOG_HAS_THREAD_ID, SB_LOG_HAS_THREAD_SWC, SB_LOG_HAS_INDENT };
  /**
   * This field is declared after the constants, so its initializer runs after they are built and
   * resets the counter to 0.
   */
  private static int swigNext = 0;
}
