/*
 * Works like LinearSnapHelper except at the list's ends. A fully visible first item is chosen as
 * the snap view, and so is a fully visible last item, so the edges stay flush instead of being
 * pulled to the center. Other layout managers get the default behaviour.
 */
package com.brabetix.android.ui.photo

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

class TakePhotoSnapHelper : LinearSnapHelper() {

    // Keeps the first and last items snapped to the edges instead of the center
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        if (layoutManager is LinearLayoutManager) {
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                // getChildAt(0) is the first attached child, which here is position 0, because
                // that item was just found fully visible.
                return layoutManager.getChildAt(0)
            } else if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                return layoutManager.findViewByPosition(layoutManager.itemCount - 1)
            }
        }
        return super.findSnapView(layoutManager)
    }

}
