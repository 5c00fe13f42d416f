/*
 * Serves both local reads by delegating to an SpDbHelper that Koin injects.
 */
package com.brabetix.core.ui.more_navigation.local

import com.brabetix.core.data.entity.CPutnik
import com.brabetix.core.data.entity.UnsentItem
import com.brabetix.core.data.local.SpDbHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MoreNavigationLocalSource : KoinComponent, IMoreNavigationLocalSource {

    private val dbHandler: SpDbHelper by inject()

    override suspend fun getUserData(): CPutnik? {
        // The cast throws if the stored value is another type, while a null result stays null.
        return dbHandler.getAppDictionary("putnik") as CPutnik?
    }

    override suspend fun getUnsentItems(): List<UnsentItem> {
        return dbHandler.getUnsentItems(true)
    }
}
