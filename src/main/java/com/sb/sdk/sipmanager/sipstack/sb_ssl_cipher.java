/*
 * Maps TLS and SSL cipher-suite codes from the native SIP stack to fixed Java objects, using a
 * class with private constructors instead of a Java enum. Each public constant is built once
 * during class initialization from its own name and the integer returned by its matching sbsua2JNI
 * getter. swigValue() hands that integer back for calls into native code, and toString() gives the
 * name. swigToEnum turns an integer from native code back into the matching constant. It relies on
 * the shared swigValues table, which must list every constant and be initialized after all of
 * them.
 */
package com.sb.sdk.sipmanager.sipstack;

/**
 * Instances exist only as the static constants below because every constructor is private. Two
 * references to the same cipher are therefore the same object, and == compares them correctly.
 */
@SuppressWarnings("unused")
public final class sb_ssl_cipher {
  // TLS Cipher

  public final static sb_ssl_cipher SB_TLS_UNKNOWN_CIPHER = new sb_ssl_cipher("SB_TLS_UNKNOWN_CIPHER", sbsua2JNI.SB_TLS_UNKNOWN_CIPHER_get());

  public final static sb_ssl_cipher SB_TLS_NULL_WITH_NULL_NULL = new sb_ssl_cipher("SB_TLS_NULL_WITH_NULL_NULL", sbsua2JNI.SB_TLS_NULL_WITH_NULL_NULL_get());

  public final static sb_ssl_cipher SB_TLS_RSA_WITH_NULL_MD5 = new sb_ssl_cipher("SB_TLS_RSA_WITH_NULL_MD5", sbsua2JNI.SB_TLS_RSA_WITH_NULL_MD5_get());

  public final static sb_ssl_cipher SB_TLS_RSA_WITH_NULL_SHA = new sb_ssl_cipher("SB_TLS_RSA_WITH_NULL_SHA", sbsua2JNI.SB_TLS_RSA_WITH_NULL_SHA_get());

  public final static sb_ssl_cipher SB_TLS_RSA_WITH_NULL_SHA256 = new sb_ssl_cipher("SB_TLS_RSA_WITH_NULL_SHA256", sbsua2JNI.SB_TLS_RSA_WITH_NULL_SHA256_get());

  public final static sb_ssl_cipher SB_TLS_RSA_WITH_RC4_128_MD5 = new sb_ssl_cipher("SB_TLS_RSA_WITH_RC4_128_MD5", sbsua2JNI.SB_TLS_RSA_WITH_RC4_128_MD5_get());

  public final static sb_ssl_cipher SB_TLS_RSA_WITH_RC4_128_SHA = new sb_ssl_cipher("SB_TLS_RSA_WITH_RC4_128_SHA", sbsua2JNI.SB_TLS_RSA_WITH_RC4_128_SHA_get());

