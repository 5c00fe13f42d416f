/*
 * Builds a CoreFirebaseRepository for Koin from the scope's FirebaseDatabase and ConfigHelper, so
 * both must be registered before this definition is resolved.
 */
package com.brabetix.app

import com.google.firebase.database.FirebaseDatabase
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.remote.CoreFirebaseRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoreFirebaseRepositoryProvider: Function2<Scope, ParametersHolder, CoreFirebaseRepository> {
    /**
     * The two lookups run left to right, matching the constructor's argument order, and any
     * resolution parameters are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CoreFirebaseRepository = CoreFirebaseRepository(scope.get(FirebaseDatabase::class), scope.get(ConfigHelper::class))
}
