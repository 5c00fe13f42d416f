package com.brabetix.core.base

import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/**
 * Base of the app's fragments.
 */
open class BaseFragment : Fragment() {

    /** The snackbar a screen shows last, kept so it can be dismissed with the view. */
    var customSnackBar: Snackbar? = null
}
