/*
 * Resolves a PreferenceManager from Koin each time invoke runs, so the dependency is fetched
 * lazily through a () -> PreferenceManager function instead of at construction.
 */
package com.brabetix.imageai.ui.main.viewModel

import com.brabetix.core.data.local.PreferenceManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PreferenceManagerInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null,
) : Function0<PreferenceManager> {
    override fun invoke(): PreferenceManager {
        // A KoinScopeComponent looks up in its own scope; any other KoinComponent goes to the root
        // scope of its Koin instance.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(PreferenceManager::class, qualifier, parameters)
    }
}
