/*
 * Draws, over the list, the header of the section that the topmost visible row belongs to. The
 * listener maps an item position to its header position, supplies and binds the header layout, and
 * tells which positions are header rows. On each draw the header is inflated, bound, measured and
 * drawn at the top. When the row touching its bottom edge is a header, it is shifted up to sit
 * just above that row.
 */
package com.brabetix.core.ui.stickyheader;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;

/**
 * Keeps the header row of the section at the top of the list drawn over the first rows. The next header pushes it
 * up as it arrives. Header rows are ordinary items of the adapter; the listener says which ones.
 */
public class StickHeaderItemDecoration extends ItemDecoration {

    private final StickyHeaderInterface listener;

    public StickHeaderItemDecoration(@NonNull StickyHeaderInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Index 0 is the topmost attached row and decides the section. An empty list, or a row
        // with no adapter position, draws nothing.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int headerPosition = listener.getHeaderPositionForItem(topChildPosition);
        // The header is inflated and bound again on every frame; nothing is kept between draws.
        View header = getHeaderViewForItem(headerPosition, parent);
        fixLayoutSize(parent, header);

        // Because the header is laid out at (0, 0), its bottom equals its height, and that is the
        // y the rows are tested against.
        View childInContact = getChildInContact(parent, header.getBottom());
        if (childInContact != null && listener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, header, childInContact);
            return;
        }
        drawHeader(c, header);
    }

    private View getHeaderViewForItem(int headerPosition, RecyclerView parent) {
        int layoutResId = listener.getHeaderLayout(headerPosition);
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        listener.bindHeaderData(header, headerPosition);
        return header;
    }

    private void drawHeader(Canvas c, View header) {
        header.draw(c);
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // Shifts the header so its bottom meets the next header's top. With height 50 and the next
        // top at 30, it is drawn at -20 and its lower 30 pixels show.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    /**
     * The row that crosses the header's bottom edge, if any.
     */
    private View getChildInContact(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A row whose top lies exactly on the contact line counts, so the push starts as soon
            // as a header arrives there.
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    private void fixLayoutSize(ViewGroup parent, View view) {
        // The width is the list's width less its horizontal padding, applied by
        // getChildMeasureSpec. The height is unspecified, so the header takes its own content
        // height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public interface StickyHeaderInterface {

        /**
         * The position of the header row of the section the item is in.
         */
        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);
    }
}
