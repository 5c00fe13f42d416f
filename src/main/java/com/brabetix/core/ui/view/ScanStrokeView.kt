/*
 * Draws a white rounded rectangle outline at coordinates set from outside, and draws nothing until
 * borders have first been supplied. setStrokeBorders stores the four edges and triggers a redraw,
 * and onDraw reads those stored values.
 */
package com.brabetix.core.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

class ScanStrokeView(context: Context) : View(context) {
    private val paint = Paint()

    /**
     * This stays false until setStrokeBorders is called, so a newly created view shows no outline
     * at the default all-zero rectangle.
     */
    private var shouldRender = false

    private var leftCoordinate = 0F
    private var topCoordinate = 0F
    private var rightCoordinate = 0F
    private var bottomCoordinate = 0F

    fun setStrokeBorders(left: Float, top: Float, right: Float, bottom: Float) {
        leftCoordinate = left
        topCoordinate = top
        rightCoordinate = right
        bottomCoordinate = bottom

        // A redraw is asked for, so new borders appear at once on a view already shown.
        shouldRender = true
        invalidate()
    }

    companion object {
        private const val STROKE_WIDTH = 12F
        private const val RECT_RADIUS = 20F
    }

    /**
     * Paint settings are applied on each draw, and the stroke is 12 wide with corner radii of 20
     * in both directions.
     */
    override fun onDraw(canvas: Canvas) {
        if (shouldRender) {
            paint.style = Paint.Style.STROKE
            paint.color = Color.WHITE
            paint.strokeWidth = STROKE_WIDTH

            canvas.drawRoundRect(
                leftCoordinate,
                topCoordinate,
                rightCoordinate,
                bottomCoordinate,
                RECT_RADIUS,
                RECT_RADIUS,
                paint
            )
        }
    }
}
