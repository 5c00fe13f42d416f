package com.brabetix.core.repository

import com.brabetix.core.data.entity.Product
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.exception.NoDataException

import io.reactivex.Single

class PhotoSettingsModel(
    private var dbHandler: SpDbHelper = DbHandler.getDbHandler()
) {
    fun getProductsWithoutLocalImage(): Single<java.util.ArrayList<Product>> {
        // Single.fromCallable runs the query on each subscribe, not when this method is called, so
        // the read happens on the subscribing scheduler.
        return Single.fromCallable { dbHandler.getProductsWithoutLocalImage() }
    }

    fun updateProductLocalPhotoUri(product: Product): Single<Product> {
        return Single.create { emitter ->
            val savedProduct = dbHandler.saveLocalProductImageUri(dbHandler.database, product)
            if (savedProduct != null) {
                emitter.onSuccess(savedProduct)
            } else {
                // tryOnError drops the error if the subscriber has already disposed, so it is not
                // sent to the global RxJava error handler.
                emitter.tryOnError(NoDataException())
            }
        }
    }
}
