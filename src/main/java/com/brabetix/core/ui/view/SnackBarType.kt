/*
 * Lists the snackbar kinds, each tied to the drawable shown as its icon.
 */
package com.brabetix.core.ui.view

import androidx.annotation.DrawableRes
import com.brabetix.core.R

enum class SnackBarType(@DrawableRes val icon: Int) {
    SUCCESS(R.drawable.ic_circle_checkmark),
    WARNING(R.drawable.ic_warning_orange),
    ERROR(R.drawable.ic_error)
}
