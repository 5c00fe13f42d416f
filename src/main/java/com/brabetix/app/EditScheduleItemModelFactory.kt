/*
 * Creates an EditScheduleItemModelImpl behind the EditScheduleItemModel type for Koin, without
 * resolving anything from the scope or reading parameters.
 */
package com.brabetix.app

import com.brabetix.scheduling.schedule.edit.EditScheduleItemModel
import com.brabetix.scheduling.schedule.edit.EditScheduleItemModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EditScheduleItemModelFactory : Function2<Scope, ParametersHolder, EditScheduleItemModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): EditScheduleItemModel =
        EditScheduleItemModelImpl()
}
