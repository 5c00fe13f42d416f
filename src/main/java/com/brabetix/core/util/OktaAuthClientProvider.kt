/*
 * Builds two Okta OIDC web clients, one callback based and one synchronous, from a single shared
 * configuration. The configuration uses the client id from NdkHelper, app-scheme redirect URIs for
 * login and logout, and scopes that include offline_access so refresh tokens are issued. Each
 * client gets its own SharedPreferenceStorage over the given context and skips the hardware-backed
 * keystore requirement. Both clients are created eagerly in the constructor and exposed as
 * read-only properties.
 */
package com.brabetix.core.util

import android.content.Context
import androidx.core.content.ContextCompat
import com.okta.oidc.OIDCConfig
import com.okta.oidc.Okta
import com.okta.oidc.clients.web.SyncWebAuthClient
import com.okta.oidc.clients.web.WebAuthClient
import com.okta.oidc.storage.SharedPreferenceStorage
import com.brabetix.android.helpers.ndk.NdkHelper
import com.brabetix.core.R

class OktaAuthClientProvider(context: Context, ndkHelper: NdkHelper) {
    // Discovery URI
    private val discoveryUri = "https://login.example/oauth2/default/"

    val webAuthClient: WebAuthClient
    val syncWebAuthClient: SyncWebAuthClient

    /**
     * Property initializers and init blocks run in source order, so this must stay above init;
     * otherwise both builders would read an uninitialized config.
     */
    private val oidcConfig: OIDCConfig = OIDCConfig.Builder()
        .clientId(ndkHelper.oktaClientKey)
        .redirectUri("com.brabetix.android:/login")
        .endSessionRedirectUri("com.brabetix.android:/logout")
        .scopes("openid", "profile", "offline_access")
        .discoveryUri(discoveryUri)
        .create()

    init {
        webAuthClient = Okta.WebAuthBuilder()
            .withConfig(oidcConfig)
            .withContext(context.getApplicationContext())
            .withTabColor(ContextCompat.getColor(context, R.color.turqouise))
            .setRequireHardwareBackedKeyStore(false)
            .withStorage(
                SharedPreferenceStorage(context)
            )
            .create()


        syncWebAuthClient = Okta.SyncWebAuthBuilder()
            .withConfig(oidcConfig)
            .withContext(context.getApplicationContext())
            .withTabColor(ContextCompat.getColor(context, R.color.turqouise))
            .setRequireHardwareBackedKeyStore(false)
            .withStorage(
                SharedPreferenceStorage(context)
            )
            .create()
    }
}
