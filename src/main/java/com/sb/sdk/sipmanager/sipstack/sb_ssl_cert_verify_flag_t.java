/*
 * Maps the integer codes for certificate verification outcomes onto a fixed set of named singleton
 * instances. Each constant reads its code from a sbsua2JNI getter during class initialization.
 * swigValue() returns that code for passing back out, and swigToEnum turns a received code into
 * the matching instance. No other instances can be created, so == comparison works.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sb_ssl_cert_verify_flag_t {
  /**
   * A failing sbsua2JNI call here fails initialization of the whole class.
   */
  public final static sb_ssl_cert_verify_flag_t SB_SSL_CERT_ESUCCESS = new sb_ssl_cert_verify_flag_t("SB_SSL_CERT_ESUCCESS", sbsua2JNI.SB_SSL_CERT_ESUCCESS_get());
  public final static sb_ssl_cert_verify_flag_t SB_SSL_CERT_EISSUER_NOT_FOUND = new sb_ssl_cert_verify_flag_t("SB_SSL_CERT_EISSUER_NOT_FOUND", sbsua2JNI.SB_SSL_CERT_EISSUER_NOT_FOUND_get());
  public final static sb_ssl_cert_verify_flag_t SB_SSL_CERT_EUNTRUSTED = new sb_ssl_cert_verify_flag_t("SB_SSL_CERT_EUNTRUSTED", sbsua2JNI.SB_SSL_CERT_EUNTRUSTED_get());
  public final static sb_ssl_cert_verify_flag_t SB_SSL_CERT_EVALIDITY_PERIOD = new sb_ssl_cert_verify_flag_t("SB_SSL_CERT_EVALIDITY_PERIOD", sbsua2JNI.SB_SSL_CERT_EVALIDITY_PERIOD_get());
  public final static sb_ssl_cert_verify_flag_t SB_SSL_CERT_EINVALID_FORMAT = new sb_ssl_cert_verify_flag_t("SB_SSL_CERT_EINVALID_FORMAT", sbsua2JNI.SB_SSL_CERT_EINVALID_FORMAT_get());
  public final static sb_ssl_cert_verify_flag_t SB_SSL_CERT_EINVALID_PURPOSE = new sb_ssl_cert_verify_flag_t("SB_SSL_CERT_EINVALID_PURPOSE", sbsua2JNI.SB_SSL_CERT_EINVALID_PURPOSE_get());
  public final static sb_ssl_cert_verify_flag_t SB_SSL_CERT_EISSUER_MISMATCH = new sb_ssl_cert_verify_flag_t("SB_SSL_CERT_EISSUER_MISMATCH", sbsua2JNI.SB_SSL_CERT_EISSUER_MISMATCH_get());
  public final static sb_ssl_cert_verify_flag_t SB_SSL_CERT_ECRL_FAILURE = new sb_ssl_cert_verify_flag_t("SB_SSL_CERT_ECRL_FAILURE", sbsua2JNI.SB_SSL_CERT_ECRL_FAILURE_get());
  public final static sb_ssl_cert_verify_flag_t SB_SSL_CERT_EREVOKED = new sb_ssl_cert_verify_flag_t("SB_SSL_CERT_EREVOKED", sbsua2JNI.SB_SSL_CERT_EREVOKED_get());
  public final static sb_ssl_cert_verify_flag_t SB_SSL_CERT_ECHAIN_TOO_LONG = new sb_ssl_cert_verify_flag_t("SB_SSL_CERT_ECHAIN_TOO_LONG", sbsua2JNI.SB_SSL_CERT_ECHAIN_TOO_LONG_get());
  public final static sb_ssl_cert_verify_flag_t SB_SSL_CERT_EIDENTITY_NOT_MATCH = new sb_ssl_cert_verify_flag_t("SB_SSL_CERT_EIDENTITY_NOT_MATCH", sbsua2JNI.SB_SSL_CERT_EIDENTITY_NOT_MATCH_get());
  public final static sb_ssl_cert_verify_flag_t SB_SSL_CERT_EUNKNOWN = new sb_ssl_cert_verify_flag_t("SB_SSL_CERT_EUNKNOWN", sbsua2JNI.SB_SSL_CERT_EUNKNOWN_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the slot at the code's own index first, which hits when codes match array positions,
   * then scans every entry and returns the first match. Example: code 3 returns swigValues[3] if
   * that entry's code is 3, while code -1 goes straight to the scan. Unknown codes throw
   * IllegalArgumentException and never return null.
   */
  public static sb_ssl_cert_verify_flag_t swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sb_ssl_cert_verify_flag_t.class + " with value " + swigValue);
  }

  private sb_ssl_cert_verify_flag_t(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets swigNext one past this code so a later name-only constant would continue numbering from
   * it.
   */
  private sb_ssl_cert_verify_flag_t(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sb_ssl_cert_verify_flag_t(String swigName, sb_ssl_cert_verify_flag_t swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Its order drives the index fast path in swigToEnum. It is built after every constant, so no
   * entry is null.
   */
  private static sb_ssl_cert_verify_flag_t[] swigValues = { SB_SSL_CERT_ESUCCESS, SB_SSL_CERT_EISSUER_NOT_FOUND, SB_SSL_CERT_EUNTRUSTED, SB_SSL_CERT_EVALIDITY_PERIOD, SB_SSL_CERT_EINVALID_FORMAT, SB_SSL_CERT_EINVALID_PURPOSE, SB_SSL_CERT_EISSUER_MISMATCH, SB_SSL_CERT_ECRL_FAILURE, SB_SSL_CERT_EREVOKED, SB_SSL_CERT_ECHAIN_TOO_LONG, SB_SSL_CERT_EIDENTITY_NOT_MATCH, SB_SSL_CERT_EUNKNOWN };
  /**
   * Runs after the constants' constructors, so the counter is reset to 0 once they are built.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
