/*
 * Supplies a ServerSyncModel from Koin on demand, passing the held qualifier and parameter lambda
 * through unchanged.
 */
package com.brabetix.scheduling.schedule.details

import com.brabetix.core.repository.ServerSyncModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScheduleDetailsViewModelInjectServerSyncModel(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ServerSyncModel> {
  override fun invoke(): ServerSyncModel {
    // A KoinScopeComponent resolves from its own scope; any other component falls back to the root
    // scope of the same Koin instance.
    val scope = if (component is KoinScopeComponent) {
        component.scope
    } else
        component.getKoin().scopeRegistry.rootScope
    return scope.get<ServerSyncModel>(qualifier = qualifier, parameters = parameters)
  }
}
