/*
 * Kotlin extensions for views: visibility shortcuts, inflating a layout against a parent,
 * animating text size, a text-change callback for EditText and clickability for the views a
 * ConstraintLayout Group references. Each function acts only on its receiver and keeps no state.
 */
package com.brabetix.core.util.extensions

import android.animation.ValueAnimator
import android.text.Editable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.Group
import com.brabetix.core.implementation.TextWatcherImpl

/**
 * GONE drops the view from layout, while invisible's INVISIBLE keeps its space.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Shows the view when [condition] holds, otherwise gives it [otherwise] (GONE unless told).
 */
fun View.visibleIf(condition: Boolean, otherwise: Int = View.GONE) {
    visibility = if (condition) View.VISIBLE else otherwise
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * With attachToRoot false, the default, the parent only supplies layout params and the caller must
 * add the returned view itself.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * Animates the text size (in sp) from [from] to [to] over [duration] milliseconds.
 */
fun TextView.animateTextSize(from: Float, to: Float, duration: Long) {
    ValueAnimator.ofFloat(from, to).apply {
        this.duration = duration
        // animatedValue is a Float because the animator comes from ofFloat, and each frame applies
        // it in sp.
        addUpdateListener { setTextSize(TypedValue.COMPLEX_UNIT_SP, it.animatedValue as Float) }
        start()
    }
}

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcherImpl() {
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged.invoke(s.toString())
        }
    })
}

/**
 * Sets clickable on every view the group references.
 */
fun Group.setAllClicable(clickable: Boolean) {
    // The Group holds only ids, so the views are looked up in its parent; an unattached Group
    // changes nothing, and ids not found are skipped.
    val parent = parent as? View ?: return
    referencedIds.forEach { parent.findViewById<View>(it)?.isClickable = clickable }
}
