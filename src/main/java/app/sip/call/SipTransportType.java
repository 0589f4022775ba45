/*
 * Transport choices for an account. getValue gives the bare lowercase name, while toString wraps
 * it in a labelled form.
 */
package app.sip.call;

public enum SipTransportType {

    UDP("udp"),
    TCP("tcp"),
    DTLS("dtls"),
    TLS("tls");

    private String strValue;

    SipTransportType(String strValue) {
        this.strValue  = strValue;
    }

    public String getValue() { return strValue; }

    @Override
    public String toString() {
        return "SIPTransportType{" +
                "Value='" + strValue + '\'' +
                '}';
    }
}
