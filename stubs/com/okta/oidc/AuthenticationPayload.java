// Stands in for the Okta OIDC Android SDK (see OIDCConfig): extra parameters of one sign-in request.
package com.okta.oidc;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthenticationPayload {

    final Map<String, String> parameters;

    private AuthenticationPayload(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public Map<String, String> getAdditionalParameters() {
        return parameters;
    }

    public static class Builder {
        private final Map<String, String> parameters = new LinkedHashMap<>();

        public Builder addParameter(String name, String value) { parameters.put(name, value); return this; }
        public Builder setLoginHint(String loginHint) { if (loginHint != null) parameters.put("login_hint", loginHint); return this; }
        public Builder setIdp(String idp) { if (idp != null) parameters.put("idp", idp); return this; }

        public AuthenticationPayload build() {
            return new AuthenticationPayload(parameters);
        }
    }
}
