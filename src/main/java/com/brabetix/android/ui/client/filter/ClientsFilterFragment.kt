/*
 * A filter screen for the client list that collects status, tags, days since the last check-in,
 * territory, accounts, a directly-assigned flag and two jobs switches. The presenter drives it
 * through the ClientsFilterFragmentView callbacks, and the fragment forwards user events such as
 * tag checks, territory clicks, text changes and account picks back to the presenter.
 * onViewCreated must bind every view and adapter before presenter.attachView and start, because
 * presenter callbacks touch those lateinit fields. The tag-search observable is handed over in
 * onResume and released by presenter.dispose in onPause. Applying logs an analytics event and then
 * passes the raw widget values to presenter.applyFilter.
 */
package com.brabetix.android.ui.client.filter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.RxTextView
import com.brabetix.android.R
import com.brabetix.android.adapter.DropDownStatusAdapter
import com.brabetix.android.entity.TerritoryFilter
import com.brabetix.android.helpers.TerritoryTreeDrawHelper
import com.brabetix.android.ui.tags.TagsAdapter
import com.brabetix.android.ui.util.view.FilterTitleTextView
import com.brabetix.core.data.entity.Account
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.data.entity.CStatusKupca
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.entity.Territory
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.ui.multi_select.MultipleSelectionSearchActivity
import com.brabetix.core.ui.select_helper.MultiSelectViewType
import com.brabetix.core.ui.select_helper.MultiselectSortEnum
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.ViewHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Acts as its own click listener for the apply and clear buttons, as the territory tree's item
 * listener, and as the tags adapter's check-change listener, so each of these events lands in a
 * method below.
 */
