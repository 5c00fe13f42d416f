/*
 * Reports through a callback whether the window has a bottom system inset, sending LOCATION_BOTTOM
 * or LOCATION_NONE each time insets reach the activity's decor view.
 */
package com.brabetix.core.util

import android.app.Activity
import androidx.core.view.ViewCompat

object NavigationBarHelper {

    const val LOCATION_BOTTOM = 0
    const val LOCATION_NONE = 3

    fun addNavigationBarIsActiveListener(
        activity: Activity,
        listener: (Int) -> Unit
    ) {
        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { v, insets ->
            listener.invoke(if (insets.systemWindowInsetBottom == 0) LOCATION_NONE else LOCATION_BOTTOM)
            // Passes the insets on to default handling, so the views still receive them.
            ViewCompat.onApplyWindowInsets(v, insets)
        }
    }
}
