/*
 * Builds a FilesPresenter from the scope's scheduler provider and dispatcher provider, resolved in
 * that order and passed by position.
 */
package com.brabetix.app

import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.files.browser.FilesPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FilesPresenterFactory : Function2<Scope, ParametersHolder, FilesPresenter> {
	/**
	 * The object holds no state, so this single instance can serve every resolution of the
	 * definition.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): FilesPresenter {
		return FilesPresenter(
			scope.get<BaseSchedulerProvider>(),
			scope.get<BaseDispatcherProvider>()
		)
	}
}
