/*
 * Fetches a FileHelper from Koin whenever invoked, so callers can receive a () -> FileHelper and
 * resolve it only when needed.
 */
package com.brabetix.forms

import com.brabetix.core.util.FileHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FileHelperProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FileHelper {
    override fun invoke(): FileHelper {
        // Whether repeated calls return the same instance depends on how FileHelper is declared in
        // Koin, not on this lookup.
        return if (thisInject is KoinScopeComponent) {
            thisInject.scope
        } else {
            thisInject.getKoin().scopeRegistry.rootScope
        }.get(qualifier = qualifier, parameters = parameters)
    }
}
