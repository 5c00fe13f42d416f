/*
 * Predicate matching the header item whose headerId equals the product's categoryId; with a null
 * product, only headers whose headerId is null match.
 */
package com.brabetix.imageai.ui.main.viewModel

import com.brabetix.imageai.ui.main.adapter.ResolveIssueItem

private class ProductCategoryMatcher(private val product: ImageAIModel.ProductsToResolveModel?) :
    (ResolveIssueItem) -> Boolean {
    override operator fun invoke(it: ResolveIssueItem): Boolean {
        return it is ResolveIssueItem.HeaderTitleType && it.headerId == product?.categoryId
    }
}
