/*
 * Declares suspending reads of the stored user record and of the unsent items.
 */
package com.brabetix.core.ui.more_navigation.local

import com.brabetix.core.data.entity.CPutnik
import com.brabetix.core.data.entity.UnsentItem

interface IMoreNavigationLocalSource {
    suspend fun getUserData(): CPutnik?
    suspend fun getUnsentItems(): List<UnsentItem>
}
