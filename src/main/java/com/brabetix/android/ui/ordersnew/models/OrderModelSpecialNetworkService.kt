/*
 * Resolves a NetworkService from Koin every time it is invoked, acting as a function that supplies
 * one. It reads from the component's own scope for a KoinScopeComponent and from the root scope
 * for any other component, with a fresh lookup each time.
 */
package com.brabetix.android.ui.ordersnew.models

import com.brabetix.core.data.remote.NetworkService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class OrderModelSpecialNetworkService(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<NetworkService> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): NetworkService =
        if (component is KoinScopeComponent)
            /**
             * The qualifier and parameters reach either scope unchanged, so only the lookup
             * location differs.
             */
            component.scope.get(NetworkService::class, qualifier, parameters)
        else
            component.getKoin().scopeRegistry.rootScope.get(
                clazz = NetworkService::class, qualifier, parameters)
}