  public final static sb_ssl_cipher SB_TLS_RSA_WITH_3DES_EDE_CBC_SHA = new sb_ssl_cipher("SB_TLS_RSA_WITH_3DES_EDE_CBC_SHA", sbsua2JNI.SB_TLS_RSA_WITH_3DES_EDE_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_RSA_WITH_AES_128_CBC_SHA = new sb_ssl_cipher("SB_TLS_RSA_WITH_AES_128_CBC_SHA", sbsua2JNI.SB_TLS_RSA_WITH_AES_128_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_RSA_WITH_AES_256_CBC_SHA = new sb_ssl_cipher("SB_TLS_RSA_WITH_AES_256_CBC_SHA", sbsua2JNI.SB_TLS_RSA_WITH_AES_256_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_RSA_WITH_AES_128_CBC_SHA256 = new sb_ssl_cipher("SB_TLS_RSA_WITH_AES_128_CBC_SHA256", sbsua2JNI.SB_TLS_RSA_WITH_AES_128_CBC_SHA256_get());

  public final static sb_ssl_cipher SB_TLS_RSA_WITH_AES_256_CBC_SHA256 = new sb_ssl_cipher("SB_TLS_RSA_WITH_AES_256_CBC_SHA256", sbsua2JNI.SB_TLS_RSA_WITH_AES_256_CBC_SHA256_get());

  public final static sb_ssl_cipher SB_TLS_DH_DSS_WITH_3DES_EDE_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_DSS_WITH_3DES_EDE_CBC_SHA", sbsua2JNI.SB_TLS_DH_DSS_WITH_3DES_EDE_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_RSA_WITH_3DES_EDE_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_RSA_WITH_3DES_EDE_CBC_SHA", sbsua2JNI.SB_TLS_DH_RSA_WITH_3DES_EDE_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DHE_DSS_WITH_3DES_EDE_CBC_SHA = new sb_ssl_cipher("SB_TLS_DHE_DSS_WITH_3DES_EDE_CBC_SHA", sbsua2JNI.SB_TLS_DHE_DSS_WITH_3DES_EDE_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DHE_RSA_WITH_3DES_EDE_CBC_SHA = new sb_ssl_cipher("SB_TLS_DHE_RSA_WITH_3DES_EDE_CBC_SHA", sbsua2JNI.SB_TLS_DHE_RSA_WITH_3DES_EDE_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_DSS_WITH_AES_128_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_DSS_WITH_AES_128_CBC_SHA", sbsua2JNI.SB_TLS_DH_DSS_WITH_AES_128_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_RSA_WITH_AES_128_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_RSA_WITH_AES_128_CBC_SHA", sbsua2JNI.SB_TLS_DH_RSA_WITH_AES_128_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DHE_DSS_WITH_AES_128_CBC_SHA = new sb_ssl_cipher("SB_TLS_DHE_DSS_WITH_AES_128_CBC_SHA", sbsua2JNI.SB_TLS_DHE_DSS_WITH_AES_128_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DHE_RSA_WITH_AES_128_CBC_SHA = new sb_ssl_cipher("SB_TLS_DHE_RSA_WITH_AES_128_CBC_SHA", sbsua2JNI.SB_TLS_DHE_RSA_WITH_AES_128_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_DSS_WITH_AES_256_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_DSS_WITH_AES_256_CBC_SHA", sbsua2JNI.SB_TLS_DH_DSS_WITH_AES_256_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_RSA_WITH_AES_256_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_RSA_WITH_AES_256_CBC_SHA", sbsua2JNI.SB_TLS_DH_RSA_WITH_AES_256_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DHE_DSS_WITH_AES_256_CBC_SHA = new sb_ssl_cipher("SB_TLS_DHE_DSS_WITH_AES_256_CBC_SHA", sbsua2JNI.SB_TLS_DHE_DSS_WITH_AES_256_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DHE_RSA_WITH_AES_256_CBC_SHA = new sb_ssl_cipher("SB_TLS_DHE_RSA_WITH_AES_256_CBC_SHA", sbsua2JNI.SB_TLS_DHE_RSA_WITH_AES_256_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_DSS_WITH_AES_128_CBC_SHA256 = new sb_ssl_cipher("SB_TLS_DH_DSS_WITH_AES_128_CBC_SHA256", sbsua2JNI.SB_TLS_DH_DSS_WITH_AES_128_CBC_SHA256_get());

  public final static sb_ssl_cipher SB_TLS_DH_RSA_WITH_AES_128_CBC_SHA256 = new sb_ssl_cipher("SB_TLS_DH_RSA_WITH_AES_128_CBC_SHA256", sbsua2JNI.SB_TLS_DH_RSA_WITH_AES_128_CBC_SHA256_get());

  public final static sb_ssl_cipher SB_TLS_DHE_DSS_WITH_AES_128_CBC_SHA256 = new sb_ssl_cipher("SB_TLS_DHE_DSS_WITH_AES_128_CBC_SHA256", sbsua2JNI.SB_TLS_DHE_DSS_WITH_AES_128_CBC_SHA256_get());

  public final static sb_ssl_cipher SB_TLS_DHE_RSA_WITH_AES_128_CBC_SHA256 = new sb_ssl_cipher("SB_TLS_DHE_RSA_WITH_AES_128_CBC_SHA256", sbsua2JNI.SB_TLS_DHE_RSA_WITH_AES_128_CBC_SHA256_get());

  public final static sb_ssl_cipher SB_TLS_DH_DSS_WITH_AES_256_CBC_SHA256 = new sb_ssl_cipher("SB_TLS_DH_DSS_WITH_AES_256_CBC_SHA256", sbsua2JNI.SB_TLS_DH_DSS_WITH_AES_256_CBC_SHA256_get());

  public final static sb_ssl_cipher SB_TLS_DH_RSA_WITH_AES_256_CBC_SHA256 = new sb_ssl_cipher("SB_TLS_DH_RSA_WITH_AES_256_CBC_SHA256", sbsua2JNI.SB_TLS_DH_RSA_WITH_AES_256_CBC_SHA256_get());

  public final static sb_ssl_cipher SB_TLS_DHE_DSS_WITH_AES_256_CBC_SHA256 = new sb_ssl_cipher("SB_TLS_DHE_DSS_WITH_AES_256_CBC_SHA256", sbsua2JNI.SB_TLS_DHE_DSS_WITH_AES_256_CBC_SHA256_get());

  public final static sb_ssl_cipher SB_TLS_DHE_RSA_WITH_AES_256_CBC_SHA256 = new sb_ssl_cipher("SB_TLS_DHE_RSA_WITH_AES_256_CBC_SHA256", sbsua2JNI.SB_TLS_DHE_RSA_WITH_AES_256_CBC_SHA256_get());

  public final static sb_ssl_cipher SB_TLS_DH_anon_WITH_RC4_128_MD5 = new sb_ssl_cipher("SB_TLS_DH_anon_WITH_RC4_128_MD5", sbsua2JNI.SB_TLS_DH_anon_WITH_RC4_128_MD5_get());

  public final static sb_ssl_cipher SB_TLS_DH_anon_WITH_3DES_EDE_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_anon_WITH_3DES_EDE_CBC_SHA", sbsua2JNI.SB_TLS_DH_anon_WITH_3DES_EDE_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_anon_WITH_AES_128_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_anon_WITH_AES_128_CBC_SHA", sbsua2JNI.SB_TLS_DH_anon_WITH_AES_128_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_anon_WITH_AES_256_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_anon_WITH_AES_256_CBC_SHA", sbsua2JNI.SB_TLS_DH_anon_WITH_AES_256_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_anon_WITH_AES_128_CBC_SHA256 = new sb_ssl_cipher("SB_TLS_DH_anon_WITH_AES_128_CBC_SHA256", sbsua2JNI.SB_TLS_DH_anon_WITH_AES_128_CBC_SHA256_get());

  public final static sb_ssl_cipher SB_TLS_DH_anon_WITH_AES_256_CBC_SHA256 = new sb_ssl_cipher("SB_TLS_DH_anon_WITH_AES_256_CBC_SHA256", sbsua2JNI.SB_TLS_DH_anon_WITH_AES_256_CBC_SHA256_get());

  public final static sb_ssl_cipher SB_TLS_RSA_EXPORT_WITH_RC4_40_MD5 = new sb_ssl_cipher("SB_TLS_RSA_EXPORT_WITH_RC4_40_MD5", sbsua2JNI.SB_TLS_RSA_EXPORT_WITH_RC4_40_MD5_get());

  public final static sb_ssl_cipher SB_TLS_RSA_EXPORT_WITH_RC2_CBC_40_MD5 = new sb_ssl_cipher("SB_TLS_RSA_EXPORT_WITH_RC2_CBC_40_MD5", sbsua2JNI.SB_TLS_RSA_EXPORT_WITH_RC2_CBC_40_MD5_get());

  public final static sb_ssl_cipher SB_TLS_RSA_WITH_IDEA_CBC_SHA = new sb_ssl_cipher("SB_TLS_RSA_WITH_IDEA_CBC_SHA", sbsua2JNI.SB_TLS_RSA_WITH_IDEA_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_RSA_EXPORT_WITH_DES40_CBC_SHA = new sb_ssl_cipher("SB_TLS_RSA_EXPORT_WITH_DES40_CBC_SHA", sbsua2JNI.SB_TLS_RSA_EXPORT_WITH_DES40_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_RSA_WITH_DES_CBC_SHA = new sb_ssl_cipher("SB_TLS_RSA_WITH_DES_CBC_SHA", sbsua2JNI.SB_TLS_RSA_WITH_DES_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_DSS_EXPORT_WITH_DES40_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_DSS_EXPORT_WITH_DES40_CBC_SHA", sbsua2JNI.SB_TLS_DH_DSS_EXPORT_WITH_DES40_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_DSS_WITH_DES_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_DSS_WITH_DES_CBC_SHA", sbsua2JNI.SB_TLS_DH_DSS_WITH_DES_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_RSA_EXPORT_WITH_DES40_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_RSA_EXPORT_WITH_DES40_CBC_SHA", sbsua2JNI.SB_TLS_DH_RSA_EXPORT_WITH_DES40_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_RSA_WITH_DES_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_RSA_WITH_DES_CBC_SHA", sbsua2JNI.SB_TLS_DH_RSA_WITH_DES_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA = new sb_ssl_cipher("SB_TLS_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA", sbsua2JNI.SB_TLS_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DHE_DSS_WITH_DES_CBC_SHA = new sb_ssl_cipher("SB_TLS_DHE_DSS_WITH_DES_CBC_SHA", sbsua2JNI.SB_TLS_DHE_DSS_WITH_DES_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA = new sb_ssl_cipher("SB_TLS_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA", sbsua2JNI.SB_TLS_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DHE_RSA_WITH_DES_CBC_SHA = new sb_ssl_cipher("SB_TLS_DHE_RSA_WITH_DES_CBC_SHA", sbsua2JNI.SB_TLS_DHE_RSA_WITH_DES_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_anon_EXPORT_WITH_RC4_40_MD5 = new sb_ssl_cipher("SB_TLS_DH_anon_EXPORT_WITH_RC4_40_MD5", sbsua2JNI.SB_TLS_DH_anon_EXPORT_WITH_RC4_40_MD5_get());

  public final static sb_ssl_cipher SB_TLS_DH_anon_EXPORT_WITH_DES40_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_anon_EXPORT_WITH_DES40_CBC_SHA", sbsua2JNI.SB_TLS_DH_anon_EXPORT_WITH_DES40_CBC_SHA_get());

  public final static sb_ssl_cipher SB_TLS_DH_anon_WITH_DES_CBC_SHA = new sb_ssl_cipher("SB_TLS_DH_anon_WITH_DES_CBC_SHA", sbsua2JNI.SB_TLS_DH_anon_WITH_DES_CBC_SHA_get());

  public final static sb_ssl_cipher SB_SSL_FORTEZZA_KEA_WITH_NULL_SHA = new sb_ssl_cipher("SB_SSL_FORTEZZA_KEA_WITH_NULL_SHA", sbsua2JNI.SB_SSL_FORTEZZA_KEA_WITH_NULL_SHA_get());

  public final static sb_ssl_cipher SB_SSL_FORTEZZA_KEA_WITH_FORTEZZA_CBC_SHA = new sb_ssl_cipher("SB_SSL_FORTEZZA_KEA_WITH_FORTEZZA_CBC_SHA", sbsua2JNI.SB_SSL_FORTEZZA_KEA_WITH_FORTEZZA_CBC_SHA_get());

  public final static sb_ssl_cipher SB_SSL_FORTEZZA_KEA_WITH_RC4_128_SHA = new sb_ssl_cipher("SB_SSL_FORTEZZA_KEA_WITH_RC4_128_SHA", sbsua2JNI.SB_SSL_FORTEZZA_KEA_WITH_RC4_128_SHA_get());

  public final static sb_ssl_cipher SB_SSL_CK_RC4_128_WITH_MD5 = new sb_ssl_cipher("SB_SSL_CK_RC4_128_WITH_MD5", sbsua2JNI.SB_SSL_CK_RC4_128_WITH_MD5_get());

  public final static sb_ssl_cipher SB_SSL_CK_RC4_128_EXPORT40_WITH_MD5 = new sb_ssl_cipher("SB_SSL_CK_RC4_128_EXPORT40_WITH_MD5", sbsua2JNI.SB_SSL_CK_RC4_128_EXPORT40_WITH_MD5_get());

  public final static sb_ssl_cipher SB_SSL_CK_RC2_128_CBC_WITH_MD5 = new sb_ssl_cipher("SB_SSL_CK_RC2_128_CBC_WITH_MD5", sbsua2JNI.SB_SSL_CK_RC2_128_CBC_WITH_MD5_get());

  public final static sb_ssl_cipher SB_SSL_CK_RC2_128_CBC_EXPORT40_WITH_MD5 = new sb_ssl_cipher("SB_SSL_CK_RC2_128_CBC_EXPORT40_WITH_MD5", sbsua2JNI.SB_SSL_CK_RC2_128_CBC_EXPORT40_WITH_MD5_get());

  public final static sb_ssl_cipher SB_SSL_CK_IDEA_128_CBC_WITH_MD5 = new sb_ssl_cipher("SB_SSL_CK_IDEA_128_CBC_WITH_MD5", sbsua2JNI.SB_SSL_CK_IDEA_128_CBC_WITH_MD5_get());

  public final static sb_ssl_cipher SB_SSL_CK_DES_64_CBC_WITH_MD5 = new sb_ssl_cipher("SB_SSL_CK_DES_64_CBC_WITH_MD5", sbsua2JNI.SB_SSL_CK_DES_64_CBC_WITH_MD5_get());

  /**
   * A constant added here must also be added to swigValues below. Otherwise swigToEnum can never
   * return it and throws IllegalArgumentException for its value.
   */
  public final static sb_ssl_cipher SB_SSL_CK_DES_192_EDE3_CBC_WITH_MD5 = new sb_ssl_cipher("SB_SSL_CK_DES_192_EDE3_CBC_WITH_MD5", sbsua2JNI.SB_SSL_CK_DES_192_EDE3_CBC_WITH_MD5_get());

  /**
   * Returns the native integer fixed at class initialization, for passing this cipher back into
   * native calls. For a constant c in swigValues, swigToEnum(c.swigValue()) returns c as long as
   * no other entry shares the same integer.
   */
  public final int swigValue() {
    return swigValue;
  }

  /**
   * Returns the constant's field-name text, for example SB_TLS_RSA_WITH_AES_128_CBC_SHA, rather
   * than the number, so printed values read as names. Use swigValue() when the integer is needed.
   */
  public String toString() {
    return swigName;
  }

  @SuppressWarnings("unchecked")
  public static sb_ssl_cipher swigToEnum(int swigValue) {
    // Worked case for value 9: if swigValues[9] stores 9, it returns at once. If index 9 stores
    // some other number, the equality test fails and the scan below runs. For -3, the bounds test
    // fails first and no array read happens.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // The linear scan covers values not stored at their own index, including negatives and numbers
    // at or past the array length. If two constants share a value, the first one in array order
    // wins. Example: value 40 held by the entry at index 12 is found when i reaches 12.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Reached when no constant carries the value. An unrecognised code therefore ends in an
    // IllegalArgumentException whose message holds this class and the number, and the method never
    // returns null.
    throw new IllegalArgumentException("No enum " + sb_ssl_cipher.class + " with value " + swigValue);
  }

  @SuppressWarnings("unchecked")
  private sb_ssl_cipher(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  @SuppressWarnings("unchecked")
  private sb_ssl_cipher(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  @SuppressWarnings("unchecked")
  private sb_ssl_cipher(String swigName, sb_ssl_cipher swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Static fields initialize in text order, so this array is filled only after every constant
   * above exists. Placed above them, it would hold nulls, and swigToEnum would fail with
   * NullPointerException. The entry order also decides which index the fast path tries and which
   * constant wins when values repeat.
   */
  private static sb_ssl_cipher[] swigValues = { SB_TLS_UNKNOWN_CIPHER, SB_TLS_NULL_WITH_NULL_NULL, SB_TLS_RSA_WITH_NULL_MD5, SB_TLS_RSA_WITH_NULL_SHA, SB_TLS_RSA_WITH_NULL_SHA256, SB_TLS_RSA_WITH_RC4_128_MD5, SB_TLS_RSA_WITH_RC4_128_SHA, SB_TLS_RSA_WITH_3DES_EDE_CBC_SHA, SB_TLS_RSA_WITH_AES_128_CBC_SHA, SB_TLS_RSA_WITH_AES_256_CBC_SHA, SB_TLS_RSA_WITH_AES_128_CBC_SHA256, SB_TLS_RSA_WITH_AES_256_CBC_SHA256, SB_TLS_DH_DSS_WITH_3DES_EDE_CBC_SHA, SB_TLS_DH_RSA_WITH_3DES_EDE_CBC_SHA, SB_TLS_DHE_DSS_WITH_3DES_EDE_CBC_SHA, SB_TLS_DHE_RSA_WITH_3DES_EDE_CBC_SHA, SB_TLS_DH_DSS_WITH_AES_128_CBC_SHA, SB_TLS_DH_RSA_WITH_AES_128_CBC_SHA, SB_TLS_DHE_DSS_WITH_AES_128_CBC_SHA, SB_TLS_DHE_RSA_WITH_AES_128_CBC_SHA, SB_TLS_DH_DSS_WITH_AES_256_CBC_SHA, SB_TLS_DH_RSA_WITH_AES_256_CBC_SHA, SB_TLS_DHE_DSS_WITH_AES_256_CBC_SHA, SB_TLS_DHE_RSA_WITH_AES_256_CBC_SHA, SB_TLS_DH_DSS_WITH_AES_128_CBC_SHA256, SB_TLS_DH_RSA_WITH_AES_128_CBC_SHA256, SB_TLS_DHE_DSS_WITH_AES_128_CBC_SHA256, SB_TLS_DHE_RSA_WITH_AES_128_CBC_SHA256, SB_TLS_DH_DSS_WITH_AES_256_CBC_SHA256, SB_TLS_DH_RSA_WITH_AES_256_CBC_SHA256, SB_TLS_DHE_DSS_WITH_AES_256_CBC_SHA256, SB_TLS_DHE_RSA_WITH_AES_256_CBC_SHA256, SB_TLS_DH_anon_WITH_RC4_128_MD5, SB_TLS_DH_anon_WITH_3DES_EDE_CBC_SHA, SB_TLS_DH_anon_WITH_AES_128_CBC_SHA, SB_TLS_DH_anon_WITH_AES_256_CBC_SHA, SB_TLS_DH_anon_WITH_AES_128_CBC_SHA256, SB_TLS_DH_anon_WITH_AES_256_CBC_SHA256, SB_TLS_RSA_EXPORT_WITH_RC4_40_MD5, SB_TLS_RSA_EXPORT_WITH_RC2_CBC_40_MD5, SB_TLS_RSA_WITH_IDEA_CBC_SHA, SB_TLS_RSA_EXPORT_WITH_DES40_CBC_SHA, SB_TLS_RSA_WITH_DES_CBC_SHA, SB_TLS_DH_DSS_EXPORT_WITH_DES40_CBC_SHA, SB_TLS_DH_DSS_WITH_DES_CBC_SHA, SB_TLS_DH_RSA_EXPORT_WITH_DES40_CBC_SHA, SB_TLS_DH_RSA_WITH_DES_CBC_SHA, SB_TLS_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA, SB_TLS_DHE_DSS_WITH_DES_CBC_SHA, SB_TLS_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA, SB_TLS_DHE_RSA_WITH_DES_CBC_SHA, SB_TLS_DH_anon_EXPORT_WITH_RC4_40_MD5, SB_TLS_DH_anon_EXPORT_WITH_DES40_CBC_SHA, SB_TLS_DH_anon_WITH_DES_CBC_SHA, SB_SSL_FORTEZZA_KEA_WITH_NULL_SHA, SB_SSL_FORTEZZA_KEA_WITH_FORTEZZA_CBC_SHA, SB_SSL_FORTEZZA_KEA_WITH_RC4_128_SHA, SB_SSL_CK_RC4_128_WITH_MD5, SB_SSL_CK_RC4_128_EXPORT40_WITH_MD5, SB_SSL_CK_RC2_128_CBC_WITH_MD5, SB_SSL_CK_RC2_128_CBC_EXPORT40_WITH_MD5, SB_SSL_CK_IDEA_128_CBC_WITH_MD5, SB_SSL_CK_DES_64_CBC_WITH_MD5, SB_SSL_CK_DES_192_EDE3_CBC_WITH_MD5 };
  /**
   * This initializer runs after all constants and the array are built. So the value the
   * constructors left here is replaced by 0 once class initialization finishes.
   */
  private static int swigNext = 0;
  /**
   * The native integer for this cipher, fixed at construction. swigToEnum compares it in both its
   * index check and its scan.
   */
  private final int swigValue;
  /**
   * The name text handed out by toString, equal to the constant's field name.
   */
  private final String swigName;
}
