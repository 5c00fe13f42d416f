/*
 * Draws one horizontal line per page, coloured by that page's activity, and tracks which page is
 * current so that line is drawn at full colour. It registers itself as the pager's page-change
 * listener and passes each event on to an optional second listener. `onPageSelected`,
 * `setCurrentItem` and `notifyDataSetChanged` update `currentPage` and request a redraw. `onDraw`
 * then divides the padded width evenly among the lines.
 */
package com.brabetix.android.ui.util.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.brabetix.android.helpers.FeedHelper;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.ui.view.PageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of short lines, one per page of a visit, each in its activity's colour; the line of the
 * current page is drawn full, the others faded.
 */
public class LinePageIndicator extends View implements PageIndicator {

    /**
     * Alpha out of 255 for lines of pages that are not current, so those lines keep their hue but
     * show at about a third of full strength.
     */
    private static final int FADED_ALPHA = 90;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Space in pixels between neighbouring lines.
     */
    private final float gap;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Holds one activity per page in pager order, so index i colours the line of page i.
     */
    private final List<FeedItemActivity> visitActivities = new ArrayList<>();
    private int currentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels: at density 2 the gap is 8 px and the stroke 6 px.
        float density = getResources().getDisplayMetrics().density;
        gap = 4 * density;
        paint.setStrokeWidth(3 * density);
    }

    /**
     * Copies the elements into the view's own list, so later changes to the caller's list are not
     * drawn.
     */
    public void setVisitActivities(List<FeedItemActivity> activities) {
        visitActivities.clear();
        visitActivities.addAll(activities);
        invalidate();
    }

    /**
     * Drops the line of a removed page, so lines and pages keep the same order.
     */
    public void removeActivity(int position) {
        // An out-of-range position leaves the list unchanged.
        if (position >= 0 && position < visitActivities.size()) {
            visitActivities.remove(position);
        }
        // Keeps the current index inside the shortened list: with 3 lines and page 2 current, a
        // removal leaves 2 lines and page 1 current; an empty list gives 0.
        if (currentPage >= visitActivities.size()) {
            currentPage = Math.max(0, visitActivities.size() - 1);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Returns early for the same pager, so the listener is not registered twice.
        if (viewPager == view) return;
        // Detaches from the previous pager so its page events stop updating this view.
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) viewPager.setCurrentItem(item);
        // Set directly as well, so the highlight moves even when no pager is attached.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        if (viewPager != null) currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    /**
     * Scroll progress is only forwarded; the highlight changes only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = visitActivities.size();
        // With no activities there is nothing to draw, and dividing by a count of zero is avoided.
        if (count == 0) return;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Splits the padded width after the gaps: at 300 px with 3 lines and an 8 px gap, each
        // line is (300 − 16) / 3 ≈ 94.7 px.
        float lineWidth = (width - gap * (count - 1)) / count;
        float y = getHeight() / 2f;
        float x = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            // The second element of the helper's pair is the colour resource for this activity.
            int colorRes = FeedHelper.getDrawableAndColorForImplicitFeedItem(visitActivities.get(i)).second;
            int color = ContextCompat.getColor(getContext(), colorRes);
            // Keeps the colour's RGB and replaces only its alpha for lines that are not current.
            paint.setColor(i == currentPage ? color : Color.argb(FADED_ALPHA, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawLine(x, y, x + lineWidth, y, paint);
            x += lineWidth + gap;
        }
    }
}
