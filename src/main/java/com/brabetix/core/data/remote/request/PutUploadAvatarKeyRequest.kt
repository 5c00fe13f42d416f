/*
 * Gson request body for one nullable avatar upload file key, under AvatarUploadFileKey.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

data class PutUploadAvatarKeyRequest(@SerializedName("AvatarUploadFileKey") var avatarUploadFileKey: String?)
