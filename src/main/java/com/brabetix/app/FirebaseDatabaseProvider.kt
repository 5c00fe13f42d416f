/*
 * Supplies Koin with the FirebaseDatabase returned by FirebaseDatabase.getInstance(), which
 * requires the default Firebase app to be initialised.
 */
package com.brabetix.app

import com.google.firebase.database.FirebaseDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FirebaseDatabaseProvider: Function2<Scope, ParametersHolder, FirebaseDatabase> {
    /**
     * Providers such as CoreFirebaseRepositoryProvider and MessagingRemoteSourceProvider receive
     * the instance this supplies.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): FirebaseDatabase = FirebaseDatabase.getInstance()
}
