package com.brabetix.core.ui.stickyheader;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds a {@link StickyHeaderDecoration} for a list and its adapter. With overlay the headers are drawn over the
 * rows; without it each section's first row is moved down to make room for its header.
 */
public class StickyHeadersBuilder {

    private final boolean overlay;
    private RecyclerView.Adapter<?> adapter;
    private RecyclerView recyclerView;
    private StickyHeadersAdapter<?> headersAdapter;

    public StickyHeadersBuilder(boolean overlay) {
        this.overlay = overlay;
    }

    public StickyHeadersBuilder setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        return this;
    }

    public StickyHeadersBuilder setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public StickyHeadersBuilder setStickyHeadersAdapter(StickyHeadersAdapter<?> headersAdapter) {
        this.headersAdapter = headersAdapter;
        return this;
    }

    public StickyHeaderDecoration build() {
        if (adapter == null || recyclerView == null || headersAdapter == null) {
            throw new IllegalStateException("adapter, recyclerView and headers adapter must be set");
        }
        return new StickyHeaderDecoration(adapter, recyclerView, headersAdapter, overlay);
    }
}
