/*
 * Carries the single email value sent with a password reset request.
 */
package com.brabetix.core.data.remote.request;

public class ResetPasswordRequest {
    public final String email;

    public ResetPasswordRequest(String email) {
        this.email = email;
    }
}
