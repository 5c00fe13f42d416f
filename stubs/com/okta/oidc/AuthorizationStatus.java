// Stands in for the Okta OIDC Android SDK (see OIDCConfig): how a sign-in or sign-out ended.
package com.okta.oidc;

public enum AuthorizationStatus {
    AUTHORIZED, SIGNED_OUT, CANCELED, ERROR
}
