// Stand-in for the android-viewbadger library's BadgeView (not served): a TextView laid over the
// top-right corner of a target view, hidden until shown. Only the members the app calls.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
    private final FrameLayout.LayoutParams position =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);

    /** Puts the target and the badge into one frame, in the target's place in its parent. */
    public BadgeView(Context context, View target) {
        super(context);
        setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout frame = new FrameLayout(context);
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(frame, index, target.getLayoutParams());
        }
        frame.addView(target);
        frame.addView(this, position);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        position.setMargins(0, vertical, horizontal, 0);
        setLayoutParams(position);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
