/*
 * Declares local reads of current user id, company users and photo setting.
 */
package com.brabetix.messaging.data.local

import com.brabetix.messaging.model.Rep

interface IMessagingLocalSource {

    fun getCurrentUserId(): String?

    fun getAllCompanyUsers(): List<Rep>

    fun isUsingPhotos(): Boolean

}
