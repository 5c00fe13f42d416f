/*
 * Compound view that inflates a layout holding a min label, a max label and a delimiter, then
 * styles and fills all three in a single addTextAndColor call. A quantity of zero hides its own
 * label, and the delimiter is visible only when both quantities are non-zero.
 */
package com.brabetix.core.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brabetix.core.R
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show

class MinMaxQuantityView : LinearLayout {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.min_max_quantity_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.min_max_quantity_view, this, true)
    }

    fun addTextAndColor(minQuantity: Int, maxQuantity: Int, backgroundColorId: Int, textColorId: Int) {
        val minQuantityTv: TextView = findViewById(R.id.minQuantity)
        val maxQuantityTv: TextView = findViewById(R.id.maxQuantity)
        val delimiter: TextView = findViewById(R.id.quantityDelimiter)

        // Colour arguments are resource ids, resolved to colour ints through this view's context.
        val textColor = ContextCompat.getColor(context, textColorId)
        minQuantityTv.setTextColor(textColor)
        maxQuantityTv.setTextColor(textColor)
        delimiter.setTextColor(textColor)

        setBackgroundColor(minQuantityTv, backgroundColorId)
        setBackgroundColor(maxQuantityTv, backgroundColorId)

        // For example, min 0 and max 5 hide the delimiter and the min label, leaving only the max
        // text. Min 2 and max 5 show all three views.
        if (minQuantity != 0 && maxQuantity != 0) delimiter.show() else delimiter.hide()

        // The string is formatted even when the quantity is 0. In that case setQuantityText simply
        // hides the view and ignores the text.
        setQuantityText(minQuantityTv, minQuantity, context.getString(R.string.min_quantity, minQuantity))
        setQuantityText(maxQuantityTv, maxQuantity, context.getString(R.string.max_quantity, maxQuantity))
    }

    private fun setQuantityText(textView: TextView, quantity: Int, text: String) {
        if (quantity != 0) {
            textView.show()
            textView.text = text
        } else {
            textView.hide()
        }
    }

    /**
     * The colour changes only when the label's background is a GradientDrawable. Any other
     * background type is left unchanged.
     */
    private fun setBackgroundColor(textView: TextView, colorId: Int) {
        (textView.background as? GradientDrawable)?.setColor(ContextCompat.getColor(context, colorId))
    }
}
