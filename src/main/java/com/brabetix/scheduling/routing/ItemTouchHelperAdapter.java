/*
 * Callbacks a list adapter receives as its rows are dragged and dropped.
 */
package com.brabetix.scheduling.routing;

public interface ItemTouchHelperAdapter {
    void onItemMoved(int fromPosition, int toPosition);

    void onItemDone(int position);
}
