/*
 * Koin definition that returns a fresh ClientsModelImpl, typed as ClientsModel, on every
 * invocation; the scope and parameters go unused.
 */
package com.brabetix.app

import com.brabetix.android.ui.client.list.ClientsModel
import com.brabetix.android.ui.client.list.ClientsModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClientsModelFactory : Function2<Scope, ParametersHolder, ClientsModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ClientsModel =
        ClientsModelImpl()
}
