/*
 * Turns touch events on a view into four swipe callbacks that subclasses implement. The listener
 * judges only the fling at the end of a drag: the axis with the larger movement wins, and both
 * that movement and its velocity must exceed the thresholds.
 */
package com.syvono.collapsiblecalendarview.view

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

abstract class OnSwipeTouchListener(ctx: Context) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(ctx, GestureListener())

    companion object {
        // The distance is in pixels and the speed in pixels per second. Both comparisons are
        // strict, so a value of exactly 100 does not count.
        private var SWIPE_THRESHOLD = 100
        private var SWIPE_VELOCITY_THRESHOLD = 100
    }

    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        if (event != null) {
            return gestureDetector.onTouchEvent(event)
        }
        return false
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning false leaves the down event unclaimed, so onTouch returns false for it and the
         * view's own touch handling still runs.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return false
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            var result = false;
            if (e1 != null && e2 != null) {
                try {
                    val diffY = e2.y - e1.y
                    val diffX = e2.x - e1.x
                    // Example: a drag from (50, 100) to (220, 130) at 800 px/s horizontally gives
                    // diffX 170 against diffY 30, which calls onSwipeRight. When both movements
                    // are equal, the vertical branch is taken.
                    if (abs(diffX) > abs(diffY)) {
                        if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                onSwipeRight()
                            } else {
                                onSwipeLeft()
                            }
                            result = true
                        }
                    } else if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeBottom()
                        } else {
                            onSwipeTop()
                        }
                        result = true
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }

            return result
        }
    }

    abstract fun onSwipeTop()
    abstract fun onSwipeRight()
    abstract fun onSwipeBottom()
    abstract fun onSwipeLeft()

}
