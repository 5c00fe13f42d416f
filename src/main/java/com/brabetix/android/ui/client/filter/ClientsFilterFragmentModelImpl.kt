/*
 * Backs a places filter screen. It reads the saved filter choices from PreferenceManager and
 * combines them with tag, account and status data from SpDbHelper and ConfigHelper, then writes
 * the user's new choices back. Suspend getters mostly switch to dispatcher.io. Apply and reset
 * operations are Rx Completables or Maybes whose bodies run only when subscribed. The getters mark
 * items as selected from the saved preferences, the UI toggles them, checkSelectedTags and
 * checkSelectedAccounts turn the lists into sets of names or ids, and applyFilter stores those
 * sets.
 */
package com.brabetix.android.ui.client.filter

import com.brabetix.android.entity.PlacesListJobsFilter
import com.brabetix.android.entity.TerritoryFilter
import com.brabetix.core.data.entity.Account
import com.brabetix.core.data.entity.CStatusKupca
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.util.ClearFilterHelper
import com.brabetix.core.util.LaunchDarklyHelper
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import io.reactivex.Completable
import io.reactivex.Maybe
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin's inject delegates resolve each dependency lazily, the first time a method uses it.
 */
class ClientsFilterFragmentModelImpl : ClientsFilterFragmentModel, KoinComponent {
    private val preferenceManager: PreferenceManager by inject()
    private val configHelper: ConfigHelper by inject()
    private val dbHelper: SpDbHelper by inject()
    private val lokaliseHelper: LokaliseHelper by inject()
    private val dispatcher: BaseDispatcherProvider by inject()

    override suspend fun getStatusFilter(): List<CStatusKupca> =
            withContext(dispatcher.io) {
                val statusKupca = configHelper.getStatusKupca()
                // A null or empty status list from config becomes an empty list, so callers never
                // receive null.
                if (statusKupca == null || statusKupca.isEmpty()) {
                    arrayListOf()
                } else {
                    statusKupca.toList()
                }
            }

    override suspend fun getTagFilter(): ArrayList<TagFilter> =
            withContext(dispatcher.io) {
                // An empty search and an empty map mean the selection comes only from the saved
                // preferenceManager.filterTags.
                getTagFilterFromDb("", hashMapOf())
            }


    override fun getTagFilter(
        search: String,
        tagsSelected: HashMap<String, Boolean>
    ): Maybe<ArrayList<TagFilter>> {
        // The Maybe always emits a list and never completes empty, since an empty result is still
        // passed to onSuccess. The database read runs on whatever scheduler the subscriber uses.
        return Maybe.create { it.onSuccess(getTagFilterFromDb(search, tagsSelected)) }
    }

    private fun getTagFilterFromDb(
        search: String,
        tagsSelected: HashMap<String, Boolean>
    ): ArrayList<TagFilter> {
        // Tags are fetched for the fixed category "KUPACLOKACIJATAG", narrowed by the search text.
        val tagovi = dbHelper.getTagovi("KUPACLOKACIJATAG", search)
        val filterTags = preferenceManager.filterTags
        val list = ArrayList<TagFilter>()
        if (tagovi?.tagoviList != null && tagovi.tagoviList.size > 0) {
            tagovi.tagoviList.forEach {
                val filter = TagFilter(it)
                // A tag is selected if it is saved in preferences or appears as a key in
                // tagsSelected. The map's Boolean value is not read, so tagsSelected = {"A":
                // false} still marks tag A as selected.
                if (filterTags.contains(it)) {
                    filter.selected = true
                } else {
                    if (tagsSelected[it] != null) {
                        filter.selected = true
                    }
                }
                list.add(filter)
            }
        }
        return list
    }

    /**
     * Unlike the other suspend getters, this one does not switch to dispatcher.io, so the database
     * read runs in the caller's context.
     */
    override suspend fun getAccountFilter(): ArrayList<Account> {
        val accounts = dbHelper.accounts

        val filterAccounts = preferenceManager.filterAccounts
        val list = ArrayList<Account>()
        if (accounts != null && accounts.size > 0) {
            accounts.forEach {
                if (filterAccounts.contains(it.accountId)) {
                    // This mutates the Account objects returned by dbHelper. It only sets
                    // isSelected to true and never clears a flag that is already set.
                    it.isSelected = true
                }
                list.add(it)
            }
        }
        return list
    }

    override fun applyFilter(
        setTags: Set<String>,
        selectedItemStatus: String?,
        selectedItemPositionDaysFilter: Int,
        numberOfDays: Int,
        path: String?,
        territoryName: String,
        directlyAssignedToMe: Boolean,
        showOnlyPlacesWithJobs: Boolean,
        showOnlyAvailableJobs: Boolean,
        setAccounts: Set<String>
    ): Completable {
        // All filter values are written inside one subscription, and onComplete is signalled only
        // after every write has run. Nothing is stored until the Completable is subscribed.
        return Completable.create {
            preferenceManager.filterTags = setTags
            // The status is stored as given, so null is passed straight to setFilterStatus.
            preferenceManager.setFilterStatus(selectedItemStatus)

            preferenceManager.placesListDaysFilterOptionChoosen = selectedItemPositionDaysFilter
            preferenceManager.setPlacesListScreenNumberOfDays(numberOfDays)

            preferenceManager.setTerritoryFilterPathPlaces(path)
            preferenceManager.setTerritoriesSelectedTerritoryPlaces(territoryName)
            preferenceManager.territoriesDirectlyAssignedToMe = directlyAssignedToMe
            preferenceManager.showOnlyPlacesWithJobs = showOnlyPlacesWithJobs
            preferenceManager.showOnlyAvailableJobs = showOnlyAvailableJobs
            preferenceManager.filterAccounts = setAccounts
            it.onComplete()
        }
    }

