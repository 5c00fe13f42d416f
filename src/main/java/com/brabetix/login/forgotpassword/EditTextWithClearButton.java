/*
 * Wraps an EditText in a TextInputLayout with a clear icon, all inflated from one layout into this
 * RelativeLayout. Tapping the icon empties the field, and a text watcher shows the icon only while
 * the field holds text. The XML constructor reads a hint, an error-enabled flag and an error text
 * from styled attributes and applies them once inflation has set the inner views. Every public
 * getter and setter forwards to those inner views, so each one needs inflate to have run first.
 */
package com.brabetix.login.forgotpassword;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.brabetix.core.R;
import com.brabetix.core.implementation.TextWatcherImpl;

public class EditTextWithClearButton extends RelativeLayout {

    private EditText editText;
    private ImageView imgClear;
    private TextInputLayout textInputLayout;

    /**
     * In edit mode (layout preview) nothing is inflated, so the inner view fields stay null and no
     * setter may be called; this constructor applies no attributes either way.
     */
    public EditTextWithClearButton(Context context) {
        super(context, null);
        if (!isInEditMode()) {
            inflate(context);
        }
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read before inflating, but they can only be applied afterwards,
        // because textInputLayout is null until inflate assigns it; errorEnabled falls back to
        // false when unset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithClearButton, 0, 0);
        String hint = a.getString(R.styleable.EditTextWithClearButton_hint);
        boolean isError = a.getBoolean(R.styleable.EditTextWithClearButton_errorEnabled, false);
        String errorText = a.getString(R.styleable.EditTextWithClearButton_errorText);

        // recycle must follow every read, because the TypedArray cannot be used after it is
        // recycled.
        a.recycle();

        inflate(context);
        textInputLayout.setHint(hint);
        textInputLayout.setErrorEnabled(isError);
        textInputLayout.setError(errorText);
    }

    /**
     * If the inflater service is unavailable this returns early and all three inner view fields
     * stay unset.
     */
    private void inflate(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }

        // attachToRoot is true, so the layout's children are added to this view and the lookups
        // below find them.
        View view = inflater.inflate(com.brabetix.login.R.layout.view_edit_text_clear, this, true);
        textInputLayout = view.findViewById(com.brabetix.login.R.id.text_input_layout);
        editText = view.findViewById(com.brabetix.login.R.id.edit_text);
        imgClear = view.findViewById(com.brabetix.login.R.id.img_clear);
        // Setting "" fires the text watcher with an empty sequence, which hides the icon again.
        imgClear.setOnClickListener(view1 -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon is GONE for null or empty text and VISIBLE for anything else, so "a"
                // shows it and deleting back to "" hides it; before the first change its
                // visibility is whatever the layout declares.
                if (s != null && s.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * This replaces the whole input type, so the entered characters are masked.
     */
    public void setEditTextTypeToPassword() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public Editable getText() {
        return editText.getText();
    }

    /**
     * A visibility set here lasts only until the next text change, when the watcher resets it.
     */
    public void setClearVisibility(int visibility) {
        imgClear.setVisibility(visibility);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setHint(int stringId) {
        textInputLayout.setHint(getContext().getString(stringId));
    }

    public void setErrorText(int errorTextId) {
        textInputLayout.setError(getContext().getString(errorTextId));
    }

    /**
     * Passing null clears the error shown under the field, which is how the password screen hides
     * its errors.
     */
    public void setErrorText(String errorText) {
        textInputLayout.setError(errorText);
    }

    public EditText getEditText() {
        return editText;
    }
}
