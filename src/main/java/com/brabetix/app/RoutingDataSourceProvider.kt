/*
 * Koin definition for RoutingDataSource. RoutingDataSource is an object, so every call returns
 * that one shared instance whatever the scope or parameters.
 */
package com.brabetix.app

import com.brabetix.scheduling.routing.RoutingDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RoutingDataSourceProvider : Function2<Scope, ParametersHolder, RoutingDataSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): RoutingDataSource {
        return RoutingDataSource
    }
}
