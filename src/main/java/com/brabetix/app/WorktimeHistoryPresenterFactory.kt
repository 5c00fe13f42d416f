/*
 * Builds a WorktimeHistoryPresenter by resolving its WorktimeHistoryModel, then the scheduler
 * provider, then the dispatcher provider from the scope, and passes them by position.
 */
package com.brabetix.app

import com.brabetix.android.ui.worktime.WorktimeHistoryModel
import com.brabetix.android.ui.worktime.WorktimeHistoryPresenter
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WorktimeHistoryPresenterFactory : Function2<Scope, ParametersHolder, WorktimeHistoryPresenter> {
	/**
	 * The model is fetched first, so if it has no binding the providers are never requested.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): WorktimeHistoryPresenter {
		return WorktimeHistoryPresenter(
			scope.get<WorktimeHistoryModel>(),
			scope.get<BaseSchedulerProvider>(),
			scope.get<BaseDispatcherProvider>()
		)
	}
}
