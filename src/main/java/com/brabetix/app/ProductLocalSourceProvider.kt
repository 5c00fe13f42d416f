/*
 * Builds a ProductLocalSource for Koin, exposed through the IProductLocalSource interface, with no
 * constructor arguments and no parameter handling.
 */
package com.brabetix.app

import com.brabetix.android.ui.ordersnew.productdetails.source.IProductLocalSource
import com.brabetix.android.ui.ordersnew.productdetails.source.ProductLocalSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProductLocalSourceProvider: Function2<Scope, ParametersHolder, IProductLocalSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): IProductLocalSource = ProductLocalSource()
}
