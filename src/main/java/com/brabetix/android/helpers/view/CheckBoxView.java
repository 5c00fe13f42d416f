/*
 * A list-row widget combining a check box and a text label, where a click anywhere on the row
 * toggles the check box. init inflates the layout and caches the check box for the checked-state
 * methods, while the tag and text setters look their views up on each call.
 */
package com.brabetix.android.helpers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabetix.core.R;

public class CheckBoxView extends RelativeLayout {

    private CheckBox vCheckBox;
    
    public CheckBoxView(Context context) {
        super(context);
        init(context);
        // Only this constructor fixes the row size, to full width and the list item height
        // dimension.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.list_item_height));
        this.setLayoutParams(params);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, com.brabetix.android.R.layout.simple_cleckbox_content, this);
        vCheckBox = (CheckBox) findViewById(com.brabetix.android.R.id.checkBox);
        // Toggling fires the check box's own change listener, so row clicks and box clicks report
        // through the same listener.
        setOnClickListener( view -> vCheckBox.toggle() );
    }

    /**
     * setItemId and setItemTag write the same tag slot on the check box, so whichever runs last
     * wins.
     */
    public void setItemId(String itemId) {
        findViewById(com.brabetix.android.R.id.checkBox).setTag(itemId);
    }
    
    public void setItemTag(Object tag) {
        findViewById(com.brabetix.android.R.id.checkBox).setTag(tag);
    }

    public void setText(String text) {
        ((TextView) findViewById(com.brabetix.android.R.id.text)).setText(text);
    }

    public void setChecked(boolean checked) {
        vCheckBox.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        vCheckBox.setOnCheckedChangeListener(listener);
    }

}
