package app.image;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the toasts the screens show; the caller shows them.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static Toast makeToast(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
