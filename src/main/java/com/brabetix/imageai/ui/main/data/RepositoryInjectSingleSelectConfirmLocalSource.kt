/*
 * Returns a lazy handle to the core module's single-select-confirm local source, resolved through
 * Koin with the given qualifier and parameters.
 */
package com.brabetix.imageai.ui.main.data

import com.brabetix.core.ui.single_select_confirm.local.ISingleSelectConfirmLocalSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [ISingleSelectConfirmLocalSource] from the component's own scope, or from the root scope otherwise. */
internal fun KoinComponent.repositoryInjectSingleSelectConfirmLocalSource(
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
): Lazy<ISingleSelectConfirmLocalSource> = lazy {
    // A scoped component gets its own scope's instance here, which may differ from the root-scope
    // instance that other callers receive.
    if (this is KoinScopeComponent) scope.get<ISingleSelectConfirmLocalSource>(
        qualifier = qualifier,
        parameters = parameters
    )
    else getKoin().scopeRegistry.rootScope.get<ISingleSelectConfirmLocalSource>(
        qualifier = qualifier,
        parameters = parameters
    )
}
