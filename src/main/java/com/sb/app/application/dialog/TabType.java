/*
 * Names four app tabs, each holding a string label; MESSAGE's label is "MESSAGES".
 */
package com.sb.app.application.dialog;

public enum TabType {
    DIAL_PAD("DIAL_PAD"),
    HISTORY("HISTORY"),
    CONTACTS("CONTACTS"),
    MESSAGE("MESSAGES");
    private final String value;

    TabType(String value) {
        this.value = value;
    }
}
