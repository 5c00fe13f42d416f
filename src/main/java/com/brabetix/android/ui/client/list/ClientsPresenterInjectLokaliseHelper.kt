/*
 * Deferred Koin lookup for LokaliseHelper, exposed as a function type; the optional qualifier
 * picks among several definitions of the same type.
 */
package com.brabetix.android.ui.client.list

import com.brabetix.core.util.LokaliseHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ClientsPresenterInjectLokaliseHelper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (()->ParametersHolder)?
): ()->LokaliseHelper {
    override operator fun invoke(): LokaliseHelper {
        // The parameters lambda, if given, is handed to Koin to build injection parameters for the
        // definition.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(LokaliseHelper::class, qualifier, parameters)
    }
}
