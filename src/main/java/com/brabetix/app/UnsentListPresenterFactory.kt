/*
 * Creates an UnsentListPresenter for Koin from the scheduler provider and dispatcher provider of
 * the calling scope, in that order, through a stateless singleton factory.
 */
package com.brabetix.app

import com.brabetix.android.ui.unsent.UnsentListPresenter
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UnsentListPresenterFactory : Function2<Scope, ParametersHolder, UnsentListPresenter> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): UnsentListPresenter {
		return UnsentListPresenter(
			scope.get<BaseSchedulerProvider>(),
			scope.get<BaseDispatcherProvider>()
		)
	}
}
