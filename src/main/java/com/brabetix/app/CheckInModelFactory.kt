/*
 * Builds a CheckInModel for Koin from dependencies looked up in the calling scope.
 */
package com.brabetix.app

import com.brabetix.android.ui.client.checkin.CheckInModel
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CheckInModelFactory : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, CheckInModel> {
    /**
     * Both lookups use no qualifier and no parameters, so SpDbHelper and PreferenceManager each
     * need an unqualified definition reachable from this scope; params is unused.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CheckInModel =
        CheckInModel(
            scope.get(SpDbHelper::class, null, null),
            scope.get(PreferenceManager::class, null, null)
        )
}
