/*
 * Adds auth and device headers to each outgoing OkHttp request. It first picks a token source: if
 * the Okta session client reports an authenticated session, the Okta access token is used;
 * otherwise the token comes from LoginHelper. With a non-empty token, the request is rebuilt with
 * a Bearer Authorization header plus fingerprint, SIM serial, company, user, platform, app version
 * and correlation-id headers. With no usable token, the original request passes through untouched.
 */
package com.brabetix.core.data.remote.interceptor

import com.okta.oidc.util.AuthorizationException
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.LoginHelper
import com.brabetix.core.util.OktaAuthClientProvider
import com.brabetix.core.util.BrabetixAnalytics
import java.io.IOException
import kotlin.Lazy
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class AuthInterceptor : Interceptor {

    /**
     * Koin resolves this only on first access inside intercept, so the provider must be registered
     * before the first request is sent.
     */
    private val authClientProvider: Lazy<OktaAuthClientProvider> =
        KoinJavaComponent.inject(OktaAuthClientProvider::class.java)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // Each branch assigns this exactly once, and the catch path returns before it is read.
        val token: String?

        if (authClientProvider.value.webAuthClient.getSessionClient().isAuthenticated)
        {
            try
            {
                token = authClientProvider.value.webAuthClient.getSessionClient().getTokens().getAccessToken();
            }
            catch (exception: AuthorizationException) {
                Timber.d(exception)
                BrabetixAnalytics.log(exception)
                BrabetixAnalytics.log("User is authenticated with Okta but accessing auth token failed!")
                // If reading the Okta token fails, the request goes out unchanged, with no
                // Authorization or X-Brabetix headers.
                return chain.proceed(original)
            }
        }
        else
        {
            token = LoginHelper.getToken();
        }

        // A null or empty token from either source skips every added header, not only
        // Authorization; OkHttp's header() replaces any same-named header already on the original
        // request.
        if (!token.isNullOrEmpty()) {
            // Request customization: add request headers
            val requestBuilder = original.newBuilder()
                .header("Authorization", "Bearer $token")
                .header("User-Agent", LoginHelper.getFingerprint())
                .header("SSN", ConfigHelper.getInstance().simSerial)
                .header(
                    "X-Brabetix-CompanyId",
                    ConfigHelper.getInstance().companyRowId ?: ""
                )
                .header("X-Brabetix-UserId", ConfigHelper.getInstance().putnikId ?: "")
                .header("X-Brabetix-Platform", "Android")
                .header("X-Brabetix-AppVersion", ConfigHelper.getInstance().appConfig.appVersion)
                .header("X-Brabetix-Ssn", ConfigHelper.getInstance().simSerial)
                .header("X-Correlation-ID", GuidUtil.newId())
                .build()
            return chain.proceed(requestBuilder)
        }

        // Reached only when neither source produced a usable token.
        return chain.proceed(original)
    }

}
