/*
 * Supplies a ConfigHelper on demand as a no-argument function whose result is typed Any?, so
 * callers must cast it. The qualifier and parameters set at construction go into every lookup.
 */
package com.brabetix.forms.data.local

import com.brabetix.core.data.local.ConfigHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [ConfigHelper] from the component's own scope, or from the root scope
 */
class ConfigHelperProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null
) : Function0<Any?> {

    /**
     * Each call repeats the lookup and caches nothing. A component that is not a
     * KoinScopeComponent falls back to the root scope of its own Koin instance.
     */
    override fun invoke(): Any? =
        ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(ConfigHelper::class, qualifier, parameters)
}
