/*
 * Supplies an ActivitiesUseCase on demand by looking it up in Koin on every invoke, so the lookup
 * is deferred until a caller runs this () -> ActivitiesUseCase function.
 */
package com.brabetix.imageai.ui.main.viewModel

import com.brabetix.core.util.ActivitiesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ActivitiesUseCaseInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null,
) : Function0<ActivitiesUseCase> {
    override fun invoke(): ActivitiesUseCase {
        // A KoinScopeComponent resolves from its own scope; any other component falls back to the
        // Koin root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(ActivitiesUseCase::class, qualifier, parameters)
    }
}
