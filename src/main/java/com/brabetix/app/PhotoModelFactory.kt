/*
 * Assembles a PhotoModel for Koin from SpDbHelper, ConfigHelper, PreferenceManager and
 * BaseDispatcherProvider, each looked up in the calling scope.
 */
package com.brabetix.app

import com.brabetix.android.ui.photo.PhotoModel
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PhotoModelFactory : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, PhotoModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): PhotoModel {
        // The lookups run in constructor-argument order with no qualifier or parameters; if any of
        // the four types lacks a definition, Koin throws and no PhotoModel is built.
        return PhotoModel(
            scope.get(SpDbHelper::class, null, null),
            scope.get(ConfigHelper::class, null, null),
            scope.get(PreferenceManager::class, null, null),
            scope.get(BaseDispatcherProvider::class, null, null)
        )
    }
}
