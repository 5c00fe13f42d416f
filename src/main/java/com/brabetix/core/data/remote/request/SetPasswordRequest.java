/*
 * Immutable pair of a target id and the new password, both set once in the constructor.
 */
package com.brabetix.core.data.remote.request;

public class SetPasswordRequest {
    public final String id;
    public final String newPassword;

    public SetPasswordRequest(String id, String newPassword) {
        this.id = id;
        this.newPassword = newPassword;
    }
}
