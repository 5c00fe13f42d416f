/*
 * Builds and shows a Snackbar pinned to the top of the screen, with an icon and message from a
 * custom layout. The default Snackbar view becomes a transparent, padded container, and the custom
 * layout is added inside it. The caller may attach a tap action and an undo action, and the undo
 * text appears only when an undo callback is given. Dragging the bar upward moves it with the
 * finger, and letting go past a small threshold dismisses it.
 */
package com.brabetix.core.ui.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.brabetix.core.databinding.CustomSnackbarBinding
import com.brabetix.core.util.extensions.toDp
import com.brabetix.core.util.extensions.visibleIf

object CustomSnackBar {

    const val MARGIN_TOP_32 = 32

    fun showSnackBar(
        showInView: View,
        context: Context,
        type: SnackBarType,
        message: String,
        paddingTop: Int = 0, duration: Int = Snackbar.LENGTH_LONG,
        onSnackBarTapped: (() -> Unit)? = null, onUndoTapped: (() -> Unit)? = null
    ): Snackbar {
        // The built-in message is left empty because the inflated layout shows the text.
        val snackBar = Snackbar.make(showInView, "", duration)
        val binding = CustomSnackbarBinding.inflate(LayoutInflater.from(context))

        // Copying the existing layout params keeps their size and margins, and only the gravity
        // changes to top.
        val params = FrameLayout.LayoutParams(snackBar.view.layoutParams)
        params.gravity = Gravity.TOP
        snackBar.view.setBackgroundColor(Color.TRANSPARENT)
        // paddingTop goes through toDp, so a caller passing MARGIN_TOP_32 gives the value 32 in
        // that unit.
        snackBar.view.setPadding(0, paddingTop.toDp, 0, 0)
        snackBar.view.layoutParams = params

        snackBar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
        // The cast relies on Snackbar.make returning a SnackbarLayout as its view.
        val layout = snackBar.view as Snackbar.SnackbarLayout

        with(binding) {
            snackBarText.text = message
            snackBarIcon.setImageDrawable(ContextCompat.getDrawable(context, type.icon))
            undoText.visibleIf(onUndoTapped != null)
            undoText.setOnClickListener { onUndoTapped?.invoke() }
            root.setOnClickListener { onSnackBarTapped?.invoke() }
            root.setOnTouchListener(object : View.OnTouchListener {
                // startY keeps the raw screen Y from the last ACTION_DOWN, so every move is
                // measured from where the touch began.
                var startY = 0f

                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            startY = event.rawY
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val yDiff = event.rawY - startY
                            // Only upward drags move the bar: a finger that moves from 500 to 470
                            // gives -30, and one that moves down to 520 is clamped to 0.
                            view.translationY = if (yDiff > 0F) 0F else yDiff
                        }
                        MotionEvent.ACTION_UP -> {
                            // A release more than 10 units above the start dismisses the bar and
                            // consumes the event, so the tap listener does not fire; any smaller
                            // drag snaps back.
                            if (view.translationY < (-10).toDp) {
                                snackBar.dismiss()
                                return true
                            }
                            view.translationY = 0F
                        }
                    }
                    // Returning false lets the view handle the touch itself as well, so the root's
                    // click listener still receives taps.
                    return false
                }
            })
        }

        // Inserting at index 0 puts the custom layout first among the Snackbar layout's children.
        layout.addView(binding.root, 0)

        snackBar.show()
        return snackBar
    }
}
