/*
 * Gives a Koin component a lazy LokaliseHelper, passing the optional qualifier and parameter
 * factory through unchanged.
 */
package com.brabetix.imageai.ui.main.data

import com.brabetix.core.util.LokaliseHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [LokaliseHelper] from the component's own scope, or from the root scope otherwise. */
internal fun KoinComponent.workerInjectLokaliseHelper(
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
): Lazy<LokaliseHelper> = lazy {
    // Runs once, on first read, under lazy's default lock, so concurrent first reads share one
    // resolved instance.
    if (this is KoinScopeComponent) scope.get<LokaliseHelper>(
        qualifier = qualifier,
        parameters = parameters
    )
    else getKoin().scopeRegistry.rootScope.get<LokaliseHelper>(
        qualifier = qualifier,
        parameters = parameters
    )
}
