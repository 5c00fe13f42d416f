/*
 * Sizing helpers for table cells: setWidth fixes a view's width while keeping its last measured
 * height, and measureTextHeight returns the height text takes when wrapped to a width and capped
 * at a line count.
 */
package com.brabetix.forms.matrix.tableview.util

import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal object TableViewUtils {

    @JvmStatic
    fun setWidth(view: View, width: Int) {
        // The cast throws unless the view's layout params are RecyclerView.LayoutParams.
        val lp = view.layoutParams as RecyclerView.LayoutParams
        lp.width = width
        // Measures at once so that measuredWidth holds the new width before the next layout pass.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(view.measuredHeight, View.MeasureSpec.EXACTLY)
        )
        view.requestLayout()
    }

    fun measureTextHeight(
        text: String,
        paint: TextPaint,
        maxWidth: Int,
        maxLines: Int
    ): Int {
        val staticLayout = StaticLayout.Builder
            .obtain(text, 0, text.length, paint, maxWidth)
            .setMaxLines(maxLines)
            .setEllipsize(TextUtils.TruncateAt.END)
            .build()
        return staticLayout.height
    }
}
