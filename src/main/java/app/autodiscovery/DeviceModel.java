/*
 * Lists the supported device models, each constant carrying the display label that getValue
 * returns.
 */
package app.autodiscovery;

public enum DeviceModel {
    NONE ("NONE"),
    CNX_900("CNX-900"),
    CG_710_LEGACY("CG-710 (Legacy)"),
    CG_710_FC("CG-710 (FC)"),
    CG_710_GODIRECT("CG-710 (GoDirect)"),
    AXXESS("Axxess"),
    SDR("SDR"),
    GDR("GDR");

    /**
     * Set once by the constructor and never reassigned.
     */
    private String value;

    DeviceModel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
