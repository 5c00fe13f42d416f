/*
 * Supplies a CheckInUseCase from Koin on each invoke, passing the stored qualifier and parameter
 * lambda, so it fits anywhere a Function0 supplier is taken.
 */
package com.brabetix.scheduling.schedule.details

import com.brabetix.android.ui.client.checkin.CheckInUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScheduleDetailsViewModelInjectCheckInUseCase(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<CheckInUseCase> {
  override fun invoke(): CheckInUseCase {
    // Scoped components resolve from their own scope; others fall back to the root scope.
    val scope = if (component is KoinScopeComponent) {
        component.scope
    } else
        component.getKoin().scopeRegistry.rootScope
    return scope.get<CheckInUseCase>(qualifier = qualifier, parameters = parameters)
  }
}
