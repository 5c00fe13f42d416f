/*
 * Pairs a menu group enum with the items listed under it.
 */
package com.brabetix.core.ui.more_navigation

data class MoreNavigationMenuGroup(
    var group: MoreNavigationViewModel.MoreNavigationMenuGroupEnum,
    var items: List<MoreNavigationMenuItem>
)
