/*
 * Resolves a NetworkHelper from Koin on each call and serves as a function that supplies one. The
 * component's own scope is used when it is a KoinScopeComponent and the root scope otherwise, and
 * no instance is kept between calls.
 */
package com.brabetix.android.ui.ordersnew.models

import com.brabetix.core.util.NetworkHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class OrderModelSpecialNetworkHelper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<NetworkHelper> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): NetworkHelper =
        if (component is KoinScopeComponent)
            /**
             * Both branches pass the same qualifier and parameters.
             */
            component.scope.get(NetworkHelper::class, qualifier, parameters)
        else
            component.getKoin().scopeRegistry.rootScope.get(
                clazz = NetworkHelper::class, qualifier, parameters)
}
