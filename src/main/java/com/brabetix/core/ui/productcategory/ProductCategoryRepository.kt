/*
 * Fetches product categories from the remote source and stores them in the local source, with the
 * caller seeing only success or failure. The save runs inside the map step, so it runs only after
 * a successful fetch, and its return value is discarded.
 */
package com.brabetix.core.ui.productcategory

import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.ui.productcategory.local.IProductCategoryLocalSource
import com.brabetix.core.ui.productcategory.remote.IProductCategoryRemoteSource
import io.reactivex.Completable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductCategoryRepository : KoinComponent {

    private val localSource: IProductCategoryLocalSource by inject()
    private val remoteSource: IProductCategoryRemoteSource by inject()

    /**
     * The Completable completes once both the fetch and the local save finish, and an error from
     * either one ends it with that error.
     */
    fun getProductCategories(): Completable {
        return remoteSource.getProductCategories()
            .map { productCategories: List<ProductCategory> ->
                localSource.saveProductCategories(productCategories)
            }
            .ignoreElement()
    }
}
