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
            // The new input is placed into the current text at the edit position. For example, with max 100,
            // typing 5 after 12 gives 125, which is rejected.
            String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            if (max < 0 && text.equals("-")) {
                return null;
            }
            double v = Double.parseDouble(text);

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
