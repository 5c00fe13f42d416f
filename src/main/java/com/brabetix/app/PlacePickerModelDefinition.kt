/*
 * Supplies Koin with a new PlacePickerModel typed as PlacePickerContract.Model, so callers depend
 * only on the contract.
 */
package com.brabetix.app

import com.brabetix.android.ui.client.nearby.PlacePickerContract
import com.brabetix.android.ui.client.nearby.PlacePickerModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlacePickerModelDefinition : Function2<Scope, ParametersHolder, PlacePickerContract.Model> {

    /**
     * Injection parameters are unused.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PlacePickerContract.Model {
        return PlacePickerModel()
    }
}
