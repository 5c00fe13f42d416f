package com.brabetix.android.ui.util.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brabetix.core.R;

/**
 * Switch between two options, one of them always selected. Values: 0 is the first option, 1 the
 * second; the labels come from two_state_sales_toggle (sales amount, quantity sold).
 */
public class TwoStateToggleButton extends SegmentedToggle {

    public static final int FIRST = 0;
    public static final int SECOND = 1;

    public TwoStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs, context.getResources().getStringArray(R.array.two_state_sales_toggle));
        setValue(FIRST);
    }

    public TwoStateToggleButton(Context context) {
        this(context, null);
    }

    @Override
    int nextValue(int tappedOption) {
        return tappedOption;
    }
}
