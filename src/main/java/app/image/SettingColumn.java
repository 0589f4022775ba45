/*
 * Maps setting record fields to column name strings returned by getValue; each suffix names the
 * kind of value held.
 */
package app.image;

public enum SettingColumn {

    ID_INTEGER("id"),
    CONTACT_INTEGER("contact_reference"),
    SETTING_TYPE_INTEGER("setting_type"),
    META_DATA_STRING("meta_data");

    private String value;

    private SettingColumn(String name) {
        value = name;
    }

    public String getValue() {
        return value;
    }


}
