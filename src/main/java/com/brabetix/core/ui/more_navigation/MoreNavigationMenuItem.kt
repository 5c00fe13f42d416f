package com.brabetix.core.ui.more_navigation

import com.brabetix.core.ui.more_navigation.MoreNavigationViewModel.MoreNavigationMenuListEnum
import com.brabetix.core.ui.more_navigation.MoreNavigationViewModel.ShowStatusIndicator

/**
 * Equality and hashCode include the onClickAction lambda, so two items with identical fields can
 * still compare unequal.
 */
data class MoreNavigationMenuItem(
    var item: MoreNavigationMenuListEnum,
    var isExternalDrawable: Int? = null,
    var statusIndicator: ShowStatusIndicator? = null,
    val onClickAction: () -> Unit
)
