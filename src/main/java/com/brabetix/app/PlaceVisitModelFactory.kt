/*
 * Builds the PlaceVisitModelImpl behind PlaceVisitModel for Koin, wiring in SpDbHelper, PhotoModel
 * and NetworkService from the calling scope.
 */
package com.brabetix.app

import com.brabetix.android.ui.client.visit.PlaceVisitModel
import com.brabetix.android.ui.client.visit.PlaceVisitModelImpl
import com.brabetix.android.ui.photo.PhotoModel
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.NetworkService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlaceVisitModelFactory : Function2<Scope, ParametersHolder, PlaceVisitModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): PlaceVisitModel =
        PlaceVisitModelImpl(
            scope.get(SpDbHelper::class, null, null),
            scope.get(PhotoModel::class, null, null),
            scope.get(NetworkService::class, null, null)
        )
}
