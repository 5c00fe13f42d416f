/*
 * Supplies an Android Context on demand as a no-argument function returning Any?, so callers must
 * cast the result. The stored qualifier and parameters are forwarded to each lookup unchanged.
 */
package com.brabetix.forms.data.local

import android.content.Context

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [Context] from the component's own scope, or from the root scope
 */
class ContextProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null
) : Function0<Any?> {

    /**
     * Nothing is cached, so every call asks the scope again. The root scope of the component's
     * Koin instance is used only when the component has no scope of its own.
     */
    override fun invoke(): Any? =
        ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(Context::class, qualifier, parameters)
}
