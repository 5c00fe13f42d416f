package com.brabetix.android.ui.util.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brabetix.core.R;

/**
 * Yes/no answer toggle with a third, unanswered state. Values: 0 is yes, 1 is no, 2 is unanswered
 * (-1 until a value is first set). The labels come from three_state_toggle_array (yes, no, and
 * optionally a third, "no answer" option). Tapping the selected option again clears the answer.
 */
public class ThreeStateToggleButton extends SegmentedToggle {

    public static final int YES = 0;
    public static final int NO = 1;
    public static final int UNANSWERED = 2;

    private static final String[] STRING_VALUES = {"yes", "no", ""};

    public ThreeStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs, context.getResources().getStringArray(R.array.three_state_toggle_array));
    }

    public ThreeStateToggleButton(Context context) {
        this(context, null);
    }

    @Override
    int nextValue(int tappedOption) {
        return getValue() == tappedOption ? UNANSWERED : tappedOption;
    }

    /**
     * Sets the state from a stored answer: "yes" gives 0, "no" gives 1, anything else (null too)
     * gives 2.
     */
    public void setValue(String answer) {
        if (STRING_VALUES[YES].equals(answer)) {
            setValue(YES);
        } else if (STRING_VALUES[NO].equals(answer)) {
            setValue(NO);
        } else {
            setValue(UNANSWERED);
        }
    }

    /**
     * The stored form of the value: "yes", "no", or "" when unanswered.
     */
    public String getStringValue() {
        int value = getValue();
        return value == YES || value == NO ? STRING_VALUES[value] : STRING_VALUES[UNANSWERED];
    }
}
