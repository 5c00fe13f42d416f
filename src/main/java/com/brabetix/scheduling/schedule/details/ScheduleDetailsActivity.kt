/*
 * Shows the details of one scheduled visit or job and drives the check-in, edit, delete, claim and
 * navigation flows that start from it. onCreate reads identifiers from the launching intent into
 * the view model, registers LiveData observers, and wires the buttons. Later, onResume calls
 * viewModel.start() after those identifiers are set, and onPause calls dispose. The view model
 * decides what happens and emits one-shot actions; the observers turn each action into a dialog,
 * snackbar, toast or activity launch, and dialog answers go back to the view model. A GPS
 * broadcast receiver may be held in a field between showGpsSearchingDialog and its unregistration
 * on receipt, cancel or pause.
 */
package com.brabetix.scheduling.schedule.details

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.interfaces.IDialogFragmentListener
import com.brabetix.android.ui.client.checkin.CheckInButtonTypes
import com.brabetix.android.ui.client.checkin.DoYouWantToCheckInDialog
import com.brabetix.android.ui.client.visit.CheckInResult
import com.brabetix.android.ui.client.visit.PlaceVisitActivity
import com.brabetix.android.ui.dialog.WorktimeDialogFragment
import com.brabetix.core.Constants
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.exception.CheckInException
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.ui.dialogs.DialogThreeButtonFragmentStyled
import com.brabetix.core.ui.dialogs.ProgressDialog
import com.brabetix.core.ui.dialogs.ProgressDialogFragment
import com.brabetix.core.util.ClientHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.ViewHelper
import com.brabetix.project.ProjectDetailActivity
import com.brabetix.scheduling.schedule.databinding.ActivityScheduleDetailsBinding
import com.brabetix.scheduling.schedule.edit.EditScheduleItemActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.DateFormat
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Takes the positive and negative callbacks of both three-button dialogs, told apart only by
 * fragment tag, and the cancel callback of the GPS progress dialog.
 */
class ScheduleDetailsActivity : BaseActivity(), IDialogFragmentListener, ProgressDialogFragment.OnProgressCanceledListener {
    private lateinit var binding: ActivityScheduleDetailsBinding

    /**
     * The activity itself is handed to the view model's factory through Koin parametersOf.
     */
    private val viewModel: ScheduleDetailsViewModel by viewModel { parametersOf(this) }
    /**
     * A single adapter instance lives for the activity; every data emission clears it and refills
     * it.
     */
    private val _adapter: ScheduleDetailsAdapter by lazy { ScheduleDetailsAdapter() }

    /**
     * This is null until the framework calls onCreateOptionsMenu; while it is null,
     * addEditMenuIcon does nothing.
     */
    private var _menu: Menu? = null
    /**
     * This is assigned in onCreate and null-checked at every use, so a call before that is
     * skipped.
     */
    private var _broadcastManager: LocalBroadcastManager? = null
    /**
     * At most one receiver is held here; showGpsSearchingDialog unregisters the previous one
     * before replacing it.
     */
    private var _gpsBroadcastReceiver: BroadcastReceiver? = null

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. It receives the result of the edit screen opened by
     * openEditScheduleActivity.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        val data: Intent? = it.data

