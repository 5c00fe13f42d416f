/*
 * Finished strokes are painted into an off-screen sheet bitmap. The stroke in progress stays in a
 * path drawn on top each frame until the finger lifts. The sheet is recreated at every size
 * change, carrying over the old sheet or the start bitmap, and getSignature returns a copy of it.
 */
package com.brabetix.core.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * A signature pad: a white sheet the finger draws black strokes on. It can start from an earlier signature.
 * [getSignature] gives the sheet as a bitmap, or null while nothing is on it.
 */
class SignatureView @JvmOverloads constructor(
    context: Context,
    private var startBitmap: Bitmap? = null
) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        // Three density-independent pixels converted to screen pixels, for example 6 at density 2.
        strokeWidth = STROKE_WIDTH_DP * context.resources.displayMetrics.density
    }
    private val path = Path()
    private var sheet: Bitmap? = null
    private var sheetCanvas: Canvas? = null
    private var hasSignature = startBitmap != null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0) return
        val previous = sheet ?: startBitmap
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        // The earlier picture is stretched to the new size, so its aspect ratio is not kept.
        previous?.let { canvas.drawBitmap(it, null, Rect(0, 0, w, h), null) }
        // Once drawn into the sheet, the start bitmap is no longer needed.
        startBitmap = null
        sheet = bitmap
        sheetCanvas = canvas
    }

    override fun onDraw(canvas: Canvas) {
        sheet?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        canvas.drawPath(path, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                path.lineTo(event.x, event.y)
                // Lifting the finger commits the stroke to the sheet and empties the path for the
                // next one.
                sheetCanvas?.drawPath(path, paint)
                path.reset()
                hasSignature = true
            }
            else -> return false
        }
        invalidate()
        return true
    }

    fun clear() {
        path.reset()
        // Before the first size change there is no sheet to wipe, but dropping startBitmap still
        // stops it from reappearing.
        sheetCanvas?.drawColor(Color.WHITE)
        startBitmap = null
        hasSignature = false
        invalidate()
    }

    fun getSignature(): Bitmap? {
        if (!hasSignature) return null
        // Returns a copy, so later strokes do not change the returned bitmap. Before the view is
        // sized, the start bitmap itself is returned.
        return sheet?.copy(Bitmap.Config.ARGB_8888, false) ?: startBitmap
    }

    private companion object {
        const val STROKE_WIDTH_DP = 3f
    }
}
