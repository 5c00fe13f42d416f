/*
 * Hands out a PreferenceManager lazily through a no-argument function typed Any?, which leaves the
 * cast to the caller. The qualifier and parameters chosen at construction apply to every lookup.
 */
package com.brabetix.forms.data.local

import com.brabetix.core.data.local.PreferenceManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [PreferenceManager] from the component's own scope, or from the root scope
 */
class PreferenceManagerProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null
) : Function0<Any?> {

    /**
     * The scope is chosen anew on each call, and the result is not kept. A plain KoinComponent
     * without its own scope resolves from the root scope instead.
     */
    override fun invoke(): Any? =
        ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(PreferenceManager::class, qualifier, parameters)
}
