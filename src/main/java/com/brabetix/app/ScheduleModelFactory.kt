/*
 * Koin definition that creates a new ScheduleModel on each invocation, with no injected
 * dependencies.
 */
package com.brabetix.app

import com.brabetix.scheduling.schedule.ScheduleModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ScheduleModelFactory : Function2<Scope, ParametersHolder, ScheduleModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ScheduleModel =
        ScheduleModel()
}
