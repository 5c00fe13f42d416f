/*
 * Supplies Koin with a TagsPresenter that takes the scheduler provider and then the dispatcher
 * provider, both fetched from the scope passed to invoke.
 */
package com.brabetix.app

import com.brabetix.android.ui.tags.TagsPresenter
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TagsPresenterFactory : Function2<Scope, ParametersHolder, TagsPresenter> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): TagsPresenter {
		return TagsPresenter(
			scope.get<BaseSchedulerProvider>(),
			scope.get<BaseDispatcherProvider>(),
		)
	}
}
