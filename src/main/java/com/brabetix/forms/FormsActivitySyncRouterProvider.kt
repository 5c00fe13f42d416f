/*
 * Obtains an ISyncRouter from the Koin scope of the given component, with the stored qualifier and
 * parameters. Implementing Function0 lets it serve as a lazy initializer.
 */
package com.brabetix.forms

import android.content.ComponentCallbacks
import com.brabetix.core.router.ISyncRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class FormsActivitySyncRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ISyncRouter> {
    override fun invoke(): ISyncRouter {
        val scope: Scope = callbacks.getKoinScope()
        // The lookup runs on each invoke. Sharing follows the Koin definition.
        return scope.get<ISyncRouter>(ISyncRouter::class, qualifier, parameters)
    }
}
