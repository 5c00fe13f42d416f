/*
 * Checked exception tagged with a Type reason fixed at construction. equals compares only that
 * reason, so two instances with the same Type are equal whatever their message or stack trace.
 */
package com.brabetix.core.exception;

public class LoginException extends Exception {
    public final Type errorType;

    public LoginException(Type type) {
        this.errorType = type;
    }
    public enum Type {

        Unknown,
        UserDeactivated,
        UnknownUser,
        TrialEnded,
        WelcomeObjectFailed,
        Canceled,
        UpdateTokenFailed,
        LinkExpired,
        Forbidden,
        NoActiveCompanyOkta
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LoginException &&
                ((LoginException) obj).errorType == this.errorType;
    }
}
