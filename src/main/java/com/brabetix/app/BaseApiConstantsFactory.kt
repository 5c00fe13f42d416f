package com.brabetix.app

import com.brabetix.core.data.remote.APIConstants
import com.brabetix.core.data.remote.BaseAPIConstants
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BaseApiConstantsFactory : (Scope, ParametersHolder) -> BaseAPIConstants {
    // The base URLs live in the APIConstants object; the binding hands that object on.
    override fun invoke(scope: Scope, params: ParametersHolder): BaseAPIConstants = APIConstants
}
