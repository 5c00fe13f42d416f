/*
 * Starts a drag on long press. The clip holds the view's tag and the listener's date as two
 * plain-text items, passes the view as local state and hides the view; returning true consumes the
 * long click.
 */
package com.brabetix.scheduling.schedule.day.listeners

import android.content.ClipData
import android.view.View

class DragAndDropLongClickListener(private val date: String) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        // The tag must be a String, or this cast throws.
        val selectedDateItem = ClipData.Item(view.tag as String)
        val dateItem = ClipData.Item(date)
        val mimeType = arrayOf("text/plain")
        val selectedDateClipData = ClipData(view.tag.toString(), mimeType, selectedDateItem)
        selectedDateClipData.addItem(dateItem)
        view.startDragAndDrop(
            selectedDateClipData,
            TopTouchDragShadowBuilder(view),
            view,
            0
        )
        view.visibility = View.INVISIBLE
        return true
    }
}
