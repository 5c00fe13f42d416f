/*
 * Credential set read from JSON: access key id, secret access key, session token and an expiration
 * kept as a plain string, all declared non-null.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

class AmazonKeyResponse(
    @SerializedName("AccessKeyId")
    val accessKeyId: String,
    @SerializedName("Expiration")
    val expiration: String,
    @SerializedName("SecretAccessKey")
    val secretAccessKey: String,
    @SerializedName("SessionToken")
    val sessionToken: String
)
