/*
 * Builds a WorktimeHistoryModel for Koin from SpDbHelper, BaseDispatcherProvider, NetworkHelper
 * and ConfigHelper, resolved in the calling scope.
 */
package com.brabetix.app

import com.brabetix.android.ui.worktime.WorktimeHistoryModel
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WorktimeHistoryModelFactory : Function2<Scope, ParametersHolder, WorktimeHistoryModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): WorktimeHistoryModel =
        WorktimeHistoryModel(
            scope.get(SpDbHelper::class, null, null),
            scope.get(BaseDispatcherProvider::class, null, null),
            scope.get(NetworkHelper::class, null, null),
            scope.get(ConfigHelper::class, null, null)
        )
}
