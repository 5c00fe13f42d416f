/*
 * Builds a new APICalls client on every lookup for whatever base URL the caller passes, on top of
 * the authenticated HTTP client held by the NetworkHelper singleton.
 */
package com.brabetix.app

import com.brabetix.core.data.remote.APICalls
import com.brabetix.core.util.NetworkHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ApiCallsFactory : (Scope, ParametersHolder) -> APICalls {
    // The base URL is passed as the first definition parameter.
    override fun invoke(scope: Scope, params: ParametersHolder): APICalls {
        // A lookup whose first parameter is missing or is not a String cannot build a client.
        val (baseUrl: String) = params
        return APICalls.Builder()
            .setBaseUrl(baseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
    }
}
