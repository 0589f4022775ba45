/*
 * A frame layout that stores the system window insets and paints a drawable from its XML
 * attributes into the four inset bands after its children are drawn. readAttributes turns drawing
 * off until insets are known. fitSystemWindows copies the insets, turns drawing on when a drawable
 * exists and notifies an optional InsetsListener. The attach and detach hooks make the view the
 * drawable's callback only while it is attached.
 */
package com.sb.app.application;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import app.config.AttrIds;

/**
 * NavigationDrawerFrame draws background behind System bars, i.e. StatusBar and NavigationBar
 * The insets are received through the fitSystemWindows() callback and the drawable is drawn explicitly.
 */
public class NavigationDrawerFrame extends FrameLayout
{
    /** Drawable to use as insets background */
    private Drawable insetBackground;

    /** Insets obtained from fitSystemWindows callback */
    private Rect systemInsets;

    /** Temporary rect for drawing */
    private final Rect scratchRect = new Rect();

    /** Callback implementation to receive change in insets */
    private InsetsListener insetsCallback;

    /**
     * Standard View layer constructor
     *
     * @param context Context of the layout
     * @param attrs View attributes passed from the XML file.
     */
    public NavigationDrawerFrame(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    /**
     * Method to read the view attributes from XML file
     * We are interested in retrieving the drawable that we'll use as status bar background
     *
     * @param context Context of the View
     * @param attrs Input attributes from the XML file
     * @param defStyle XMl style of the view
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle)
    {
        TypedArray attributeList = context.obtainStyledAttributes(attrs, AttrIds.navigationDrawerFrame, defStyle, 0);
        // With no attribute array, insetBackground stays null and draw never paints bands.
        if(attributeList == null)
        {
            return ;
        }

        insetBackground = attributeList.getDrawable(0);
        attributeList.recycle();

        // No drawing until the insets are known
        setWillNotDraw(true);
    }

    /** {@inheritDoc} */
    @Override
    public void draw(final Canvas canvas)
    {
        // Children draw first, so the bands are painted over any content that reaches into the
        // inset areas.
        super.draw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();

        if(systemInsets != null && insetBackground != null)
        {
            // The save count lets the scroll translation be undone in one step once all four bands
            // are drawn.
            int save = canvas.save();
            // Offsetting by the scroll position keeps the bands fixed to the visible edges while
            // the content scrolls.
            canvas.translate(getScrollX(), getScrollY());

            //Fill the status bar rect with the insetBackground drawable.
            scratchRect.set(0, 0, width, systemInsets.top);
            // Example: a 1080x1920 view with top 63 and bottom 126 gives a top band of
            // (0,0,1080,63) and a bottom band of (0,1794,1080,1920). The side bands span only 63
            // to 1794, so the corners are not painted twice.
            insetBackground.setBounds(scratchRect);
            insetBackground.draw(canvas);

            // We also draw the bottom
            scratchRect.set(0, height - systemInsets.bottom, width, height);
            insetBackground.setBounds(scratchRect);
            insetBackground.draw(canvas);

            //Draw the left side free space
            scratchRect.set(0, systemInsets.top, systemInsets.left, height - systemInsets.bottom);
            insetBackground.setBounds(scratchRect);
            insetBackground.draw(canvas);

            //Draw the right side free space
            scratchRect.set(width - systemInsets.right, systemInsets.top, width, height - systemInsets.bottom);
            insetBackground.setBounds(scratchRect);
            insetBackground.draw(canvas);

            //Restore the Canvas count
            canvas.restoreToCount(save);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected boolean fitSystemWindows(final Rect outInsets)
    {
        //Keep a copy of the supplied insets
        systemInsets = new Rect(outInsets);

        // draw only when there is a background drawable
        setWillNotDraw(insetBackground == null);
        ViewCompat.postInvalidateOnAnimation(this);

        // notify the listener
        if (insetsCallback != null) {
            // The listener receives the caller's outInsets rather than the stored copy.
            insetsCallback.onInsetsChanged(outInsets);
        }

        //We always return true indicating we consumed the insets
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (insetBackground != null)
        {
            // Registering as the drawable's callback lets its invalidations redraw this view;
            // clearing it on detach drops the drawable's reference to a view that is no longer
            // shown.
            insetBackground.setCallback(this);
        }
    }


    /** {@inheritDoc} */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (insetBackground != null) {
            insetBackground.setCallback(null);
        }
    }

    /**
     * Set insets callback to listen for any changes in the system insets
     * @param insetsCallback instance of the InsetsListener interface
     */
    public void setOnInsetsCallback(InsetsListener insetsCallback)
    {
        // Only one listener is kept; a new call replaces the previous one and null stops
        // notifications.
        this.insetsCallback = insetsCallback;
    }

    /**
     * Interface to notify any change in insets
     */
    public interface InsetsListener
    {
        /**
         * Callback to inform change in system insets
         * Will be called from {@link NavigationDrawerFrame#fitSystemWindows(Rect)} with the rect object supplied to it
         *
         * @param insets supplied by the system through fitSystemWindows() callback
         */
        void onInsetsChanged(Rect insets);
    }
}
