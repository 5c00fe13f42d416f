/*
 * Creates a JobsOnPlacePresenter for Koin, pulling the scheduler provider from the passed scope on
 * every call so that scoped bindings follow the caller's scope.
 */
package com.brabetix.app

import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.project.placejobs.JobsOnPlacePresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object JobsOnPlacePresenterFactory : Function2<Scope, ParametersHolder, JobsOnPlacePresenter> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): JobsOnPlacePresenter {
		return JobsOnPlacePresenter(
			scope.get<BaseSchedulerProvider>()
		)
	}
}
