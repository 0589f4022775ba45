/*
 * Watches its own text and key presses and reports them to one KeyboardListener. afterTextChanged
 * drives a typing flag and a delayed stoppedTyping task on the main looper. onKeyDown offers Enter
 * and Tab to the listener before the normal key handling. The flag and the pending task are shared
 * by the watcher, the timeout task and setKeyboardListener. With no listener set, nothing is
 * reported and no timeout is queued.
 */
package com.sb.sdk.messagemanager.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The chat input: tells its listener when Enter or Tab is pressed, when typing starts, stops (3 s
 * without a change) or empties the field, and of each change.
 */
public class EditMessage extends AppCompatEditText {
    private static final long TYPING_TIMEOUT_MS = 3000;
    /**
     * Posts the stop timeout to the main thread, where text watchers and key events are also
     * delivered, so the typing flag is read and written from one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private KeyboardListener keyboardListener;
    /**
     * True from onTypingStarted until the timeout fires or the field is emptied; it keeps a second
     * start event from being sent while typing goes on.
     */
    private boolean typing;
    /**
     * Checks the flag and the listener again at run time, since either may have changed during the
     * 3 s wait.
     */
    private final Runnable stoppedTyping = () -> {
        if (typing && keyboardListener != null) {
            typing = false;
            keyboardListener.onTypingStopped();
        }
    };

    /**
     * onEnterPressed and onTabPressed return true to consume the key; false lets the view handle
     * it as usual.
     */
    public interface KeyboardListener {
        boolean onEnterPressed();

        void onTypingStarted();

        void onTypingStopped();

        void onTextDeleted();

        void onTextChanged();

        boolean onTabPressed(boolean repeated);
    }

    public EditMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (keyboardListener == null) return;
                keyboardListener.onTextChanged();
                // Cancels the previous timeout so the 3 s count from this change: with changes at
                // 0 s and 2 s, onTypingStopped fires at 5 s.
                handler.removeCallbacks(stoppedTyping);
                // Emptying ends typing without onTypingStopped and posts no new timeout; the
                // listener gets onTextDeleted instead.
                if (s.length() == 0) {
                    typing = false;
                    keyboardListener.onTextDeleted();
                    return;
                }
                if (!typing) {
                    typing = true;
                    keyboardListener.onTypingStarted();
                }
                handler.postDelayed(stoppedTyping, TYPING_TIMEOUT_MS);
            }
        });
    }

    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
        // Clearing the listener drops any pending timeout, so stoppedTyping cannot fire after the
        // clear.
        if (listener == null) handler.removeCallbacks(stoppedTyping);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyboardListener != null) {
            // Shift+Enter, or an Enter the listener declines, falls through to the default key
            // handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER && !event.isShiftPressed() && keyboardListener.onEnterPressed()) return true;
            // repeated is true when the key is auto-repeating, that is, when the repeat count is
            // above zero.
            if (keyCode == KeyEvent.KEYCODE_TAB && keyboardListener.onTabPressed(event.getRepeatCount() > 0)) return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
