package com.brabetix.android.helpers;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMax implements InputFilter {

    private final double max;

    public InputFilterMax(double max){
        this.max = max;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The new input is appended to the whole current text. For example, with max 100,
            // typing 5 after 12 gives 125, which is rejected.
            double v = Double.parseDouble(dest.toString() + source.toString());

            if (isInRange(max, v)) {
                return null;
            }

        } catch (NumberFormatException e) {
        }

        return "";
    }

    private boolean isInRange(double max, double c) {
        // A positive max allows 0 to max; a max of zero or below allows max to 0.
        return max > 0 ? c >= 0 && c <= max : c >= max && c <= 0;
    }
}
