/*
 * A list-row widget that inflates a layout holding a check box and an edit text into itself, then
 * forwards setters and listeners to those two children. Nothing is cached, so every method looks
 * its child up by id on each call and relies on the inflated layout containing the checkBox and
 * cb_text views.
 */
package com.brabetix.android.helpers.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brabetix.android.R;
import com.brabetix.core.util.ViewHelper;

public class CheckBoxEditTextView extends RelativeLayout {

    public CheckBoxEditTextView(Context context) {
        super(context);
        inflate(context, R.layout.edittext_checkbox_content, this);
        // Only the code-built constructor sizes the row, to full parent width and the list item
        // height dimension; the XML constructors leave sizing to layout attributes.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(com.brabetix.core.R.dimen.list_item_height));
        this.setLayoutParams(params);
    }

    public CheckBoxEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.edittext_checkbox_content, this);
    }

    public CheckBoxEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.edittext_checkbox_content, this);
    }

    /**
     * The tag goes on the inner check box, so a shared check-change listener can read it from the
     * CompoundButton it receives.
     */
    public void setCheckboxTag(Object tag) {
        findViewById(R.id.checkBox).setTag(tag);
    }

    public void setText(String text) {
        ((EditText) findViewById(R.id.cb_text)).setText(text);
    }

    public void setChecked(boolean checked) {
        ((CheckBox) findViewById(R.id.checkBox)).setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        ((CheckBox) findViewById(R.id.checkBox)).setOnCheckedChangeListener(listener);
    }

    /**
     * Registration is delegated to ViewHelper, which gets this view and the edit text id rather
     * than the edit text itself.
     */
    public void addTextChangedListener(TextWatcher textChangedListener ) {
    	ViewHelper.addTextWatcher(this, R.id.cb_text, textChangedListener);
    }

    /**
     * Gives callers the child itself for anything beyond setText, such as reading the entered text
     * or requesting focus.
     */
    public EditText getEditText() {
    	return (EditText)findViewById(R.id.cb_text);
    }

}
