/*
 * Compound view that shows a text label on a rounded, coloured background, with an optional icon.
 * addTextAndColor sets the text and the background colour, addIcon reveals and fills the icon, and
 * setAlphaForTextView fades only the text, leaving the background and icon as they are.
 */
package com.brabetix.core.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brabetix.core.R
import com.brabetix.core.util.extensions.show

class RoundColoredBackgroundLabelView : LinearLayout {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.round_colored_background_label_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.round_colored_background_label_view, this, true)
    }

    /**
     * Colours are resolved with the context passed in, not the view's own context.
     */
    fun addTextAndColor(text: String, colorId: Int, context: Context) {

        val roundedColoredBackgroundLabelView: TextView = findViewById(R.id.roundedColoredBackgroundLabelView)
        val wholeLayout: LinearLayout = findViewById(R.id.wholeLayout)
        // mutate() gives this view its own drawable state, so the colour change does not reach
        // other views sharing the same background resource. A null background skips recolouring.
        val drawable = wholeLayout.background?.mutate()
        // Only a GradientDrawable background is recoloured. Other drawable types keep their
        // existing colour.
        if (drawable is GradientDrawable) {
            drawable.setColor(ContextCompat.getColor(context, colorId))
        }

        roundedColoredBackgroundLabelView.text = text
    }

    fun addIcon(iconRes: Int, context: Context) {
        val roundedIcon: ImageView = findViewById(R.id.roundedIcon)
        // No member of this class hides the icon again, so once added it stays visible.
        roundedIcon.show()
        roundedIcon.setImageDrawable(ContextCompat.getDrawable(context, iconRes))
    }

    fun setAlphaForTextView(alpha: Float) {
        findViewById<TextView>(R.id.roundedColoredBackgroundLabelView).alpha = alpha
    }
}
