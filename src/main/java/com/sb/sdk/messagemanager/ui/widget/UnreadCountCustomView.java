package com.sb.sdk.messagemanager.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The unread count of a conversation row; 100 and more show as "99+".
 */
public class UnreadCountCustomView extends AppCompatTextView {

    public UnreadCountCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnreadCount(int count) {
        setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
