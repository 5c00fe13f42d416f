/*
 * A TitleTextView that uses gray text and a bold title. It uses the white title layout unless the
 * titleLayout attribute names another layout.
 */
package com.brabetix.android.ui.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.brabetix.core.R;

public class FilterTitleTextView extends TitleTextView {

	public FilterTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FilterTitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FilterTitleTextView(Context context) {
		super(context);
	}

	@Override
	protected void initView(Context context, AttributeSet attrs) {
		// Runs the base setup first. Then it makes the text gray and makes the title bold while
		// keeping the title's current typeface.
		super.initView(context, attrs);

		this.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
		this.mTitle.setTypeface(mTitle.getTypeface(), Typeface.BOLD);
	}
	@Override
	protected int getResourceId(TypedArray a) {
		// Uses the titleLayout attribute when it is set, and title_component_white otherwise.
		return a.getResourceId(R.styleable.TitleTextView_titleLayout, com.brabetix.android.R.layout.title_component_white);
	}
}
