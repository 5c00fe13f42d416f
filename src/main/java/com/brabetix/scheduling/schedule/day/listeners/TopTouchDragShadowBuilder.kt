package com.brabetix.scheduling.schedule.day.listeners

import android.graphics.Point
import android.view.View

/**
 * Drag shadow of a schedule item held by its top edge, so the drop position the day view reads
 * matches the item's start time rather than its middle.
 */
class TopTouchDragShadowBuilder(view: View) : View.DragShadowBuilder(view) {

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint)
        outShadowTouchPoint.set(outShadowSize.x / 2, 0)
    }
}
