/*
 * Creates the scheduling local source for Koin, exposing it only through its interface.
 */
package com.brabetix.app

import com.brabetix.data.local.ISchedulingLocalSource
import com.brabetix.data.local.SchedulingLocalSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the scheduling local data source.
 */
internal object SchedulingLocalSourceProvider : (Scope, ParametersHolder) -> ISchedulingLocalSource {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ISchedulingLocalSource {
        // Each invocation constructs a new instance; it needs nothing from the scope or
        // parameters.
        return SchedulingLocalSource()
    }
}
