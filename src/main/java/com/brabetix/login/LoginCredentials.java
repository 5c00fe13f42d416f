package com.brabetix.login;

/**
 * What a login is made with: the email, the user id (impersonation links only) and the password
 * (or the device fingerprint for an impersonation link). Any of them may be null.
 */
public class LoginCredentials {

    private final String email;
    private final String userId;
    private final String password;

    public LoginCredentials(String email, String userId, String password) {
        this.email = email;
        this.userId = userId;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }
}
