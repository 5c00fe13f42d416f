/*
 * Decides whether an activity may be submitted for a place. A non-empty place id is required, and
 * then either the implicit-activity config flag or an active Obilazak found through the injected
 * database helper allows it.
 */
package com.brabetix.core.util

import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.SpDbHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActivitiesUseCase: KoinComponent {
    private val configHelper by inject<ConfigHelper>()
    private val dbHelper by inject<SpDbHelper>()

    fun canSubmitActivity(placeId: String?): Boolean {
        if (placeId.isNullOrEmpty()) {
            return false
        }

        val isImplicityAllowed = configHelper.implicitActivityAllowed()

        // The lookup runs even when the flag alone already allows submission.
        val activeObilazak = Obilazak.getActiveByLokacijaId(
                dbHelper, placeId)

        return isImplicityAllowed || activeObilazak != null
    }
}
