/*
 * Function-typed provider of NumberHelper backed by Koin. Resolution happens at invoke time, using
 * the scope that the component exposes at that moment.
 */
package com.brabetix.android.ui.client.list

import com.brabetix.core.util.NumberHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ClientsPresenterInjectNumberHelper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (()->ParametersHolder)?
): ()->NumberHelper {
    override operator fun invoke(): NumberHelper {
        // A null qualifier makes Koin resolve the unnamed NumberHelper definition.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(NumberHelper::class, qualifier, parameters)
    }
}
