/*
 * Defers obtaining a LokaliseHelper from Koin until invoke is called, and performs the lookup
 * again on each call, using the optional qualifier and parameters given at construction.
 */
package com.brabetix.imageai.ui.main.viewModel

import com.brabetix.core.util.LokaliseHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LokaliseHelperInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null,
) : Function0<LokaliseHelper> {
    override fun invoke(): LokaliseHelper {
        // Chooses the component's own scope when it has one, otherwise the root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(LokaliseHelper::class, qualifier, parameters)
    }
}
