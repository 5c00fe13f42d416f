/*
 * Koin definition that produces a new PlaceSalesModel on each call; nothing is resolved from the
 * scope and params is unused.
 */
package com.brabetix.app

import com.brabetix.android.ui.client.salesdata.PlaceSalesModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlaceSalesModelFactory : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, PlaceSalesModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): PlaceSalesModel =
        PlaceSalesModel()
}
