/*
 * Returns a PreferenceManager from Koin whenever it is invoked, so holders of this object get
 * late, repeatable resolution through the stored qualifier and parameters.
 */
package com.brabetix.android.ui.client.list

import com.brabetix.core.data.local.PreferenceManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ClientsPresenterInjectPreferenceManager(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (()->ParametersHolder)?
): ()->PreferenceManager {
    override operator fun invoke(): PreferenceManager {
        // Scope components resolve from their own scope; any other component uses the root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(PreferenceManager::class, qualifier, parameters)
    }
}
