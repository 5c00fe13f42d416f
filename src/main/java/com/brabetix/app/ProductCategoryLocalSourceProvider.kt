/*
 * Supplies IProductCategoryLocalSource to Koin. The scope and parameters go unused, and a separate
 * ProductCategoryLocalSource is constructed on each call.
 */
package com.brabetix.app

import com.brabetix.core.ui.productcategory.local.IProductCategoryLocalSource
import com.brabetix.core.ui.productcategory.local.ProductCategoryLocalSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProductCategoryLocalSourceProvider : Function2<Scope, ParametersHolder, IProductCategoryLocalSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): IProductCategoryLocalSource {
        return ProductCategoryLocalSource()
    }
}
