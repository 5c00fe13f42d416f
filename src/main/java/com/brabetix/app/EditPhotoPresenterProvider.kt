/*
 * Builds an EditPhotoPresenter for Koin from three scope lookups: a PhotoModel, a
 * BaseSchedulerProvider and a BaseDispatcherProvider.
 */
package com.brabetix.app

import com.brabetix.android.ui.photo.EditPhotoPresenter
import com.brabetix.android.ui.photo.PhotoModel
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EditPhotoPresenterProvider: Function2<Scope, ParametersHolder, EditPhotoPresenter> {
    /**
     * Each get fails if its type has no registered definition, and the parameters holder is never
     * consulted here.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): EditPhotoPresenter = EditPhotoPresenter(scope.get(PhotoModel::class), scope.get(BaseSchedulerProvider::class), scope.get(BaseDispatcherProvider::class))
}
