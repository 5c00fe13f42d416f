/*
 * Provides an ISyncRouter through a Koin lookup done inside invoke, so each call of this () ->
 * ISyncRouter function resolves it with the stored qualifier and parameters.
 */
package com.brabetix.imageai.ui.main.viewModel

import com.brabetix.core.router.ISyncRouter
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SyncRouterInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null,
) : Function0<ISyncRouter> {
    override fun invoke(): ISyncRouter {
        // Uses the component's own scope when it is scope-aware, else the root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(ISyncRouter::class, qualifier, parameters)
    }
}
