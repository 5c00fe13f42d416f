/*
 * Resets filter choices stored in the shared PreferenceManager singleton to their unfiltered
 * defaults, with one method per screen or filter group. clearFilters combines the feed, report and
 * CL-suffixed groups. The territory, my-places, accounts and days resets are separate and run only
 * when called directly. Territory selections are reset to the localized all-territories label
 * rather than to null.
 */
package com.brabetix.core.util

import com.brabetix.core.Constants
import com.brabetix.core.R
import com.brabetix.core.data.local.PreferenceManager

object ClearFilterHelper {
    /**
     * Clears both the feed and the places territory filters, whereas clearFilter clears only the
     * feed side.
     */
    fun clearTerritoryFilters() {
        PreferenceManager
            .getInstance()
            .setTerritoryFilterPathFeed(null)
        PreferenceManager
            .getInstance()
            .setTerritoryFilterPathPlaces(null)

        PreferenceManager.getInstance().setTerritoriesSelectedTerritoryFeed(LokaliseHelper.getInstance()
                .getStringFromLokalise(R.string.filter_all_territories))
        PreferenceManager.getInstance().setTerritoriesSelectedTerritoryPlaces(LokaliseHelper.getInstance()
                .getStringFromLokalise(R.string.filter_all_territories))
    }

    /**
     * Leaves the places-side territory filter, tags, status, accounts and days settings as they
     * are.
     */
    fun clearFilters() {
        clearFilter()
        clearFilterForReport()
        clearFilterCE()
    }

    fun clearFilter() {
        PreferenceManager.getInstance().setFiltering(false)
        PreferenceManager.getInstance().setDateTO(null)
        PreferenceManager.getInstance().dateFrom = null
        PreferenceManager.getInstance().retailAuditRowId = null
        PreferenceManager.getInstance().salesDocumentRowId = null
        PreferenceManager.getInstance().anketaRowId = null
        // The event type is reset to the Constants.NO_FILTER marker rather than null, unlike the
        // other ids here.
        PreferenceManager.getInstance().dogadajVrstaId = Constants.NO_FILTER
        PreferenceManager.getInstance().putnikRowId = null
        PreferenceManager.getInstance().setCompany(null)
        // The place picker filter is set to -1 rather than null.
        PreferenceManager.getInstance().setFilterForPlacePicker(-1)

        // Clear territories
        PreferenceManager
            .getInstance()
            .setTerritoryFilterPathFeed(null)
        PreferenceManager
            .getInstance()
            .setTerritoriesSelectedTerritoryFeed(LokaliseHelper.getInstance().getStringFromLokalise(R.string.filter_all_territories))
    }

    fun clearFilterCE() {
        PreferenceManager.getInstance().setFilteringCL(false)
        PreferenceManager.getInstance().setDateTOCL(null)
        PreferenceManager.getInstance().dateFromCL = null
        PreferenceManager.getInstance().putnikRowIdCL = null
        PreferenceManager.getInstance().companyCL = null
        PreferenceManager.getInstance().retailAuditRowIdCL = null
        PreferenceManager.getInstance().salesDocumentRowIdCL = null
        PreferenceManager.getInstance().anketaRowIdCL = null
        // The CL group uses the same NO_FILTER marker as the feed group for its event type.
        PreferenceManager.getInstance().dogadajVrstaIdCL = Constants.NO_FILTER
    }

    fun clearFilterForReport() {
        PreferenceManager.getInstance().setFilteringRE(false)
        PreferenceManager.getInstance().setDateTORE(null)
        PreferenceManager.getInstance().dateFromRE = null
        // Unlike the other groups, the report putnik id is reset to the string "99" rather than to
        // null.
        PreferenceManager.getInstance().setPutnikRowIdRE("99")
        PreferenceManager.getInstance().companyRE = null
    }

    fun clearFilterForMyPlaces() {
        // Tags and accounts are emptied by assigning a new HashSet instead of null, unlike the
        // date and id fields.
        PreferenceManager.getInstance().filterTags = HashSet()
        PreferenceManager.getInstance().setFilterStatus(null)
    }

    fun clearFilterAccounts() {
        PreferenceManager.getInstance().filterAccounts = HashSet()
    }

    fun clearFilterForMyPlacerNumberOfDays() {
        PreferenceManager.getInstance().setPlacesListScreenNumberOfDays(0)
        PreferenceManager.getInstance().placesListDaysFilterOptionChoosen = 0
    }
}
