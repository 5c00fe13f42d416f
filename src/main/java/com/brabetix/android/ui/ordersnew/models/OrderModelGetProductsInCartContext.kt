package com.brabetix.android.ui.ordersnew.models

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Each invoke resolves Context from Koin anew, forwarding the stored qualifier and optional
 * parameters.
 */
class OrderModelGetProductsInCartContext(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Context> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Context =
        if (component is KoinScopeComponent)
            /**
             * The component's own scope is used when it has one; everything else resolves from the
             * root scope.
             */
            component.scope.get(Context::class, qualifier, parameters)
        else
            component.getKoin().scopeRegistry.rootScope.get(
                clazz = Context::class, qualifier, parameters)
}
