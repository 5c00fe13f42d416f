/*
 * Resolves an IProductLocalSource from Koin on every call and serves as a function that supplies
 * one. The component's own scope is searched when it is a KoinScopeComponent and the root scope
 * otherwise, and nothing is cached.
 */
package com.brabetix.android.ui.ordersnew.models

import com.brabetix.android.ui.ordersnew.productdetails.source.IProductLocalSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class OrderModelSpecialProductLocalSource(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<IProductLocalSource> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): IProductLocalSource =
        if (component is KoinScopeComponent)
            /**
             * Both branches forward the same qualifier and parameters, so the definition chosen
             * depends only on the scope searched.
             */
            component.scope.get(IProductLocalSource::class, qualifier, parameters)
        else
            component.getKoin().scopeRegistry.rootScope.get(
                clazz = IProductLocalSource::class, qualifier, parameters)
}
