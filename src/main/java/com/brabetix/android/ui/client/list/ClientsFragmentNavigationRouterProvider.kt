/*
 * Works as a deferred producer: nothing is resolved when it is built. Each invoke asks the
 * component's Koin scope for INavigationRouter, using the stored qualifier and parameters.
 */
package com.brabetix.android.ui.client.list

import android.content.ComponentCallbacks
import com.brabetix.core.router.INavigationRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves the navigation router from the Koin scope of the given component. */
internal class ClientsFragmentNavigationRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<INavigationRouter> {
    override fun invoke(): INavigationRouter = callbacks.getKoinScope().get(qualifier, parameters)
}
