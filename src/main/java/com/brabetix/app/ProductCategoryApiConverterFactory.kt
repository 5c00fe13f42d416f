/*
 * Provides the ProductCategoryAPIConverter binding as a fresh ProductCategoryAPIConverterImpl.
 * Because networkModule declares it a single, the implementation is created once and reused by
 * every consumer.
 */
package com.brabetix.app

import com.brabetix.core.ui.productcategory.remote.converter.ProductCategoryAPIConverter
import com.brabetix.core.ui.productcategory.remote.converter.ProductCategoryAPIConverterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProductCategoryApiConverterFactory : (Scope, ParametersHolder) -> ProductCategoryAPIConverter {
    override fun invoke(scope: Scope, params: ParametersHolder): ProductCategoryAPIConverter {
        return ProductCategoryAPIConverterImpl()
    }
}
