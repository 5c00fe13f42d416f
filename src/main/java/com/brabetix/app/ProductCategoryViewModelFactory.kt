/*
 * Supplies a ProductCategoryViewModel built from the scheduler and dispatcher providers of the
 * given scope.
 */
package com.brabetix.app

import com.brabetix.core.ui.productcategory.ProductCategoryViewModel
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProductCategoryViewModelFactory : Function2<Scope, ParametersHolder, ProductCategoryViewModel> {
	/**
	 * Each call constructs a new view model, and this object keeps no reference to it.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): ProductCategoryViewModel {
		return ProductCategoryViewModel(
			scope.get<BaseSchedulerProvider>(),
			scope.get<BaseDispatcherProvider>(),
		)
	}
}
