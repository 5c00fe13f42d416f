/*
 * Stateless predicate that is true only for StoreLocationItem.IncompleteCategoriesType entries and
 * false for every other item.
 */
package com.brabetix.imageai.ui.main.viewModel

import com.brabetix.imageai.ui.main.adapter.StoreLocationItem

private object IncompleteCategoriesMatcher : Function1<StoreLocationItem, Boolean> {
    override operator fun invoke(it: StoreLocationItem): Boolean {
        return it is StoreLocationItem.IncompleteCategoriesType
    }
}
