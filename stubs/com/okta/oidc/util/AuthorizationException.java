// Stands in for the Okta OIDC Android SDK (see com.okta.oidc.OIDCConfig): a failed authorization, with the OAuth
// error and description and the SDK's type/code pair.
package com.okta.oidc.util;

public class AuthorizationException extends Exception {
    public final int type;
    public final int code;
    public final String error;
    public final String errorDescription;

    public AuthorizationException(String message) {
        this(0, 0, message, message);
    }

    public AuthorizationException(int type, int code, String error, String errorDescription) {
        super(errorDescription);
        this.type = type;
        this.code = code;
        this.error = error;
        this.errorDescription = errorDescription;
    }
}
