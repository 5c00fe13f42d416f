/*
 * Collects a new client and leaves every decision to NewPlacePresenter. The activity passes input
 * to the presenter: name typing, menu taps, launcher results and dialog choices. The presenter
 * answers through the NewPlaceView methods, which build and change the views. The start and submit
 * steps are extension functions imported under the aliases prepareNewPlace and submitNewPlace, and
 * both run in lifecycleScope. The address questions sit in layoutAddress, the place questions in
 * layoutQuestions and the extra blocks in layoutMoreInfo. On submit, the first two are read back
 * into presenter.anketaQuestions before the presenter runs.
 */
package com.brabetix.android.ui.client.newplace

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.location.Address
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.brabetix.android.R
import com.brabetix.android.databinding.LocationAddActivityBinding
import com.brabetix.android.helpers.AnketaHelper
import com.brabetix.android.ui.client.mappicker.MapPickerActivity
import com.brabetix.android.ui.tags.TagsActivity
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.Account
import com.brabetix.core.data.entity.AutocompleteResponse
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.entity.Territory
import com.brabetix.core.data.entity.extended.AnketaQuestion
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.implementation.TextWatcherImpl
import com.brabetix.core.ui.dialogs.ProgressDialogFragment
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.ui.single_select_confirm.SingleSelectConfirmActivity
import com.brabetix.core.ui.single_select_confirm.SingleSelectConfirmType
import com.brabetix.core.util.ViewHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.util.UUID
import com.brabetix.android.ui.client.newplace.start as prepareNewPlace
import com.brabetix.android.ui.client.newplace.onMenuDoneClicked as submitNewPlace

/**
 * Creates a client: its name, the address found for the location (or typed, with Google Places
 * suggestions and a map pick), the place's questions, tags and account, then the territory and a
 * confirmation. NewPlacePresenter holds the logic. Opened with "place_picker_latitude"/
 * "place_picker_longitude" it starts from that point, otherwise from the current location; the
 * result carries the new place's id in "results".
 */
