/*
 * Builds a TagsFilterPresenter from the scope's scheduler and dispatcher providers, resolved left
 * to right as the constructor arguments are evaluated.
 */
package com.brabetix.app

import com.brabetix.android.ui.ordersnew.tags.TagsFilterPresenter
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TagsFilterPresenterFactory : Function2<Scope, ParametersHolder, TagsFilterPresenter> {
	/**
	 * A failed lookup throws out of invoke before any presenter exists.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): TagsFilterPresenter {
		return TagsFilterPresenter(
			scope.get<BaseSchedulerProvider>(),
			scope.get<BaseDispatcherProvider>(),
		)
	}
}
