/*
 * Declares the local reads the main screen needs: the stored user, an account check, the
 * unfinished visit and places.
 */
package com.brabetix.app.main_viewmodel.local

import com.brabetix.core.data.entity.CPutnik
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Obilazak

interface IMainActivityLocalSource {

    suspend fun getUserData(): CPutnik?
    fun hasAccounts(): Boolean
    suspend fun getActiveVisit(): Obilazak?
    suspend fun getPlaceById(placeId: String): Lokacija?
}
