/*
 * Supplies Koin with a CustomRepeatViewModel that takes no dependencies, so the scope is never
 * queried.
 */
package com.brabetix.app

import com.brabetix.scheduling.schedule.edit.repeat.CustomRepeatViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CustomRepeatViewModelFactory : Function2<Scope, ParametersHolder, CustomRepeatViewModel> {
	/**
	 * Every call constructs a fresh instance, and nothing is cached in this object.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): CustomRepeatViewModel {
		return CustomRepeatViewModel(
		)
	}
}
