/*
 * Resolves the Android Context from Koin on every call. A KoinScopeComponent is resolved in its
 * own scope and any other component in the root scope; each call performs a fresh lookup.
 */
package com.brabetix.android.ui.ordersnew.models

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class OrderModelGetProductGroupsContext(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Context> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Context =
        if (component is KoinScopeComponent)
            /**
             * Both branches forward the same qualifier and parameters, so only the scope searched
             * changes.
             */
            component.scope.get(Context::class, qualifier, parameters)
        else
            component.getKoin().scopeRegistry.rootScope.get(
                clazz = Context::class, qualifier, parameters)
}
