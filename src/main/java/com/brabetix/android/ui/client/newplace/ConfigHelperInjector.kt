/*
 * Resolves a ConfigHelper through Koin on every call, so callers can hold a lazy () ->
 * ConfigHelper factory instead of the instance itself.
 */
package com.brabetix.android.ui.client.newplace

import com.brabetix.core.data.local.ConfigHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ConfigHelperInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ConfigHelper
{
    override operator fun invoke(): ConfigHelper
    {
        // A scoped component resolves from its own scope; any other component falls back to the
        // Koin root scope.
        val scope = when (component)
        {
            is KoinScopeComponent -> component.scope
            else                  -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(ConfigHelper::class, qualifier, parameters)
    }
}
