/*
 * Predicate that is true only for a ResolveIssueItem.ProductType whose itemId equals the given
 * productId; every other item type is rejected.
 */
package com.brabetix.imageai.ui.main.viewModel

import com.brabetix.imageai.ui.main.adapter.ResolveIssueItem

private class ProductTypeMatcher(
    private val productId: String
) : Function1<ResolveIssueItem, Boolean> {
    override operator fun invoke(it: ResolveIssueItem): Boolean {
        return it is ResolveIssueItem.ProductType && it.itemId == productId
    }
}
