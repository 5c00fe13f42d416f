package com.brabetix.messaging.util.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.brabetix.core.R

/**
 * Square image view that can draw an optional foreground drawable over its content.
 * The side length follows either the width or the height, depending on the fit mode attribute.
 */
class GallerySquareImageView : AppCompatImageView {
    /**
     * Applied after the image in draw(), so it covers the content. Its bounds follow the view
     * size.
     */
    private var foregroundDrawable: Drawable? = null
    private var fitMode: String? = null

    /**
     * Without attributes, fitMode stays null, so the side length follows the width.
     */
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.GallerySquareImageView, 0, 0)
        // A foreground is only installed when the attribute is present. Otherwise nothing is drawn
        // on top.
        array.getDrawable(R.styleable.GallerySquareImageView_foreground)?.let { drawable ->
            setForeground(drawable)
        }
        try {
            fitMode = array.getString(R.styleable.GallerySquareImageView_fit_mode)
        } finally {
            array.recycle()
        }
    }

    /**
     * {@inheritDoc}
     *
     * Makes the view square, using the height when the fit mode is "height" and the width otherwise.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the exact string "height" selects height. Null or any other value falls back to
        // width.
        if ("height" == fitMode) {
            setMeasuredDimension(heightMeasureSpec, heightMeasureSpec)
        } else {
            setMeasuredDimension(widthMeasureSpec, widthMeasureSpec)
        }
        // Bounds are reset after measuring so the foreground covers the measured area.
        foregroundDrawable?.let { foregroundDrawable ->
            foregroundDrawable.setBounds(0, 0, measuredWidth, measuredHeight)
        }
        invalidate()
    }

    /**
     * Sets the drawable that is drawn over the image content.
     *
     * @param drawable the Drawable to use as the foreground
     */
    override fun setForeground(drawable: Drawable) {
        // Re-setting the same instance returns early, so its callback is not cleared.
        if (this.foregroundDrawable === drawable) {
            return
        }
        // The old drawable is detached so it can no longer invalidate or schedule animations on
        // this view.
        this.foregroundDrawable?.let { foregroundDrawable ->
            foregroundDrawable.callback = null
            unscheduleDrawable(this@GallerySquareImageView.foregroundDrawable)
        }
        this.foregroundDrawable = drawable
        drawable.callback = this
        // A stateful drawable gets the current state immediately instead of waiting for the next
        // state change.
        if (drawable.isStateful) {
            drawable.state = drawableState
        }
        requestLayout()
        invalidate()
    }

    /**
     * Without this, invalidations requested by the foreground through its callback would be
     * ignored.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return (super.verifyDrawable(who)
                || who === foregroundDrawable)
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        foregroundDrawable?.let { foregroundDrawable ->
            foregroundDrawable.jumpToCurrentState()
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        foregroundDrawable?.let { foregroundDrawable ->
            if (foregroundDrawable.isStateful()) {
                foregroundDrawable.state = drawableState
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        foregroundDrawable?.let { foregroundDrawable ->
            foregroundDrawable.setBounds(0, 0, w, h)
        }
        invalidate()
    }

    /**
     * Drawn after super so the foreground sits above the image.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        foregroundDrawable?.let { foregroundDrawable -> foregroundDrawable.draw(canvas) }
    }
}
