/*
 * Resolves a LokaliseHelper from Koin whenever it is invoked, acting as a function that supplies
 * one. A KoinScopeComponent is looked up in its own scope and any other component in the root
 * scope, and every call performs a new lookup.
 */
package com.brabetix.android.ui.ordersnew.models

import com.brabetix.core.util.LokaliseHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class OrderModelSpecialLokaliseHelper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<LokaliseHelper> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): LokaliseHelper =
        if (component is KoinScopeComponent)
            /**
             * The qualifier and parameters are forwarded unchanged on both branches.
             */
            component.scope.get(LokaliseHelper::class, qualifier, parameters)
        else
            component.getKoin().scopeRegistry.rootScope.get(
                clazz = LokaliseHelper::class, qualifier, parameters)
}
