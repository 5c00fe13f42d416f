/*
 * An edit text limited to numeric keyboard input, whose variant comes from the numberFormat XML
 * attribute: plain integer, decimal or signed integer. The code-only constructor has no attributes
 * and always uses plain integer input.
 */
package com.brabetix.android.helpers.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.brabetix.core.R;

public class NumericEditView extends AppCompatEditText {
    /**
     * Compared with the integer read from numberFormat, so each constant stands for one value that
     * attribute can carry.
     */
    private static final int TYPE_INTEGER = 0;
    private static final int TYPE_DECIMAL = 1;
    private static final int TYPE_SIGNED_INT = 2;


    public NumericEditView(Context context) {
        super(context);
        this.setInputType(InputType.TYPE_CLASS_NUMBER);
    }



    public NumericEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context, attrs);
    }

    public NumericEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context, attrs);
    }

    private void setType(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumericEditView);

        // A missing attribute falls back to TYPE_INTEGER; any other value matches no case and
        // leaves the input type as the superclass and XML set it.
        int type = a.getInt(R.styleable.NumericEditView_numberFormat, TYPE_INTEGER);

        // Recycled right after reading, since only this one int is needed.
        a.recycle();

        switch (type) {
            case TYPE_INTEGER:
                this.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TYPE_DECIMAL:
                // Adding the flag to the class acts as a bitwise OR because their bits do not
                // overlap; decimal gives a number keyboard that also accepts a point.
                this.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case TYPE_SIGNED_INT:
                this.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
        }
    }
}
