/*
 * Abstract LinearLayout base for toggle widgets that reports integer values to a single optional
 * listener. Subclasses call setValue to publish a change.
 */
package com.brabetix.android.ui.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class ToggleButton extends LinearLayout {

    final Context context;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ToggleButton(Context context) {
        super(context, null);
        this.context = context;
    }

    private OnValueChangedListener listener;
    public void setOnValueChangedListener(OnValueChangedListener listener){
        this.listener = listener;
    }

    /**
     * Does not store the value; it only forwards it, and it drops it silently when no listener is
     * set.
     */
    void setValue(int value){
        if(listener != null){
            listener.onValueChanged(value);
        }
    }

    public interface OnValueChangedListener{
        void onValueChanged(int value);
    }
}
