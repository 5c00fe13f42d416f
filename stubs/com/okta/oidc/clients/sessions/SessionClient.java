// Stands in for the Okta OIDC Android SDK (see com.okta.oidc.OIDCConfig): the signed-in session. Okta cannot be
// reached from here, so no sign-in completes: the session holds tokens only when given them (setTokens), clear()
// drops them, and a refresh without a session fails as the SDK's does.
package com.okta.oidc.clients.sessions;

import com.okta.oidc.RequestCallback;
import com.okta.oidc.Tokens;
import com.okta.oidc.util.AuthorizationException;

public class SessionClient {

    private volatile Tokens tokens;

    public boolean isAuthenticated() {
        return tokens != null;
    }

    public Tokens getTokens() throws AuthorizationException {
        return tokens;
    }

    public void setTokens(Tokens tokens) {
        this.tokens = tokens;
    }

    public void clear() {
        tokens = null;
    }

    public void refreshToken(RequestCallback<Tokens, AuthorizationException> callback) {
        if (tokens == null || tokens.getRefreshToken() == null) {
            callback.onError("No refresh token", new AuthorizationException("not signed in"));
        } else {
            callback.onError("Okta is not reachable", new AuthorizationException("the token endpoint is not reachable"));
        }
    }
}
