package app.config;

import com.honeywell.aero.godirectvoice.R;

/**
 * The styleable attribute arrays of the app's custom views; each view reads its attribute at index 0.
 */
public final class AttrIds {
    public static final int[] customImageView = R.styleable.CustomImageView;
    public static final int[] navigationDrawerFrame = R.styleable.NavigationDrawerFrame;
    public static final int[] customSpinnerAttrs = R.styleable.CustomSpinner;

    private AttrIds() {
    }
}
