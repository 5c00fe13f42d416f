/*
 * Gson-mapped team entry holding a nullable team ID and name.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

data class TeamsResponse(
    @SerializedName("TeamId") val teamId: String?,
    @SerializedName("Name") val name: String?
)
