/*
 * A list-row widget with an icon, a label and a radio button, with an item id kept in a field and
 * also set as the tag of both the radio button and the row container. Click listeners are attached
 * to the inner row container rather than this outer view, while check-state changes come from the
 * radio button itself. The shared id lets one listener tell rows apart whichever inner view it
 * receives.
 */
package com.brabetix.android.helpers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.brabetix.android.R;

public class ImageViewRadioButton extends RelativeLayout {

    private String mId;

    public ImageViewRadioButton(Context context) {
        super(context);
        inflate(context, R.layout.feed_filter_radio_button_with_icons, this);
        // AbsListView.LayoutParams suit a row hosted in a list view such as a ListView; width
        // matches the parent and height is the list item height dimension.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(com.brabetix.core.R.dimen.list_item_height));
        this.setLayoutParams(params);
    }

    public ImageViewRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.feed_filter_radio_button_with_icons, this);
    }

    public ImageViewRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.feed_filter_radio_button_with_icons, this);
    }

    /**
     * Both inner views get the same tag, so a listener holding either the clicked container or the
     * radio button can read the id; getItemId returns the field without any view lookup.
     */
    public void setItemId(String itemId) {
        this.mId = itemId;
        findViewById(R.id.filter_radio_button).setTag(itemId);
        findViewById(R.id.rl_feed_filter_radio_button_with_icons).setTag(itemId);
    }

    public String getItemId() {
        return mId;
    }

    /**
     * Takes a drawable resource id and sets it on the icon image view.
     */
    public void setImageViewResourceId(int resourceId) {
        ((AppCompatImageView) findViewById(R.id.iv_feed_filter_activity_icon)).setImageResource(resourceId);
    }

    public void setText(String text) {
        ((TextView) findViewById(R.id.text)).setText(text);
    }

    public void setChecked(boolean checked) {
        ((RadioButton) findViewById(R.id.filter_radio_button)).setChecked(checked);
    }

    /**
     * Overridden so the listener lands on the container inside the inflated layout; this outer
     * view itself receives no click listener through this method.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.rl_feed_filter_radio_button_with_icons).setOnClickListener(listener);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        ((RadioButton) findViewById(R.id.filter_radio_button)).setOnCheckedChangeListener(listener);
    }
}
