/*
 * Supplies a SchedulingRepository from Koin on each invoke, keeping the component, qualifier and
 * parameter lambda it was built with and repeating the lookup every time.
 */
package com.brabetix.scheduling.schedule.details

import com.brabetix.data.SchedulingRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScheduleDetailsViewModelInjectSchedulingRepository(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<SchedulingRepository> {
  override fun invoke(): SchedulingRepository {
    // Scoped components resolve from their own scope, all others from the root scope.
    val scope = if (component is KoinScopeComponent) {
        component.scope
    } else
        component.getKoin().scopeRegistry.rootScope
    return scope.get<SchedulingRepository>(qualifier = qualifier, parameters = parameters)
  }
}