        // If the result has no data or no extras, the view model's identifiers stay as they were;
        // missing string keys become "".
        data?.extras?.let {
            viewModel.scheduleId = it.getString("schedule_id") ?: ""
            viewModel.placeId = it.getString("place_id") ?: ""

            // getLong returns 0 for a missing key, so 0 is read as "no date" and replaced by the
            // current time; any non-zero value is taken as epoch milliseconds.
            val millis = it.getLong("calendar_day_schedule_date")

            viewModel.calendarDayDate = if (millis != 0L) {
                Date(millis)
            }else{
                Date()
            }
        }
    }

    companion object {
        /**
         * This is the menu item id given to the edit item in addEditMenuIcon and matched in
         * onOptionsItemSelected.
         */
        private const val EDIT = 1
        /**
         * The dialog tags below let onDialogPositiveClick and onDialogNegativeClick know which
         * dialog answered, and let the hide methods find a progress dialog again.
         */
        private const val TAG_EDIT = "tag_edit"
        private const val TAG_RECURRING = "tag_recurring"
        private const val TAG_PROGRESS_DIALOG = "progress_dialog"
        private const val TAG_PROGRESS_SCHEDULING_DIALOG = "progress_dialog_scheduling"
        private const val TAG_WORKTIME = "worktime_dialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setUpToolbar, because the toolbar comes from it.
        binding = ActivityScheduleDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpToolbar()

        // parseBundle fills the view model's identifiers here, and onCreate always runs before
        // onResume calls start.
        parseBundle()
        setUpRecyclerAdapter()
        observeChanges()
        setOnClickActions()

        // The manager is only needed once the GPS searching dialog appears, which requires a
        // check-in click after onCreate.
        _broadcastManager = LocalBroadcastManager.getInstance(baseContext)

        BrabetixAnalytics.logScreen("Visit details", "Mobile", null)
    }

    override fun onResume() {
        super.onResume()

        // This makes the framework call onCreateOptionsMenu again, so _menu is refreshed on each
        // resume.
        invalidateOptionsMenu()

        // This is paired with viewModel.dispose() in onPause, so start runs again on every return
        // to the foreground.
        viewModel.start()
    }

    override fun onPause() {
        super.onPause()

        viewModel.dispose()

        // The receiver reference is kept after unregistering, so onProgressCancel or the next
        // showGpsSearchingDialog may unregister the same object again.
        _gpsBroadcastReceiver?.let {
            _broadcastManager?.unregisterReceiver(it)
        }
    }

    /**
     * No items are inflated here; the only item, edit, is added later by addEditMenuIcon when the
     * view model allows editing.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        _menu = menu
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every item, handled or not, still goes to super, and super's return value is used.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            EDIT -> viewModel.onEditClicked()
            android.R.id.home -> {
                // The Up arrow reports BACK_PRESSED_PROJECT_DETAILS to the caller rather than a
                // plain cancel.
                setResult(Constants.BACK_PRESSED_PROJECT_DETAILS)
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * A null dialog or any other tag falls through the when and does nothing.
     */
    override fun onDialogPositiveClick(dialog: DialogFragment?) {
        when (dialog?.tag) {
            TAG_EDIT -> openEditScheduleActivity()
            TAG_RECURRING -> viewModel.createException()
        }
    }

    override fun onDialogNegativeClick(dialog: DialogFragment?) {
        // A missing dialog or tag returns before the analytics event. Any tagged negative click
        // logs "Visit Deleted", even for a tag that matches neither branch below.
        val tag = dialog?.tag ?: return

        BrabetixAnalytics.logTrack("Visit Deleted", "Mobile", null)

        when (tag) {
            TAG_EDIT -> viewModel.deleteClicked()
            TAG_RECURRING -> viewModel.deleteRecurringSchedule()
        }
    }

    override fun onDialogCancel(dialog: DialogFragment?) {
        // no-op
    }

    /**
     * Every observer uses this activity as lifecycle owner, so callbacks arrive only while it is
     * at least started.
     */
    private fun observeChanges() {
        observeScreenNavigation()
        observeDialogActions()
        observeUIChanges()
        observeCheckInActions()
    }

    private fun observeScreenNavigation() {
        // An empty message closes the screen without a toast.
        viewModel.closeScreenAction.observe(this) { message ->
            if (message.isNotEmpty()) Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            finish()
        }

        // This passes a view-model-chosen result code back to the caller before closing.
        viewModel.closeScreenWithResultCodeAction.observe(this) { resultCode ->
            setResult(resultCode)
            finish()
        }

        viewModel.projectDetailsNavigation.observe(this) { projectId ->
            openProjectDetailsActivity(projectId)
        }

        viewModel.placeDetailsNavigation.observe(this) { locationId ->
            openPlaceVisitActivity(locationId)
        }

        viewModel.googleMapsNavigation.observe(this) { place ->
            showPlaceOnMap(place)
        }

        viewModel.editScheduleNavigation.observe(this) {
            openEditScheduleActivity()
        }
    }

    private fun observeDialogActions() {
        // The second button's label comes from the view model; the other two are fixed.
        viewModel.showEditDialogAction.observe(this) { claimSkipRemoveButtonText ->
            showEditDialog(claimSkipRemoveButtonText)
        }

        viewModel.showRecurringDialogAction.observe(this) { showRecurringDialog() }

        viewModel.showProgressDialogAction.observe(this) { message -> showDialogWithProgress(message) }

        viewModel.hideProgressDialogAction.observe(this) { hideDialogWithProgress() }

        viewModel.showCheckInOptionDialogAction.observe(this) { showCheckInDialog() }
    }

    private fun observeUIChanges() {
        // Each emission replaces the whole list rather than appending to it.
        viewModel.data.observe(this) {
            _adapter.clearItems()
            _adapter.addData(it)
        }

        // Only true acts; false never removes an item already added.
        viewModel.repCanEditOption.observe(this) { if (it) addEditMenuIcon() }

        // The emitted value is used directly as a View visibility constant.
        viewModel.checkInAction.observe(this) { binding.btnCheckIn.visibility = it }

        viewModel.checkInRemoteAction.observe(this) { binding.btnRemoteCheckIn.visibility = it }

        // first is a visibility constant, second is a background drawable resource, and third is a
        // color resource resolved through ContextCompat.
        viewModel.scheduleAction.observe(this) {
            binding.btnSchedule.visibility = it.first
            binding.btnSchedule.setBackgroundResource(it.second)
            binding.btnSchedule.setTextColor(ContextCompat.getColor(this, it.third))
        }
    }

    private fun observeCheckInActions() {
        viewModel.showGpsUnavailableSnackBarAction.observe(this) { showGpsUnavailableSnackBar() }

        viewModel.showPlaceWithoutGpsSnackBarAction.observe(this) { showPlaceWithoutGpsSnackBar() }

        viewModel.showUserNotInRadiusSnackBarAction.observe(this) { showUserNotInRadiusSnackBar() }

        // The CheckInException carries both place names and ids, and the dialog hands them back to
        // replaceCheckIn.
        viewModel.showCheckedInOnOtherPlaceDialogAction.observe(this) { throwable -> showCheckedInOnOtherPlaceDialog(throwable) }

        viewModel.showGpsSearchingDialogAction.observe(this) { showGpsSearchingDialog() }

        viewModel.openPlaceVisitActivityAction.observe(this) { checkInResult -> openPlaceVisitActivity(checkInResult) }

        viewModel.showUnableToCheckInDialogAction.observe(this) { clientName -> showUnableToCheckInDialog(clientName) }

        // The model's checkedInPlaceName fills the dialog's placeName parameter, which is used in
        // both its title and message.
        viewModel.showCheckInWithoutFinishingTasksDialogAction.observe(this) { model ->
            showCheckInWithoutFinishingTasksDialog(
                placeId = model.placeId,
                placeName = model.checkedInPlaceName,
                checkedInPlaceId = model.checkedInPlaceId,
                isRemote = model.isRemote
            )
        }

        viewModel.showManualWorktimeDialogAction.observe(this) { model ->
            showManualWorktimeDialog(model.placeId, model.isRemote)
        }

        viewModel.showAutoWorktimeDialogAction.observe(this) { model ->
            showAutoWorktimeDialog(model.placeId, model.isRemote)
        }

        viewModel.showResumeWorkdayDialogAction.observe(this) { model ->
            showResumeWorkdayDialog(model.placeId, model.isRemote)
        }

        viewModel.showToastMessageAction.observe(this) { message -> showToastMessage(message) }
    }

    /**
     * This adds the item to group 0 with id EDIT and order 1, shown as an action when the toolbar
     * has room.
     */
    private fun addEditMenuIcon() {
        _menu?.add(0, EDIT, 1, R.string.client_edit)
            ?.setIcon(com.brabetix.scheduling.schedule.R.drawable.ic_edit_pen_white)
            ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    /**
     * Accepts two intent layouts. Plain keys are used when project_id or schedule_id is present or
     * the place flag is set; otherwise the bundle is parsed with
     * ScheduleDetailsActivityArgs.fromBundle. With no extras at all, the view model keeps its
     * defaults.
     */
    private fun parseBundle() {
        this.intent?.extras?.let { bundle ->
            val projectId = bundle.getString("project_id", null)
            val scheduleId = bundle.getString("schedule_id", null)
            val cameFromPlace = bundle.getBoolean("schedule_details_open_from_place", false)

            // For example, an intent carrying only schedule_id takes this branch, and projectId,
            // placeId, visitId, jobVisitId and jobStartTime all become "".
            if (projectId != null || scheduleId != null || cameFromPlace) {
                viewModel.projectId = bundle.getString("project_id") ?: ""
                viewModel.scheduleId = bundle.getString("schedule_id") ?: ""
                viewModel.placeId = bundle.getString("place_id") ?: ""
                viewModel.visitId = bundle.getString("visit_id") ?: ""
                viewModel.jobVisitId = bundle.getString("job_visit_id") ?: ""
                // getBoolean defaults to false when the key is absent.
                viewModel.jobIsDueDate = bundle.getBoolean("job_is_due_date")
                viewModel.jobStartTime = bundle.getString("job_start_time") ?: ""

                val millis = bundle.getLong("calendar_day_schedule_date")

                viewModel.calendarDayDate = if (millis != 0L) {
                    Date(millis)
                }else{
                    Date()
                }
            } else {
                // fromBundle is called again for each field, so the bundle is parsed once per
                // assignment. placeId is assigned without a fallback.
                viewModel.scheduleId = ScheduleDetailsActivityArgs.fromBundle(bundle).scheduleEntryId ?: ""
                viewModel.placeId = ScheduleDetailsActivityArgs.fromBundle(bundle).scheduleEntryLocationId
                viewModel.projectId = ScheduleDetailsActivityArgs.fromBundle(bundle).scheduleEntryProjectId ?: ""
                viewModel.visitId = ScheduleDetailsActivityArgs.fromBundle(bundle).visitId ?: ""
                viewModel.jobVisitId = ScheduleDetailsActivityArgs.fromBundle(bundle).jobVisitId ?: ""
                viewModel.jobIsDueDate = ScheduleDetailsActivityArgs.fromBundle(bundle).jobIsDueDate
                viewModel.jobStartTime = ScheduleDetailsActivityArgs.fromBundle(bundle).jobStartTime ?: ""

                // As in the plain branch, a zero notification time falls back to the current time.
                val millis = ScheduleDetailsActivityArgs.fromBundle(bundle).scheduleEntryNotificationTime

                viewModel.calendarDayDate = if (millis != 0L) {
                    Date(millis)
                }else{
                    Date()
                }
            }
        }
    }

    /**
     * Enabling home-as-up is what makes android.R.id.home reach onOptionsItemSelected.
     */
    private fun setUpToolbar() {
        setSupportActionBar(binding.scheduleDetailsToolbar.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.title = getString(R.string.visit_details)
    }

    private fun setUpRecyclerAdapter() {
        binding.rvScheduleDetails.layoutManager = LinearLayoutManager(this)
        binding.rvScheduleDetails.adapter = _adapter
    }

    /**
     * throttleFirst lets the first click through and drops further clicks for one second. For
     * example, taps at 0 ms, 400 ms and 1200 ms produce calls at 0 ms and 1200 ms.
     */
    private fun setOnClickActions() {
        RxView.clicks(binding.btnCheckIn)
            .throttleFirst(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { viewModel.checkInClicked() }

        RxView.clicks(binding.btnRemoteCheckIn)
            .throttleFirst(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { viewModel.checkInClicked(isRemote = true) }

        // If the user may edit the job, the claim screen opens so a time can be chosen; otherwise
        // the job is claimed directly through the view model.
        RxView.clicks(binding.btnSchedule)
            .throttleFirst(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
                if (viewModel.getRepCanEditJob()) openScheduleAJobScreen()
                else viewModel.claimJob()
            }
    }

    /**
     * Launched for both the claim screen and project details. Each of the four listed codes is
     * passed unchanged to this screen's caller and closes the screen; any other code, including a
     * plain back, leaves it open.
     */
    private val resultLauncherSchedulingJob = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            Constants.JOB_CLAIMED_RESULT_CODE -> {
                setResult(Constants.JOB_CLAIMED_RESULT_CODE)
                finish()
            }
            Constants.SYNC_SCHEDULES_FAILED_RESULT_CODE -> {
                setResult(Constants.SYNC_SCHEDULES_FAILED_RESULT_CODE)
                finish()
            }
            Constants.JOB_ALREADY_TAKEN_RESULT_CODE -> {
                setResult(Constants.JOB_ALREADY_TAKEN_RESULT_CODE)
                finish()
            }
            Constants.JOB_CLAIMED_ON_OTHER_SCREEN -> {
                setResult(Constants.JOB_CLAIMED_ON_OTHER_SCREEN)
                finish()
            }
        }
    }

    /**
     * Going through resultLauncherSchedulingJob means a claim made on project details also closes
     * this screen.
     */
    private fun openProjectDetailsActivity(projectId: String) {
        val intent = Intent(this, ProjectDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString("project_id_detail_screen", projectId)
        intent.putExtras(bundle)
        resultLauncherSchedulingJob.launch(intent)
    }

    /**
     * The claimFlow flag and job fields set the editor up for claiming. The date is formatted in
     * DateFormat.SHORT style from calendarDayDate.
     */
    private fun openScheduleAJobScreen() {
        val intent = Intent(this, EditScheduleItemActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("claimFlow", true)
        bundle.putString("visitId", viewModel.jobVisitId)
        bundle.putString("locationId", viewModel.placeId)
        bundle.putString("projectId", viewModel.projectId)
        bundle.putString("selectedDate", DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, viewModel.calendarDayDate))
        bundle.putBoolean("isDueDate", viewModel.jobIsDueDate)
        bundle.putString("startTime", viewModel.jobStartTime)

        intent.putExtras(bundle)

        resultLauncherSchedulingJob.launch(intent)
    }

    /**
     * This launch opens an existing plan for editing. When selectedDate() is null, today is used,
     * and the result returns through resultLauncher, which reloads the identifiers.
     */
    private fun openEditScheduleActivity() {
        val intent = Intent(this, EditScheduleItemActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("isNewPlan", false)
        bundle.putString("scheduleId", viewModel.scheduleId)
        bundle.putBoolean("allowPlaceEdit", true)
        bundle.putString("locationId", viewModel.placeId)
        bundle.putString("projectId", viewModel.projectId)
        bundle.putBoolean("readOnly", false)
        bundle.putString("selectedDate", DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, viewModel.selectedDate() ?: Date()))

        intent.putExtras(bundle)

        resultLauncher.launch(intent)
    }

    /**
     * setPackage limits the geo intent to Google Maps. If that app is missing, startActivity
     * throws and the catch shows a toast instead of crashing.
     */
    private fun showPlaceOnMap(place: Lokacija) {
        val gmmIntentUri = Uri.parse("geo:${place.latitude}, ${place.longitude}?q=${place.latitude}, ${place.longitude}(${place.naziv})")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri).setPackage("com.google.android.apps.maps")

        try {
            startActivity(mapIntent)
        } catch (ex: Exception) {
            Toast.makeText(
                this,
                R.string.error_google_maps_not_installed,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * This overload takes a place id; the CheckInResult overload below is chosen by argument type.
     */
    private fun openPlaceVisitActivity(placeId: String) {
        ClientHelper.openPlaceWithId(this, placeId)
    }

    /**
     * Shown under TAG_EDIT, so its answers arrive in onDialogPositiveClick and
     * onDialogNegativeClick.
     */
    private fun showEditDialog(buttonMessage: String) {
        DialogThreeButtonFragmentStyled.newInstance(R.style.Theme_Turqouise_Material)
            .setMessageText(getString(R.string.what_do_you_want_to_do))
            .setNewerDesign(ContextCompat.getColor(this, R.color.red))
            .setTextColorButton1(ContextCompat.getColor(this, R.color.turqouise))
            .setTextColorButton2(ContextCompat.getColor(this, R.color.red))
            .setTextColorButton3(ContextCompat.getColor(this, R.color.gray))
            .setGenericButton1Text(getString(R.string.edit_visit))
            .setGenericButton2Text(buttonMessage)
            .setGenericButton3Text(getString(R.string.cancel))
            .show(supportFragmentManager, TAG_EDIT)
    }

    /**
     * Shown under TAG_RECURRING; answers map to createException or deleteRecurringSchedule.
     */
    private fun showRecurringDialog() {
        DialogThreeButtonFragmentStyled.newInstance(R.style.Theme_Turqouise_Material)
            .setMessageText(getString(R.string.what_do_you_want_to_do))
            .setNewerDesign(ContextCompat.getColor(this, R.color.red))
            .setTextColorButton1(ContextCompat.getColor(this, R.color.red))
            .setTextColorButton2(ContextCompat.getColor(this, R.color.red))
            .setTextColorButton3(ContextCompat.getColor(this, R.color.gray))
            .setGenericButton1Text(getString(R.string.delete_this_visit_only))
            .setGenericButton2Text(getString(R.string.delete_all_future_visits))
            .setGenericButton3Text(getString(R.string.cancel))
            .show(supportFragmentManager, TAG_RECURRING)
    }

    /**
     * Accepting hands the exception's place ids and remote flag to replaceCheckIn; Cancel only
     * dismisses.
     */
    private fun showCheckedInOnOtherPlaceDialog(throwable: CheckInException) {
        AlertDialog.Builder(this)
            .setTitle(throwable.currentPlaceName)
            .setMessage(getString(R.string.visit_already_at_other_client, throwable.checkedInPlaceName))
            .setPositiveButton(R.string.visit_start_accept) { _, _ ->
                viewModel.replaceCheckIn(throwable.placeId, throwable.checkedInPlaceId, throwable.isRemote)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showGpsUnavailableSnackBar() {
        ViewHelper.showSnackBar(this, getString(R.string.check_in_gps_unavailable))
    }

    private fun showPlaceWithoutGpsSnackBar() {
        ViewHelper.showSnackBar(this, getString(R.string.check_in_location_gps_unavailable))
    }

    private fun showUserNotInRadiusSnackBar() {
        ViewHelper.showSnackBar(this, getString(R.string.check_in_out_of_range))
    }

    /**
     * Registers for two actions, but only UPDATEGPS is acted on. When it arrives, the receiver
     * unregisters itself, dismisses the progress dialog and retries an on-site check-in. The !!
     * below holds because the field was assigned just above.
     */
    private fun showGpsSearchingDialog() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.brabetix.android.UPDATE")
        intentFilter.addAction("com.brabetix.android.UPDATEGPS")

        _gpsBroadcastReceiver?.let { _broadcastManager?.unregisterReceiver(it) }

        _gpsBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "com.brabetix.android.UPDATEGPS") {
                    _broadcastManager?.unregisterReceiver(this)
                    hideGpsSearchingDialog()
                    viewModel.checkInClicked(isRemote = false)
                }
            }
        }

        _broadcastManager?.registerReceiver(_gpsBroadcastReceiver!!, intentFilter)

        ProgressDialogFragment.getInstance(null, R.string.explore_progress_text, true)
            .show(supportFragmentManager, TAG_PROGRESS_DIALOG)
    }

    /**
     * The safe cast makes this a no-op when no dialog is showing. dismissAllowingStateLoss lets it
     * work even after the state has been saved, for example when the broadcast arrives late.
     */
    private fun hideGpsSearchingDialog() {
        (supportFragmentManager.findFragmentByTag(TAG_PROGRESS_DIALOG) as? ProgressDialogFragment)?.dismissAllowingStateLoss()
    }

    /**
     * Unregistering on cancel stops a later GPS update from starting a check-in the user
     * abandoned.
     */
    override fun onProgressCancel() {
        _gpsBroadcastReceiver?.let { _broadcastManager?.unregisterReceiver(it) }
    }

    /**
     * The router is resolved lazily from Koin on first use. NEW_TASK|CLEAR_TOP clears any
     * activities above an existing main screen, and the visit screen is then stacked on top of it.
     */
    private fun openPlaceVisitActivity(result: CheckInResult) {
        // Open the main screen first
        val navigationRouter: INavigationRouter by inject()

        val mainScreenIntent = Intent(this, navigationRouter.provideMainActivity())
        mainScreenIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(mainScreenIntent)

        // Then open the PlaceVisit activity on top of it
        val hasScheduledTasks = result.entry?.tasks?.isNotEmpty() == true

        val placeVisitIntent = Intent(this, PlaceVisitActivity::class.java)
        placeVisitIntent.putExtra("LokacijaId", result.visitFeedItem.locationId)
        placeVisitIntent.putExtra("open_schedule_tasks", hasScheduledTasks)

        startActivity(placeVisitIntent)
    }

    /**
     * Yes calls forceReplaceCheckIn with the same ids; No only dismisses.
     */
    private fun showCheckInWithoutFinishingTasksDialog(placeId: String, placeName: String, checkedInPlaceId: String, isRemote: Boolean) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.check_in_unfinished_tasks_title, placeName))
            .setMessage(getString(R.string.visit_already_at_other_client, placeName))
            .setNegativeButton(R.string.no, null)
            .setPositiveButton(R.string.yes) { _, _ ->
                viewModel.forceReplaceCheckIn(placeId, checkedInPlaceId, isRemote)
            }
            .show()
    }

    private fun showUnableToCheckInDialog(placeName: String) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.check_in_mandatory_tasks_title, placeName))
            .setMessage(R.string.check_in_mandatory_tasks_text)
            .setNeutralButton(R.string.ok, null)
            .show()
    }

    /**
     * The dialog's isExport value is ignored. Arguments are set before show so the fragment sees
     * mode 0 when it is created.
     */
    private fun showManualWorktimeDialog(placeId: String, isRemote: Boolean) {
        WorktimeDialogFragment.newInstance().apply {
            setListener { startTime, workingTime, isExport ->
                viewModel.startWorktimeAndCheckIn(placeId, startTime, workingTime, isRemote)
            }

            arguments = Bundle().apply {
                putInt("mode", 0)
            }
        }.show(supportFragmentManager, TAG_WORKTIME)
    }

    /**
     * Accepting starts worktime at the current time with working time "0", then checks in.
     */
    private fun showAutoWorktimeDialog(placeId: String, isRemote: Boolean) {
        AlertDialog.Builder(this)
            .setMessage(R.string.feed_start_day_dialog_title)
            .setPositiveButton(R.string.feed_start_day) { _, _ ->
                viewModel.startWorktimeAndCheckIn(placeId, Date(), "0", isRemote)
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    /**
     * Neutral Cancel only dismisses; the positive button resumes the paused workday and then
     * checks in.
     */
    private fun showResumeWorkdayDialog(placeId: String, isRemote: Boolean) {
        AlertDialog.Builder(this)
            .setMessage(R.string.cannot_check_in_while_paused)
            .setNeutralButton(R.string.cancel, null)
            .setPositiveButton(R.string.resume_and_check_in) { _, _ ->
                viewModel.resumeWorkdayAndCheckIn(placeId, isRemote)
            }
            .show()
    }

    /**
     * The on-site callback passes the dialog's Boolean as checkInClicked's first argument;
     * continuing without a check-in does nothing.
     */
    private fun showCheckInDialog() {
        val onSiteClick: (Boolean) -> Unit = { viewModel.checkInClicked(it) }
        val offSiteClick: () -> Unit = { }

        DoYouWantToCheckInDialog(
            context = this,
            themeResId = R.style.ThemeOverlay_App_BottomSheetDialog,
            checkInMessage = getString(R.string.how_do_you_want_to_check_in),
            hasCancelButton = true,
            hasRemoteCheckInButton = true,
            checkInButtonTypes = CheckInButtonTypes.HAS_BOTH_CHECK_IN_BUTTONS,
            isCancelOrContinueVisible = true,
            checkInButtonText = getString(R.string.on_site_check_in),
            callBackCheckIn = onSiteClick,
            callBackContinueWithoutCheckIn = offSiteClick
        ).show()
    }

    /**
     * The view model supplies a string resource id, not text.
     */
    private fun showToastMessage(messageResId: Int) {
        Toast.makeText(this, messageResId, Toast.LENGTH_LONG).show()
    }

    /**
     * This is found again by TAG_PROGRESS_SCHEDULING_DIALOG in hideDialogWithProgress.
     */
    private fun showDialogWithProgress(message: String) {
        ProgressDialog.newInstance(message)
            .show(supportFragmentManager, TAG_PROGRESS_SCHEDULING_DIALOG)
    }

    /**
     * The safe cast makes this a no-op when the progress dialog is absent; state loss is allowed
     * as in hideGpsSearchingDialog.
     */
    private fun hideDialogWithProgress() {
        (supportFragmentManager.findFragmentByTag(TAG_PROGRESS_SCHEDULING_DIALOG) as? ProgressDialog)?.dismissAllowingStateLoss()
    }
}
