/*
 * Resolves the Android Context from Koin on each invoke. A KoinScopeComponent is looked up in its
 * own scope and any other component in the root scope, and no instance is held between calls.
 */
package com.brabetix.android.ui.ordersnew.models

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class OrderModelCloneProductAddDocumentItemAttributeContext(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Context> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Context =
        if (component is KoinScopeComponent)
            /**
             * The same qualifier and parameters are passed on either branch, so only the lookup
             * scope changes.
             */
            component.scope.get(Context::class, qualifier, parameters)
        else
            component.getKoin().scopeRegistry.rootScope.get(
                clazz = Context::class, qualifier, parameters)
}
