/*
 * Caps the list's height at the maxHeight attribute while still letting it be shorter when there
 * are few rows.
 */
package com.brabetix.android.ui.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.core.R;

/**
 * RecyclerView whose height is capped by its "maxHeight" attribute.
 */
public class MaxHeightRecyclerView extends RecyclerView {

	/**
	 * A value of 0 or less means no cap. It stays 0 when the view is created with only the context
	 * constructor.
	 */
	private int maxHeight;

	public MaxHeightRecyclerView(Context context) {
		super(context);
	}

	public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);

		// Keeps the default of 0 when the attribute is not set. Negative layout values such as
		// match_parent also fail the > 0 check, so they do not cap the height.
		maxHeight = array.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);

		array.recycle();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// AT_MOST makes maxHeight an upper limit instead of a fixed size, and it replaces the
		// parent's height spec. For example, with maxHeight 400 px, three 100 px rows measure 300
		// px, and ten rows stop at 400 px and scroll.
		int measuredHeight = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) :
				heightSpec;

		super.onMeasure(widthSpec, measuredHeight);
	}
}