class ClientsFilterFragment :
    Fragment(),
    ClientsFilterFragmentView,
    View.OnClickListener,
    TerritoryTreeDrawHelper.TerritoryListener,
    TagsAdapter.TagsAdapterListener {

    /**
     * The Koin-provided presenter gets this fragment as a construction parameter; it is also
     * attached explicitly in onViewCreated before start.
     */
    private val presenter by viewModel<ClientsFilterFragmentPresenter> {
        parametersOf(this)
    }

    private val preferenceManager by inject<PreferenceManager>()

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * fragment is created. Only RESULT_OK updates the presenter, so a cancelled picker leaves the
     * current account selection as it was.
     */
    private val accountsFilterLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The key matches the one written in the accounts click handler; a missing result
                // intent or extra becomes an empty list through orEmpty.
                val pickedAccounts = result.data?.getParcelableArrayListExtra<SelectionItem>("selection_items_intent")
                presenter.setSelectedAccounts(pickedAccounts.orEmpty())
            }
        }

    /**
     * All lateinit view and helper fields are assigned in onViewCreated; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var adapterStatus: DropDownStatusAdapter
    private lateinit var adapterTags: TagsAdapter
    private lateinit var buttonApplyFilter: Button
    private lateinit var buttonClearFilter: Button
    private lateinit var checkBoxDirectlyAssignedToMe: CheckBox
    private lateinit var clearTagsSearch: ImageView
    private lateinit var clientsFilterAppBar: AppBarLayout
    private lateinit var daysSinceLastCheckInDays: TextView
    private lateinit var daysSinceLastCheckInNumber: EditText
    private lateinit var daysSinceLastCheckInSpinner: Spinner
    private lateinit var directlyAssignedToMeLayout: RelativeLayout
    private lateinit var layoutAccounts: RelativeLayout
    private lateinit var recyclerTags: RecyclerView
    private lateinit var searchLayout: RelativeLayout
    private lateinit var searchTags: EditText
    private lateinit var spStatus: Spinner
    private lateinit var tagsEmptyLayout: TextView
    private lateinit var tagsTitleLayout: FilterTitleTextView
    private lateinit var territoryHelper: TerritoryTreeDrawHelper
    private lateinit var territoryMainView: CardView
    private lateinit var textViewAccounts: TextView
    private lateinit var textViewTerritories: TextView
    private lateinit var titleAccounts: FilterTitleTextView
    private lateinit var titleTerritories: FilterTitleTextView
    private lateinit var rlJobsFilter: RelativeLayout
    private lateinit var titleJobs: FilterTitleTextView
    private lateinit var switchShowOnlyPlacesWithJobs: SwitchCompat
    private lateinit var switchOnlyAvailableJobs: SwitchCompat
    private lateinit var llShowOnlyAvailableJobs: LinearLayout

    /**
     * Keeps the last "please enter number" toast so a new one can cancel it instead of queueing
     * behind it.
     */
    private var message: Toast? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spStatus = view.findViewById(R.id.spStatus)
        recyclerTags = view.findViewById(R.id.recyclerTags)
        searchTags = view.findViewById(R.id.searchTags)
        buttonClearFilter = view.findViewById(R.id.buttonClearFilter)
        buttonApplyFilter = view.findViewById(R.id.buttonApplyFilter)
        daysSinceLastCheckInSpinner = view.findViewById(R.id.daysSinceLastCheckInSpinner)
        daysSinceLastCheckInNumber = view.findViewById(R.id.daysSinceLastCheckInNumber)
        clearTagsSearch = view.findViewById(R.id.clearTagsSearch)
        territoryMainView = view.findViewById(R.id.territoryMainView)
        tagsEmptyLayout = view.findViewById(R.id.tagsEmptyLayout)
        tagsTitleLayout = view.findViewById(R.id.tagsTitleLayout)
        searchLayout = view.findViewById(R.id.searchLayout)
        clientsFilterAppBar = view.findViewById(R.id.clientsFilterAppBar)
        daysSinceLastCheckInDays = view.findViewById(R.id.daysSinceLastCheckInDays)
        textViewTerritories = view.findViewById(R.id.textViewTerritories)

        textViewAccounts = view.findViewById(R.id.textViewAccounts)
        titleAccounts = view.findViewById(R.id.titleAccounts)
        layoutAccounts = view.findViewById(R.id.layoutAccounts)

        checkBoxDirectlyAssignedToMe = view.findViewById(R.id.checkBoxDirectlyAssignedToMe)
        titleTerritories = view.findViewById(R.id.titleTerritories)
        directlyAssignedToMeLayout = view.findViewById(R.id.directlyAssignedToMeLayout)

        titleJobs = view.findViewById(R.id.titleJobs)
        rlJobsFilter = view.findViewById(R.id.rlJobsFilter)
        switchShowOnlyPlacesWithJobs = view.findViewById(R.id.switchShowOnlyPlacesWithJobs)
        switchOnlyAvailableJobs = view.findViewById(R.id.switchOnlyAvailableJobs)
        llShowOnlyAvailableJobs = view.findViewById(R.id.llShowOnlyAvailableJobs)

        // Listeners and the recycler layout manager are set up before the adapters and helper are
        // created. All of this must finish before the attachView/start calls at the end, since
        // start can call back into methods that use these fields.
        addListeners()
        addLinearLayoutManagerToRecycler()
        territoryHelper = TerritoryTreeDrawHelper(this, false)
        adapterStatus = DropDownStatusAdapter(view.context, com.brabetix.core.R.layout.spinner_row)
        spStatus.adapter = adapterStatus

        adapterTags = TagsAdapter(this)

        recyclerTags.adapter = adapterTags

        // Turning off "only places with jobs" hides the dependent "only available jobs" row and
        // unchecks it, so a hidden switch cannot stay on. Turning it on only reveals the row and
        // leaves the switch off.
        switchShowOnlyPlacesWithJobs.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) llShowOnlyAvailableJobs.show()
            else {
                llShowOnlyAvailableJobs.hide()
                switchOnlyAvailableJobs.isChecked = false
            }
        }

        presenter.attachView(this)
        presenter.start()
    }

    override fun onResume() {
        super.onResume()

        // textChanges emits the current text at once and then every change, so the presenter sees
        // the initial search value too. A fresh observable is built on each resume because onPause
        // disposes the presenter's subscriptions.
        val observableSearchTags: InitialValueObservable<CharSequence> = RxTextView.textChanges(searchTags)

        presenter.setSearchTagsObservable(observableSearchTags)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume; the tag-search subscription lives only while the fragment is
        // resumed.
        presenter.dispose()
    }

    /**
     * Inflated without attaching to the container, because the fragment manager adds the returned
     * view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LayoutInflater.from(requireActivity())
            .inflate(R.layout.clients_filter_fragment, container, false)

    private fun addLinearLayoutManagerToRecycler() {
        val layoutManager = LinearLayoutManager(requireActivity())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerTags.layoutManager = layoutManager
    }

    private fun addListeners() {
        buttonClearFilter.setOnClickListener(this)
        buttonApplyFilter.setOnClickListener(this)
        daysSinceLastCheckInSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, l: Long) {
                // Option 0 of the days spinner disables the number field, and any other option
                // enables it; updateViewDaysFilterOptions applies the same rule when the selection
                // is set programmatically.
                daysSinceLastCheckInNumber.isEnabled = position != 0
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }

        searchTags.setOnFocusChangeListener { _, hasFocus ->
            presenter.searchTagsFocusChange(hasFocus)
        }

        // Clearing the text also produces an empty-string emission on the tag-search observable.
        clearTagsSearch.setOnClickListener { searchTags.setText("") }

        // Opens the multi-select screen with the presenter's accounts as SelectionItems, sorted by
        // name and shown as accounts. The picked list comes back through accountsFilterLauncher.
        textViewAccounts.setOnClickListener {
            val intent = Intent(requireContext(), MultipleSelectionSearchActivity::class.java)
            val bundle = Bundle()

            bundle.putParcelableArrayList("selection_items_intent", presenter.mapAccountsToSelectionItem())
            bundle.putInt("multi_selection_sort", MultiselectSortEnum.NAME.value)
            bundle.putInt("multi_selection_type", MultiSelectViewType.ACCOUNT.value)

            intent.putExtras(bundle)
            accountsFilterLauncher.launch(intent)
        }
    }

    /**
     * Alpha is reset to 1 because the collapse animations leave the card at 0, which would keep it
     * invisible the next time it is shown. The presenter is also told the tree is no longer open.
     */
    override fun deleteTerritoriesFromView() {
        territoryHelper.deleteTerritoriesView(territoryMainView)
        territoryMainView.hide()
        territoryMainView.alpha = 1f
        presenter.isTerritoryShowActive = false
    }

    override fun updateViewClientStatusSpinner(clientStatuses: List<CStatusKupca>) {
        adapterStatus.setItems(clientStatuses)
    }

    override fun setSelectedItem(position: Int) {
        spStatus.setSelection(position)
    }

    /**
     * Together with getStatusAtPosition, this lets the presenter walk the spinner entries by their
     * string form to find which position to select.
     */
    override fun getStatusCount() = spStatus.count

    override fun getStatusAtPosition(position: Int) = spStatus.getItemAtPosition(position).toString()

    /**
     * Fades the territory card out and removes the drawn tree only when the animation ends, so the
     * views stay in place while fading.
     */
    override fun animateCollapseTerritories() {
        territoryMainView
            .animate()
            .translationY(0F)
            .alpha(0F)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    deleteTerritoriesFromView()
                }
            })
    }

    override fun showTerritoriesMainView() {
        territoryMainView.show()
    }

    override fun showErrorMessageTerritories() {
        Toast.makeText(
            requireActivity(),
            getString(com.brabetix.core.R.string.territories_service_unavailable),
            Toast.LENGTH_SHORT,
        ).show()
    }

    /**
     * A non-empty update shows the list again and hides the empty-search label that
     * showTagsSearchEmptyLayout may have shown.
     */
    override fun updateViewClientsTags(clientTags: ArrayList<TagFilter>) {
        recyclerTags.show()
        tagsEmptyLayout.hide()
        adapterTags.setItems(clientTags)
    }

    override fun updateViewAccounts(accounts: List<Account>) {
        textViewAccounts.show()
        titleAccounts.show()
        layoutAccounts.show()

        // Only selected accounts are listed. For example, A selected, B not, C selected gives "A,
        // C"; if none are selected, the "all accounts" string is shown instead.
        val names = accounts.filter { it.isSelected }.map { it.name }
        val text =
            if (names.isEmpty()) getString(com.brabetix.core.R.string.filter_all_accounts) else names.joinToString(
                ", ",
            )

        textViewAccounts.text = text
    }

    override fun hideTagsLayout() {
        recyclerTags.hide()
        tagsTitleLayout.hide()
        searchLayout.hide()
        tagsEmptyLayout.hide()
    }

    override fun hideAccountsLayout() {
        textViewAccounts.hide()
        titleAccounts.hide()
        layoutAccounts.hide()
    }

    override fun showTagsSearchEmptyLayout() {
        recyclerTags.hide()
        tagsEmptyLayout.show()
    }

    /**
     * Collapses the app bar with animation.
     */
    override fun clientsFilterAppBarExpandedFalse() {
        clientsFilterAppBar.setExpanded(false, true)
    }

    /**
     * Builds a fresh adapter from the options array resource on each call and is skipped if the
     * fragment has no activity. The number field's enabled state follows the same option-0 rule as
     * the spinner listener.
     */
    override fun updateViewDaysFilterOptions(selectedOption: Int) {
        activity?.let {
            val adapter = ArrayAdapter.createFromResource(
                it,
                com.brabetix.core.R.array.days_since_last_check_in_options,
                R.layout.days_since_last_check_in_spinner,
            )
            adapter.setDropDownViewResource(R.layout.days_since_last_check_in_spinner)
            daysSinceLastCheckInSpinner.adapter = adapter
            daysSinceLastCheckInSpinner.setSelection(selectedOption)
            daysSinceLastCheckInNumber.isEnabled = selectedOption != 0
        }
    }

    override fun setNumberOfDaysText(numDays: String) {
        daysSinceLastCheckInNumber.setText(numDays)
    }

    /**
     * The singular and plural setters let the presenter pick the unit label to match the entered
     * number.
     */
    override fun setNumberOfDaysTextViewTextDay() {
        daysSinceLastCheckInDays.setText(com.brabetix.core.R.string.day)
    }

    override fun setNumberOfDaysTextViewTextDays() {
        daysSinceLastCheckInDays.setText(com.brabetix.core.R.string.days)
    }

    /**
     * Cancels any toast still showing, shows a new one, then writes s back into the field. If the
     * watcher from updateViewDaysFilterNumberOfDays is attached, that setText passes s to the
     * presenter again.
     */
    override fun showPleaseEnterNumberToast(s: String) {
        message?.cancel()

        message = Toast.makeText(requireActivity(), com.brabetix.core.R.string.please_enter_number, Toast.LENGTH_SHORT)
        message?.show()

        daysSinceLastCheckInNumber.setText(s)
    }

    /**
     * Adds a watcher that forwards the whole text to the presenter after every change, including
     * programmatic setText calls.
     */
    override fun updateViewDaysFilterNumberOfDays(daysEntered: Int) {
        daysSinceLastCheckInNumber.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // Do nothing
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Do nothing
                }

                override fun afterTextChanged(s: Editable) {
                    presenter.daysSinceLastCheckInTextChange(s.toString())
                }
            },
        )
    }

    /**
     * The territory picker is enabled only when more than one territory exists. The visibility
     * flags are passed on so the presenter can decide whether the directly-assigned option is
     * shown, and the hierarchy flag decides whether the territory title and text appear at all.
     */
    override fun updateViewTerritoryFilter(territoryFilter: TerritoryFilter) {
        textViewTerritories.isEnabled = territoryFilter.hasMoreThanOneTerritory
        textViewTerritories.text = territoryFilter.selectedTerritoryName
        textViewTerritories.setOnClickListener {
            presenter.textViewTerritoriesOnClick()
        }
        presenter.directlyAssignedToMeFilter(
            territoryFilter.otherTerritoriesVisible,
            territoryFilter.repCanAccessUnassignedPlaces,
        )

        if (territoryFilter.isTerritoryHierarchyEnabled) showTerritoryElements() else hideTerritoryElements()
    }

    /**
     * The keyboard is hidden before applying so it is not left open after navigating away.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.buttonApplyFilter -> {
                ViewHelper.hideSoftKeyboard(requireActivity(), view)
                applyFilter()
            }

            R.id.buttonClearFilter -> clearFilter()
        }
    }

    /**
     * Collects analytics names for the active filters. For example, selected accounts, days option
     * 2 and the jobs switch on give "accounts,days since my last check in,only places with jobs"
     * with numberOfFilters 3. Status is counted whenever the spinner has any selected item.
     */
    private fun applyFilter() {
        val map = HashMap<String, Any>()
        val filtersApplied = ArrayList<String>()

        if (presenter.checkSelectedAccounts().isNotEmpty()) filtersApplied.add("accounts")
        if (presenter.checkSelectedTags(adapterTags.items).isNotEmpty()) filtersApplied.add("tags")
        if (spStatus.selectedItem != null) filtersApplied.add("status")

        if (daysSinceLastCheckInSpinner.selectedItemPosition > 0) filtersApplied.add("days since my last check in")

        // A territory counts as a filter only when the shown name differs from the "all
        // territories" string.
        if (textViewTerritories.text.toString() != getString(com.brabetix.core.R.string.filter_all_territories)) {
            filtersApplied.add("territory")
        }

        if (checkBoxDirectlyAssignedToMe.isChecked) filtersApplied.add("places directly assigned to me")
        if (switchShowOnlyPlacesWithJobs.isChecked) filtersApplied.add("only places with jobs")
        if (switchOnlyAvailableJobs.isChecked) filtersApplied.add("only jobs available now")

        map["filtersApplied"] = filtersApplied.joinToString(separator = ",")
        map["numberOfFilters"] = filtersApplied.size

        // screenName is read from preferences through mapViewVisible at the moment of applying.
        if (mapViewVisible) map["screenName"] = "map" else map["screenName"] = "list"

        BrabetixAnalytics.logTrack("Places Filtered", "Mobile", map)

        // Passes the raw widget values, plus the "all territories" text so the presenter can
        // compare it with the shown name. Navigation does not happen here but in filterApplied.
        presenter.applyFilter(
            adapterTags.items,
            spStatus.selectedItem,
            daysSinceLastCheckInNumber.text.toString(),
            daysSinceLastCheckInSpinner.selectedItemPosition,
            getString(com.brabetix.core.R.string.filter_all_territories),
            textViewTerritories.text.toString(),
            checkBoxDirectlyAssignedToMe.isChecked,
            switchShowOnlyPlacesWithJobs.isChecked,
            switchOnlyAvailableJobs.isChecked,
        )
    }

    override fun filterApplied() {
        findNavController().navigateUp()
    }

    /**
     * Resets the filter in the presenter and leaves the screen right away, without going through
     * applyFilter or analytics.
     */
    private fun clearFilter() {
        presenter.resetFilter()
        findNavController().navigateUp()
    }

    /**
     * Shows the picked name and stores its path, storing null when the path is "/". The tree then
     * fades out, is removed, and territory clicks are enabled again once the animation ends.
     */
    override fun doOnTerritoryItemClick(territory: Territory) {
        textViewTerritories.text = territory.name
        presenter.selectedTerritoryPath = if (territory.path == "/") null else territory.path

        territoryMainView
            .animate()
            .translationY(0F)
            .alpha(0F)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        deleteTerritoriesFromView()
                        territoryHelper.setClickEnabledTerritory()
                    }
                },
            )
    }

    /**
     * Draws the given territories into the card; the card is shown separately through
     * showTerritoriesMainView.
     */
    override fun addTerritories(territories: List<Territory>) {
        territoryHelper.drawTerritoriesToView(territories, territoryMainView, requireActivity(), false)
    }

    override fun hideTerritoryElements() {
        textViewTerritories.hide()
        titleTerritories.hide()
    }

    override fun showTerritoryElements() {
        textViewTerritories.show()
        titleTerritories.show()
    }

    override fun onTagItemCheckChange(item: TagFilter) {
        presenter.onTagItemCheckChange(item)
    }

    /**
     * Enables the picker and replaces its text; a null name sets the text to null.
     */
    override fun textViewTerritoriesEnabled(selectedTerritoryName: String?) {
        textViewTerritories.isEnabled = true
        textViewTerritories.text = selectedTerritoryName
    }

    override fun textViewTerritoriesDisabled() {
        textViewTerritories.isEnabled = false
    }

    /**
     * Unchecks before hiding so the hidden checkbox adds nothing to applyFilter, which reads
     * isChecked directly.
     */
    override fun directylAssignedToMeHide() {
        checkBoxDirectlyAssignedToMe.isChecked = false
        directlyAssignedToMeLayout.hide()
    }

    /**
     * Restores the stored flag into the checkbox and shows the row.
     */
    override fun directylAssignedToMeShow(territoriesDirectlyAssignedToMe: Boolean) {
        checkBoxDirectlyAssignedToMe.isChecked = territoriesDirectlyAssignedToMe
        directlyAssignedToMeLayout.show()
    }

    override fun showJobsFilter() {
        rlJobsFilter.show()
        titleJobs.show()
    }

    override fun hideJobsFilter() {
        rlJobsFilter.hide()
        titleJobs.hide()
    }

    /**
     * Setting isChecked fires the listener from onViewCreated when the value changes, so false
     * here also hides and unchecks "only available jobs".
     */
    override fun updateOnlyPlacesWithJobs(isChecked: Boolean) {
        switchShowOnlyPlacesWithJobs.isChecked = isChecked
    }

    override fun updateOnlyAvailableJobs(isChecked: Boolean) {
        switchOnlyAvailableJobs.isChecked = isChecked
    }

    /**
     * Read from preferences on every access, so it reflects whichever view, map or list, is
     * currently active.
     */
    val mapViewVisible: Boolean
        get() = preferenceManager.mapViewVisible
}
