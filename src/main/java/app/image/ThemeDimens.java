package app.image;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Used to get the dimensions set in theme without hardcoding dp or px values.
 * */
public abstract class ThemeDimens
{
    public static int getThemeDimensionPixels(Context context, int attrId)
    {
        TypedArray a = null;
        int dim;

        // The value is read from the current theme and is 0 when the attribute is unset. Recycling
        // in finally releases the array even if reading throws.
        try
        {
            a = context.getTheme().obtainStyledAttributes(new int[] {attrId});
            dim = a.getDimensionPixelSize(0, 0);
        }
        finally
        {
            if (a != null)
                a.recycle();
        }
        return dim;
    }
}
