/*
 * Supplies an ActivitiesUseCase on demand, looking it up in Koin with the stored qualifier and
 * parameters on every call.
 */
package com.brabetix.android.ui.ordersnew.documentdetails

import com.brabetix.core.util.ActivitiesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ActivitiesUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ActivitiesUseCase {

    override fun invoke(): ActivitiesUseCase {
        // Scope components resolve from their own scope, and any other component uses its Koin
        // instance's root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope

        return scope.get(ActivitiesUseCase::class, qualifier, parameters)
    }
}
