/*
 * Groups user, company, URL, date, token and response fields; as a data class, equals, hashCode
 * and toString cover all nine properties.
 */
package com.brabetix.core.data.entity

data class SSOLogoutInfo(
    val userEmail: String?,
    val companyName: String?,
    val url: String?,
    val dateUTC: String?,
    val accessToken: String?,
    val refreshToken: String?,
    val responseCode: Int?,
    val responseMessage: String?,
    val isLessThan167Hours: Boolean
)
