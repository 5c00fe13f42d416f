/*
 * Fetches product categories from the network service and maps the response through the converter
 * into a ProductCategory list, returned as a Single. A failed request or a converter exception
 * reaches subscribers as a Single error, and nothing is stored locally here.
 */
package com.brabetix.core.ui.productcategory.remote

import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.ui.productcategory.remote.converter.ProductCategoryAPIConverter
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductCategoryRemoteSource: IProductCategoryRemoteSource, KoinComponent {

    private val networkService: NetworkService by inject()
    private val productCategoryAPIConverter: ProductCategoryAPIConverter by inject()

    override fun getProductCategories(): Single<List<ProductCategory>> {
        return networkService.getProductCategories()
            .map { productCategoryAPIConverter.convertToProductCategoryList(it) }
    }
}
