/*
 * Creates a ProjectDetailPresenter for Koin, passing only the scheduler provider resolved from the
 * scope that invoked this definition.
 */
package com.brabetix.app

import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.project.ProjectDetailPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProjectDetailPresenterFactory : Function2<Scope, ParametersHolder, ProjectDetailPresenter> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ProjectDetailPresenter {
		return ProjectDetailPresenter(
			scope.get<BaseSchedulerProvider>()
		)
	}
}
