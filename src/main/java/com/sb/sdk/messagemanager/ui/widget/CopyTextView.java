package com.sb.sdk.messagemanager.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A message text the user can select and copy.
 */
public class CopyTextView extends AppCompatTextView {

    public CopyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextIsSelectable(true);
    }
}
