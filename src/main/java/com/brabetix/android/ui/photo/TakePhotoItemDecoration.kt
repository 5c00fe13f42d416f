package com.brabetix.android.ui.photo

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gap between the photo previews of the horizontal strip: half a gap on each side of every
 * item and a full gap at both ends of the list.
 */
class TakePhotoItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = (GAP_DP * view.resources.displayMetrics.density).toInt()
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = if (position == 0) gap else gap / 2
        outRect.right = if (position == last) gap else gap / 2
    }

    private companion object {
        const val GAP_DP = 8
    }
}
