/*
 * Supplies Koin with a TerritoryModel built by its no-argument constructor, ignoring any injection
 * parameters.
 */
package com.brabetix.app

import com.brabetix.android.ui.TerritoryModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TerritoryModelDefinition : Function2<Scope, ParametersHolder, TerritoryModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): TerritoryModel {
        return TerritoryModel()
    }
}
