/*
 * Builds a PlaceSalesPresenter from the scope's scheduler provider followed by its dispatcher
 * provider; if either binding is missing, scope.get throws and no presenter is created.
 */
package com.brabetix.app

import com.brabetix.android.ui.client.salesdata.PlaceSalesPresenter
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlaceSalesPresenterFactory : Function2<Scope, ParametersHolder, PlaceSalesPresenter> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): PlaceSalesPresenter {
		return PlaceSalesPresenter(
			scope.get<BaseSchedulerProvider>(),
			scope.get<BaseDispatcherProvider>()
		)
	}
}
