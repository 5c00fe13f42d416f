// Stands in for the Okta OIDC Android SDK (see OIDCConfig): the result of a session request.
package com.okta.oidc;

public interface RequestCallback<T, U extends Exception> {
    void onSuccess(T result);

    void onError(String error, U exception);
}
