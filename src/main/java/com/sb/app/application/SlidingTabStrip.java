/*
 * Horizontal LinearLayout that holds the state for a tab selection indicator: the selected
 * position, the scroll offset within it, and the colours, which come either from a custom
 * colorizer or from a default TabColorHolder. Pixel thicknesses and Paint objects are worked out
 * once from the display density and the theme foreground. Each setter calls invalidate so the view
 * redraws with the new state.
 */
package com.sb.app.application;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {

  private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 4;

  private final int bottomBorderThickness;
  private final Paint bottomBorderPaint;

  private final int indicatorThickness;
  private final Paint indicatorPaint;

  private final TabColorHolder defaultColors;
  private SlidingTabLayoutView.TabColorizer customColorizer;

  private int selectedPosition;
  private float positionOffset;

  private final int foregroundColor;

  SlidingTabStrip(Context context) {
    this(context, null);
  }

  SlidingTabStrip(Context context, AttributeSet attrs) {
    super(context, attrs);

    // ViewGroups skip drawing by default, and this call turns that off so that invalidate leads to
    // a draw pass.
    setWillNotDraw(false);

    final float density = getResources().getDisplayMetrics().density;

    TypedValue outValue = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
    // The theme foreground keeps its RGB, but its alpha becomes 6 of 255, which leaves the border
    // colour almost transparent.
    foregroundColor = withAlpha(outValue.data, (byte) 6);
    defaultColors = new TabColorHolder();
    // The default indicator colour is given as a single packed ARGB int.
    defaultColors.setColors(-13388315);
    // Zero dips, so the bottom border is always 0 pixels thick at any density.
    bottomBorderThickness = (int) (0 * density);
    bottomBorderPaint = new Paint();
    bottomBorderPaint.setColor(foregroundColor);

    // Dips are converted to whole pixels, for example 4 × 2.0 density gives 8 px.
    indicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
      indicatorPaint = new Paint();
  }

  void setScrollPosition(int position, float positionOffset) {
    selectedPosition = position;
    this.positionOffset = positionOffset;
    invalidate();
  }

  void setCustomColorizer(SlidingTabLayoutView.TabColorizer customColorizer) {
    this.customColorizer = customColorizer;
    invalidate();
  }

  /**
   * Giving explicit colours drops any custom colorizer, so the default holder supplies the colours
   * from then on.
   */
  void setSelectedIndicatorColors(int... colors) {
    // Make sure that the custom colorizer is removed
    customColorizer = null;

      defaultColors.setColors(colors);
      invalidate();

  }

  /**
   * Replaces only the alpha channel; the byte is widened to an int, so 6 stays 6.
   */
  private static int withAlpha(int color, byte alpha) {
    return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
  }

}
