/*
 * Defines a fixed set of named header-kind constants as a type-safe enumeration backed by int
 * codes, so Java code can pass header kinds to native code and map codes back to constants. Each
 * constant is built once during class initialization, and its code is its position in declaration
 * order: 0 for SBSIP_H_ACCEPT through 44 for SBSIP_H_OTHER. swigValue gives the code, toString
 * gives the name, and swigToEnum turns a code back into the shared instance.
 */
package com.sb.sdk.sipmanager.sipstack;

/**
 * The class is final and its constructors are private, so the constants below are the only
 * instances and can be compared with ==.
 */
public final class sbsip_hdr_e {
  /**
   * Constants are built in the order written, and that order fixes their codes: inserting or
   * reordering a line shifts the code of every later constant, and swigValues must list them in
   * the same order for the fast lookup to hit.
   */
  public final static sbsip_hdr_e SBSIP_H_ACCEPT = new sbsip_hdr_e("SBSIP_H_ACCEPT");
  public final static sbsip_hdr_e SBSIP_H_ACCEPT_ENCODING_UNIMP = new sbsip_hdr_e("SBSIP_H_ACCEPT_ENCODING_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_ACCEPT_LANGUAGE_UNIMP = new sbsip_hdr_e("SBSIP_H_ACCEPT_LANGUAGE_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_ALERT_INFO_UNIMP = new sbsip_hdr_e("SBSIP_H_ALERT_INFO_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_ALLOW = new sbsip_hdr_e("SBSIP_H_ALLOW");
  public final static sbsip_hdr_e SBSIP_H_AUTHENTICATION_INFO_UNIMP = new sbsip_hdr_e("SBSIP_H_AUTHENTICATION_INFO_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_AUTHORIZATION = new sbsip_hdr_e("SBSIP_H_AUTHORIZATION");
  public final static sbsip_hdr_e SBSIP_H_CALL_ID = new sbsip_hdr_e("SBSIP_H_CALL_ID");
  public final static sbsip_hdr_e SBSIP_H_CALL_INFO_UNIMP = new sbsip_hdr_e("SBSIP_H_CALL_INFO_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_CONTACT = new sbsip_hdr_e("SBSIP_H_CONTACT");
  public final static sbsip_hdr_e SBSIP_H_CONTENT_DISPOSITION_UNIMP = new sbsip_hdr_e("SBSIP_H_CONTENT_DISPOSITION_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_CONTENT_ENCODING_UNIMP = new sbsip_hdr_e("SBSIP_H_CONTENT_ENCODING_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_CONTENT_LANGUAGE_UNIMP = new sbsip_hdr_e("SBSIP_H_CONTENT_LANGUAGE_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_CONTENT_LENGTH = new sbsip_hdr_e("SBSIP_H_CONTENT_LENGTH");
  public final static sbsip_hdr_e SBSIP_H_CONTENT_TYPE = new sbsip_hdr_e("SBSIP_H_CONTENT_TYPE");
  public final static sbsip_hdr_e SBSIP_H_CSEQ = new sbsip_hdr_e("SBSIP_H_CSEQ");
  public final static sbsip_hdr_e SBSIP_H_DATE_UNIMP = new sbsip_hdr_e("SBSIP_H_DATE_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_ERROR_INFO_UNIMP = new sbsip_hdr_e("SBSIP_H_ERROR_INFO_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_EXPIRES = new sbsip_hdr_e("SBSIP_H_EXPIRES");
  public final static sbsip_hdr_e SBSIP_H_FROM = new sbsip_hdr_e("SBSIP_H_FROM");
  public final static sbsip_hdr_e SBSIP_H_IN_REPLY_TO_UNIMP = new sbsip_hdr_e("SBSIP_H_IN_REPLY_TO_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_MAX_FORWARDS = new sbsip_hdr_e("SBSIP_H_MAX_FORWARDS");
  public final static sbsip_hdr_e SBSIP_H_MIME_VERSION_UNIMP = new sbsip_hdr_e("SBSIP_H_MIME_VERSION_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_MIN_EXPIRES = new sbsip_hdr_e("SBSIP_H_MIN_EXPIRES");
  public final static sbsip_hdr_e SBSIP_H_ORGANIZATION_UNIMP = new sbsip_hdr_e("SBSIP_H_ORGANIZATION_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_PRIORITY_UNIMP = new sbsip_hdr_e("SBSIP_H_PRIORITY_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_PROXY_AUTHENTICATE = new sbsip_hdr_e("SBSIP_H_PROXY_AUTHENTICATE");
  public final static sbsip_hdr_e SBSIP_H_PROXY_AUTHORIZATION = new sbsip_hdr_e("SBSIP_H_PROXY_AUTHORIZATION");
  public final static sbsip_hdr_e SBSIP_H_PROXY_REQUIRE_UNIMP = new sbsip_hdr_e("SBSIP_H_PROXY_REQUIRE_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_RECORD_ROUTE = new sbsip_hdr_e("SBSIP_H_RECORD_ROUTE");
  public final static sbsip_hdr_e SBSIP_H_REPLY_TO_UNIMP = new sbsip_hdr_e("SBSIP_H_REPLY_TO_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_REQUIRE = new sbsip_hdr_e("SBSIP_H_REQUIRE");
  public final static sbsip_hdr_e SBSIP_H_RETRY_AFTER = new sbsip_hdr_e("SBSIP_H_RETRY_AFTER");
  public final static sbsip_hdr_e SBSIP_H_ROUTE = new sbsip_hdr_e("SBSIP_H_ROUTE");
  public final static sbsip_hdr_e SBSIP_H_SERVER_UNIMP = new sbsip_hdr_e("SBSIP_H_SERVER_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_SUBJECT_UNIMP = new sbsip_hdr_e("SBSIP_H_SUBJECT_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_SUPPORTED = new sbsip_hdr_e("SBSIP_H_SUPPORTED");
  public final static sbsip_hdr_e SBSIP_H_TIMESTAMP_UNIMP = new sbsip_hdr_e("SBSIP_H_TIMESTAMP_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_TO = new sbsip_hdr_e("SBSIP_H_TO");
  public final static sbsip_hdr_e SBSIP_H_UNSUPPORTED = new sbsip_hdr_e("SBSIP_H_UNSUPPORTED");
  public final static sbsip_hdr_e SBSIP_H_USER_AGENT_UNIMP = new sbsip_hdr_e("SBSIP_H_USER_AGENT_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_VIA = new sbsip_hdr_e("SBSIP_H_VIA");
  public final static sbsip_hdr_e SBSIP_H_WARNING_UNIMP = new sbsip_hdr_e("SBSIP_H_WARNING_UNIMP");
  public final static sbsip_hdr_e SBSIP_H_WWW_AUTHENTICATE = new sbsip_hdr_e("SBSIP_H_WWW_AUTHENTICATE");
  public final static sbsip_hdr_e SBSIP_H_OTHER = new sbsip_hdr_e("SBSIP_H_OTHER");

  /**
   * Returns the int code to hand to native code, for example 7 for SBSIP_H_CALL_ID.
   */
  public final int swigValue() {
    return swigValue;
  }

  /**
   * Returns the constant's name exactly as given to its constructor.
   */
  public String toString() {
    return swigName;
  }

  /**
   * Maps a code back to its constant. Codes 0 to 44 hit the direct array index, while a code such
   * as -1 or 45 also fails the scan and throws IllegalArgumentException instead of returning null.
   */
  public static sbsip_hdr_e swigToEnum(int swigValue) {
    // The range check keeps the index in bounds, and the code comparison accepts the slot only
    // when the constant at index n carries code n.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Fallback for codes that do not match their array position, as happens once explicit codes
    // are assigned.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbsip_hdr_e.class + " with value " + swigValue);
  }

  /**
   * Every constant here uses this constructor, which takes the next code and advances the counter.
   * Static initializers run in textual order and swigNext's own initializer comes after the
   * constants, so the counter still holds its default 0 when the first constant is built.
   */
  private sbsip_hdr_e(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Assigns an explicit code and makes the next default-numbered constant continue from code + 1.
   */
  private sbsip_hdr_e(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Makes an alias that shares another constant's code; swigToEnum then returns whichever of the
   * two comes first in swigValues.
   */
  private sbsip_hdr_e(String swigName, sbsip_hdr_e swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * This array must be declared after the constants so it is filled with built instances; declared
   * earlier, it would hold only nulls.
   */
  private static sbsip_hdr_e[] swigValues = { SBSIP_H_ACCEPT, SBSIP_H_ACCEPT_ENCODING_UNIMP, SBSIP_H_ACCEPT_LANGUAGE_UNIMP, SBSIP_H_ALERT_INFO_UNIMP, SBSIP_H_ALLOW, SBSIP_H_AUTHENTICATION_INFO_UNIMP, SBSIP_H_AUTHORIZATION, SBSIP_H_CALL_ID, SBSIP_H_CALL_INFO_UNIMP, SBSIP_H_CONTACT, SBSIP_H_CONTENT_DISPOSITION_UNIMP, SBSIP_H_CONTENT_ENCODING_UNIMP, SBSIP_H_CONTENT_LANGUAGE_UNIMP, SBSIP_H_CONTENT_LENGTH, SBSIP_H_CONTENT_TYPE, SBSIP_H_CSEQ, SBSIP_H_DATE_UNIMP, SBSIP_H_ERROR_INFO_UNIMP, SBSIP_H_EXPIRES, SBSIP_H_FROM, SBSIP_H_IN_REPLY_TO_UNIMP, SBSIP_H_MAX_FORWARDS, SBSIP_H_MIME_VERSION_UNIMP, SBSIP_H_MIN_EXPIRES, SBSIP_H_ORGANIZATION_UNIMP, SBSIP_H_PRIORITY_UNIMP, SBSIP_H_PROXY_AUTHENTICATE, SBSIP_H_PROXY_AUTHORIZATION, SBSIP_H_PROXY_REQUIRE_UNIMP, SBSIP_H_RECORD_ROUTE, SBSIP_H_REPLY_TO_UNIMP, SBSIP_H_REQUIRE, SBSIP_H_RETRY_AFTER, SBSIP_H_ROUTE, SBSIP_H_SERVER_UNIMP, SBSIP_H_SUBJECT_UNIMP, SBSIP_H_SUPPORTED, SBSIP_H_TIMESTAMP_UNIMP, SBSIP_H_TO, SBSIP_H_UNSUPPORTED, SBSIP_H_USER_AGENT_UNIMP, SBSIP_H_VIA, SBSIP_H_WARNING_UNIMP, SBSIP_H_WWW_AUTHENTICATE, SBSIP_H_OTHER };
  /**
   * This initializer runs after every constant is built, so setting the counter to 0 here leaves
   * the assigned codes 0 to 44 unchanged.
   */
  private static int swigNext = 0;
}
