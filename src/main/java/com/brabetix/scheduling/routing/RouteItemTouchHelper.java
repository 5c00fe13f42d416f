/*
 * Lets the user reorder route rows by long-press dragging up or down; swiping is off. Each step of
 * a drag is forwarded to the adapter through onItemMoved. When the drag ends at a different
 * position from where it started, onItemDone reports the final position once.
 */
package com.brabetix.scheduling.routing;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.core.data.entity.RouteListItem;

class RouteItemTouchHelper extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;
    /**
     * Position where the current drag started, or -1 when no drag is in progress.
     */
    private int firstDragPosition = -1;

    RouteItemTouchHelper(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Separator and title rows, and the start and destination places, get no movement flags,
        // so they cannot be dragged.
        if (viewHolder instanceof RoutingAdapter.SeparatorViewHolder) {
            return 0;
        } else if (viewHolder instanceof RoutingAdapter.OptimizedTitleViewHolder) {
            return 0;
        } else if (viewHolder instanceof RoutingAdapter.GpsTitleViewHolder) {
            return 0;
        } else if (viewHolder instanceof RoutingAdapter.PlaceViewHolder) {
            if (((RoutingAdapter) recyclerView.getAdapter()).getItem(viewHolder.getAdapterPosition()).getType() == RouteListItem.Type.start
                    || ((RoutingAdapter) recyclerView.getAdapter()).getItem(viewHolder.getAdapterPosition()).getType() == RouteListItem.Type.destination) {
                return 0;
            }
        }

        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refuses any move onto position 0, so a dragged row never takes the top slot.
        return target.getAdapterPosition() != 0;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        // Only the first step of a drag is recorded. Dragging 3 to 4 and then 4 to 5 keeps 3, so
        // clearView can compare it with the final position 5.
        if (firstDragPosition == -1) {
            firstDragPosition = fromPos;
        }
        adapter.onItemMoved(fromPos, toPos);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A drag that returns to its start, such as 3 to 4 and back to 3, reports nothing. Posting
        // delays onItemDone until the RecyclerView finishes its current pass, and the reset below
        // readies the field for the next drag.
        if (firstDragPosition != -1 && viewHolder.getAdapterPosition() != firstDragPosition) {
            recyclerView.post(() -> adapter.onItemDone(viewHolder.getAdapterPosition()));
        }
        firstDragPosition = -1;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
