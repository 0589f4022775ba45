/*
 * Wraps one string that is set at construction and read through getText.
 */
package com.sb.app.contact;

public class TextValue {
    String text;

    public TextValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
