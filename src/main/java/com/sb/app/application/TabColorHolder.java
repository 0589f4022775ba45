/*
 * Holds the indicator colours as the array reference passed in, without copying it.
 */
package com.sb.app.application;

class TabColorHolder implements SlidingTabLayoutView.TabColorizer {

    private int[] colors;

    void setColors(int ... colors) {
        this.colors = colors;
    }
}
