/*
 * Contract for local user attributes: read cached values, store server responses and fetch the
 * last sync date.
 */
package com.brabetix.core.repository.userattributes

import com.brabetix.core.data.remote.response.UserAttributesResponse

interface IUserAttributesLocalSource {
    fun getUserAttributes(): List<UserAttribute>
    suspend fun saveUserAttributes(userAttributes: List<UserAttributesResponse>?)
    suspend fun getUserAttributesSyncDate(): String?
}
