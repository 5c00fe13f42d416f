/*
 * Adds token handling to every request, in two modes chosen by whether the OIDC session is
 * authenticated. With an OIDC session and a network connection, the request goes through
 * refreshOktaToken when tokens are missing, expired, past a stored fraction of their lifetime, or
 * when a pending company-save flag is set. refreshOktaToken retries the refresh up to five times,
 * re-saves the selected company on success and sets the Authorization header. In every other case
 * the request goes out unchanged. For sessions without OIDC, a RefreshToken response header
 * triggers a blocking exchange for a new auth token. The stored fraction climbs 0.3, 0.6, 0.9 and
 * then 99 after failed refreshes, and resets to 0.3 on success.
 */
package com.brabetix.core.data.remote.interceptor;

import com.auth0.android.jwt.JWT;
import com.okta.oidc.RequestCallback;
import com.okta.oidc.Tokens;
import com.okta.oidc.clients.sessions.SessionClient;
import com.okta.oidc.clients.web.WebAuthClient;
import com.okta.oidc.util.AuthorizationException;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.remote.AuthType;
import com.brabetix.core.data.remote.NetworkService;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class RefreshTokenInterceptor implements Interceptor {

    private final NetworkService networkService;
    private final WebAuthClient oktaAuthClient;
    private final NetworkHelper networkHelper;

    public RefreshTokenInterceptor(NetworkService networkService,
                                   WebAuthClient oktaAuthClient,
                                   NetworkHelper networkHelper) {
        this.networkService = networkService;
        this.oktaAuthClient = oktaAuthClient;
        this.networkHelper = networkHelper;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if(oktaAuthClient.getSessionClient().isAuthenticated()){
            try {
                final Tokens tokens = oktaAuthClient.getSessionClient().getTokens();
                boolean isAccessTokenReadyToBeRefreshed = isAccessTokenReadyToBeRefreshed(tokens);

                if(networkHelper.checkNetworkConnection()) {
                    // The company-save flag stays true when an earlier saveSelectedCompany call
                    // threw. This condition then sends the next request back through
                    // refreshOktaToken to repeat the save, even if the token is still fresh.
                    if(tokens == null || tokens.isAccessTokenExpired() || isAccessTokenReadyToBeRefreshed || PreferenceManager.getInstance().getOktaRefreshTokenSaveCompany()) {
                        return refreshOktaToken(chain);
                    }else {
                        return chain.proceed(chain.request());
                    }
                } else {
                    return chain.proceed(chain.request());
                }
            } catch (AuthorizationException e) {
                Timber.d(e);
                BrabetixAnalytics.Companion.log(e);
                Timber.tag("OktaAuth").d("Refreshing of auth token failed, try to proceed with current token.");
                return chain.proceed(chain.request());
            }
        } else {
            Response response = chain.proceed(chain.request());
            // The exchange runs only after this response has arrived, so the current response is
            // returned unchanged whether or not a new token is saved.
            String newRefreshToken = response.header("RefreshToken");
            if (!StringHelper.isNullOrEmpty(newRefreshToken)) {
                refreshBrabetixToken(newRefreshToken);
            }
            return response;
        }
    }

    /**
     * Returns true once the elapsed share of the access token's lifetime reaches the stored
     * fraction. Missing claims or a null token give false.
     */
    private boolean isAccessTokenReadyToBeRefreshed(Tokens tokens) {
        boolean isAccessTokenExpired = false;
        try {
            if (tokens != null) {
                String accessToken = tokens.getAccessToken();
                float tokenCheckExpiringStatus = PreferenceManager.getInstance().getOktaRefreshTokenExpirationCheck();

                if (accessToken != null) {
                    // A stored fraction of 99 switches the early check off, leaving only the
                    // library's own expiry check in intercept.
                    if (tokenCheckExpiringStatus != 99) {
                        JWT jwt = new JWT(accessToken);
                        Long exp = jwt.getClaim("exp").asLong();
                        Long iat = jwt.getClaim("iat").asLong();
                        if (exp != null && iat != null) {
                            long currentTime = System.currentTimeMillis() / 1000L;
                            long tokenLifetimeInSeconds = exp - iat;
                            // Example: iat=1000 and exp=4600 give a lifetime of 3600 s. With
                            // fraction 0.3 the threshold is 1080 s, so the token counts as ready
                            // from currentTime 2080 on; with 0.9 it counts from 4240.
                            long halfLife = (long) (tokenLifetimeInSeconds * tokenCheckExpiringStatus);
                            isAccessTokenExpired = (currentTime - iat) >= halfLife;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A token that cannot be parsed is treated as not ready to be refreshed
        }
        return isAccessTokenExpired;
    }

    /**
     * The method is synchronized on this interceptor, so concurrent requests through one instance
     * refresh one at a time. Each caller re-reads the tokens after acquiring the lock, so whether
     * a waiting caller refreshes again depends on the tokens the previous holder left behind.
     */
    synchronized Response refreshOktaToken(Chain chain) throws IOException, AuthorizationException {
        Request newRequest;

        if(networkHelper.checkNetworkConnection()) {
            try {
                Tokens tokens = oktaAuthClient.getSessionClient().getTokens();
                boolean isAccessTokenReadyToBeRefreshed = isAccessTokenReadyToBeRefreshed(tokens);

                if(tokens == null || tokens.isAccessTokenExpired() || isAccessTokenReadyToBeRefreshed) {
                    // Refresh okta token first
                    Timber.tag("OktaAuth").d("Current auth token is expired, trying to refresh it.");
                    String newAuthToken = "";

                    // The flag is set before the attempts and cleared on both outcomes below. It
                    // stays set only when saveSelectedCompany throws into the outer catch.
                    PreferenceManager.getInstance().setOktaRefreshTokenSaveCompany(true);

                    int refreshCount = 0;
                    // Makes up to five attempts, each blocking the calling thread. Errors become
                    // an empty string, and delay adds one second after every result, so a complete
                    // failure takes at least five seconds.
                    while (newAuthToken.isEmpty()) {
                        if(refreshCount < 5) {
                            String oktaTokenRefreshed = getRefreshedOktaAccessToken()
                                    .onErrorReturnItem("")
                                    .delay(1, TimeUnit.SECONDS, Schedulers.io())
                                    .blockingGet();
                            refreshCount++;

                            newAuthToken = oktaTokenRefreshed;
                        } else {
                            break;
                        }
                    }

                    // All attempts failed, so the stored fraction steps 0.3→0.6→0.9→99. The next
                    // early check then fires later in the token's life, and at 99 it is off. Any
                    // other stored value is left as it is.
                    if(StringHelper.isNullOrEmpty(newAuthToken)){
                        float tokenCheckExpiringStatus = PreferenceManager.getInstance().getOktaRefreshTokenExpirationCheck();
                        if (tokenCheckExpiringStatus == 0.3F) {
                            PreferenceManager.getInstance().saveOktaRefreshTokenExpirationCheck(0.6F);
                        } else if (tokenCheckExpiringStatus == 0.6F) {
                            PreferenceManager.getInstance().saveOktaRefreshTokenExpirationCheck(0.9F);
                        } else if (tokenCheckExpiringStatus == 0.9F) {
                            PreferenceManager.getInstance().saveOktaRefreshTokenExpirationCheck(99.0F);
                        }

                        PreferenceManager.getInstance().setOktaRefreshTokenSaveCompany(false);

                        Timber.tag("OktaAuth").d("Refreshing of auth token failed, try to proceed with current token.");
                        return chain.proceed(chain.request());
                    } else {
                        // On success the fraction resets to 0.3 and the selected company is
                        // re-saved, blocking until that completes, before the flag is cleared.
                        PreferenceManager.getInstance().saveOktaRefreshTokenExpirationCheck(0.3F);
                        networkService.saveSelectedCompany(ConfigHelper.getInstance().getCompanyRowId(), PreferenceManager.getInstance().isImpersonificated()).blockingAwait();
                        PreferenceManager.getInstance().setOktaRefreshTokenSaveCompany(false);
                        Timber.tag("OktaAuth").d("Refreshed auth token successfully! Proceeding request with new token.");

                        newRequest = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + newAuthToken)
                                .build();
                    }
                } else if(PreferenceManager.getInstance().getOktaRefreshTokenSaveCompany() && !chain.request().url().toString().contains("AuthorizationService/UserCompanySession/mobile")) {
                    networkService.saveSelectedCompany(ConfigHelper.getInstance().getCompanyRowId(), PreferenceManager.getInstance().isImpersonificated()).blockingAwait();
                    PreferenceManager.getInstance().setOktaRefreshTokenSaveCompany(false);

                    newRequest = chain.request().newBuilder()
                            .header("Authorization", "Bearer " + oktaAuthClient.getSessionClient().getTokens().getAccessToken())
                            .build();

                } else {
                    Timber.tag("OktaAuth").d("Proceed request");
                    newRequest = chain.request().newBuilder()
                            .header("Authorization", "Bearer " + oktaAuthClient.getSessionClient().getTokens().getAccessToken())
                            .build();
                }
            } catch (Exception e) {
                Timber.tag("OktaAuth").d("Proceed request - exception");
                newRequest = chain.request().newBuilder()
                        .header("Authorization", "Bearer " + oktaAuthClient.getSessionClient().getTokens().getAccessToken())
                        .build();
            }
        } else {
            // Without a network connection no refresh is attempted, and the current access token
            // is attached as it is.
            newRequest = chain.request().newBuilder()
                    .header("Authorization", "Bearer " + oktaAuthClient.getSessionClient().getTokens().getAccessToken())
                    .build();
        }
        return chain.proceed(newRequest);
    }

    private Single<String> getRefreshedOktaAccessToken() {
        // Wraps the callback-based refreshToken in a Single. tryOnError skips delivery, instead of
        // raising an undeliverable error, if the Single was already disposed when the callback
        // fires.
        return Single.create(emitter -> {
            SessionClient sessionClient = oktaAuthClient.getSessionClient();

            sessionClient.refreshToken(new RequestCallback<Tokens, AuthorizationException>() {
                @Override
                public void onSuccess(Tokens tokens) {
                    String newAuthToken = tokens.getAccessToken();
                    // An empty token is turned into an error, which the retry loop sees as an
                    // empty string, so it tries again.
                    if(StringHelper.isNullOrEmpty(newAuthToken)){
                        IllegalArgumentException e = new IllegalArgumentException("Refreshing Okta token failed!");
                        BrabetixAnalytics.Companion.log(e);
                        emitter.tryOnError(e);
                    } else {
                        // Records the refresh time that LogoutAuthenticator later uses to compute
                        // token age.
                        long refreshTokenGeneratedTime = System.currentTimeMillis();
                        PreferenceManager.getInstance().setRefreshTokenGeneratedTime(refreshTokenGeneratedTime);
                        BrabetixAnalytics.Companion.log(new Exception("Okta refresh token success"));
                        emitter.onSuccess(tokens.getAccessToken());
                    }
                }

                @Override
                public void onError(String error, AuthorizationException exception) {
                    // The custom keys are set before the log call so that they are already in
                    // place when the non-fatal log is recorded.
                    if (!StringHelper.isNullOrEmpty(exception.errorDescription)) {
                        BrabetixAnalytics.Companion.setCustomKey("ErrorDescription", exception.errorDescription);
                    }

                    if (!StringHelper.isNullOrEmpty(exception.error)) {
                        BrabetixAnalytics.Companion.setCustomKey("Error", exception.error);
                    }

                    BrabetixAnalytics.Companion.setCustomKey("StatusCode", exception.code);
                    BrabetixAnalytics.Companion.setCustomKey("CompanyRowId", ConfigHelper.getInstance().getCompanyRowId());
                    BrabetixAnalytics.Companion.setRepDataForNonFatalLog(ConfigHelper.getInstance().getSimSerial(), ConfigHelper.getInstance().getPutnikId());
                    BrabetixAnalytics.Companion.log(new Exception("RefreshOktaError"));
                    emitter.tryOnError(exception);
                }
            });
        });
    }

    private void refreshBrabetixToken(String newRefreshToken) {
        Timber.d("Refresh token received");
        // Blocks the request thread on the token exchange. A failure becomes an empty string, and
        // then nothing is saved.
        String authTokenMaster = networkService.getAuthToken(newRefreshToken, LoginHelper.getFingerprint(), AuthType.refresh, null)
                .onErrorReturnItem("")
                .blockingGet();

        if (!StringHelper.isNullOrEmpty(authTokenMaster)) {
            LoginHelper.saveToken(authTokenMaster);
        }
    }
}
