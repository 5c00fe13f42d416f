/*
 * Builds an ImageAIPreviewViewModel for Koin by resolving a BaseSchedulerProvider and a
 * BaseDispatcherProvider from the scope.
 */
package com.brabetix.app

import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.imageai.ui.main.preview.viewmodel.ImageAIPreviewViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ImageAIPreviewViewModelProvider: Function2<Scope, ParametersHolder, ImageAIPreviewViewModel> {
    /**
     * The lookups are passed positionally in the constructor's order; resolution parameters are
     * ignored, and a missing definition makes get fail.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ImageAIPreviewViewModel = ImageAIPreviewViewModel(scope.get(BaseSchedulerProvider::class), scope.get(BaseDispatcherProvider::class))
}
