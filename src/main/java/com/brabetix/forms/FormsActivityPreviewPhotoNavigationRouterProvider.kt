/*
 * Supplies an INavigationRouter from the Koin scope of the given component, passing the stored
 * qualifier and parameters provider. Being a Function0, it can initialise a lazy property.
 */
package com.brabetix.forms

import android.content.ComponentCallbacks
import com.brabetix.core.router.INavigationRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class FormsActivityPreviewPhotoNavigationRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<INavigationRouter> {
    override fun invoke(): INavigationRouter {
        val scope: Scope = callbacks.getKoinScope()
        // Each call repeats the lookup. Reuse of one instance is decided by the Koin declaration.
        return scope.get<INavigationRouter>(INavigationRouter::class, qualifier, parameters)
    }
}
