// Stands in for the Okta OIDC Android SDK (see OIDCConfig): the result of a browser sign-in or sign-out.
package com.okta.oidc;

public interface ResultCallback<T, U extends Exception> {
    void onSuccess(T result);

    void onCancel();

    void onError(String msg, U exception);
}
