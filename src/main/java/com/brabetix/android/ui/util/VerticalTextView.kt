/*
 * Renders the text through its own cached single-line BoringLayout instead of the superclass
 * drawing, rotating the canvas so the text runs bottom to top. The layout is built lazily on the
 * first draw and reused until setText clears it, and the padding offsets are captured together
 * with it.
 */
package com.brabetix.android.ui.util

import android.content.Context
import android.graphics.Canvas
import android.text.BoringLayout
import android.text.Layout
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

// Text view that draws its text rotated by -90 degrees.
class VerticalTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    private val metrics = BoringLayout.Metrics()
    private var rotatedLayout: Layout? = null
    private var padLeft = 0
    private var padTop = 0

    override fun setText(text: CharSequence, type: TextView.BufferType) {
        super.setText(text, type)
        // Drops the cached layout so the next onDraw rebuilds it with the new text.
        rotatedLayout = null
    }

    private fun makeLayout(): Layout? {
        if (rotatedLayout == null) {
            // Layout width is the view height because after the rotation the height is the length
            // available along the text.
            metrics.width = height
            paint.color = currentTextColor
            paint.drawableState = drawableState
            rotatedLayout = BoringLayout.make(
                text,
                paint,
                metrics.width,
                Layout.Alignment.ALIGN_NORMAL,
                2.0f,
                0f,
                metrics,
                false,
                TextUtils.TruncateAt.END,
                height - compoundPaddingLeft - compoundPaddingRight
            )
            padLeft = compoundPaddingLeft
            padTop = extendedPaddingTop
        }
        return rotatedLayout
    }

    override fun onDraw(canvas: Canvas) {
        if (layout == null) return
        val save = canvas.save()
        try {
            canvas.translate(textSize, canvas.height / 1.8f)
            canvas.rotate(-90f)
            canvas.translate(padLeft.toFloat(), padTop.toFloat())
            makeLayout()!!.draw(canvas)
        } finally {
            canvas.restoreToCount(save)
        }
    }
}
