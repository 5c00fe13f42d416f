/*
 * Drives a client filter screen. On start it reads each stored filter setting from the model and
 * pushes it to the view; on apply it gathers the view's inputs, normalizes them and passes them to
 * the model, telling the view once saving completes. Reset and apply calls subscribe to model
 * streams on the io scheduler, observe on ui and register each subscription through addDisposable.
 * Between those calls it keeps some screen state: the territory path, tags checked during search,
 * and accounts with their selection flags. attachView must run before any method that touches the
 * view, because view is lateinit.
 */
package com.brabetix.android.ui.client.filter

import com.jakewharton.rxbinding2.InitialValueObservable
import com.brabetix.android.entity.PlacesListJobsFilter
import com.brabetix.android.entity.TerritoryFilter
import com.brabetix.android.ui.TerritoryModel
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.Account
import com.brabetix.core.data.entity.CStatusKupca
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ClientsFilterFragmentPresenter(schedulerProvider: BaseSchedulerProvider, dispatcherProvider: BaseDispatcherProvider) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    private lateinit var view: ClientsFilterFragmentView

    private val model: ClientsFilterFragmentModel by inject()
    private val territoryModel: TerritoryModel by inject()
    private val preferenceManager: PreferenceManager by inject()

    /**
     * Set to true on the first click on the territories text, after which later clicks collapse
     * the panel instead of reloading; this class only ever sets it to true.
     */
    var isTerritoryShowActive: Boolean = false

    /**
     * Filled from the stored territory filter in start, cleared by resetTerritoryFilter, and
     * passed unchanged to model.applyFilter.
     */
    var selectedTerritoryPath: String? = null

    /**
     * Keyed by tag naziv and holds only true entries, since unchecking removes the key; each tag
     * search sends this map to the model.
     */
    var tagsSelected: HashMap<String, Boolean> = hashMapOf()
    /**
     * Replaced by updateAccountsFilter; setSelectedAccounts changes the isSelected flags of these
     * same objects in place, and checkSelectedAccounts reads them.
     */
    var accounts: List<Account> = ArrayList()

    fun attachView(view: ClientsFilterFragmentView) {
        this.view = view
    }

    /**
     * Each read is followed by its view update in this order, so the status spinner is filled
     * before updateSelectedStatus searches its entries.
     */
    fun start() = launch {
        updateStatusFilter(model.getStatusFilter())
        updateSelectedStatus(model.getSelectedStatusIndex())
        updateTagsFilter(model.getTagFilter())
        updateDaysFilterOptions(model.getPlacePickerOption())
        updateNumberOfDaysFilter(model.getNumberOfDaysFilter())
        updateTerritoryFilter(model.getTerritoryFilter())
        updateJobsFilter(model.getShowJobsFilter())
        updateAccountsFilter(model.getAccountFilter())
    }

    /**
     * Each reset subscribes on its own without chaining, so the model resets may finish in any
     * order and the view gets no completion signal.
     */
    fun resetFilter() {
        resetTagsStatus()
        resetAccounts()
        resetNumberOfDays()
        resetTerritoryFilter()
        resetDirectlyAssignedToMeFilter()
        resetShowJobsFilter()
        resetAvailableJobsFilter()
    }

    /**
     * When jobs are disabled, the stored job checkboxes are also forced to false so a hidden
     * filter cannot stay in effect.
     */
    private fun updateJobsFilter(placeListJobsFilter: PlacesListJobsFilter) {
        if (placeListJobsFilter.jobsEnabled) {
            view.showJobsFilter()
            view.updateOnlyPlacesWithJobs(placeListJobsFilter.showOnlyPlacesWithJobs)
            view.updateOnlyAvailableJobs(placeListJobsFilter.showOnlyJobsAvailableNow)
        } else {
            view.hideJobsFilter()
            preferenceManager.setShowOnlyPlacesWithJobs(false)
            preferenceManager.setShowOnlyAvailableJobs(false)
        }
    }

    private fun updateTerritoryFilter(territoryFilter: TerritoryFilter) {
        selectedTerritoryPath = territoryFilter.selectedTerritoryPath
        view.updateViewTerritoryFilter(territoryFilter)
    }

    private fun updateNumberOfDaysFilter(numberOfDays: Int) {
        // Only a positive count is written to the text field; zero leaves the text untouched but
        // still reaches the view's days update.
        if (numberOfDays > 0)
            view.setNumberOfDaysText(numberOfDays.toString())

        view.updateViewDaysFilterNumberOfDays(numberOfDays)
    }

    private fun updateDaysFilterOptions(daysFilterSelection: Int) {
        view.updateViewDaysFilterOptions(daysFilterSelection)
    }

    /**
     * Position 0 is skipped in the search and is the fallback for a null or unmatched status; for
     * example, a status found at position 3 selects 3, while an unknown name selects 0.
     */
    fun updateSelectedStatus(selectedStatus: String?) {
        selectedStatus?.let {
            for (i in 1 until view.getStatusCount()) {
                if (view.getStatusAtPosition(i) == selectedStatus) {
                    view.setSelectedItem(i)
                    return
                }
            }
            view.setSelectedItem(0)
        } ?: view.setSelectedItem(0)
    }

    private fun updateStatusFilter(cStatusKupcas: List<CStatusKupca>) {
        view.updateViewClientStatusSpinner(cStatusKupcas)
    }

    /**
     * An empty list on initial load hides the whole tag section, whereas search results go through
     * getTagsFilterSearchSucess, which shows an empty-search layout instead.
     */
    fun updateTagsFilter(tagListItems: ArrayList<TagFilter>) {
        if (tagListItems.isNotEmpty())
            view.updateViewClientsTags(tagListItems)
        else
            view.hideTagsLayout()
    }

    /**
     * The list is stored before the view update so that later selection lookups and mapping use
     * the same objects.
     */
    fun updateAccountsFilter(accounts: List<Account>) {
        this.accounts = accounts
        if (accounts.isNotEmpty())
            view.updateViewAccounts(accounts)
        else
            view.hideAccountsLayout()
    }

    fun getTagsFilterSearchSucess(tagListItems: ArrayList<TagFilter>) {
        if (tagListItems.isNotEmpty())
            view.updateViewClientsTags(tagListItems)
        else
            view.showTagsSearchEmptyLayout()
    }

    fun resetTagsStatus() {
        addDisposable(model.resetTagsStatus().subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe())
    }

    fun resetAccounts() {
        addDisposable(model.resetAccounts().subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe())
    }

    fun resetNumberOfDays() {
        addDisposable(model.resetNumberOfDays().subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe())
    }

    fun checkSelectedTags(adapterTagsItems: ArrayList<TagFilter>): Set<String> {
        return model.checkSelectedTags(adapterTagsItems)
    }

    fun checkSelectedAccounts(): Set<String> {
        return model.checkSelectedAccounts(accounts)
    }

    fun applyFilter(adapterTagsItems: ArrayList<TagFilter>, selectedItemObject: Any?, daysSinceLastCheckIn: String, daysSinceLastCheckInSelectedItemPosition: Int,
                    allTerritories: String, textViewTerritoriesString: String, checkBoxDirectlyAssignedToMe: Boolean, showOnlyPlacesWithJobs: Boolean, showOnlyAvailableJobs: Boolean) {

        val placesTags = model.checkSelectedTags(adapterTagsItems)
        val accountFilter = model.checkSelectedAccounts(accounts)

        // The spinner object is turned into its string form; a null selection stays null.
        var selectedItem = selectedItemObject?.toString()

        var numberOfDays = 0
        var daysFilterSelection = 0

        // The days filter applies only with non-empty text, a positive value and a dropdown
        // position above 0; the && short-circuit keeps toInt from seeing the empty string. For
        // example, "7" at position 2 gives 7 and 2, while "7" at position 0 leaves both at 0.
        if (daysSinceLastCheckIn != ""
                && daysSinceLastCheckIn.toInt() > 0
                && daysSinceLastCheckInSelectedItemPosition > 0) {
            numberOfDays = daysSinceLastCheckIn.toInt()
            daysFilterSelection = daysSinceLastCheckInSelectedItemPosition
        }

        // An empty territory label falls back to the allTerritories text.
        val territoryName = if (textViewTerritoriesString != "")
            textViewTerritoriesString
        else
            allTerritories

        // filterApplied runs on the ui scheduler only after the model's stream completes.
        addDisposable(model.applyFilter(placesTags, selectedItem, daysFilterSelection, numberOfDays,
                selectedTerritoryPath, territoryName, checkBoxDirectlyAssignedToMe, showOnlyPlacesWithJobs, showOnlyAvailableJobs, accountFilter)
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .doOnComplete { view.filterApplied() }.subscribe())
    }

    fun resetTerritoryFilter() {
        // The local path is cleared at once, so an applyFilter that follows does not send the old
        // path even before the model reset finishes.
        selectedTerritoryPath = null
        addDisposable(model.resetTerritoryFilter().subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe())
    }

    fun resetDirectlyAssignedToMeFilter() {
        addDisposable(model.resetDirectlyAssignedToMeFilter().subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe())
    }

    fun resetShowJobsFilter() {
        addDisposable(model.resetShowJobsFilter().subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe())
    }

    fun resetAvailableJobsFilter() {
        addDisposable(model.resetAvailableJobsFilter().subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe())
    }

    /**
     * On failure the stack trace is printed and the view shows the territory error message.
     */
    fun getTerritories() {
        addDisposable(territoryModel.getTerritories()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                        { data -> view.addTerritories(data) },
                        { e ->
                            e.printStackTrace()
                            view.showErrorMessageTerritories()
                        }
                ))
    }

    /**
     * skip(1) drops the value InitialValueObservable emits on subscription, so no search runs
     * until the text changes. debounce waits for 500 ms without typing, and switchMapMaybe drops a
     * pending search when newer text arrives; an empty Maybe updates nothing.
     */
    fun setSearchTagsObservable(searchTagsObservable: InitialValueObservable<CharSequence>) {
        addDisposable(searchTagsObservable
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.ui())
                .switchMapMaybe { text -> model.getTagFilter(text.toString(), tagsSelected) }
                .observeOn(schedulerProvider.ui())
                .subscribe { placeSearchModel ->
                    getTagsFilterSearchSucess(placeSearchModel)
                }
        )
    }

    fun searchTagsFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
            view.clientsFilterAppBarExpandedFalse()
        }
    }

    /**
     * A value of 1 uses the singular label and 2 to 60 the plural one; anything else, such as 0 or
     * 61, shows the toast with "14" passed to it.
     */
    fun daysSinceLastCheckInTextChange(s: String) {
        if (s != "") {
            // Accepted range is 1 to 60 days
            if (s.toInt() in 1..60) {
                if (s.toInt() == 1) {
                    view.setNumberOfDaysTextViewTextDay()
                } else {
                    view.setNumberOfDaysTextViewTextDays()
                }
            } else
                view.showPleaseEnterNumberToast("14")
        }
    }

    fun textViewTerritoriesOnClick() {
        if (!isTerritoryShowActive) {
            isTerritoryShowActive = true
            view.showTerritoriesMainView()
            getTerritories()

            // This error can show on top of whatever the territory request that has just started
            // later reports.
            if (preferenceManager.territoriesServiceUnavailable)
                view.showErrorMessageTerritories()

        } else {
            view.animateCollapseTerritories()
        }
    }

    fun directlyAssignedToMeFilter(onlyAssignedToRep: Boolean, accessToUnassignedPlaces: Boolean) {

        // When the rep is limited to assigned places and cannot see unassigned ones, the stored
        // preference is forced to false and the option is hidden.
        if (onlyAssignedToRep && !accessToUnassignedPlaces) {
            preferenceManager.territoriesDirectlyAssignedToMe = false
            view.directylAssignedToMeHide()
        } else {
            view.directylAssignedToMeShow(preferenceManager.territoriesDirectlyAssignedToMe)
        }
    }

    fun onTagItemCheckChange(item: TagFilter) {
        if (item.selected) {
            tagsSelected[item.naziv] = true
        } else {
            tagsSelected.remove(item.naziv)
        }
    }

    /**
     * A null thumbnail becomes an empty string; the remaining fields are fixed values.
     */
    fun mapAccountsToSelectionItem(): ArrayList<SelectionItem> {
        return ArrayList(accounts.map {
            SelectionItem(
                it.accountId,
                it.name,
                it.thumbnailUrl ?: "",
                it.isSelected,
                null,
                "",
                ""
            )
        })
    }

    fun setSelectedAccounts(items: List<SelectionItem>) {
        // map is used only for its side effect; any account whose id is absent from items becomes
        // unselected, and the view is then refreshed with the updated list.
        accounts.map {
            val selectedItem = items.firstOrNull { item -> it.accountId == item.itemId }
            it.apply { isSelected = selectedItem?.isSelected ?: false }
        }

        updateAccountsFilter(accounts)
    }
}
