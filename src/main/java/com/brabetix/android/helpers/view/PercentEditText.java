/*
 * An edit text that accepts only a percentage from 0 to 100 with up to two decimal places, by
 * serving as its own input filter. Each edit is rebuilt into the full resulting text, matched
 * against a pattern of at most three integer digits and two fraction digits, then parsed and
 * range-checked; a failed check drops the edit.
 */
package com.brabetix.android.helpers.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Pattern;

public class PercentEditText extends AppCompatEditText implements InputFilter {

    private Pattern pattern;

    public PercentEditText(Context context) {
        super(context);
        init();
    }

    public PercentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PercentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Replaces any filters set from XML, such as a length limit, with just this one.
        setFilters(new InputFilter[]{this});
        setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Allows up to three digits with an optional point and up to two decimals, or an empty
        // string or a lone point, so partial states like '.' or '12.' can still be typed.
        pattern = Pattern.compile("[0-9]{0,3}+((\\.[0-9]{0,2})?)|(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit: the kept prefix, the inserted
        // characters, then the kept suffix.
        String newValue = TextUtils.concat(dest.subSequence(0, dstart), source.subSequence(start, end), dest.subSequence(dend, dest.length())).toString();
        boolean isPatternMatched = pattern.matcher(newValue).matches();
        if (!isPatternMatched) {
            // Returning an empty string rejects the inserted characters; null accepts them
            // unchanged.
            return "";
        }
        return checkValue(newValue);
    }

    /**
     * Example: '100.5' passes the pattern but parses above 100 and is rejected, while '.' or empty
     * text fails to parse and is accepted so typing can continue.
     */
    private CharSequence checkValue(String newValue) {
        try {
            if (isInRange(Float.parseFloat(newValue))) {
                return null;
            } else {
                return "";
            }
        } catch (NumberFormatException nfe) {
        }
        return null;
    }

    private boolean isInRange(float value) {
        return value >= 0 && value <= 100;
    }


}
