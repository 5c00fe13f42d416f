package com.brabetix.android.ui.util.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brabetix.core.R;

/**
 * Shared look of the two-option toggles: two labels side by side, the selected one filled. The
 * subclass decides which value a tap on an option leads to.
 */
abstract class TwoOptionToggle extends ToggleButton {

    private final TextView first;
    private final TextView second;
    private int value = -1;

    TwoOptionToggle(Context context, AttributeSet attrs, String firstLabel, String secondLabel) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        first = addOption(firstLabel, 0);
        second = addOption(secondLabel, 1);
        render();
    }

    private TextView addOption(String label, int option) {
        TextView option_ = new TextView(context);
        option_.setText(label);
        option_.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        option_.setPadding(padding * 2, padding, padding * 2, padding);
        option_.setOnClickListener(v -> {
            if (isEnabled() && isClickable()) {
                setValue(nextValue(option));
            }
        });
        addView(option_, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return option_;
    }

    /**
     * The value a tap on option 0 or 1 sets.
     */
    abstract int nextValue(int tappedOption);

    public int getValue() {
        return value;
    }

    /**
     * Stores and shows the value, then tells the listener (if any).
     */
    @Override
    public void setValue(int value) {
        this.value = value;
        render();
        super.setValue(value);
    }

    private void render() {
        int selectedColor = ContextCompat.getColor(context, R.color.turqouise);
        int idleColor = ContextCompat.getColor(context, R.color.gray);
        first.setBackgroundColor(value == 0 ? selectedColor : Color.TRANSPARENT);
        first.setTextColor(value == 0 ? Color.WHITE : idleColor);
        second.setBackgroundColor(value == 1 ? selectedColor : Color.TRANSPARENT);
        second.setTextColor(value == 1 ? Color.WHITE : idleColor);
    }
}
