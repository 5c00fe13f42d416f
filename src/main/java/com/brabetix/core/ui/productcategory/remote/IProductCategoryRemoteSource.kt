/*
 * Declares the network source that emits the whole product category list once.
 */
package com.brabetix.core.ui.productcategory.remote

import com.brabetix.core.data.entity.extended.ProductCategory
import io.reactivex.Single

interface IProductCategoryRemoteSource {
    fun getProductCategories(): Single<List<ProductCategory>>
}
