/*
 * Builds a ServerSyncModelImpl for Koin and returns it as a ServerSyncModel, taking no
 * dependencies from the scope.
 */
package com.brabetix.app

import com.brabetix.core.repository.ServerSyncModel
import com.brabetix.core.repository.ServerSyncModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServerSyncModelProvider: Function2<Scope, ParametersHolder, ServerSyncModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ServerSyncModel = ServerSyncModelImpl()
}
