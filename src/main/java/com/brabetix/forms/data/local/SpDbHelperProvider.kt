/*
 * Delivers an SpDbHelper on demand through a no-argument function typed Any?, so the caller must
 * cast. Each lookup reuses the qualifier and parameters given at construction.
 */
package com.brabetix.forms.data.local

import com.brabetix.core.data.local.SpDbHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [SpDbHelper] from the component's own scope, or from the root scope
 */
class SpDbHelperProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null
) : Function0<Any?> {

    /**
     * The lookup runs again on each call, and nothing is cached. Components without their own
     * scope resolve from the root scope of the Koin instance they belong to.
     */
    override fun invoke(): Any? =
        ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(SpDbHelper::class, qualifier, parameters)
}
