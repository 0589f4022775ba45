/*
 * Maps the integer codes that the sbsua2JNI native layer uses for SSL/TLS protocol choices to
 * typed Java constants, and maps them back again. Each constant keeps a name and a code, and
 * swigToEnum looks a code up among them.
 */
package com.sb.sdk.sipmanager.sipstack;

/*
 * <p>This class enumerates SSL/TLS supported protocols</p>
 */
public final class sbsip_ssl_method {

    /**
     * Each constant takes its integer from a sbsua2JNI getter called once during class
     * initialization, so the code is fixed for the life of the loaded class.
     */
    public final static sbsip_ssl_method SBSIP_SSL_UNSPECIFIED_METHOD = new
            sbsip_ssl_method ("SBSIP_SSL_UNSPECIFIED_METHOD", sbsua2JNI.SBSIP_SSL_UNSPECIFIED_METHOD_get ());
    public final static sbsip_ssl_method SBSIP_SSLV2_METHOD = new sbsip_ssl_method ("SBSIP_SSLV2_METHOD",
                                                                                    sbsua2JNI.SBSIP_SSLV2_METHOD_get ());
    public final static sbsip_ssl_method SBSIP_SSLV3_METHOD = new sbsip_ssl_method ("SBSIP_SSLV3_METHOD",
                                                                                    sbsua2JNI.SBSIP_SSLV3_METHOD_get ());
    public final static sbsip_ssl_method SBSIP_TLSV1_METHOD = new sbsip_ssl_method ("SBSIP_TLSV1_METHOD",
                                                                                    sbsua2JNI.SBSIP_TLSV1_METHOD_get ());
    public final static sbsip_ssl_method SBSIP_TLSV1_1_METHOD = new sbsip_ssl_method ("SBSIP_TLSV1_1_METHOD",
                                                                                      sbsua2JNI.SBSIP_TLSV1_1_METHOD_get ());
    public final static sbsip_ssl_method SBSIP_TLSV1_2_METHOD = new sbsip_ssl_method ("SBSIP_TLSV1_2_METHOD",
                                                                                      sbsua2JNI.SBSIP_TLSV1_2_METHOD_get ());
    public final static sbsip_ssl_method SBSIP_SSLV23_METHOD = new sbsip_ssl_method ("SBSIP_SSLV23_METHOD",
                                                                                     sbsua2JNI.SBSIP_SSLV23_METHOD_get ());

    /**
     * Returns the raw code to hand back across the native boundary.
     */
    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    /**
     * Tries index equal to value first. If codes run 0..6 in declaration order, value 3 returns
     * swigValues[3] directly. Otherwise it scans all entries, and an unknown code throws
     * IllegalArgumentException.
     */
    public static sbsip_ssl_method swigToEnum(int swigValue) {
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException ("No enum " + sbsip_ssl_method.class + " with value " +
                                            swigValue);
    }

    /**
     * Numbers this constant one past the previous constant's code.
     */
    private sbsip_ssl_method(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Sets swigNext so a later constant built without a code would follow this one.
     */
    private sbsip_ssl_method(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Makes an alias that shares another constant's code.
     */
    private sbsip_ssl_method(String swigName, sbsip_ssl_method swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    private final String swigName;
    private final int swigValue;
    private static int swigNext = 0;
    /**
     * Declared after the constants, so it holds them already built, in declaration order.
     */
    private static sbsip_ssl_method[] swigValues = { SBSIP_SSL_UNSPECIFIED_METHOD, SBSIP_SSLV2_METHOD,
                                                     SBSIP_SSLV3_METHOD, SBSIP_TLSV1_METHOD,
                                                     SBSIP_TLSV1_1_METHOD, SBSIP_TLSV1_2_METHOD,
                                                     SBSIP_SSLV23_METHOD };
}
