/*
 * Declares how a nullable list of category responses becomes a list of product category models.
 */
package com.brabetix.core.ui.productcategory.remote.converter

import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.remote.response.ProductCategoryResponse

interface ProductCategoryAPIConverter {

    fun convertToProductCategoryList(productCategories: List<ProductCategoryResponse>?): List<ProductCategory>
}
