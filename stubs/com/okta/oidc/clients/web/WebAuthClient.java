// Stands in for the Okta OIDC Android SDK (see com.okta.oidc.OIDCConfig): the browser sign-in. signIn opens the
// authorization server's sign-in page (the /v1/authorize URL of the configured server, with the client, redirect,
// scopes and the payload's parameters) in a browser, as the SDK does; Okta's page never answers here, so no result
// comes back. Signing out of Okta drops the local session and reports SIGNED_OUT.
package com.okta.oidc.clients.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.okta.oidc.AuthenticationPayload;
import com.okta.oidc.AuthorizationStatus;
import com.okta.oidc.OIDCConfig;
import com.okta.oidc.ResultCallback;
import com.okta.oidc.clients.sessions.SessionClient;
import com.okta.oidc.util.AuthorizationException;

import java.util.Map;

public class WebAuthClient {

    private final OIDCConfig config;
    private final SessionClient session = new SessionClient();
    private ResultCallback<AuthorizationStatus, AuthorizationException> callback;

    public WebAuthClient(OIDCConfig config) {
        this.config = config;
    }

    public SessionClient getSessionClient() {
        return session;
    }

    public void registerCallback(ResultCallback<AuthorizationStatus, AuthorizationException> callback, Activity activity) {
        this.callback = callback;
    }

    public void signIn(Activity activity, AuthenticationPayload payload) {
        Uri.Builder uri = Uri.parse(config.getDiscoveryUri()).buildUpon().appendEncodedPath("v1/authorize")
                .appendQueryParameter("client_id", config.getClientId())
                .appendQueryParameter("redirect_uri", config.getRedirectUri())
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", String.join(" ", config.getScopes()));
        if (payload != null) {
            for (Map.Entry<String, String> p : payload.getAdditionalParameters().entrySet()) uri.appendQueryParameter(p.getKey(), p.getValue());
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
    }

    public void signOutOfOkta(Activity activity) {
        session.clear();
        if (callback != null) callback.onSuccess(AuthorizationStatus.SIGNED_OUT);
    }
}
