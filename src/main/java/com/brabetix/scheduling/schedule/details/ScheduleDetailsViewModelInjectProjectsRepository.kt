/*
 * Supplies a ProjectsRepository from Koin on each invoke, using the held qualifier and parameter
 * lambda; usable anywhere a Function0 supplier is taken.
 */
package com.brabetix.scheduling.schedule.details

import com.brabetix.data.ProjectsRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScheduleDetailsViewModelInjectProjectsRepository(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ProjectsRepository> {
  override fun invoke(): ProjectsRepository {
    // Components with their own scope resolve from it; others use the root scope of their Koin
    // instance.
    val scope = if (component is KoinScopeComponent) {
        component.scope
    } else
        component.getKoin().scopeRegistry.rootScope
    return scope.get<ProjectsRepository>(qualifier = qualifier, parameters = parameters)
  }
}
