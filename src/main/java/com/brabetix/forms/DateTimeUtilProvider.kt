/*
 * Resolves an IDateTimeUtil from Koin on each call, acting as a deferred () -> IDateTimeUtil
 * factory for code that should not resolve it eagerly.
 */
package com.brabetix.forms

import com.brabetix.core.util.IDateTimeUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DateTimeUtilProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IDateTimeUtil {
    override fun invoke(): IDateTimeUtil {
        // Scoped components search their own scope; anything else falls back to the root scope.
        return if (thisInject is KoinScopeComponent) {
            thisInject.scope
        } else {
            thisInject.getKoin().scopeRegistry.rootScope
        }.get(qualifier = qualifier, parameters = parameters)
    }
}
