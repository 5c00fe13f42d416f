package com.brabetix.app

import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.data.remote.NetworkServiceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NetworkServiceFactory : (Scope, ParametersHolder) -> NetworkService {
    override fun invoke(scope: Scope, params: ParametersHolder): NetworkService =
        NetworkServiceImpl(scope.get<PreferenceManager>(), scope.get<ConfigHelper>())
}
