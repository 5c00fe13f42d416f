/*
 * Resolves a BaseDispatcherProvider from Koin on each call, so it can be supplied wherever a
 * function returning one is expected. It looks in the component's own scope when it is a
 * KoinScopeComponent and in the root scope otherwise, and nothing is cached.
 */
package com.brabetix.android.ui.ordersnew.models

import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class OrderModelSpecialDispatcherProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<BaseDispatcherProvider> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): BaseDispatcherProvider =
        if (component is KoinScopeComponent)
            /**
             * The same qualifier and parameters go to either scope, so only the scope searched
             * differs.
             */
            component.scope.get(BaseDispatcherProvider::class, qualifier, parameters)
        else
            component.getKoin().scopeRegistry.rootScope.get(
                clazz = BaseDispatcherProvider::class, qualifier, parameters)
}
