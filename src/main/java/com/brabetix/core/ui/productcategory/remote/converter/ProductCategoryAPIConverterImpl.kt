/*
 * Converts a nullable list of category responses into a new list of ProductCategory models,
 * copying each response's id and display name and keeping the input order.
 */
package com.brabetix.core.ui.productcategory.remote.converter

import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.remote.response.ProductCategoryResponse
import org.koin.core.component.KoinComponent

class ProductCategoryAPIConverterImpl : ProductCategoryAPIConverter, KoinComponent {

    override fun convertToProductCategoryList(productCategories: List<ProductCategoryResponse>?): List<ProductCategory> =
        mutableListOf<ProductCategory>().apply {
            // A null input gives an empty list, never null; the isNotEmpty check only skips
            // looping over an empty list.
            productCategories?.let { categories ->
                if (categories.isNotEmpty()) {
                    categories.forEach { add(mapToProductCategoryModel(it)) }
                }
            }
        }

    private fun mapToProductCategoryModel(category: ProductCategoryResponse) =
        ProductCategory(category.id, category.displayName)
}
