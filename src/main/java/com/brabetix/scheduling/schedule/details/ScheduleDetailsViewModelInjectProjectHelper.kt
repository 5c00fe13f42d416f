/*
 * Supplies a ProjectHelper from Koin whenever invoked; a null qualifier and null parameters look
 * up the plain, unqualified definition.
 */
package com.brabetix.scheduling.schedule.details

import com.brabetix.project.ProjectHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScheduleDetailsViewModelInjectProjectHelper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ProjectHelper> {
  override fun invoke(): ProjectHelper {
    // The choice of scope is made on every call, not when this object is built.
    val scope = if (component is KoinScopeComponent) {
        component.scope
    } else
        component.getKoin().scopeRegistry.rootScope
    return scope.get<ProjectHelper>(qualifier = qualifier, parameters = parameters)
  }
}
