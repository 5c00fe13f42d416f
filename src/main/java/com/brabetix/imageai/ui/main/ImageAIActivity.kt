/*
 * Runs a two-step shelf scan screen: step one captures store locations and step two resolves
 * issues, each step a fragment stacked in one container. The activity swaps the header, step
 * indicator and bottom buttons between the steps, and sends button taps and back presses to
 * ImageAIViewModel. The view model drives the screen through LiveData: location, empty-state,
 * button-enable, resolve-issue and dialog-action emissions. Analysis status broadcasts for photo
 * sessions are forwarded to the view model. The broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, and the intent extras must reach the view model before the toolbar is
 * built.
 */
package com.brabetix.imageai.ui.main

import com.brabetix.core.data.remote.response.RepsActionsResponse
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.brabetix.core.Constants
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.ui.dialogs.NewTwoButtonDialog
import com.brabetix.core.util.NotificationHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.ShelfScanType
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.imageai.databinding.ActivityImageAiBinding
import com.brabetix.imageai.ui.main.adapter.ResolveIssueItem
import com.brabetix.imageai.ui.main.data.ImageAIAnalysisWorker
import com.brabetix.imageai.ui.main.data.StorePositionStatus
import com.brabetix.imageai.ui.main.viewModel.DialogActionType
import com.brabetix.imageai.ui.main.viewModel.ImageAIViewModel
import com.brabetix.imageai.ui.main.viewModel.ResolveType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ImageAIActivity : BaseActivity() {

    /**
     * Resolved lazily through Koin with this activity passed as a construction parameter. It is
     * first used in onCreate, and it holds the screen state that every listener and observer
     * reads.
     */
    private val viewModel: ImageAIViewModel by viewModel { parametersOf(this) }
    /**
     * Assigned in onCreate before any listener, observer or fragment transaction reads a view from
     * it.
     */
    private lateinit var binding: ActivityImageAiBinding

    // Receives analysis status broadcasts for photo sessions

    private val analysisStatusReceiver = object : BroadcastReceiver() {
        // Reads the session status, session id, product names and restock failure reasons from the
        // broadcast. Missing list extras become empty lists. The broadcast is dropped when the id
        // is null or empty or the status is absent.
        override fun onReceive(context: Context?, intent: Intent?) {
            // The safe cast yields null both when the extra is missing and when it is not a
            // StorePositionStatus, and either case is rejected by the check below.
            val status = intent?.getSerializableExtra("photo_session_status") as? StorePositionStatus
            val photoSessionId = intent?.getStringExtra("photo_session_id")
            val products = intent?.getStringArrayListExtra("products") ?: emptyList()
            val restockFailed = intent?.getParcelableArrayListExtra<RepsActionsResponse.RestockFailReasonsResponse>("restock_fail") ?: emptyList()

            if(photoSessionId.isNullOrEmpty() || status == null){
                return
            }

            // Every accepted broadcast is handed to the view model, which updates the matching
            // photo session.
            viewModel.setPhotosUploadedStatus(status, photoSessionId, products, restockFailed)
        }
    }

    /**
     * The order here matters: the extras are copied into the view model first, because
     * setUpToolbar picks the title from shelfScanType. Observers are attached before the first
     * fragment is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageAiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        BrabetixAnalytics.logScreen("ShelfScan", "ShelfScan", null)

        // Null when the launching intent carries no such extra; the value is passed to the view
        // model as it is.
        viewModel.placeId = intent.extras?.getString("LokacijaId")
        viewModel.shelfScanType = ShelfScanType.from(intent.extras?.getString("shelf_scan_type"))

        setUpToolbar()
        setUpListeners()
        observeChanges()

        // Adds step one only if no fragment with its tag exists yet.
        addFragmentStepOne()

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
        ContextCompat.registerReceiver(
            this,
            analysisStatusReceiver,
            IntentFilter("com.brabetix.ANALYSIS_STATUS"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

    }

    /**
     * Pairs with the registration in onCreate; no broadcast reaches the view model once the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(analysisStatusReceiver)
    }

    /**
     * The close icon set in setUpToolbar arrives as android.R.id.home. Closing is left to the view
     * model rather than calling finish here, and the superclass result is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            viewModel.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.includedToolbar.toolbar)

        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setHomeAsUpIndicator(com.brabetix.core.R.drawable.ic_close)
            // TRAINING scans get the training title; every other scan type, including null, gets
            // the generic image AI title.
            title = getString(
                    if (viewModel.shelfScanType == ShelfScanType.TRAINING) R.string.shelf_scan_training
                    else R.string.image_ai)
        }
    }

    private fun setUpListeners() {
        // The callback is always enabled, so every system back press goes through
        // onBackPressedWithCheck instead of popping fragments directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressedWithCheck()
            }
        })

        // Moves from step one to step two: swaps the bottom buttons, sets the step text and
        // progress image, then adds the step two fragment.
        binding.nextStepBtn.setOnClickListener {
            BrabetixAnalytics.logTrack("Rep moves from step 1 to step 2", "ShelfScan", null)

            // Uses the current value so the actions counter is visible at once, without waiting
            // for the next resolveIssuesModel emission.
            checkResolveIssues(viewModel.resolveIssuesModel.value ?: emptyList())
            binding.nextStepBtn.hide()
            binding.clearAllButton.hide()
            binding.backButton.show()
            binding.doneButton.show()
            binding.tvSteps.text = getString(R.string.step_of, 2)
            binding.tvCaptureLocations.text = getString(R.string.resolve_issues)
            binding.ivSteps.setImageDrawable(ContextCompat.getDrawable(this,
                R.drawable.progress_bar_step_two))
            addFragmentStepTwo()
        }

        binding.backButton.setOnClickListener {
            // Dispatches through the back dispatcher so the on-screen button follows the same
            // step-two-to-step-one path as system back.
            onBackPressedDispatcher.onBackPressed()
        }

        binding.doneButton.setOnClickListener {
            viewModel.onDoneTapped()
        }

        // Both done buttons take the same view model path; prepareView shows this one only for
        // scans that are not real time.
        binding.doneNonRealTimeButton.setOnClickListener {
            viewModel.onDoneTapped()
        }

        binding.clearAllButton.setOnClickListener {
            viewModel.clearAllTapped()
        }
    }

    private fun submitTapped() {
        viewModel.submitTapped()
    }

    /**
     * If step two is on screen, pops it off the back stack and restores the step one controls.
     * Otherwise closing is left to the view model. Step one is never popped here, so the container
     * is not left empty.
     */
    private fun onBackPressedWithCheck() {
       val fragmentStepTwo = supportFragmentManager.findFragmentByTag(TAG_FRAGMENT_STEP_TWO)
       if(fragmentStepTwo != null){
           BrabetixAnalytics.logTrack("Navigate from Step 2 to Step 1", "ShelfScan", null)

           supportFragmentManager.popBackStack()
           binding.nextStepBtn.show()
           binding.clearAllButton.show()
           binding.backButton.hide()
           binding.doneButton.hide()
           // Hidden because the actions counter belongs to step two only.
           binding.actionsTakenLayout.hide()
           binding.tvSteps.text = getString(R.string.step_of, 1)
           binding.tvCaptureLocations.text = getString(R.string.capture_locations)
           binding.ivSteps.setImageDrawable(ContextCompat.getDrawable(this,
               R.drawable.progress_bar_step_one))
           return
       }
        viewModel.finish()
    }

    private fun observeChanges() {
        viewModel.storeLocationsModel.observe(this) {
           prepareView()
        }

        // Hides the header and bottom bar for empty states; prepareView shows them again on the
        // next locations emission.
        viewModel.emptyScreensObservable.observe(this) {
            binding.headerGroup.hide()
            binding.nextStepLayout.hide()
        }

        // One flag drives both the real-time next button and the non-real-time done button,
        // whichever of them is visible.
        viewModel.nextStepObservable.observe(this) { isEnabled ->
            binding.nextStepBtn.isEnabled = isEnabled
            binding.doneNonRealTimeButton.isEnabled = isEnabled
        }

        viewModel.clearAllObservable.observe(this) { isEnabled ->
            binding.clearAllButton.isEnabled = isEnabled
            // The disabled clear-all button is dimmed to half opacity as well as made unclickable.
            binding.clearAllButton.alpha = if (isEnabled) 1f else 0.5f
        }

        viewModel.resolveIssuesModel.observe(this) { resolveItemsList ->
            checkResolveIssues(resolveItemsList)
        }

        // The progress overlay is hidden before every dialog action, and only the Loading case
        // shows it again.
        viewModel.dialogActionTypeObservable.observe(this) {
            binding.submitProgressLayout.hide()
            showDialog(it)
        }
    }

    /**
     * Maps each view model action to a dialog, a toast, a loading state or closing the screen.
     * Success and SuccessNoMessage differ only in the result code returned to the caller.
     */
    private fun showDialog(dialogActionType: DialogActionType) {
        when (dialogActionType) {
            is DialogActionType.Submit -> showAreYouSureToSubmitDialog(message = dialogActionType.bodyMessage)
            is DialogActionType.NoInternet -> showNoInternetConnectionsDialog()
            is DialogActionType.Failed -> showSubmissionFailedDialog()
            is DialogActionType.Success -> showSuccessMessageAndCloseScreen()
            is DialogActionType.SuccessNoMessage -> closeScreenWithoutSuccessMessage()
            is DialogActionType.CloseScreen -> finish()
            is DialogActionType.ClearAll -> showClearAllDialog()
            is DialogActionType.DeleteStorePosition -> showDeleteStorePositionDialog(
                storePositionId = dialogActionType.storePositionId,
                storePositionName = dialogActionType.storePositionName,
                imageSessionId = dialogActionType.imageSessionId)
            is DialogActionType.CheckInRequired -> Toast.makeText(this, R.string.check_in_required, Toast.LENGTH_LONG).show()
            is DialogActionType.Loading -> {
                binding.submitProgressLayout.show()
                // While loading, the background analysis workers and notifications for every
                // current session are cancelled.
                cancelWorkersAndNotifications()
            }
        }
    }

    /**
     * Only the second action submits; the first action just dismisses the dialog.
     */
    private fun showAreYouSureToSubmitDialog(message: String) {
        val dialog = NewTwoButtonDialog.newInstance(
            title = getString(R.string.are_you_sure_you_want_to_submit_this_activity),
            subtitle = message,
            actionOneText = getString(R.string.cancel),
            actionTwoText = getString(R.string.submit),
            actionTwo = {
                submitTapped()
            }
        )

        dialog.show(supportFragmentManager, TAG_FRAGMENT_SUBMIT)
    }

    /**
     * Retrying calls submitTapped again, which goes back through the view model's submit flow.
     */
    private fun showNoInternetConnectionsDialog() {
        BrabetixAnalytics.logTrack("Rep ShelfScan activity submission fail", "ShelfScan", null)

        val dialog = NewTwoButtonDialog.newInstance(
            title = getString(R.string.internet_connection_lost),
            subtitle = getString(R.string.please_check_internet_and_try_again),
            actionOneText = getString(R.string.cancel),
            actionTwoText = getString(R.string.retry),
            actionTwo = {
                submitTapped()
            }
        )

        dialog.show(supportFragmentManager, TAG_FRAGMENT_NO_INTERNET)
    }

    /**
     * Logs the same analytics event as the no-internet case, so the two failures are
     * indistinguishable in analytics.
     */
    private fun showSubmissionFailedDialog() {
        BrabetixAnalytics.logTrack("Rep ShelfScan activity submission fail", "ShelfScan", null)

        val dialog = NewTwoButtonDialog.newInstance(
            title = getString(R.string.submission_failed),
            subtitle = getString(R.string.submission_failed_subtitle),
            actionOneText = getString(R.string.cancel),
            actionTwoText = getString(R.string.retry),
            actionTwo = {
                submitTapped()
            }
        )

        dialog.show(supportFragmentManager, TAG_FRAGMENT_FAILED_SUBMIT)
    }

    /**
     * Here the first action is the destructive one. Workers and notifications are cancelled before
     * clearAllData, while getStorePositions still returns the positions whose session ids are
     * needed.
     */
    private fun showClearAllDialog() {
        val dialog = NewTwoButtonDialog.newInstance(
            title = getString(R.string.clear_shelf_scan),
            subtitle = getString(R.string.clear_shelf_scan_subtitle),
            actionOneText = getString(R.string.clear_all),
            actionTwoText = getString(R.string.cancel),
            actionOne = {
                cancelWorkersAndNotifications()
                viewModel.clearAllData()
            },
            actionTwoColor = com.brabetix.core.R.color.signal_error
        )

        dialog.show(supportFragmentManager, TAG_FRAGMENT_CLEAR_ALL)
    }

    /**
     * Skips everything when the view model returns null, and skips single positions that have no
     * image session id.
     */
    private fun cancelWorkersAndNotifications(){
        val storePositions = viewModel.getStorePositions()
        if (storePositions != null) {
            for (model in storePositions) {
                model.imageSessionId?.let { imageSessionId ->
                    ImageAIAnalysisWorker.cancelWorkerById(this, imageSessionId)
                    NotificationHelper.cancelShelfScanNotification(this, imageSessionId)
                }
            }
        }
    }

    /**
     * Deleting first cancels the analysis worker for that session, then removes the position
     * through the view model.
     */
    private fun showDeleteStorePositionDialog(
        storePositionId: String,
        storePositionName: String,
        imageSessionId: String) {
        val dialog = NewTwoButtonDialog.newInstance(
            title = getString(R.string.delete_location),
            subtitle = getString(R.string.delete_location_subtitle, storePositionName),
            actionOneText = getString(R.string.delete),
            actionTwoText = getString(R.string.cancel),
            actionOne = {
                ImageAIAnalysisWorker.cancelWorkerById(this@ImageAIActivity, imageSessionId)
                viewModel.deleteStorePosition(storePositionId)
            },
            actionTwoColor = com.brabetix.core.R.color.signal_error
        )

        dialog.show(supportFragmentManager, TAG_FRAGMENT_DELETE_LOCATION)
    }

    /**
     * Logs the submission, returns a result code the caller can check, and closes.
     */
    private fun showSuccessMessageAndCloseScreen(){
        BrabetixAnalytics.logTrack("Rep submits ShelfScan activity", "ShelfScan", null)

        // Result code: submitted, caller shows a success message
        setResult(Constants.IMAGE_AI_ACTIVITY_SUBMITTED)
        finish()
    }

    /**
     * Same as showSuccessMessageAndCloseScreen except for the result code.
     */
    private fun closeScreenWithoutSuccessMessage(){
        BrabetixAnalytics.logTrack("Rep submits ShelfScan activity", "ShelfScan", null)

        // Result code: submitted, no success message
        setResult(Constants.IMAGE_AI_ACTIVITY_SUBMITTED_NO_MESSAGE)
        finish()
    }


    /**
     * Shows "taken/total" over ProductType items only; other item kinds count toward neither
     * number. For example, three ProductType items, one of them NOT_SELECTED, show "2/3". An empty
     * list hides the layout.
     */
    private fun checkResolveIssues(resolveIssueItems: List<ResolveIssueItem>) {
        if (resolveIssueItems.isNotEmpty()) {
            binding.actionsTakenLayout.show()
            binding.tvNumberOfActionsTaken.text = "${resolveIssueItems.filter { it is ResolveIssueItem.ProductType && it.productToResolve?.resolveType != ResolveType.NOT_SELECTED }.size}/${resolveIssueItems.filterIsInstance<ResolveIssueItem.ProductType>().size}"
        } else {
            binding.actionsTakenLayout.hide()
        }
    }

    /**
     * Called on each store locations emission. Real-time scans show the step indicator and the
     * next button; any other type shows only the non-real-time done button.
     */
    private fun prepareView() {
        binding.headerGroup.show()
        binding.nextStepLayout.show()
        binding.tvSteps.text = getString(R.string.step_of, 1)

        val isRealTime = viewModel.shelfScanType == ShelfScanType.REAL_TIME

        binding.tvSteps.visibleIf(isRealTime)
        binding.ivSteps.visibleIf(isRealTime)
        binding.nextStepBtn.visibleIf(isRealTime)
        binding.doneNonRealTimeButton.visibleIf(!isRealTime)
    }

    /**
     * The tag check keeps recreation from adding a second step one over the one the fragment
     * manager restores. commitAllowingStateLoss avoids an exception if the state was already
     * saved.
     */
    private fun addFragmentStepOne(){
        val imageAIFragmentStepOne =
            supportFragmentManager.findFragmentByTag(TAG_FRAGMENT_STEP_ONE)
        if (imageAIFragmentStepOne == null) {
            val fragmentTransaction: FragmentTransaction =
                supportFragmentManager.beginTransaction()
            fragmentTransaction.add(
                binding.fragmentContainerLayout.id,
                ImageAIFragmentStepOne.newInstance(),
                TAG_FRAGMENT_STEP_ONE
            )
            fragmentTransaction.addToBackStack(TAG_FRAGMENT_STEP_ONE)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * The same tag guard stops a duplicate step two. Adding it to the back stack is what lets
     * onBackPressedWithCheck pop it.
     */
    private fun addFragmentStepTwo(){
        val imageAIFragmentStepTwo =
            supportFragmentManager.findFragmentByTag(TAG_FRAGMENT_STEP_TWO)
        if (imageAIFragmentStepTwo == null) {
            val fragmentTransaction: FragmentTransaction =
                supportFragmentManager.beginTransaction()
            fragmentTransaction.add(
                binding.fragmentContainerLayout.id,
                ImageAIFragmentStepTwo.newInstance(),
                TAG_FRAGMENT_STEP_TWO
            )
            fragmentTransaction.addToBackStack(TAG_FRAGMENT_STEP_TWO)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * The dialog tags name the shown dialogs. The two step tags are used both as fragment tags for
     * findFragmentByTag and as back stack entry names.
     */
    companion object {
        private const val TAG_FRAGMENT_SUBMIT = "tag_fragment_submit"
        private const val TAG_FRAGMENT_NO_INTERNET = "tag_fragment_no_internet"
        private const val TAG_FRAGMENT_FAILED_SUBMIT = "tag_fragment_failed_submit"
        private const val TAG_FRAGMENT_CLEAR_ALL = "tag_fragment_clear_all"
        private const val TAG_FRAGMENT_DELETE_LOCATION = "tag_fragment_delete_location"
        private const val TAG_FRAGMENT_STEP_ONE = "ImageAIFragmentStepOne"
        private const val TAG_FRAGMENT_STEP_TWO = "ImageAIFragmentStepTwo"
    }
}
