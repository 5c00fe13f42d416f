// Stands in for the Okta OIDC Android SDK (com.okta.android:okta-oidc-android): the served SDK will not build a
// client without the Okta client id, which the app reads from NdkHelper (its stand-in gives an empty one), and Okta
// itself is a sign-in service this machine has not got. The configuration of the sign-in: client, redirects, scopes
// and the authorization server.
package com.okta.oidc;

public class OIDCConfig {

    final String clientId;
    final String redirectUri;
    final String endSessionRedirectUri;
    final String[] scopes;
    final String discoveryUri;

    private OIDCConfig(Builder b) {
        clientId = b.clientId;
        redirectUri = b.redirectUri;
        endSessionRedirectUri = b.endSessionRedirectUri;
        scopes = b.scopes;
        discoveryUri = b.discoveryUri;
    }

    public String getClientId() { return clientId; }
    public String getRedirectUri() { return redirectUri; }
    public String[] getScopes() { return scopes; }
    public String getDiscoveryUri() { return discoveryUri; }

    public static class Builder {
        private String clientId = "";
        private String redirectUri;
        private String endSessionRedirectUri;
        private String[] scopes = new String[0];
        private String discoveryUri;

        public Builder clientId(String clientId) { this.clientId = clientId; return this; }
        public Builder redirectUri(String redirectUri) { this.redirectUri = redirectUri; return this; }
        public Builder endSessionRedirectUri(String uri) { this.endSessionRedirectUri = uri; return this; }
        public Builder scopes(String... scopes) { this.scopes = scopes; return this; }
        public Builder discoveryUri(String discoveryUri) { this.discoveryUri = discoveryUri; return this; }

        public OIDCConfig create() {
            return new OIDCConfig(this);
        }
    }
}
