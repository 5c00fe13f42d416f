/*
 * Fetches an IDataRouter from the Koin scope of the given component, applying the stored qualifier
 * and parameters. As a Function0, it fits a lazy initializer.
 */
package com.brabetix.forms

import android.content.ComponentCallbacks
import com.brabetix.core.router.IDataRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class FormsActivityOnOptionsItemSelectedDataRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IDataRouter> {
    override fun invoke(): IDataRouter {
        val scope: Scope = callbacks.getKoinScope()
        // A lookup happens on every invoke. Instance sharing follows the Koin module's
        // declaration.
        return scope.get<IDataRouter>(IDataRouter::class, qualifier, parameters)
    }
}
