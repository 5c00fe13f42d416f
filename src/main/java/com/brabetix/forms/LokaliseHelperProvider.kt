/*
 * Looks up a LokaliseHelper in Koin each time it is invoked, giving callers a () -> LokaliseHelper
 * instead of an eagerly resolved instance.
 */
package com.brabetix.forms

import com.brabetix.core.util.LokaliseHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LokaliseHelperProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LokaliseHelper {
    override fun invoke(): LokaliseHelper {
        // The qualifier and parameters lambda are passed straight to Koin, which uses them to pick
        // and build the definition.
        return if (thisInject is KoinScopeComponent) {
            thisInject.scope
        } else {
            thisInject.getKoin().scopeRegistry.rootScope
        }.get(qualifier = qualifier, parameters = parameters)
    }
}
