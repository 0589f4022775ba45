/*
 * An image view that reads a color state list from its XML attributes and, each time its drawable
 * state changes, recolors its image with the color for the current state. The color is applied as
 * an SRC_IN color filter, and the nav_drawer_item_icon_normal color is used when no state entry
 * matches.
 */
package com.sb.app.application;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.config.AttrIds;

import com.honeywell.aero.godirectvoice.R;

/**
 * CustomImageView is for Navigation Drawer ImageView
 * It's used to add the tint color programmingly
 *
 */
public class CustomImageView extends AppCompatImageView
{
    /**
     * Null when the attribute is missing; drawableStateChanged then skips tinting entirely.
     */
    private ColorStateList iconTint;

    /**
     *
     * @param context context of parent view
     * @param attrs XML attributes
     */
    public CustomImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // read styled attribute
        readStyledAttributes(context, attrs, 0);
    }

    /**
     * Load all the XML styled attributes
     *
     * @param context context of parent view
     * @param attrs XML attributes
     * @param defStyle default style attribute
     */
    private void readStyledAttributes(Context context, AttributeSet attrs, int defStyle)
    {
        TypedArray imageViewAttributes = context.obtainStyledAttributes(attrs, AttrIds.customImageView, defStyle, 0);

        //Icon tint attribute
        iconTint = imageViewAttributes.getColorStateList(0);


        // The TypedArray is recycled only after the color list has been read out of it.
        imageViewAttributes.recycle();
    }

    /**
     * Set image view tint
     */
    private void applyTint()
    {
        // SRC_IN keeps the icon's alpha shape and replaces its colors with the tint for the
        // current state.
        super.setColorFilter(iconTint.getColorForState(getDrawableState(), getResources().getColor(R.color.nav_drawer_item_icon_normal)), PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        // A color list that is not stateful is never applied, because this is the only place the
        // tint is set.
        if(iconTint != null && iconTint.isStateful()) {
            applyTint();
        }
    }
}
