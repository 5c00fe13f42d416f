/*
 * Draws one outlined circle per page of the attached ViewPager and fills the circle at
 * currentPage. setViewPager makes this view the pager's page-change listener and copies its
 * current item. After that, onPageSelected and setCurrentItem keep currentPage in step and redraw.
 * getCount reads the page total from the pager's adapter, and onMeasure and onDraw both size and
 * place the row from it. The scroll callbacks only pass through to the optional listener.
 */
package com.brabetix.login.splash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brabetix.core.ui.view.PageIndicator;

/**
 * A row of circles, one per page of the bound ViewPager, centred in the view; the current page's
 * circle is filled. Page changes are forwarded to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // All sizes derive from radius: at density 2 it is 8px, circle centres are 4 radii (32px)
        // apart, and outlines are 1dp wide.
        radius = 4 * density;
        pagePaint.setStyle(Paint.Style.STROKE);
        pagePaint.setStrokeWidth(density);
        pagePaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Re-binding the same pager returns early, so the listener is not added twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Unhooks the previous pager so its page changes no longer move this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Copies the pager's position now, because onPageSelected only fires on later changes.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // currentPage is set even with no pager bound, so the dot moves regardless.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    private int getCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width is count circles plus count-1 gaps of two radii, plus 1px. Example: 3 pages at
        // radius 8px give 48+32+1 = 81px before padding. With no pager or adapter, count is 0 and
        // only padding plus 1 remains.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Centres are 2r of circle plus 2r of gap apart, matching onMeasure. With 81px width, no
        // padding and 3 pages, rowWidth is 64 and startX is 8.5, so centres land at 8.5, 40.5 and
        // 72.5.
        float step = radius * 4;
        float rowWidth = (count - 1) * step;
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = startX + i * step;
            // If currentPage is outside 0..count-1, every circle is drawn outlined.
            canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the position before redrawing so onDraw fills the newly selected circle.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
