/*
 * Supplies a NetworkHelper from Koin on each invoke, choosing the component's scope or the root
 * scope and passing the held qualifier and parameter lambda.
 */
package com.brabetix.scheduling.schedule.details

import com.brabetix.core.util.NetworkHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScheduleDetailsViewModelInjectNetworkHelper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<NetworkHelper> {
  override fun invoke(): NetworkHelper {
    val scope = if (component is KoinScopeComponent) {
        component.scope
    } else
        component.getKoin().scopeRegistry.rootScope
    // The parameters lambda, if given, is handed to Koin rather than evaluated here.
    return scope.get<NetworkHelper>(qualifier = qualifier, parameters = parameters)
  }
}