    override fun resetTagsStatus(): Completable {
        return Completable.create {
            // Tags and status are cleared together through ClearFilterHelper. The other
            // preferences set in applyFilter are left untouched.
            ClearFilterHelper.clearFilterForMyPlaces()
            it.onComplete()
        }
    }

    override fun resetAccounts(): Completable {
        return Completable.create {
            ClearFilterHelper.clearFilterAccounts()
            it.onComplete()
        }
    }

    override fun resetNumberOfDays(): Completable {
        return Completable.create {
            ClearFilterHelper.clearFilterForMyPlacerNumberOfDays()
            it.onComplete()
        }
    }

    override suspend fun getSelectedStatusIndex(): String? =
            withContext(dispatcher.io) { preferenceManager.statusFilter }

    override suspend fun getPlacePickerOption(): Int =
            withContext(dispatcher.io) { preferenceManager.placesListDaysFilterOptionChoosen }

    override suspend fun getNumberOfDaysFilter(): Int =
            withContext(dispatcher.io) { preferenceManager.placeListScreenNumberOfDays }

    override fun resetTerritoryFilter(): Completable {
        return Completable.create {
            // The territory reset clears the path and stores the localized "all territories" label
            // as the selected name rather than leaving it empty.
            preferenceManager.setTerritoryFilterPathPlaces(null)
            preferenceManager.setTerritoriesSelectedTerritoryPlaces(
                    lokaliseHelper.getStringFromLokalise(com.brabetix.core.R.string.filter_all_territories))
            it.onComplete()
        }
    }

    override fun resetDirectlyAssignedToMeFilter(): Completable {
        return Completable.create {
            preferenceManager.territoriesDirectlyAssignedToMe = false
            it.onComplete()
        }
    }

    override fun resetShowJobsFilter(): Completable {
        return Completable.create {
            // This clears both jobs flags, whereas resetAvailableJobsFilter clears only the
            // available-jobs flag.
            preferenceManager.showOnlyPlacesWithJobs = false
            preferenceManager.showOnlyAvailableJobs = false
            it.onComplete()
        }
    }

    override fun resetAvailableJobsFilter(): Completable {
        return Completable.create {
            preferenceManager.showOnlyAvailableJobs = false
            it.onComplete()
        }
    }

    override suspend fun getShowJobsFilter(): PlacesListJobsFilter {
        return withContext(dispatcher.io) {
            val filter = PlacesListJobsFilter()
            // Jobs filtering needs both projects in the ConfigHelper singleton and the
            // LaunchDarkly jobs board flag. The singleton is read here, not the injected
            // configHelper.
            filter.jobsEnabled = ConfigHelper.getInstance()
                    .hasProjects() && LaunchDarklyHelper.isProjectsJobsBoard()
            if (filter.jobsEnabled) {
                filter.showOnlyPlacesWithJobs = preferenceManager.showOnlyPlacesWithJobs
                filter.showOnlyJobsAvailableNow = preferenceManager.showOnlyAvailableJobs
            } else {
                // When jobs are disabled, both options report false whatever is saved, but the
                // stored preferences are not changed.
                filter.showOnlyPlacesWithJobs = false
                filter.showOnlyJobsAvailableNow = false
            }
            filter
        }
    }

    override suspend fun getTerritoryFilter(): TerritoryFilter =
            withContext(dispatcher.io) {
                // The territory filter combines saved selections from preferences with territory
                // capabilities from config, all in one IO-dispatched read.
                val filter = TerritoryFilter()
                filter.selectedTerritoryPath = preferenceManager.territoriesFilterPathPlaces
                filter.selectedTerritoryName =
                        preferenceManager.selectedTerritoryNamePlaces
                filter.hasMoreThanOneTerritory =
                        preferenceManager.territoriesHasMoreThanOneTerritory
                filter.otherTerritoriesVisible =
                        configHelper.isOtherTerritoryVisibleCheckIfPutnikSelected()
                filter.isTerritoryHierarchyEnabled =
                        configHelper.isTerritoryHierarchyEnabled
                filter.repCanAccessUnassignedPlaces =
                        configHelper.isEnabledAccessToUnassignedPlaces
                filter
            }

    override fun checkSelectedTags(adapterTagsItems: ArrayList<TagFilter>): Set<String> {
        // A HashSet collapses duplicate tag names and does not keep adapter order. The result is
        // the setTags argument for applyFilter.
        val set = hashSetOf<String>()
        adapterTagsItems.forEach {
            if (it.selected) {
                set.add(it.naziv)
            }
        }
        return set
    }

    override fun checkSelectedAccounts(accounts: List<Account>): Set<String> {
        // Account ids of selected items are collected the same way. Duplicates collapse, and the
        // set feeds applyFilter's setAccounts.
        val set = hashSetOf<String>()
        accounts.forEach {
            if (it.isSelected) {
                set.add(it.accountId)
            }
        }
        return set
    }

}