class NewPlaceActivity : BaseActivity(), NewPlaceView, TerritoryDialog.TerritoryDialogListener,
    ProgressDialogFragment.OnProgressCanceledListener {

    private lateinit var binding: LocationAddActivityBinding
    private val presenter: NewPlacePresenter by inject()
    private lateinit var autocompleteAdapter: GooglePlacesAutocompleteAdapter
    /**
     * One token per activity instance, sent with every autocomplete query of this screen. A
     * recreated activity gets a new UUID, so it starts a new session.
     */
    private val autocompleteSessionToken = UUID.randomUUID().toString()
    private var childAutocomplete: DelayAutocompleteTextView? = null
    private var territoryDialog: TerritoryDialog? = null

    /**
     * The launchers are registered in property initializers because registerForActivityResult must
     * be called before the activity reaches STARTED; registering later, for example from a click,
     * throws.
     */
    private val mapPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            // The address may be null. A missing coordinate reaches the presenter as -1.0, and the
            // presenter decides what that means.
            val address: Address? = data.getParcelableExtra(MapPickerActivity.KEY_ADDRESS)
            presenter.onActivityResult(
                address,
                data.getDoubleExtra(MapPickerActivity.KEY_LATITUDE, -1.0),
                data.getDoubleExtra(MapPickerActivity.KEY_LONGITUDE, -1.0)
            )
        }
    }

    /**
     * Only RESULT_OK counts, so backing out of the tags screen leaves the presenter's selection
     * unchanged.
     */
    private val tagsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val tags = result.data?.getSerializableExtra("TAG_LIST") as? ArrayList<TagFilter>
            if (tags != null) presenter.saveSelectedTags(tags)
        }
    }

    /**
     * The account picker answers with result code 5437 and the chosen item.
     */
    private val accountLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_ACCOUNT_SELECTED) {
            // This may pass null when the extra is absent, so saveSelectedAccount must accept a
            // missing account.
            presenter.saveSelectedAccount(result.data?.getParcelableExtra("selection_items_intent"))
        }
    }

    /**
     * Order matters here: binding must exist before any view is touched, and autocompleteAdapter
     * (lateinit) must be assigned before the presenter is attached. Presenter callbacks such as
     * setupGAAView use the adapter, and reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LocationAddActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.includeAppbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(com.brabetix.core.R.string.clients_add)

        autocompleteAdapter = GooglePlacesAutocompleteAdapter(this, R.layout.spinner_multiple_lines_item)
        autocompleteAdapter.setAutocompleteListener { query ->
            presenter.onAutocompleteInputWrite(query, getString(com.brabetix.core.R.string.pick_location_from_map), autocompleteSessionToken)
        }

        binding.etName.addTextChangedListener(object : TextWatcherImpl() {
            override fun afterTextChanged(s: Editable) {
                presenter.checkRequired(s.toString())
            }
        })
        binding.includeTags.editTags.setOnClickListener {
            tagsLauncher.launch(Intent(this, TagsActivity::class.java).putExtra("MODE", TAGS_MODE_PLACE).putExtra("TAG_LIST", presenter.selectedTags))
        }

        // The view is attached before the start coroutine, so every callback from prepareNewPlace
        // has a target.
        presenter.attachView(this)
        // NO_COORDINATE (-1.0) is what the presenter receives when the caller did not pass a
        // point.
        val latitude = intent.getDoubleExtra("place_picker_latitude", NO_COORDINATE)
        val longitude = intent.getDoubleExtra("place_picker_longitude", NO_COORDINATE)
        // The start step runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { presenter.prepareNewPlace(latitude, longitude) }
    }

    override fun onDestroy() {
        // The presenter is released before super.onDestroy, while the view is still whole.
        presenter.dispose()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Menu item id 1 (MENU_DONE) is the only item this screen adds; onOptionsItemSelected
        // matches on it.
        menu.add(0, MENU_DONE, 0, com.brabetix.core.R.string.submit)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            MENU_DONE -> {
                // The answers typed into the address and question rows are copied into
                // presenter.anketaQuestions first; the presenter reads only that list, not the
                // views.
                AnketaHelper.fillAnswersForAddress(presenter.anketaQuestions, binding.layoutAddress)
                AnketaHelper.fillAnswers(presenter.anketaQuestions, binding.layoutQuestions)
                // The name is read on the main thread before the coroutine starts, so submit uses
                // the text as it was at the tap.
                val name = getPlaceNameText()
                lifecycleScope.launch { presenter.submitNewPlace(name) }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Both handled items report true; any other id goes to the superclass.
        return true
    }

    //region address

    override fun showProgressDialog() {
        // The cast gives the null its type, so the getInstance overload whose first parameter is
        // Int? is chosen.
        ProgressDialogFragment.getInstance(null as Int?, com.brabetix.core.R.string.fetching_address_snackbar, true)
            .show(supportFragmentManager, TAG_PROGRESS)
    }

    /**
     * Only the dialog closes: the lookup runs on, and its address (or error) still comes.
     */
    override fun onProgressCancel() {
    }

    /**
     * The safe cast makes this a no-op when no progress dialog is shown. dismissAllowingStateLoss
     * also works after the state has been saved, where a plain dismiss would throw
     * IllegalStateException.
     */
    private fun hideProgressDialog() {
        (supportFragmentManager.findFragmentByTag(TAG_PROGRESS) as? ProgressDialogFragment)?.dismissAllowingStateLoss()
    }

    override fun showGdprSnackbar() {
        // The snackbar stays until it is acted on. Its OK action records the acceptance in the
        // presenter first, then starts the lookup.
        Snackbar.make(binding.root, com.brabetix.core.R.string.gdpr_snackbar_warning, Snackbar.LENGTH_INDEFINITE)
            .setAction(com.brabetix.core.R.string.ok) {
                presenter.gdprSnackbarAccepted()
                startFetchingAddress()
            }
            .show()
    }

    override fun startFetchingAddress() {
        // Without a GPS fix in the presenter, nothing is looked up.
        presenter.gps?.let { presenter.getAddressFromGPS(it) }
    }

    /**
     * The address found for the location is offered; taking it fills the address fields.
     */
    override fun showAddress(address: Address) {
        hideProgressDialog()
        binding.tvAddress.text = address.getAddressLine(0)
        Snackbar.make(binding.root, com.brabetix.core.R.string.address_fetched_successfully, Snackbar.LENGTH_LONG)
            .setAction(com.brabetix.core.R.string.update_address) {
                // The current visibility of cvAddress goes with the address, so the presenter can
                // tell whether the address card is still shown.
                presenter.snackBarClickAddressFetched(binding.cvAddress.visibility, address)
            }
            .show()
    }

    override fun placeDataError() {
        hideProgressDialog()
        Toast.makeText(this, com.brabetix.core.R.string.new_location_not_selected, Toast.LENGTH_LONG).show()
    }

    override fun updateAddress(anketaQuestions: List<AnketaQuestion>?) {
        AnketaHelper.updateAddress(anketaQuestions, binding.layoutAddress)
    }

    override fun setAutocompleteGeolocationText(address: String, locality: String, state: String, postalCode: String, countryName: String) {
        // The five parts are joined as given, with nothing inserted between them. "Main St 1" and
        // "Town" become "Main St 1Town", so any spacing must come inside the parts.
        binding.autocompleteGeolocoation.setText(address + locality + state + postalCode + countryName)
    }

    override fun removeAllViewsLayoutAddress() {
        binding.layoutAddress.removeAllViews()
    }

    override fun hideCvAddressView() {
        binding.cvAddress.hide()
    }

    override fun addExtendListener() {
        // The button hides itself and reveals layoutMoreInfo, so the extension happens once per
        // screen.
        binding.btExtend.setOnClickListener {
            binding.btExtend.hide()
            binding.layoutMoreInfo.show()
            presenter.extendAllClicked(binding.cvAddress.visibility)
        }
    }

    override fun addAutocompleteListener() {
        binding.autocompleteGeolocoation.setOnClickListener {
            // The presenter gets the field's text at the moment of the tap.
            presenter.autocompleteGeolocationOnClick(binding.autocompleteGeolocoation.text.toString())
        }
    }

    /**
     * The street question: a Google Places autocomplete whose last suggestion opens the map.
     */
    override fun setupGAAView(anketaQuestion: AnketaQuestion, position: Int) {
        // Each item click passes the list's count and the tapped index. The presenter can then
        // tell the last row, which opens the map, from a real suggestion.
        val view = AnketaHelper.addTextAutocomplete(
            anketaQuestion, position, this, binding.layoutAddress, autocompleteAdapter,
            AdapterView.OnItemClickListener { parent, _, itemPosition, _ ->
                presenter.onAutocompleteItemClick(parent.count, itemPosition, autocompleteAdapter.getItem(itemPosition))
            },
            object : TextWatcherImpl() {
                override fun afterTextChanged(s: Editable) {
                    presenter.autocompleteTextChange(s.toString())
                }
            },
            View.OnFocusChangeListener { _, hasFocus -> presenter.onFocusChange(hasFocus) }
        )
        // childAutocomplete stays null until this runs. Until then the child* methods below do
        // nothing, and getChildAutocompleteText returns "".
        childAutocomplete = view.findViewById(R.id.autocomplete_geolocoation_answer)
    }

    override fun setupOtherAnketaQuestionsViews(anketaQuestion: AnketaQuestion, position: Int) {
        AnketaHelper.addText(anketaQuestion, position, this, binding.layoutAddress, null)
    }

    override fun childAutocompleteDismissDropDown() {
        childAutocomplete?.dismissDropDown()
    }

    override fun childAutocompleteShowDropDown() {
        childAutocomplete?.showDropDown()
    }

    override fun getChildAutocompleteText(): String = childAutocomplete?.text?.toString() ?: ""

    override fun setChildAutocompleteText(description: String) {
        childAutocomplete?.setText(description)
    }

    override fun setChildAutocompleteSelection(length: Int) {
        // The cursor is clamped to the text, because setSelection past the end throws
        // IndexOutOfBoundsException. A length of 12 on an 8-character text puts the cursor at 8.
        childAutocomplete?.let { it.setSelection(minOf(length, it.text.length)) }
    }

    override fun notifyGooglePlacesAutocompleteAdapter(autocompleteText: String) {
        // Filtering runs off the main thread, and the adapter shows its rows when the results are
        // published.
        autocompleteAdapter.filter.filter(autocompleteText)
    }

    override fun startActivityForResultMapPickerActivity() {
        // Both map launches return through mapPickerLauncher. This one has no coordinates, so the
        // picker decides where to start.
        mapPickerLauncher.launch(Intent(this, MapPickerActivity::class.java))
    }

    override fun startActivityForResultMapPickerActivityWithGPS(gps: GPS) {
        mapPickerLauncher.launch(
            Intent(this, MapPickerActivity::class.java)
                .putExtra(MapPickerActivity.KEY_LATITUDE, gps.latitude)
                .putExtra(MapPickerActivity.KEY_LONGITUDE, gps.longitude)
        )
    }

    //endregion

    //region name, account, tags

    override fun getPlaceNameText(): String = binding.etName.text.toString()

    override fun showRequiredTextView() {
        // Showing the warning leaves requiredName alone; showRequiredNameAsterix controls it
        // separately. Hiding clears all three views.
        binding.textViewRequred.show()
        binding.required.show()
    }

    override fun hideRequiredTextView() {
        binding.textViewRequred.hide()
        binding.required.hide()
        binding.requiredName.hide()
    }

    override fun showRequiredNameAsterix() {
        binding.requiredName.show()
    }

    override fun addAccountInput() {
        binding.cvAccount.show()
        binding.accountDivider.show()
        // Not focusable, so a tap opens the picker instead of the keyboard.
        binding.accountInput.isFocusable = false
        binding.accountInput.setOnClickListener { presenter.onAccountAction() }
    }

    override fun showAccountPicker(accounts: List<Account>) {
        // Only active accounts are offered, sorted by name, and each keeps its isSelected flag so
        // the picker can mark the current account.
        val items = accounts.filter { it.active }
            .map { SelectionItem(it.accountId, it.name, "", it.isSelected, 0, "", "") }
            .sortedBy { it.name }
        // The picker replies through accountLauncher with code 5437, not RESULT_OK.
        accountLauncher.launch(
            Intent(this, SingleSelectConfirmActivity::class.java)
                .putParcelableArrayListExtra("selection_items_intent", ArrayList(items))
                .putExtra("single_select_confirm_type", SingleSelectConfirmType.ACCOUNTS)
        )
    }

    override fun showSelectedAccount(selectedAccount: Account?) {
        // A null account clears the field.
        binding.accountInput.setText(selectedAccount?.name ?: "")
    }

    override fun addViewToTagsLayout(tag: TagFilter?) {
        if (tag == null) return
        // The view is inflated without attaching (false) and added below, so layout params come
        // from the tags container.
        val tagView = LayoutInflater.from(this).inflate(R.layout.places_item_text, binding.includeTags.tags, false) as TextView
        tagView.text = tag.naziv
        binding.includeTags.tags.addView(tagView)
    }

    override fun addRemoveAllViewsFromTags() {
        binding.includeTags.tags.removeAllViews()
    }

    //endregion

    //region questions

    override fun addAnketaText(anketaOption: AnketaQuestion, position: Int) {
        // The question rows go into layoutQuestions at the presenter's position. Submit reads them
        // back with AnketaHelper.fillAnswers.
        AnketaHelper.addText(anketaOption, position, this, binding.layoutQuestions, null)
    }

    override fun addAnketaTextArea(anketaOption: AnketaQuestion, position: Int) {
        AnketaHelper.addTextArea(anketaOption, position, this, binding.layoutQuestions, null, true)
    }

    override fun addAnketaDropDown(anketaOption: AnketaQuestion, position: Int) {
        AnketaHelper.addDropdown(anketaOption, position, this, binding.layoutQuestions, null)
    }

    override fun addAnketaPhoto(anketaOption: AnketaQuestion, position: Int) {
        AnketaHelper.addPhoto(anketaOption, position, this, binding.layoutQuestions, null)
    }

    override fun addAnketaNumber(anketaOption: AnketaQuestion, position: Int) {
        AnketaHelper.addNumber(anketaOption, position, this, binding.layoutQuestions, null)
    }

    override fun addAnketaDecimal(anketaOption: AnketaQuestion, position: Int) {
        AnketaHelper.addDecimal(anketaOption, position, this, binding.layoutQuestions, null)
    }

    override fun addAnketaPhone(anketaOption: AnketaQuestion, position: Int) {
        AnketaHelper.addPhone(anketaOption, position, this, binding.layoutQuestions, null)
    }

    override fun addAnketaTextEmail(anketaOption: AnketaQuestion, position: Int) {
        AnketaHelper.addTextEmail(anketaOption, position, this, binding.layoutQuestions, null)
    }

    override fun addAnketaTextUri(anketaOption: AnketaQuestion, position: Int) {
        AnketaHelper.addTextUri(anketaOption, position, this, binding.layoutQuestions, null)
    }

    override fun addAnketaSeparator() {
        AnketaHelper.addSeperator(this, binding.layoutQuestions)
    }

    /**
     * One block of extra place questions, tagged with its template so its answers can be read back
     * (fillAnswersForCustomAttributes); questions are numbered within the block. The blocks sit in
     * layoutMoreInfo beside layoutQuestions, whose children are not LinearLayouts (the question rows
     * are RelativeLayouts), as fillAnswersForCustomAttributes casts each child it reads to one.
     */
    override fun addingExtraLayout(al: AnketaTransakcijaListView, topDivider: Boolean) {
        val block = LinearLayout(this)
        block.orientation = LinearLayout.VERTICAL
        block.tag = al
        if (topDivider) AnketaHelper.addSeperator(this, block)
        val title = TextView(this)
        title.text = al.naziv
        block.addView(title)
        // A template with no questions still gets its block, holding only the separator and the
        // title. The index counts only within this block.
        al.pitanja?.forEachIndexed { index, question ->
            when (question.type) {
                // Each question type picks its row builder; any other type becomes a plain text
                // row.
                com.brabetix.core.data.entity.extended.AnketaQuestionEnum.select ->
                    AnketaHelper.addDropdown(question, index, this, block, null)
                com.brabetix.core.data.entity.extended.AnketaQuestionEnum.textarea ->
                    AnketaHelper.addTextArea(question, index, this, block, null, true)
                com.brabetix.core.data.entity.extended.AnketaQuestionEnum.integer ->
                    AnketaHelper.addNumber(question, index, this, block, null)
                com.brabetix.core.data.entity.extended.AnketaQuestionEnum.decimal ->
                    AnketaHelper.addDecimal(question, index, this, block, null)
                com.brabetix.core.data.entity.extended.AnketaQuestionEnum.yesNo ->
                    AnketaHelper.addYesNoToggle(question, index, this, block, null)
                else -> AnketaHelper.addText(question, index, this, block, null)
            }
        }
        // Blocks are appended in call order, after any blocks already in layoutMoreInfo.
        binding.layoutMoreInfo.addView(block)
    }

    override fun fillAnswersForCustomAttributes(anketaTemplateArrayList: List<AnketaTransakcijaListView>?): Boolean =
        AnketaHelper.fillAnswersForCustomAttributes(anketaTemplateArrayList, binding.layoutMoreInfo)

    //endregion

    //region submit

    override fun showMessageFillAllMandatoryFields() {
        ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.fill_all_mandatory_fields))
    }

    override fun showSnacbackPollRequiredWarning() {
        ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.form_mandatory_warning))
    }

    override fun showTerritoryDialog(territories: List<Territory>) {
        // The dialog reports the chosen territory back through doneClicked, which this activity
        // implements as TerritoryDialogListener.
        territoryDialog = TerritoryDialog(this, territories).also { it.showDialog(this) }
    }

    override fun doneClicked(territory: Territory) {
        // The name is read again here, so edits made while the dialog was open are included.
        presenter.doneClickedTerritorySelected(getPlaceNameText(), territory.territoryRowId)
    }

    override fun showDialogSubmitPlace() {
        // Confirming here and confirming despite a taken name both call presenter.sendData; cancel
        // only closes the dialog.
        AlertDialog.Builder(this)
            .setTitle(getPlaceNameText())
            .setMessage(com.brabetix.core.R.string.clients_add)
            .setPositiveButton(com.brabetix.core.R.string.submit) { _, _ -> presenter.sendData() }
            .setNegativeButton(com.brabetix.core.R.string.cancel, null)
            .show()
    }

    override fun showDialogPlaceNameAlreadyTaken() {
        AlertDialog.Builder(this)
            .setTitle(getPlaceNameText())
            .setMessage(getString(com.brabetix.core.R.string.place_already_exists, getPlaceNameText()))
            .setPositiveButton(com.brabetix.core.R.string.submit) { _, _ -> presenter.sendData() }
            .setNegativeButton(com.brabetix.core.R.string.cancel, null)
            .show()
    }

    override fun showNoNetworkConnectionToastMessage() {
        Toast.makeText(this, com.brabetix.core.R.string.visit_no_internet_connection, Toast.LENGTH_LONG).show()
    }

    override fun errorOnSave() {
        Toast.makeText(this, com.brabetix.core.R.string.something_went_wrong_with_saving_a_place, Toast.LENGTH_LONG).show()
    }

    /**
     * The place is saved: the sync sends it, and the caller gets its id under "results".
     */
    override fun done(placeId: String?) {
        // The sync is asked for before the screen closes.
        presenter.callServerWriteReadService()
        val data = Intent()
        // Without an id the result is still RESULT_OK, with an intent that has no "results" extra.
        if (placeId != null) data.putStringArrayListExtra("results", arrayListOf(placeId))
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    //endregion

    private companion object {
        const val MENU_DONE = 1
        const val TAG_PROGRESS = "new_place_progress"
        const val NO_COORDINATE = -1.0
        /**
         * This result code is what the account picker sends back when an item is chosen;
         * accountLauncher accepts no other.
         */
        const val RESULT_ACCOUNT_SELECTED = 5437
        const val TAGS_MODE_PLACE = 0
    }
}
