/*
 * The screen side of the clients filter. It holds update methods that push stored filter values
 * into widgets, show and hide methods for each optional section, and feedback for applied or
 * invalid input. Territories, tags, accounts, jobs and the directly-assigned option can each be
 * hidden. getStatusAtPosition and getStatusCount go the other way: they let a caller read back the
 * entries of the status spinner by index.
 */
package com.brabetix.android.ui.client.filter

import com.brabetix.android.entity.TerritoryFilter
import com.brabetix.core.data.entity.Account
import com.brabetix.core.data.entity.CStatusKupca
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.entity.Territory
import java.util.ArrayList

interface ClientsFilterFragmentView {

    fun deleteTerritoriesFromView()
    /**
     * Takes a position in the days option list, not a number of days; the count goes through
     * updateViewDaysFilterNumberOfDays.
     */
    fun updateViewDaysFilterOptions(selectedItemPositionDaysFilter: Int)
    fun updateViewDaysFilterNumberOfDays(numOfDays: Int)
    fun updateViewClientsTags(tagsfilterAdapterItems: ArrayList<TagFilter>)
    fun updateViewAccounts(accountFilterAdapterItems: List<Account>)
    fun updateViewClientStatusSpinner(adapterData: List<CStatusKupca>)
    fun getStatusAtPosition(position: Int): String?
    fun getStatusCount(): Int
    fun filterApplied()
    fun showPleaseEnterNumberToast(message: String)
    /**
     * The Day and Days pair selects the singular or plural unit label next to the day count.
     */
    fun setNumberOfDaysTextViewTextDays()
    fun setNumberOfDaysTextViewTextDay()
    fun showTagsSearchEmptyLayout()
    fun setSelectedItem(selectedClientStatusIndex: Int)
    fun setNumberOfDaysText(numDays: String)
    fun textViewTerritoriesDisabled()
    fun animateCollapseTerritories()
    fun textViewTerritoriesEnabled(territoryForFiltering: String?)
    fun clientsFilterAppBarExpandedFalse()
    fun showTerritoriesMainView()
    fun showErrorMessageTerritories()
    fun addTerritories(territoryFilterAdapterItems: List<Territory>)
    fun hideTerritoryElements()
    fun showTerritoryElements()
    fun hideTagsLayout()
    fun hideAccountsLayout()
    fun directylAssignedToMeHide()
    /**
     * The flag gives the checked state that the directly-assigned option shows when it appears.
     */
    fun directylAssignedToMeShow(territoriesDirectlyAssignedToMe: Boolean)
    fun updateViewTerritoryFilter(territoryFilter: TerritoryFilter)
    fun hideJobsFilter()
    fun showJobsFilter()

    fun updateOnlyPlacesWithJobs(hasJobs: Boolean)
    fun updateOnlyAvailableJobs(isAvailable: Boolean)
}
