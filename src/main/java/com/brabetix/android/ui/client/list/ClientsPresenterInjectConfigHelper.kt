/*
 * Wraps a Koin lookup of ConfigHelper in a function object. Qualifier and parameter factory are
 * fixed at construction and reused on every invocation.
 */
package com.brabetix.android.ui.client.list

import com.brabetix.core.data.local.ConfigHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ClientsPresenterInjectConfigHelper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (()->ParametersHolder)?
): ()->ConfigHelper {
    override operator fun invoke(): ConfigHelper {
        // Choosing the scope at call time, not at construction, means the current scope of the
        // component is used.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(ConfigHelper::class, qualifier, parameters)
    }
}
