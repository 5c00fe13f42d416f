/*
 * Declares local storage for product categories: reading the stored list and replacing it.
 */
package com.brabetix.core.ui.productcategory.local

import com.brabetix.core.data.entity.extended.ProductCategory

interface IProductCategoryLocalSource {
    fun getProductCategoriesLocal(): MutableList<ProductCategory>
    fun saveProductCategories(productCategories: List<ProductCategory>)
}
