// Stands in for header-decor (ca.barrenechea.header-decor, published on JitPack only): the adapter side of
// StickyHeaderDecoration.
package ca.barrenechea.widget.recyclerview.decoration;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    /** The header group of the item at position; StickyHeaderDecoration.NO_HEADER_ID (-1) for none. */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
