/*
 * Delays autocomplete filtering until typing pauses. Each text change drops any pending filter
 * message and posts a new one after the delay, so only the last change in a burst reaches the base
 * class filtering.
 */
package com.brabetix.android.ui.client.newplace;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class DelayAutocompleteTextView extends AppCompatAutoCompleteTextView {

    private static final int MESSAGE_TEXT_CHANGED = 100;
    /**
     * Milliseconds, the unit sendMessageDelayed expects.
     */
    private static final int DEFAULT_AUTOCOMPLETE_DELAY = 300;

    private final int autoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The text arrives as the message object; arg1 is never set by obtainMessage(what,
            // obj), so the key code passed on is 0.
            DelayAutocompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public DelayAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Restart the delay so filtering only runs once typing pauses
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED);

        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), autoCompleteDelay);
    }
}
