/*
 * Resolves the Android Context from Koin whenever it is called. It uses the component's own scope
 * for a KoinScopeComponent and falls back to the root scope otherwise, fetching afresh every time.
 */
package com.brabetix.android.ui.ordersnew.models

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class OrderModelCopyAndSaveDocumentContext(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Context> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Context =
        if (component is KoinScopeComponent)
            /**
             * The qualifier and parameters are forwarded identically in both branches.
             */
            component.scope.get(Context::class, qualifier, parameters)
        else
            component.getKoin().scopeRegistry.rootScope.get(
                clazz = Context::class, qualifier, parameters)
}
