/*
 * Scrolls the list once add and remove animations finish, so the affected photo stays in view.
 * Positions are read from the adapter, whose last item is the add-photo tile.
 */
package com.brabetix.android.ui.photo

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class TakePhotoItemAnimator(private val recycler: RecyclerView, private val adapter: TakePhotoAdapter) : DefaultItemAnimator() {

    // Scrolls to the newest photo, which sits just before the "add photo" item
    override fun onAddFinished(viewHolder: RecyclerView.ViewHolder) {
        val position = adapter.itemCount - 2
        if (position >= 0) {
            recycler.smoothScrollToPosition(position)
        }
    }

    override fun onRemoveFinished(item: RecyclerView.ViewHolder?) {
        // Scrolls to the removed holder's old slot when it is still in range, e.g. after removing
        // item 2 of 4 the item now at 2 comes into view; if only the tile is left, scrolls to 0.
        val position = item?.layoutPosition
        if (position != null && (position in 0 until adapter.itemCount)) {
            recycler.smoothScrollToPosition(position)
        } else if (adapter.itemCount == 1) {
            recycler.smoothScrollToPosition(0)
        }
    }
}
