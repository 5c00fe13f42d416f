/*
 * Provides Koin with a FilesPreviewPresenter whose only dependency, the scheduler provider, is
 * looked up in the calling scope each time invoke runs.
 */
package com.brabetix.app

import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.files.viewer.FilesPreviewPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FilesPreviewPresenterFactory : Function2<Scope, ParametersHolder, FilesPreviewPresenter> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): FilesPreviewPresenter {
		return FilesPreviewPresenter(
			scope.get<BaseSchedulerProvider>()
		)
	}
}
