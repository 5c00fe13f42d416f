/*
 * Returns a new NewPlaceModel for each Koin request, using neither the scope nor the supplied
 * parameters.
 */
package com.brabetix.app

import com.brabetix.android.ui.client.newplace.NewPlaceModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NewPlaceModelFactory : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, NewPlaceModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): NewPlaceModel =
        NewPlaceModel()
}
