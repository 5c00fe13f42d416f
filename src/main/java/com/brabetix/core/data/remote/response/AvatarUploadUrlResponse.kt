/*
 * Response giving an avatar upload URL together with the file key for that upload; both may be
 * null.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

data class AvatarUploadUrlResponse(
    @SerializedName("AvatarUploadUrl")
    val avatarUploadUrl: String?,
    @SerializedName("AvatarUploadFileKey")
    val avatarUploadFileKey: String?
)
