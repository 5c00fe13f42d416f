/*
 * Resolves an SpDbHelper from Koin each time it is invoked, acting as a function that supplies
 * one. It uses the component's own scope for a KoinScopeComponent and the root scope otherwise,
 * and keeps no result between calls.
 */
package com.brabetix.android.ui.ordersnew.models

import com.brabetix.core.data.local.SpDbHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class OrderModelSpecialSpDbHelper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<SpDbHelper> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): SpDbHelper =
        if (component is KoinScopeComponent)
            /**
             * The qualifier and parameters are passed identically on both branches.
             */
            component.scope.get(SpDbHelper::class, qualifier, parameters)
        else
            component.getKoin().scopeRegistry.rootScope.get(
                clazz = SpDbHelper::class, qualifier, parameters)
}
