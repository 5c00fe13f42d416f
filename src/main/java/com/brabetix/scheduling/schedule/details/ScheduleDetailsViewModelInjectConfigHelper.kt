/*
 * Supplies a ConfigHelper from Koin whenever invoked, looking it up with the held qualifier and
 * optional parameter lambda; it can be passed wherever a Function0 is expected.
 */
package com.brabetix.scheduling.schedule.details

import com.brabetix.core.data.local.ConfigHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScheduleDetailsViewModelInjectConfigHelper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ConfigHelper> {
  override fun invoke(): ConfigHelper {
    val scope = if (component is KoinScopeComponent) {
        component.scope
    } else
        component.getKoin().scopeRegistry.rootScope
    // Koin throws here if no ConfigHelper definition matches this qualifier.
    return scope.get<ConfigHelper>(qualifier = qualifier, parameters = parameters)
  }
}
