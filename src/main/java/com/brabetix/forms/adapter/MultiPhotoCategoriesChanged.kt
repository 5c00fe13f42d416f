/*
 * Relays a question id and its chosen product categories to the adapter's productCategoryListener
 * without altering the list.
 */
package com.brabetix.forms.adapter

import com.brabetix.core.data.entity.extended.ProductCategory

internal class MultiPhotoCategoriesChanged(
    private val adapter: FormsAdapter
) : (String, List<ProductCategory>) -> Unit {

    override fun invoke(questionId: String, productCategories: List<ProductCategory>) {
        adapter.productCategoryListener(questionId, productCategories)
    }
}
