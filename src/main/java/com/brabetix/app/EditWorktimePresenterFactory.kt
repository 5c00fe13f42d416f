/*
 * Builds a new EditWorktimePresenter for each lookup. The EditWorktimeModel it receives is also a
 * factory binding, so each presenter gets its own model. The scheduler provider, the dispatcher
 * provider and NumberHelper are shared singles.
 */
package com.brabetix.app

import com.brabetix.android.ui.worktime.edit.EditWorktimeModel
import com.brabetix.android.ui.worktime.edit.EditWorktimePresenter
import com.brabetix.core.repository.ServerSyncModel
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EditWorktimePresenterFactory : (Scope, ParametersHolder) -> EditWorktimePresenter {

    override fun invoke(scope: Scope, params: ParametersHolder): EditWorktimePresenter {
        return EditWorktimePresenter(
            scope.get<EditWorktimeModel>(),
            scope.get<BaseSchedulerProvider>(),
            scope.get<ServerSyncModel>(),
            scope.get<BaseDispatcherProvider>(),
            scope.get<NumberHelper>()
        )

    }
}
