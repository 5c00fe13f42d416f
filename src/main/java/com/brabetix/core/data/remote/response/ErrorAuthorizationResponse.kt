package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * The token endpoint's error body. errorDescription names the reason: invalid_username_or_password,
 * user_not_found, user_deactivated, trial_expired or Forbidden.
 */
data class ErrorAuthorizationResponse(
    @SerializedName("error_description")
    val errorDescription: String?
)
