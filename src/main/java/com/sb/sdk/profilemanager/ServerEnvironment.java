/*
 * Server environments, each mapped to a lowercase text value that fromString matches without
 * regard to case.
 */
package com.sb.sdk.profilemanager;

public enum ServerEnvironment {
    NONE("none"),
    PRODUCTION("production"),
    TEST("test");

    private String strValue;

    ServerEnvironment(String strValue) {
        this.strValue = strValue;
    }

    /**
     * "Test" returns TEST. Null, or text that matches no value such as "staging", throws
     * IllegalArgumentException instead of returning null.
     */
    public static ServerEnvironment fromString(String text) {
        if (text != null) {
            for (ServerEnvironment level : ServerEnvironment.values()) {
                if (text.equalsIgnoreCase(level.strValue)) {
                    return level;
                }
            }
        }
        throw new IllegalArgumentException("No constant with text \"" + text + "\" found");
    }

    public String getStrValue() {
        return strValue;
    }
}
