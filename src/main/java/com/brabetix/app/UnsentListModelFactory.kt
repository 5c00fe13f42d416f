/*
 * Koin definition that builds an UnsentListModel with no arguments, so neither the scope nor the
 * passed parameters affect the result.
 */
package com.brabetix.app

import com.brabetix.android.ui.unsent.UnsentListModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UnsentListModelFactory : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, UnsentListModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): UnsentListModel {
        return UnsentListModel()
    }
}
