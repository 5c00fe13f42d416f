/*
 * Request body for a password change, sending the new password and its confirmation under the
 * NewPassword and ConfirmPassword keys.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

data class UpdatePasswordRequest(
    @SerializedName("NewPassword")
    var newPassword: String,
    @SerializedName("ConfirmPassword")
    var confirmPassword: String
)
