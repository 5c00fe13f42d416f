/*
 * Supplies a ResourceHelper from Koin when invoked, resolving from the component's own scope if it
 * is a KoinScopeComponent and from the root scope otherwise.
 */
package com.brabetix.scheduling.schedule.details

import com.brabetix.core.util.ResourceHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScheduleDetailsViewModelInjectResourceHelper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ResourceHelper> {
  override fun invoke(): ResourceHelper {
    val scope = if (component is KoinScopeComponent) {
        component.scope
    } else
        component.getKoin().scopeRegistry.rootScope
    // Resolution fails with a Koin exception when no definition matches.
    return scope.get<ResourceHelper>(qualifier = qualifier, parameters = parameters)
  }
}
