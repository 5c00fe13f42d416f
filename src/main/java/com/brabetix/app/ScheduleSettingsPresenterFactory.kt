/*
 * Creates a ScheduleSettingsPresenter from the account repository, network helper and scheduler
 * provider found in the scope.
 */
package com.brabetix.app

import com.brabetix.account.data.AccountRepository
import com.brabetix.account.schedule.ScheduleSettingsPresenter
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScheduleSettingsPresenterFactory : Function2<Scope, ParametersHolder, ScheduleSettingsPresenter> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ScheduleSettingsPresenter {
		// Dependencies are resolved in this order, then passed in constructor order
		val repository = scope.get<AccountRepository>()
		val provider = scope.get<BaseSchedulerProvider>()
		val helper = scope.get<NetworkHelper>()
		// The helper is passed second and the scheduler provider third, although they were
		// resolved the other way round; each dependency is looked up exactly once.
		return ScheduleSettingsPresenter(
			repository,
			helper,
			provider
		)
	}
}
