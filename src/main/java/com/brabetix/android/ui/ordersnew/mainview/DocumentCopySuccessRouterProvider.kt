/*
 * Lazily resolves an INavigationRouter from the Koin scope tied to the given Android
 * ComponentCallbacks. It applies the stored qualifier and parameters on every call.
 */
package com.brabetix.android.ui.ordersnew.mainview

import android.content.ComponentCallbacks
import com.brabetix.core.router.INavigationRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class DocumentCopySuccessRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> INavigationRouter {

    /**
     * A new lookup runs on each invocation, so whether the caller gets a shared instance depends
     * on how the router is declared in Koin.
     */
    override fun invoke(): INavigationRouter =
        callbacks.getKoinScope().get(INavigationRouter::class, qualifier, parameters)
}
