/*
 * Supplies Koin with a WorktimeModel built from the SpDbHelper and ConfigHelper found in the
 * calling scope.
 */
package com.brabetix.app

import com.brabetix.android.ui.worktime.WorktimeModel
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.SpDbHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WorktimeModelFactory : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, WorktimeModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): WorktimeModel =
        WorktimeModel(
            scope.get(SpDbHelper::class, null, null),
            scope.get(ConfigHelper::class, null, null)
        )
}
