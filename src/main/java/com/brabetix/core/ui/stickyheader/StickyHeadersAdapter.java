/*
 * Defines how sticky section headers are supplied for a list: a grouping id for each position,
 * plus creation and binding of header view holders.
 */
package com.brabetix.core.ui.stickyheader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeadersAdapter <HeaderViewHolder extends RecyclerView.ViewHolder>{

    long getHeaderId(int position);

    HeaderViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(HeaderViewHolder holder, int position);
}
