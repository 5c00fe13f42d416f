package com.brabetix.core.ui.view;

import androidx.viewpager.widget.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view view pager
	 */
	void setViewPager(ViewPager view);

	/**
	 * Set the current page of both the ViewPager and indicator.
	 * 
	 * @param item item position
	 */
	void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 * 
	 * @param listener page change listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the data set has changed. This forces the
	 * indicator to redraw itself.
	 */
	void notifyDataSetChanged();
}
