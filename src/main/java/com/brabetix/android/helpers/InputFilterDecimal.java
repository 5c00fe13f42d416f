/*
 * An InputFilter that keeps an edit only if the resulting text is digits with an optional dot and
 * at most two decimals.
 */
package com.brabetix.android.helpers;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterDecimal implements InputFilter {

    public InputFilterDecimal(){
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        final Pattern mDecimalRegex = Pattern.compile("[0-9]*(\\.[0-9]?[0-9]?)?");

        StringBuilder newText = new StringBuilder(dest);
        // Checks the whole text as it would be after the edit, not just the typed characters.
        newText.replace(dstart, dend, source.subSequence(start, end).toString());

        Matcher matcher = mDecimalRegex.matcher(newText.toString());
        // "" drops the edit and null keeps it: typing 5 after "12.34" gives "12.345", which fails,
        // while "" and "12." still pass.
        if(!matcher.matches()){
            return "";
        }
        return null;
    }
}
