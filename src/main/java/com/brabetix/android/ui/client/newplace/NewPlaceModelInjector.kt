/*
 * Acts as a () -> NewPlaceModel factory, fetching the model from Koin on each invocation with the
 * given qualifier and parameters.
 */
package com.brabetix.android.ui.client.newplace

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class NewPlaceModelInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> NewPlaceModel
{
    override operator fun invoke(): NewPlaceModel
    {
        // The component's own scope is used when it has one; otherwise the root scope of its Koin
        // instance serves the lookup.
        val scope = when (component)
        {
            is KoinScopeComponent -> component.scope
            else                  -> component.getKoin().scopeRegistry.rootScope
        }

        return scope.get(NewPlaceModel::class, qualifier, parameters)
    }
}
