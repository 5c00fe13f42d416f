package com.brabetix.android.ui.util.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brabetix.core.R;

/**
 * Switch between two options, one of them always selected. Values: 0 is the first option
 * (amount), 1 the second (quantity).
 */
public class TwoStateToggleButton extends TwoOptionToggle {

    public static final int FIRST = 0;
    public static final int SECOND = 1;

    public TwoStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs, context.getString(R.string.article_detail_amount), context.getString(R.string.article_detail_quantity));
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
