/*
 * Supplies a LokaliseHelper from Koin on demand, with the held qualifier and parameters; nothing
 * is cached, so every invoke repeats the lookup.
 */
package com.brabetix.scheduling.schedule.details

import com.brabetix.core.util.LokaliseHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScheduleDetailsViewModelInjectLokaliseHelper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<LokaliseHelper> {
  override fun invoke(): LokaliseHelper {
    // A KoinScopeComponent uses its own scope, any other component the root scope.
    val scope = if (component is KoinScopeComponent) {
        component.scope
    } else
        component.getKoin().scopeRegistry.rootScope
    return scope.get<LokaliseHelper>(qualifier = qualifier, parameters = parameters)
  }
}
