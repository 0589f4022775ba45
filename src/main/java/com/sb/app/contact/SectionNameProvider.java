package com.sb.app.contact;

public interface SectionNameProvider {
    /**
     * Returns the text of the header for the given position
     */
    String getSectionName(int position);

}
