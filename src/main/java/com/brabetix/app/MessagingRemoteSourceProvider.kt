/*
 * Builds a MessagingRemoteSource for Koin as an IMessagingRemoteSource, resolving FirebaseDatabase
 * and ConfigHelper from the scope.
 */
package com.brabetix.app

import com.google.firebase.database.FirebaseDatabase
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.messaging.data.remote.IMessagingRemoteSource
import com.brabetix.messaging.data.remote.MessagingRemoteSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MessagingRemoteSourceProvider: Function2<Scope, ParametersHolder, IMessagingRemoteSource> {
    /**
     * Uses the same two dependencies in the same order as CoreFirebaseRepositoryProvider, so both
     * definitions rely on one FirebaseDatabase registration.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): IMessagingRemoteSource = MessagingRemoteSource(scope.get(FirebaseDatabase::class), scope.get(ConfigHelper::class))
}
