/*
 * Predicate matching a StoreLocationType item whose position model has the given id; items of
 * other types, or with a null model, never match.
 */
package com.brabetix.imageai.ui.main.viewModel

import com.brabetix.imageai.ui.main.adapter.StoreLocationItem

private class StoreLocationMatcher(
    private val storePositionId: String
) : Function1<StoreLocationItem, Boolean> {
    override operator fun invoke(it: StoreLocationItem): Boolean {
        return it is StoreLocationItem.StoreLocationType && it.storePositionModel?.storePositionId == storePositionId
    }
}
