/*
 * Answers those reads from the injected SpDbHelper. A failed place lookup becomes null.
 */
package com.brabetix.app.main_viewmodel.local

import com.brabetix.core.data.entity.CPutnik
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.local.SpDbHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainActivityLocalSource : KoinComponent, IMainActivityLocalSource {

    private val dbHandler: SpDbHelper by inject()

    override suspend fun getUserData(): CPutnik? {
        // The "putnik" entry is cast with as CPutnik?, so a null entry gives null, but a value of
        // another type throws.
        return dbHandler.getAppDictionary("putnik") as CPutnik?
    }

    override fun hasAccounts(): Boolean {
        return dbHandler.getAccounts().isNotEmpty()

    }

    override suspend fun getActiveVisit(): Obilazak? {
        return dbHandler.getUnfinishedVisit()
    }

    /**
     * Any exception from the lookup is caught and returned as null, the same result as a missing
     * place.
     */
    override suspend fun getPlaceById(placeId: String): Lokacija? =
        try {
            dbHandler.getLokacijaById(placeId)
        } catch (ex: Exception) {
            null
        }

}
