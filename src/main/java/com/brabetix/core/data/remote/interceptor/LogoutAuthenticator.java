/*
 * Handles authentication challenges from OkHttp and never retries them: authenticate always
 * returns null, so the challenge response goes back to the caller. The first challenge from any
 * URL other than the logout endpoint logs the user out, and the logout runs at most once until
 * resetLogoutFlag is called. If the OIDC session is authenticated, it first stores an
 * SSOLogoutInfo with the representative email, company name, URL, time, both tokens, status,
 * message and a token-age flag, then clears the session. Otherwise it stores a plain text log.
 * After that it runs LoginHelper.logOut and starts the splash activity as a new task flagged
 * unauthorized. Context, router and OIDC provider come lazily from Koin.
 */
package com.brabetix.core.data.remote.interceptor;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.okta.oidc.clients.web.WebAuthClient;
import com.brabetix.core.data.entity.SSOLogoutInfo;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.core.util.OktaAuthClientProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class LogoutAuthenticator implements Authenticator {

    private final Lazy<Context> context = KoinJavaComponent.inject(Context.class);
    private final Lazy<INavigationRouter> router = KoinJavaComponent.inject(INavigationRouter.class);

    /**
     * The flag is static, so the once-only logout is shared by every instance. compareAndSet lets
     * only the first concurrent caller through.
     */
    private static final AtomicBoolean isLoggedOut = new AtomicBoolean(false);

    public static void resetLogoutFlag() {
        isLoggedOut.set(false);
    }

    @Override
    public Request authenticate(Route route, Response response) {
        try {
            String url = response.request().url().toString();

            if (!url.contains("AuthorizationService/Logout") && isLoggedOut.compareAndSet(false, true)) {

                NotificationManager notificationManager = (NotificationManager) context.getValue().getSystemService(Context.NOTIFICATION_SERVICE);

                OktaAuthClientProvider oktaAuthClientProvider = KoinJavaComponent.<OktaAuthClientProvider>inject(OktaAuthClientProvider.class).getValue();
                WebAuthClient oktaAuthClient = oktaAuthClientProvider.getWebAuthClient();

                if (oktaAuthClient.getSessionClient().isAuthenticated()) {
                    long refreshTokenGeneratedTime = PreferenceManager.getInstance().getRefreshTokenGeneratedTime();
                    long currentTime = System.currentTimeMillis();

                    // True if the refresh token was generated within the last 167 hours
                    long milliseconds = currentTime - refreshTokenGeneratedTime;
                    long hours = milliseconds / (60 * 60 * 1000);

                    // Integer division truncates, so an age of 167h59m still counts as 167. For
                    // example, a token generated 100 hours ago gives true. An age of 168 hours or
                    // more, or a stored time of 0, gives false.
                    boolean isLessThan167Hours = (hours <= 167L) && !(refreshTokenGeneratedTime == 0);

                    SSOLogoutInfo ssoLogoutInfo = new SSOLogoutInfo(
                            ConfigHelper.getInstance().getRepresentativeEmail(),
                            ConfigHelper.getInstance().getCompanyName(),
                            url,
                            DateTimeUtil.getUTCDate(),
                            oktaAuthClient.getSessionClient().getTokens().getAccessToken(),
                            oktaAuthClient.getSessionClient().getTokens().getRefreshToken(),
                            response.code(),
                            response.message(),
                            isLessThan167Hours);
                    PreferenceManager.getInstance().setSsoLogoutInfo(ssoLogoutInfo);
                    // The tokens are copied into the snapshot above before clear() removes them
                    // from the session.
                    oktaAuthClient.getSessionClient().clear();
                } else {
                    PreferenceManager.getInstance().setFabricLogoutLog("User logged off LogoutAuthenticator - Code: " + response.code() + " - Message: " + response.message());
                }

                LoginHelper.logOut(notificationManager, context.getValue(), false);
                Timber.d("Logged off");

                Intent i = new Intent(context.getValue(), router.getValue().provideSplashActivity());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                i.putExtra("unauthorized", true);
                context.getValue().startActivity(i);
            }
        } catch (Exception e) {
            // Any exception in the steps above is swallowed into the text log. If it happens after
            // compareAndSet, the flag stays set and no later challenge attempts the logout until
            // it is reset.
            PreferenceManager.getInstance().setFabricLogoutLog("User logged off LogoutAuthenticator - cant read response " + e.getMessage());
        }
        return null;
    }
}
