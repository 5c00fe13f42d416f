package com.brabetix.android.ui.util.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brabetix.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared look of the toggles: one label per option side by side, the selected one filled. Option
 * i stands for value i. The subclass decides which value a tap on an option leads to.
 */
public abstract class SegmentedToggle extends ToggleButton {

    private final List<TextView> options = new ArrayList<>();
    private int value = -1;

    SegmentedToggle(Context context, AttributeSet attrs, String[] labels) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < labels.length; i++) {
            addOption(labels[i], i);
        }
        render();
    }

    private void addOption(String label, int option) {
        TextView textView = new TextView(context);
        textView.setText(label);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setOnClickListener(v -> {
            if (isEnabled()) {
                setValue(nextValue(option));
            }
        });
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        options.add(textView);
    }

    /**
     * The value a tap on the option with the given index sets.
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
        for (int i = 0; i < options.size(); i++) {
            TextView option = options.get(i);
            option.setBackgroundColor(i == value ? selectedColor : Color.TRANSPARENT);
            option.setTextColor(i == value ? Color.WHITE : idleColor);
        }
    }
}
