/*
 * Adds section headers from a separate headers adapter keyed by header id; consecutive positions
 * with one id form a section. Without overlay, getItemOffsets makes a gap above each section's
 * first row and onDrawOver paints the header there. With overlay, headers cover the rows instead.
 * Header holders are created, bound and measured on first use, then cached by id until any change
 * to the list adapter clears them. StickyHeadersBuilder calls the package-private constructor.
 */
package com.brabetix.core.ui.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;

import java.util.HashMap;
import java.util.Map;

/**
 * Section headers for a list: rows with the same header id form a section. Each section's header sits above its
 * first row, and the header of the section at the top stays pinned until the next header pushes it up.
 */
public class StickyHeaderDecoration extends ItemDecoration {

    private final StickyHeadersAdapter<RecyclerView.ViewHolder> headersAdapter;
    private final RecyclerView recyclerView;
    private final boolean overlay;
    /**
     * There is one holder per header id, so two separate sections sharing an id both show the
     * holder bound for whichever position was requested first.
     */
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    @SuppressWarnings("unchecked")
    StickyHeaderDecoration(RecyclerView.Adapter<?> adapter, RecyclerView recyclerView,
                           StickyHeadersAdapter<?> headersAdapter, boolean overlay) {
        this.headersAdapter = (StickyHeadersAdapter<RecyclerView.ViewHolder>) headersAdapter;
        this.recyclerView = recyclerView;
        this.overlay = overlay;
        // Headers are bound once per id; changed data binds them again.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Any data change may alter ids, text or sizes, so every cached header is dropped
                // and rebuilt on the next draw.
                headers.clear();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                headers.clear();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                headers.clear();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                headers.clear();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                headers.clear();
            }
        });
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (!overlay && position != RecyclerView.NO_POSITION && isFirstInSection(position)) {
            // Reserves exactly the header's measured height above a section's first row; getHeader
            // measures a holder when it creates it, so the height is known here.
            outRect.top = getHeader(position).itemView.getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pinnedBottom = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Index 0 is always drawn, since the top section's header must show. Later rows get a
            // header only where a section starts.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !isFirstInSection(position))) {
                continue;
            }
            View header = getHeader(position).itemView;
            int height = header.getMeasuredHeight();
            // Without overlay the header sits in the gap above its row; with overlay it covers the
            // row's top.
            int top = overlay ? child.getTop() : child.getTop() - height;
            if (i == 0) {
                // The top section's header stays in view, but moves up when the next section's header reaches it.
                top = Math.max(top, 0);
                int nextHeaderTop = nextSectionHeaderTop(parent, position);
                if (nextHeaderTop < top + height) {
                    // With height 40 and the next header at 25, top becomes -15, so the two
                    // headers touch without overlapping.
                    top = nextHeaderTop - height;
                }
            } else if (top < pinnedBottom) {
                // A section header that would start above the pinned header's bottom is skipped,
                // so it never paints over it.
                continue;
            }
            c.save();
            // Shifted by the left padding because headers are measured to the width inside the
            // padding.
            c.translate(parent.getPaddingLeft(), top);
            header.draw(c);
            c.restore();
            if (i == 0) {
                pinnedBottom = top + height;
            }
        }
    }

    private int nextSectionHeaderTop(RecyclerView parent, int firstPosition) {
        long id = headersAdapter.getHeaderId(firstPosition);
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && headersAdapter.getHeaderId(position) != id) {
                int height = getHeader(position).itemView.getMeasuredHeight();
                return overlay ? child.getTop() : child.getTop() - height;
            }
        }
        // When no other section is in view, MAX_VALUE is returned, so the pinned header is never
        // pushed.
        return Integer.MAX_VALUE;
    }

    private boolean isFirstInSection(int position) {
        // For header ids 1, 1, 2, positions 0 and 2 start sections and position 1 does not.
        return position == 0 || headersAdapter.getHeaderId(position) != headersAdapter.getHeaderId(position - 1);
    }

    private RecyclerView.ViewHolder getHeader(int position) {
        long id = headersAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            // Built and bound with the first position asked for under this id, then measured once;
            // later requests for the same id reuse it as it is.
            holder = headersAdapter.onCreateViewHolder(recyclerView);
            headersAdapter.onBindViewHolder(holder, position);
            measure(holder.itemView);
            headers.put(id, holder);
        }
        return holder;
    }

    private void measure(View header) {
        // The available width is the list's inner width, held at 0 while the list has no width
        // yet. Headers without layout params fill that width and wrap their height.
        int width = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int widthSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), 0,
                params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT);
        int heightSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0,
                params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }
}
