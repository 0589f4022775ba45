/*
 * Represents the three SRTP use modes as fixed objects with a name and an int code. Each uses the
 * name-only constructor, so codes follow declaration order. swigValue and toString expose the code
 * and name, and swigToEnum maps a code back to its constant through the swigValues array.
 */
package com.sb.sdk.sipmanager.sipstack;

/**
* <h1>sbmedia_srtp_use Enum</h1>
*
* Defines the SRTP use.
* <hr>
*/
public final class sbmedia_srtp_use {
  /**
  *	Disable SRTP.
  */
  public final static sbmedia_srtp_use SBMEDIA_SRTP_DISABLED = new sbmedia_srtp_use("SBMEDIA_SRTP_DISABLED");
  /**
  *	Make SRTP optional, i.e. accept secure RTP/RTCP but fallback to non-secure
  *	RTP/RTCP if secure RTP/RTCP is not available.
  */
  public final static sbmedia_srtp_use SBMEDIA_SRTP_OPTIONAL = new sbmedia_srtp_use("SBMEDIA_SRTP_OPTIONAL");
  /**
  *	Make SRTP mandatory, i.e. reject non-secure RTP/RTCP.
  */
  public final static sbmedia_srtp_use SBMEDIA_SRTP_MANDATORY = new sbmedia_srtp_use("SBMEDIA_SRTP_MANDATORY");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static sbmedia_srtp_use swigToEnum(int swigValue) {
    // Codes here are 0, 1 and 2, matching array positions, so swigToEnum(1) returns
    // SBMEDIA_SRTP_OPTIONAL at once; a code such as 3 or -1 skips this test, fails the scan and
    // throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbmedia_srtp_use.class + " with value " + swigValue);
  }

  private sbmedia_srtp_use(String swigName) {
    this.swigName = swigName;
    // swigNext still holds its default 0 while the constants are built, since its own initializer
    // comes later, giving DISABLED 0, OPTIONAL 1 and MANDATORY 2.
    this.swigValue = swigNext++;
  }

  private sbmedia_srtp_use(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sbmedia_srtp_use(String swigName, sbmedia_srtp_use swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static sbmedia_srtp_use[] swigValues =
    { SBMEDIA_SRTP_DISABLED, SBMEDIA_SRTP_OPTIONAL, SBMEDIA_SRTP_MANDATORY };
  /**
   * Runs only after all constants exist, so resetting to 0 here leaves their codes unchanged.
   */
  private static int swigNext = 0;
}
