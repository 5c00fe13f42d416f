/*
 * Account record mapped from PascalCase JSON keys; every text field, thumbnail URL and
 * last-modified value included, is nullable, so callers must handle absent values, while active is
 * a non-null Boolean.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

data class AccountResponse(
    @SerializedName("AccountId")
    val accountId: String?,
    @SerializedName("Name")
    val name: String?,
    @SerializedName("Code")
    val code: String?,
    @SerializedName("Active")
    val active: Boolean,
    @SerializedName("ThumbnailUrl")
    val thumbnailUrl: String?,
    @SerializedName("DateTimeLastModifiedUTC")
    val dateTimeLastModifiedUTC: String?
)
