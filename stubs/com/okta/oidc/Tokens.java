// Stands in for the Okta OIDC Android SDK (see OIDCConfig): the tokens of a signed-in session.
package com.okta.oidc;

public class Tokens {

    private final String accessToken;
    private final String refreshToken;
    private final long expiresAt;

    public Tokens(String accessToken, String refreshToken, long expiresAtMillis) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAtMillis;
    }

    public String getAccessToken() { return accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public boolean isAccessTokenExpired() { return System.currentTimeMillis() >= expiresAt; }
}
