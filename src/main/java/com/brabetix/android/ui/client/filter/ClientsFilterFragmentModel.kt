/*
 * Defines the data contract behind the clients filter screen. Suspend getters return the stored
 * value of each filter: tags, accounts, day count, status, territory, place picker option and
 * jobs. applyFilter saves every filter value in one Completable. The reset methods each clear one
 * filter. The checkSelected methods turn adapter items into sets of strings. getTagFilter has two
 * forms: a suspend form that returns all tags, and a Maybe form that takes a search term and a map
 * of tags already selected.
 */
package com.brabetix.android.ui.client.filter

import com.brabetix.android.entity.PlacesListJobsFilter
import com.brabetix.android.entity.TerritoryFilter
import com.brabetix.core.data.entity.Account
import com.brabetix.core.data.entity.CStatusKupca
import com.brabetix.core.data.entity.TagFilter
import io.reactivex.Completable
import io.reactivex.Maybe
import java.util.ArrayList
import java.util.HashMap

interface ClientsFilterFragmentModel {

    /**
     * Overloaded by the Rx getTagFilter below, which takes a search term and the current selection
     * map.
     */
    suspend fun getTagFilter(): ArrayList<TagFilter>
    suspend fun getAccountFilter(): ArrayList<Account>
    suspend fun getNumberOfDaysFilter(): Int
    suspend fun getSelectedStatusIndex(): String?
    suspend fun getStatusFilter(): List<CStatusKupca>
    suspend fun getTerritoryFilter(): TerritoryFilter
    suspend fun getPlacePickerOption(): Int

    suspend fun getShowJobsFilter(): PlacesListJobsFilter

    /**
     * Persists every filter value together, so callers must pass the full state, including the
     * values they did not change.
     */
    fun applyFilter(
        tagsList: Set<String>,
        selectedClientString: String?,
        daysFilterSelectedItem: Int,
        numOfDays: Int,
        territoryId: String?,
        clientsTerritoryName: String,
        showPlacesDirectlyAssignedToMe: Boolean,
        hasJobs: Boolean,
        isAvailable: Boolean,
        accountsNames: Set<String>
    ): Completable

    fun resetDirectlyAssignedToMeFilter(): Completable

    fun getTagFilter(search: String, tagsSelected: HashMap<String, Boolean>): Maybe<ArrayList<TagFilter>>

    fun resetTagsStatus(): Completable

    fun resetNumberOfDays(): Completable

    fun resetAccounts(): Completable

    fun resetTerritoryFilter(): Completable

    fun resetAvailableJobsFilter(): Completable

    fun resetShowJobsFilter(): Completable

    /**
     * Reduces the adapter's accounts to a set of strings, in the same shape applyFilter takes as
     * accountsNames.
     */
    fun checkSelectedAccounts(adapterAccountItems: List<Account>): Set<String>
    fun checkSelectedTags(adapterTagsItems: ArrayList<TagFilter>): Set<String>
}
