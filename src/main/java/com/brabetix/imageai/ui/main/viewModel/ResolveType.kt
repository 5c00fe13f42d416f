/*
 * Lists the resolution states of an item, each with the drawables and content-description strings
 * for a positive button, a negative button and a preview image. Every constructor parameter
 * defaults to null, so an entry can leave out any of its visuals.
 */
package com.brabetix.imageai.ui.main.viewModel

import androidx.annotation.DrawableRes
import com.brabetix.core.R

enum class ResolveType(
    @DrawableRes val positiveButton: Int? = null,
    @DrawableRes val negativeButton: Int? = null,
    val positiveButtonContentDescription: String? = null,
    val negativeButtonContentDescription: String? = null,
    @DrawableRes val previewImage: Int? = null,
    val previewContentDescription: String? = null
) {
    /**
     * Neither choice is made: both buttons are in their default drawable and the preview shows a
     * gray info icon.
     */
    NOT_SELECTED(
        positiveButton = R.drawable.check_state_default,
        negativeButton = R.drawable.negative_button_selector,
        positiveButtonContentDescription = "ivPositiveNotActive",
        negativeButtonContentDescription = "ivNegativeNotActive",
        previewImage = R.drawable.ic_info_gray,
        previewContentDescription = "previewNotActioned"
    ),
    /**
     * Only the positive drawable is pressed. NEGATIVE mirrors this, so at most one button looks
     * active at a time.
     */
    POSITIVE(
        positiveButton = R.drawable.check_state_pressed,
        negativeButton = R.drawable.negative_button_selector,
        positiveButtonContentDescription = "ivPositiveActive",
        negativeButtonContentDescription = "ivNegativeNotActive",
        previewImage = R.drawable.ic_check_mark_green,
        previewContentDescription = "previewPositive"
    ),
    NEGATIVE(
        positiveButton = R.drawable.check_state_default,
        negativeButton = R.drawable.close_state_pressed,
        positiveButtonContentDescription = "ivPositiveNotActive",
        negativeButtonContentDescription = "ivNegativeActive",
        previewImage = R.drawable.ic_close_red,
        previewContentDescription = "previewNegative"
    ),
    /**
     * No arguments are passed, so all six properties are null and callers must handle the missing
     * drawables and descriptions.
     */
    PRODUCT_ON_SHELF
}
