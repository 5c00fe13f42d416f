/*
 * Hosts one form submission screen: it reads the template, place and submission identifiers from
 * the launching intent, starts FormsViewModel with them, and renders the questions through
 * FormsAdapter. Data moves in a loop: the view model publishes LiveData that observeChanges maps
 * onto the adapter, toasts, snackbars and progress dialogs, while adapter callbacks either write
 * answers straight into the view model or open selection, camera, signature, matrix and category
 * screens whose answers return through onActivityResult by request code. Before launching such a
 * screen most callbacks call persistData, and the photo and product category results are written
 * back to the question id it stored in viewModel.lastQuestionId. Camera and storage steps go
 * through PermissionsDispatcher wrappers, using READ_MEDIA_IMAGES from Android 13 on and
 * READ_EXTERNAL_STORAGE below it.
 */
package com.brabetix.forms

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.asksira.bsimagepicker.BSImagePicker
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator
import com.brabetix.android.interfaces.IDialogFragmentListener
import com.brabetix.android.ui.photo.PhotoModel
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.data.entity.extended.MultiPhotoData
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.entity.forms.FormEditability
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.router.ISyncRouter
import com.brabetix.core.ui.SigningActivity
import com.brabetix.core.ui.dialogs.DialogFragmentStyled
import com.brabetix.core.ui.dialogs.ProgressDialogFragment
import com.brabetix.core.ui.dialogs.SimpleQuestionDialogFragment
import com.brabetix.core.ui.image_recognition.ImageRecognitionExplanationActivity
import com.brabetix.core.ui.image_recognition.BrabetixGalleryActivity
import com.brabetix.core.ui.image_recognition.BrabetixPhotoTakingActivity
import com.brabetix.core.ui.productcategory.ProductCategoryActivity
import com.brabetix.core.ui.select_helper.MultiSelectViewType
import com.brabetix.core.ui.select_helper.MultiselectSortEnum
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.BarcodeScannerFormsActivity
import com.brabetix.core.util.CameraHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.DocFunctions
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.ViewHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.schedulers.SchedulerProvider
import com.brabetix.forms.adapter.FormsAdapter
import com.brabetix.forms.databinding.FormsActivityBinding
import com.brabetix.forms.matrix.MatrixActivity
import com.brabetix.forms.view.TwoButtonBottomSheetDialog
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.Calendar
import java.util.HashMap
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class FormsActivity : BaseActivity(), BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.OnMultiImageSelectedListener, BSImagePicker.OnMultiPhotoQuestionPhotoSelectedListener {

    /**
     * Created with the activity and attached in initAdapter; every user action on a question row
     * reaches this class through the lambdas assigned in setupListeners.
     */
    private val formsAdapter = FormsAdapter()
    /**
     * Resolved by Koin with this activity as its parameter; the delegate is lazy, so the first
     * access in observeChanges creates it, before start is called in onCreate.
     */
    internal val viewModel by viewModel<FormsViewModel> { parametersOf(this@FormsActivity) }
    /**
     * Used for the single photo save in onSingleImageSelected and for copying and saving gallery
     * photos in the multi photo gallery result.
     */
    private val photoModel = PhotoModel()
    /**
     * These identifiers stay empty until onCreate fills them from the extras, and are then
     * forwarded to the matrix, signature and emailing screens.
     */
    private var templateId = ""
    private var placeId = ""
    private var formSubmissionId = ""
    private var formTemplateName: String = ""
    /**
     * The flags come from the extras; draftFlow is also set to true whenever a matrix screen
     * returns, and is then passed to the next matrix launch.
     */
    private var formEditFlow = false
    private var readOnly = false
    private var draftFlow = false
    private var emailFlow = false

    private val syncRouter: ISyncRouter by inject()

    private lateinit var binding: FormsActivityBinding

    /**
     * Kept so onDestroy can dispose a photo save still running when the screen goes away.
     */
    private var savePhotoDisposable: Disposable? = null

    companion object {
        /**
         * onActivityResult dispatches on requestCode alone, so every code here must differ from
         * the others and from IntentIntegrator.REQUEST_CODE.
         */
        const val PRODUCT_REQUEST_CODE = 1214
        const val SELECTION_REQUEST_CODE = 1212
        const val MULTI_SELECTION_REQUEST_CODE = 1213
        private const val TAG_CLEAR = "clear_dialog"
        private const val TAG_SEND = "tag_send"
        const val PREFILL_DIALOG = "progress_dialog"
        /**
         * EDIT, SUBMIT and SEND_EMAIL serve as both the menu item ids and their order in
         * onCreateOptionsMenu, and onOptionsItemSelected matches on the same values.
         */
        const val EDIT = 3
        const val SUBMIT = 1
        const val SEND_EMAIL = 2
        private const val FROM_HISTORY = 2
        private const val FROM_FORM = 3
        private const val REQUEST_CODE_SIGNATURE = 1666
        private const val REQUEST_CODE_MULTI_PHOTO = 1668
        private const val REQUEST_CODE_PRODUCT_CATEGORY = 1669
        private const val REQUEST_CODE_MULTI_PHOTO_GALLERY = 1670
        private const val TAG_PROGRESS_DIALOG = "progress_dialog"
        private const val TAG_DELETE_MULTI_PHOTO = "DeleteMultiPhotoDialog"
        private const val REQUEST_CODE_MATRIX = 1215
    }

    /**
     * Observers are registered before viewModel.start so nothing the view model emits during start
     * is missed; an intent without form_template_id closes the screen at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FormsActivityBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setupUI()
        observeChanges()

        val extras = intent.extras

        if (extras != null && extras.containsKey("form_template_id")) {
            formTemplateName = extras.getString("form_template_name", "")
            templateId = extras.getString("form_template_id", "")
            // The raw submission id from the extras is passed through the view model, which may
            // replace it, and the returned value is what every later screen receives.
            formSubmissionId = viewModel.checkFormSubmissionId(extras.getString("form_submission_id", ""))
            placeId = extras.getString("LokacijaId", "")
            formEditFlow = extras.getBoolean("edit_form", false)
            readOnly = extras.getBoolean("form_submission_read_only", false)
            draftFlow = extras.getBoolean("form_draft_flow", false)
            emailFlow = extras.getBoolean("form_email_flow", false)

            // In the email flow the form is never started: finish only schedules the close, so
            // openEmailing still launches the emailing screen from this activity before it goes
            // away.
            if (emailFlow) {
                finishActivity()
                openEmailing()
            } else {
                setupToolbar(formTemplateName)

                // Starts loading with the stored identifiers; formQuestions and the other LiveData
                // observed above then drive the screen.
                viewModel.start(templateId, placeId, formSubmissionId, formEditFlow, readOnly)
            }
        } else {
            finishActivity()
        }
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * Focus is cleared before the draft check so no text field keeps focus while the draft state
     * is examined.
     */
    override fun onPause() {
        super.onPause()

        currentFocus?.clearFocus()

        //check on pause
        viewModel.checkDraftState()
    }

    private fun setupUI() {
        initAdapter()
    }

    private fun observeChanges() {
        // Both empty outcomes end the screen: a template without questions, or no template to
        // show.
        viewModel.noData.observe(this, {
            Toast.makeText(this, "No questions on this template!", Toast.LENGTH_SHORT).show()
            finishActivity()
        })

        viewModel.finishActivity.observe(this, {
            Toast.makeText(this, "No template passed to view", Toast.LENGTH_SHORT).show()
            finishActivity()
        })

        // Reports RESULT_OK to the caller before closing, so the launching screen can tell a
        // submitted form from one left by back.
        viewModel.submitFormToast.observe(this, {
            Toast.makeText(this, getString(R.string.form_submit), Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_OK)
            finishActivity()
        })

        // These only switch the adapter mode; the list itself still arrives through formQuestions.
        viewModel.readOnly.observe(this, {
            formsAdapter.setReadOnlyList()
        })

        viewModel.editFlowForAdapter.observe(this, {
            formsAdapter.setEditMode()
        })

        // Shows the timer row and builds text where only the appended place name is bold; the span
        // is given with the append, so it covers the leading space and the name and not the label
        // before it.
        viewModel.checkedInAtPlace.observe(this, {
            binding.rlTimer.show()
            //check in at place
            val builder = SpannableStringBuilder()
                    .append(getString(R.string.place_checked_in_at))
            val bss = StyleSpan(Typeface.BOLD)
            builder.append(" $it", bss, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.tvCheckInAtPlace.text = builder
        })

        viewModel.checkedInAtPlaceAddress.observe(this, {
            binding.tvCheckInAtPlaceAddress.show()
            //check in at place address
            binding.tvCheckInAtPlaceAddress.text = it
        })

        viewModel.timeCounter.observe(this, {
            binding.tvTimer.text = it
        })

        viewModel.formQuestions.observe(this, {
            formsAdapter.submitList(it)
        })

        // Missing mandatory answers both warn and mark those questions red in the adapter.
        viewModel.emptyMandatoryQuestions.observe(this, {
            Toast.makeText(this, getString(R.string.form_mandatory_warning), Toast.LENGTH_SHORT).show()
            formsAdapter.colorQuestionsInRed()
        })

        // The snackbar stays until dismissed; its OK action does nothing beyond closing it.
        viewModel.multiPhotoProductCategoryMissing.observe(this, {
            Snackbar.make(binding.root, R.string.multi_photo_categories_mandatory, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok) { }
                    .show()
        })

        // Reads the current value rather than the emitted one; true opens the prefill progress
        // dialog and anything else, including null, closes it.
        viewModel.autofillDialog.observe(this, {
            if (viewModel.autofillDialog.value == true) {
                showProgressBar(true, PREFILL_DIALOG, R.string.prefill_progress)
            } else {
                showProgressBar(false, PREFILL_DIALOG, R.string.prefill_progress)
            }
        })

        // Each emission carries the file ids and whether they are file versions; the ids are
        // serialized to JSON because WorkManager Data holds only simple values, and an empty id
        // list starts no worker.
        viewModel.attachmentsObservable.observe(this, {
            //start worker manager
            val filesIds = it.first
            val isFileVersion = it.second

            if (filesIds.isNotEmpty()) {
                val data = Data.Builder()
                val gson = Gson()
                data.putString("files_download_worker_extras_files_ids", gson.toJson(filesIds))
                data.putBoolean("files_download_worker_extras_is_file_version", isFileVersion)
                syncRouter.startFilesDownloadWorker(this, data.build())

                observeWorkManagerChanges()
            }
        })

        // The snackbar is indefinite; only tapping OK records the disclaimer through
        // saveGdprDisclaimer.
        viewModel.showGdprWarning.observe(this) {
            Snackbar.make(binding.root, R.string.gdpr_snackbar_warning_updated, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok) { viewModel.saveGdprDisclaimer() }
                    .show()
        }

        // Swaps the question list for the empty state layout.
        viewModel.showEmptyScreen.observe(this) {
            binding.clEmptyScreen.show()
            binding.rvFormQuestions.hide()
        }

        // Only a true value shows the empty poll warning; false is ignored.
        viewModel.emptyFormObservable.observe(this) {
            if (it) {
                ViewHelper.showSnackBar(this, getString(R.string.poll_empty_warning))
            }
        }
    }

    /**
     * Does nothing unless the company config uses files. Otherwise it follows every work item
     * tagged files_download_worker_tag and, on each change, tells the view model whether downloads
     * are done.
     */
    private fun observeWorkManagerChanges() {
        if (ConfigHelper.getInstance().isCompanyUsingFiles) {
            val workManager = WorkManager.getInstance(this)
            val liveData = workManager.getWorkInfosByTagLiveData("files_download_worker_tag")
            liveData.observe(this) {
                // Finished means no item is ENQUEUED or RUNNING; a null or empty list also counts
                // as finished. For states SUCCEEDED, RUNNING the loop breaks at the second item
                // and addAttachments receives false; for SUCCEEDED, FAILED it receives true.
                var allWorkersFinished = true
                if (it != null && it.isNotEmpty()) {
                    for (work in it) {
                        if (work.state == WorkInfo.State.ENQUEUED ||
                                work.state == WorkInfo.State.RUNNING) {
                            allWorkersFinished = false
                            break
                        }
                    }
                }
                viewModel.addAttachments(allWorkersFinished)
            }
        }
    }

    /**
     * Listeners are wired here, during setupUI, which runs before the intent is read or the view
     * model started.
     */
    private fun initAdapter() {
        binding.rvFormQuestions.adapter = formsAdapter
        binding.rvFormQuestions.layoutManager = LinearLayoutManager(this)

        setupListeners()
    }

    /**
     * Plain value callbacks go straight to the view model; callbacks that leave the screen first
     * call persistData so the returning result can be applied to the right question.
     */
    private fun setupListeners() {
        formsAdapter.textListener = { questionId, value ->
            viewModel.setTextValueToQuestion(questionId, value)
        }

        formsAdapter.numericListener = { questionId, value ->
            viewModel.setNumericValueToQuestion(questionId, value)
        }

        formsAdapter.barcodeListener = { questionId, value ->
            viewModel.setBarcodeValue(questionId, value)
        }

        formsAdapter.yesNoListener = { questionId, value ->
            viewModel.setYesNoValueToQuestion(questionId, value)
        }

        // The options get a none element from the view model before being turned into selection
        // items. The bundle key product_question_type carries hasNoneOption, and the same flag
        // chooses PRODUCT_REQUEST_CODE or SELECTION_REQUEST_CODE, which lead to different result
        // handlers.
        formsAdapter.singleSelectionListener = { questionId, questionName, hasNoneOption, questionValue, options ->
            persistData(questionId)

            val navigationRouter: INavigationRouter by inject()
            val intent = Intent(this, navigationRouter.provideSingleSelectSearchActivity())
            val intentExtrasStrings = viewModel.formatOptionsToSelectItems(viewModel.getListWithNoneElement(options, applicationContext), questionId, questionName)
            val bundle = Bundle()
            bundle.putParcelableArrayList("selection_items_intent", intentExtrasStrings)
            bundle.putString("selection_question_id", questionId)
            bundle.putString("selection_question_name", questionName)
            bundle.putString("product_question_value", questionValue)
            bundle.putBoolean("product_question_type", hasNoneOption)
            intent.putExtras(bundle)

            startActivityForResult(intent, if (hasNoneOption) PRODUCT_REQUEST_CODE else SELECTION_REQUEST_CODE)
        }
        // Launches the multi select screen sorted by option order and in its form view type; the
        // chosen items return under MULTI_SELECTION_REQUEST_CODE.
        formsAdapter.multipleSelectionListener = { questionId, questionName, options ->
            persistData(questionId)
            val navigationRouter: INavigationRouter by inject()
            val intent = Intent(this, navigationRouter.provideMultipleSelectSearchActivity())
            val intentExtrasStrings = viewModel.formatOptionsToSelectItems(options, questionId, questionName)
            val bundle = Bundle()
            bundle.putParcelableArrayList("selection_items_intent", intentExtrasStrings)
            bundle.putString("selection_question_id", questionId)
            bundle.putString("selection_question_name", questionName)
            bundle.putInt("multi_selection_sort", MultiselectSortEnum.SORT_ORDER.value)
            bundle.putInt("multi_selection_type", MultiSelectViewType.FORM.value)
            intent.putExtras(bundle)

            startActivityForResult(intent, MULTI_SELECTION_REQUEST_CODE)
        }
        // The picker opens on the date already in the field when it parses, otherwise on today.
        formsAdapter.dateListener = { questionId, editText ->
            val dateString = editText.text.toString()
            val calendar = Calendar.getInstance()

            if (!StringHelper.isNullOrEmpty(dateString)) {
                // An unparseable string returns null here and the calendar keeps the current date.
                val date = DateTimeUtil.getDateFromString(dateString)

                if (date != null) {
                    calendar.time = date
                }
            }

            val listener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val cal = Calendar.getInstance()
                // Sets year, month and day in one call; the hour and minutes stay those of the
                // moment the date was picked, so the stored value carries the current time of day.
                cal[year, month] = dayOfMonth
                val value = cal.time
                viewModel.setDateValue(questionId, value)
            }
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]

            val dialog = DatePickerDialog(this, listener, year, month, day)
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel)) { _, which ->
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // The negative button is replaced so that Cancel clears the answer by storing
                    // null instead of only closing the dialog.
                    viewModel.setDateValue(questionId, null)
                }
            }
            dialog.show()
        }
        // Checks run in order: no camera, then no storage, each showing its own dialog; only when
        // both pass is the permission checked and the picker opened.
        formsAdapter.takePhotoListener = { questionId, _ ->
            persistData(questionId)

            if (!CameraHelper.hasCamera()) {
                SimpleQuestionDialogFragment.getInstance(R.string.visit_camera_not_available, null, this, 1).show(supportFragmentManager, "NoCameraTag")
            } else if (!CameraHelper.isSdPresent()) {
                SimpleQuestionDialogFragment.getInstance(R.string.visit_storage_not_available, null, this, 1).show(supportFragmentManager, "NoSDcardTag")
            } else {
                // Android 13 and later requests READ_MEDIA_IMAGES, older versions
                // READ_EXTERNAL_STORAGE; both variants open the same picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    navigateToPhotoTakingActivityTiramisuWithPermissionCheck()
                else
                    navigateToPhotoTakingActivityWithPermissionCheck()
            }
        }
        // persistData sets lastQuestionId to this question first, so the following setPhotoValue
        // clears the tapped question's answer after its photo is deleted.
        formsAdapter.deletePhotoListener = { questionId, _, photoId ->
            persistData(questionId)
            viewModel.deletePhoto(photoId)
            viewModel.setPhotoValue(viewModel.lastQuestionId, null)
        }
        // A failing startActivity is caught and printed so a broken preview does not close the
        // form.
        formsAdapter.previewPhotoListener = { questionId, questionTitle, photoId ->
            persistData(questionId)

            val navigationRouter: INavigationRouter by inject()
            val intent = Intent(this, navigationRouter.provideNavigationPhotoReviewActivity())
            intent.putExtra("PhotoId", photoId)
            intent.putExtra("QuestionText", questionTitle)

            try {
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Only the camera is checked here; the CAMERA permission is requested by the generated
        // wrapper before scanning starts.
        formsAdapter.scanBarcodeListener = { questionId: String ->
            persistData(questionId)

            if (!CameraHelper.hasCamera()) {
                SimpleQuestionDialogFragment.getInstance(R.string.visit_camera_not_available, null, this, 1).show(supportFragmentManager, "NoCameraTag")
            } else {
                navigateToBarcodeScanningWithPermissionCheck(questionId)
            }
        }
        // Shows the screen explaining image recognition, with no result expected.
        formsAdapter.imageRecognitionInfoListener = {
            Intent(this, ImageRecognitionExplanationActivity::class.java).apply {
                startActivity(this)
            }
        }
        // With gallery upload on and no image recognition the bottom picker opens with the photos
        // already chosen, skipping the camera and storage checks; image recognition questions
        // always go to the camera path.
        formsAdapter.multiPhotoListener = { questionId: String, imageRecognition: Boolean, listOfSelectedPhotoPaths: List<String>, listOfSelectedPhotoIds: List<String> ->
            persistData(questionId)

            if (ConfigHelper.getInstance().isGalleryUploadEnabled() && !imageRecognition) {
                CameraHelper.openMultipleImagePickerGalleryForMPQ(supportFragmentManager, "bottom_picker", listOfSelectedPhotoPaths, listOfSelectedPhotoIds)
            } else if (!CameraHelper.hasCamera()) {
                SimpleQuestionDialogFragment.getInstance(R.string.visit_camera_not_available, null, this, 1).show(supportFragmentManager, "NoCameraTag")
            } else if (!CameraHelper.isSdPresent()) {
                SimpleQuestionDialogFragment.getInstance(R.string.visit_storage_not_available, null, this, 1).show(supportFragmentManager, "NoSDcardTag")
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    navigateToMultiplePhotoTakingActivityTiramisuWithPermissionCheck(questionId, imageRecognition)
                else
                    navigateToMultiplePhotoTakingActivityWithPermissionCheck(questionId, imageRecognition)
            }
        }
        // The question's current categories are handed to the category screen; the result is
        // stored against lastQuestionId.
        formsAdapter.productCategoryListener = { questionId: String, productCategories: List<ProductCategory> ->
            persistData(questionId)
            editProductCategoryClicked(productCategories)
        }

        // Only a confirmed delete clears the answer, by setting an empty photo list; cancel and no
        // leave it as is.
        formsAdapter.deleteMultiPhotoListener = { questionId ->
            DialogFragmentStyled.newInstance(R.style.Theme_Turqouise_Material)
                    .setTitleText(getString(R.string.delete_multi_photo_title))
                    .setMessageText(getString(R.string.delete_multi_photo_message))
                    .setOkButtonText(getString(R.string.delete))
                    .setNoButtonText(getString(R.string.cancel))
                    .setListener(object : IDialogFragmentListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment?) {
                            viewModel.setMultiPhotoQuestion(questionId, mutableListOf())
                        }

                        override fun onDialogCancel(dialog: DialogFragment?) {
                            //do nothing
                        }

                        override fun onDialogNegativeClick(dialog: DialogFragment?) {
                            //do nothing
                        }
                    })
                    .show(supportFragmentManager, TAG_DELETE_MULTI_PHOTO)
        }
        // Same version split as photos, with separate denial handling only for READ_MEDIA_IMAGES.
        formsAdapter.addSignatureListener = { questionId ->
            persistData(questionId)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                openSignatureActivityTiramisuWithPermissionCheck(questionId)
            else
                openSignatureActivityWithPermissionCheck(questionId)
        }

        // The matrix screen gets every identifier and flag of this form, and its row count returns
        // under REQUEST_CODE_MATRIX.
        formsAdapter.matrixListener = { matrixId, questionId, name ->
            startActivityForResult(MatrixActivity.createIntent(this, templateId, formSubmissionId, placeId, matrixId, draftFlow, readOnly, formEditFlow, questionId, name), REQUEST_CODE_MATRIX)
        }

        formsAdapter.clearFormListener = {
            showClearDialog()
        }

        // Shown when a question whose answer other questions branch on cannot be changed.
        formsAdapter.lockedQuestionListener = {
            Toast.makeText(this, getString(R.string.branched_questions_edit), Toast.LENGTH_SHORT).show()
        }

        // Readonly and edit flows ask the preview for the stored file version rather than the
        // current file.
        formsAdapter.attachmentClickListener = { attachment ->
            BrabetixAnalytics.logTrack("File opened in a form", "Document library")
            val navigationRouter: INavigationRouter by inject()
            val intent = Intent(this, navigationRouter.provideFilesPreviewActivity())
                    .putExtra("extra_file_id", attachment.fileId)
                    .putExtra("extra_file_version_id", attachment.fileVersionId)
                    .putExtra("extra_file_get_file_version", readOnly || formEditFlow)
                    .putExtra("extra_file_name", attachment.name)
            startActivity(intent)
        }

        formsAdapter.attachmentsShownListener = { questionId ->
            viewModel.changeAttachmentVisibility(questionId)
        }

        // Back discards matrix edit drafts before closing, the same as the toolbar home button.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.deleteMatrixEditDrafts()
                finishActivity()
            }
        })
    }

    /**
     * Shared state for the result handlers: photo, multi photo and category results are written to
     * lastQuestionId, so this must run before the screen that produces them is opened.
     */
    private fun persistData(questionId: String) {
        viewModel.persistedFormSubmissionId = formSubmissionId
        viewModel.lastQuestionId = questionId
    }

    /**
     * Only Yes clears the form and logs form_cleared; No and cancel leave answers untouched.
     */
    private fun showClearDialog() {
        val dialog = DialogFragmentStyled.newInstance(R.style.Theme_Turqouise_Material)
                .setOkButtonText(getString(R.string.yes))
                .setCancelButtonText(getString(R.string.no))
                .setMessageText(getString(R.string.form_clear_message))
                .setListener(object : IDialogFragmentListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment) {
                        viewModel.clearForm()
                        BrabetixAnalytics.log("form_cleared")
                    }

                    override fun onDialogCancel(dialog: DialogFragment?) {
                        //do nothing
                    }

                    override fun onDialogNegativeClick(dialog: DialogFragment?) {
                        //do nothing
                    }
                })
        dialog.show(supportFragmentManager, TAG_CLEAR)
    }

    //open signature activity
    @NeedsPermission(Manifest.permission.READ_MEDIA_IMAGES)
    fun openSignatureActivityTiramisu(questionId: String) {
        // Both permission variants end in the same internal method.
        openSignatureActivityInternal(questionId)
    }

    //open signature activity
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun openSignatureActivity(questionId: String) {
        openSignatureActivityInternal(questionId)
    }

    /**
     * The view model saves signature state before leaving; the extras tell SigningActivity which
     * place, submission and question the signature belongs to, and the question id comes back in
     * the result.
     */
    private fun openSignatureActivityInternal(questionId: String) {
        viewModel.saveSignature()

        val signatureActivity = Intent(this, SigningActivity::class.java)
        signatureActivity.putExtra("LokacijaId", placeId)
        signatureActivity.putExtra("DogadjajId", formSubmissionId)
        signatureActivity.putExtra("QuestionId", questionId)
        signatureActivity.putExtra("dogadjajTip", "signaturePoll")

        startActivityForResult(signatureActivity, REQUEST_CODE_SIGNATURE)
    }

    /**
     * Explains in a snackbar why the signature needs the permission.
     */
    @OnPermissionDenied(Manifest.permission.READ_MEDIA_IMAGES)
    fun signaturePermissionDeniedTiramisu() {
        ViewHelper.showPermissionSnackBar(this, getString(R.string.we_need_this_permission_for_signature))
    }


    /**
     * Home as up is enabled so the home item reaches onOptionsItemSelected, where it discards
     * matrix drafts and closes.
     */
    private fun setupToolbar(formName: String) {
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = formName
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(false)
        }
    }

    /**
     * Finds the dialog by tag. Showing only happens when none exists. Any other call that finds
     * one removes it, including a show request while it is already up; commitAllowingStateLoss
     * lets the removal run after state is saved.
     */
    private fun showProgressBar(enable: Boolean, dialogTag: String, message: Int) {
        val dialog = supportFragmentManager.findFragmentByTag(dialogTag) as DialogFragment?

        if (enable && dialog == null) {
            ProgressDialogFragment.getInstance(null, message, false)
                    .show(supportFragmentManager, dialogTag)
        } else if (dialog != null) {
            supportFragmentManager.beginTransaction().remove(dialog).commitAllowingStateLoss()
        }
    }

    /**
     * Most branches ignore resultCode and act only when the returned data carries what they need,
     * so a cancelled screen with no data changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_SIGNATURE -> {
                // The signature screen returns the question id; an empty one means nothing to
                // refresh.
                val questionId = data?.getStringExtra("QuestionId") ?: ""

                if (!StringHelper.isNullOrEmpty(questionId)) {
                    viewModel.updateSignatureUi(questionId)
                }
            }
            SELECTION_REQUEST_CODE -> {
                val questionHandle = data?.getStringExtra("selection_question_id")
                val value = data?.getParcelableExtra<SelectionItem>("selection_item_intent")
                if (questionHandle != null && value != null) {
                    // Plain selections store only the item id, while product selections below also
                    // store the name and product key.
                    viewModel.setSelectedValues(questionHandle, value.itemId)
                }
            }
            PRODUCT_REQUEST_CODE -> {
                val productQuestionHandle = data?.getStringExtra("selection_question_id")
                val productValue = data?.getParcelableExtra<SelectionItem>("selection_item_intent")
                if (productQuestionHandle != null && productValue != null) {
                    viewModel.setSelectedProductValue(productQuestionHandle, productValue.name, productValue.productKey, productValue.itemId)
                }
            }
            MULTI_SELECTION_REQUEST_CODE -> {
                val questionHandle = data?.getStringExtra("selection_question_id")
                // A missing list becomes empty, so returning with no items clears the multiselect
                // answer as long as the question id came back.
                val results = data?.getParcelableArrayListExtra<SelectionItem>("selection_items_intent") ?: emptyList()
                if (questionHandle != null) {
                    viewModel.setMultiselectedValues(questionHandle, results)
                }
            }
            // Each returned MultiPhotoData becomes an answer with its guid, order, path and
            // overlay percentage, and the list replaces the answer of lastQuestionId.
            REQUEST_CODE_MULTI_PHOTO -> {
                val multiPhotoAnswer = mutableListOf<MultiPhotoAnswer>()
                data?.let {
                    data.getParcelableArrayListExtra<MultiPhotoData>("brabetix_multi_photo_list")?.forEach {
                        it.run {
                            multiPhotoAnswer.add(MultiPhotoAnswer(
                                    photoGuid,
                                    order,
                                    localImagePath,
                                    overlayLeftPercentage
                            ))
                        }
                    }
                    viewModel.setMultiPhotoQuestion(viewModel.lastQuestionId, multiPhotoAnswer)

                    // After image recognition the category screen opens right away with an empty
                    // list, so categories are chosen for the new photos.
                    val redirectToMPQGallery = data.getBooleanExtra("brabetix_multi_photo_ir", false)
                    if (redirectToMPQGallery) {
                        persistData(viewModel.lastQuestionId)
                        editProductCategoryClicked(ArrayList())
                    }
                }
            }
            // Gallery results are saved as multi photos here; order starts at 1 and grows only for
            // photos that were added.
            REQUEST_CODE_MULTI_PHOTO_GALLERY -> {
                val multiPhotoAnswer = mutableListOf<MultiPhotoAnswer>()
                var order = 1
                data?.let {
                    data.getParcelableArrayListExtra<MultiPhotoData>("photos")?.forEach {
                        // Content uri photos are copied and resized first; if the copy fails the
                        // photo is logged and skipped, so for three photos with the second failing
                        // the orders are 1 and 2.
                        if (it.isContentURI) {
                            val file = photoModel.copyAndResizePhoto(it.localImagePath, it.photoGuid, deleteCopiedPhotoFile = true, resizeForImageRecognition = false)
                            if (file != null) {
                                val photo = photoModel.saveMultiPhoto(file, it.photoGuid)
                                multiPhotoAnswer.add(MultiPhotoAnswer(
                                                photo?.id,
                                                order++,
                                                photo?.filePath,
                                                0.0
                                        )
                                )
                            } else {
                                BrabetixAnalytics.log("Error saving mpq photo with id: " + it.photoGuid)
                            }
                        } else {
                            // File path photos are saved straight from their local file without
                            // resizing.
                            val photo = photoModel.saveMultiPhoto(File(it.localImagePath), it.photoGuid)
                            multiPhotoAnswer.add(MultiPhotoAnswer(
                                            photo?.id,
                                            order++,
                                            photo?.filePath,
                                            0.0
                                    )
                            )
                        }
                    }
                    viewModel.setMultiPhotoQuestion(viewModel.lastQuestionId, multiPhotoAnswer)
                }
            }
            // A result without a category list stores an empty list for lastQuestionId.
            REQUEST_CODE_PRODUCT_CATEGORY -> {
                data?.let {
                    val productCategories = it.getParcelableArrayListExtra<ProductCategory>("brabetix_product_category_list") ?: emptyList()
                    viewModel.setMultiPhotoProductCategory(viewModel.lastQuestionId, productCategories)
                }
            }
            // Runs even without data, then with an empty question id and zero rows; draftFlow
            // becomes true either way.
            REQUEST_CODE_MATRIX -> {
                val matrixId = data?.getStringExtra("matrix_id")
                val questionId = data?.getStringExtra("QuestionId") ?: ""
                val rowsAnswered = data?.getIntExtra("matrix_rows_answered", 0) ?: 0

                draftFlow = true

                viewModel.setMatrixValue(questionId, rowsAnswered)
            }
            // The scanner result is parsed by IntentIntegrator; a null result or empty contents
            // stores nothing.
            IntentIntegrator.REQUEST_CODE -> {
                //barcode scanner result
                val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                val barcode = result?.contents

                if (result != null) {
                    if (!StringHelper.isNullOrEmpty(barcode)) {
                        val barcodeType = DocFunctions.checkBarcodeType(barcode)
                        // The question id is read back from this activity's own intent, where
                        // navigateToBarcodeScanning put it before starting the scan.
                        val questionId = intent.getStringExtra("QuestionId") ?: ""

                        if (!StringHelper.isNullOrEmpty(questionId)) {
                            viewModel.setBarcodeValue(questionId, barcodeType)
                        }
                    }
                }
            }
        }
    }

    /**
     * The list is copied into an ArrayList because the intent extra needs one; launch errors are
     * printed instead of crashing the form.
     */
    private fun editProductCategoryClicked(productCategories: List<ProductCategory>) {
        val intent = Intent(this, ProductCategoryActivity::class.java)
        intent.putParcelableArrayListExtra("productCategories", ArrayList(productCategories))

        try {
            this.startActivityForResult(intent, REQUEST_CODE_PRODUCT_CATEGORY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Editable forms get only Submit, shown always. Readonly forms get Email when emailing is on,
     * and Edit only when the view model reports the submission as ALLOWED and editing is enabled.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        //hide option menu items for readonly forms
        if (!readOnly) {
            val submitMenu: MenuItem? = menu?.add(Menu.NONE, SUBMIT, SUBMIT, R.string.submit)
            submitMenu?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            submitMenu?.contentDescription = "toolbarSubmit"
        } else {
            if (viewModel.isEmailingEnabled()) {
                val emailMenu = menu?.add(Menu.NONE, SEND_EMAIL, SEND_EMAIL, getString(R.string.emailing_activity_title))
                emailMenu?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            }

            if (viewModel.canEditForm(templateId, formSubmissionId) == FormEditability.ALLOWED &&
                    viewModel.isEditEnabled()) {
                val editMenu = menu?.add(Menu.NONE, EDIT, EDIT, R.string.client_edit)
                editMenu?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            SUBMIT -> {
                openSubmitDialog()
            }
            SEND_EMAIL -> openEmailing()
            // Edit closes this screen and reopens the same submission through the data router with
            // the edit flag set.
            EDIT -> {
                finishActivity()
                val dataRouter: IDataRouter by inject()
                dataRouter.openFormSubmission(this, formSubmissionId, true)
            }
            android.R.id.home -> {
                viewModel.deleteMatrixEditDrafts()
                finishActivity()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * A readonly form opens emailing directly; otherwise saveForm must succeed first, which also
     * submits the form, and a failed check in keeps the emailing screen closed.
     */
    private fun openEmailing(submitSendEmailFlow: Boolean = false) {
        if ((!readOnly && saveForm()) || readOnly) {
            val navigationRouter: INavigationRouter by inject()
            val intent = Intent(this, navigationRouter.provideEmailingActivity())
            intent.putExtra("EmailComesFromEmail", SEND_EMAIL)
            intent.putExtra("LokacijaId", placeId)
            intent.putExtra("EmailActivityId", formSubmissionId)
            intent.putExtra("EmailActivityTemplateName", formTemplateName)
            intent.putExtra("ActivityTypeEmail", 3)
            intent.putExtra("IsEmailingActivityOriginForms", true)
            intent.putExtra("submitSendEmailFlow", submitSendEmailFlow)
            startActivity(intent)
        }
    }

    /**
     * An empty form opens no dialog at all; with emailing on the user picks submit or submit and
     * email, otherwise a yes or no confirm.
     */
    private fun openSubmitDialog() {
        if (viewModel.isFormEmpty()) {
            return
        }

        if (ConfigHelper.getInstance().isEmailingEnabled()) {
            //submit + send email
            openSubmitBottomSheet()
        } else {
            openSubmitYesNoDialog()
        }
    }

    private fun openSubmitYesNoDialog() {
        val dialog = DialogFragmentStyled.newInstance(R.style.Theme_Turqouise_Material)
                .setOkButtonText(getString(R.string.yes))
                .setCancelButtonText(getString(R.string.no))
                .setMessageText(getString(R.string.poll_send_message))
                .setListener(object : IDialogFragmentListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment?) {
                        // Yes saves only when the dialog is the one shown under TAG_SEND.
                        if (dialog != null && !dialog.tag.isNullOrEmpty() && dialog.tag == TAG_SEND) {
                            saveForm()
                        }
                    }

                    override fun onDialogCancel(dialog: DialogFragment?) {
                        //do nothing
                    }

                    override fun onDialogNegativeClick(dialog: DialogFragment?) {
                        //do nothing
                    }
                })

        dialog.show(supportFragmentManager, TAG_SEND)
    }

    /**
     * The first button submits, the second runs openEmailing in submit and send mode, which saves
     * before emailing.
     */
    private fun openSubmitBottomSheet() {
        TwoButtonBottomSheetDialog(
                this,
                null,
                getString(R.string.submit_form),
                getString(R.string.submit_and_email),
                { saveForm() },
                { openEmailing(true) },
                true
        ).show()
    }

    /**
     * Outside the edit flow the form needs a check in; without one a toast is shown and false
     * returned. Edit flows skip that check and always save.
     */
    private fun saveForm(): Boolean {
        val canSubmit: Boolean

        if (!formEditFlow && !viewModel.canSubmitForm()) {
            canSubmit = false
            Toast.makeText(this, R.string.check_in_required, Toast.LENGTH_LONG).show()
        } else {
            canSubmit = true

            viewModel.saveForm()
        }

        return canSubmit
    }

    //make sure keyboard hides when you click outside its editText
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On each touch down, a focused EditText that lies outside the touched point loses focus
        // and the keyboard; the event then goes on as usual.
        if (ev?.action == MotionEvent.ACTION_DOWN) {

            val touchedView = currentFocus

            if (touchedView is EditText) {
                val rect = Rect()
                touchedView.getGlobalVisibleRect(rect)
                // getGlobalVisibleRect gives screen coordinates, so it is compared with rawX and
                // rawY rather than view local ones.
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    ViewHelper.hideSoftKeyboard(this, touchedView)
                    touchedView.clearFocus()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    //navigate to photo taking activity
    @NeedsPermission(Manifest.permission.READ_MEDIA_IMAGES)
    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    fun navigateToPhotoTakingActivityTiramisu() {
        // Gallery upload on opens a picker that also offers the gallery; off opens the camera only
        // picker. The single photo comes back in onSingleImageSelected.
        BrabetixAnalytics.log("form_add_photo")

        if (ConfigHelper.getInstance().isGalleryUploadEnabled()) {
            CameraHelper.openImagePickerGallery(supportFragmentManager, "bottom_picker")
        } else {
            CameraHelper.openImagePicker(supportFragmentManager, "bottom_picker")
        }
    }

    //navigate to photo taking activity
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun navigateToPhotoTakingActivity() {
        BrabetixAnalytics.log("form_add_photo")

        if (ConfigHelper.getInstance().isGalleryUploadEnabled()) {
            CameraHelper.openImagePickerGallery(supportFragmentManager, "bottom_picker")
        } else {
            CameraHelper.openImagePicker(supportFragmentManager, "bottom_picker")
        }
    }

    @OnPermissionDenied(Manifest.permission.READ_MEDIA_IMAGES)
    fun photoPermissionDeniedTiramisu() {
        ViewHelper.showPermissionSnackBar(this, getString(R.string.we_need_this_permissions_to_take_photos))
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun photoPermissionDenied() {
        ViewHelper.showPermissionSnackBar(this, getString(R.string.we_need_this_permissions_to_take_photos))
    }

    /**
     * Stores the question id on this activity's intent so the scan result handler can read it
     * back; the scan uses BarcodeScannerFormsActivity with locked orientation and the barcode
     * image kept.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun navigateToBarcodeScanning(id: String?) {
        val integrator = IntentIntegrator(this)
        intent.putExtra("QuestionId", id)
        integrator.setCaptureActivity(BarcodeScannerFormsActivity::class.java)
        integrator.setOrientationLocked(true)
        integrator.setBarcodeImageEnabled(true)
        integrator.initiateScan()
    }

    /**
     * The recognition flag is sent as 1 or 0, and the taken photos return under
     * REQUEST_CODE_MULTI_PHOTO to lastQuestionId.
     */
    @NeedsPermission(Manifest.permission.READ_MEDIA_IMAGES)
    fun navigateToMultiplePhotoTakingActivityTiramisu(questionId: String, isImageRecognition: Boolean) {
        val event = HashMap<String, Any>()
        event["ImageRecognition"] = isImageRecognition

        BrabetixAnalytics.logTrack("Take Multiphoto icon is clicked", "Forms", event)

        val nextScreen = Intent(this, BrabetixPhotoTakingActivity::class.java)
        nextScreen.putExtra("isForImageRecognition", if (isImageRecognition) 1 else 0)

        try {
            this.startActivityForResult(nextScreen, REQUEST_CODE_MULTI_PHOTO)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun navigateToMultiplePhotoTakingActivity(questionId: String, isImageRecognition: Boolean) {
        val event = HashMap<String, Any>()
        event["ImageRecognition"] = isImageRecognition

        BrabetixAnalytics.logTrack("Take Multiphoto icon is clicked", "Forms", event)

        val nextScreen = Intent(this, BrabetixPhotoTakingActivity::class.java)
        nextScreen.putExtra("isForImageRecognition", if (isImageRecognition) 1 else 0)

        try {
            this.startActivityForResult(nextScreen, REQUEST_CODE_MULTI_PHOTO)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ignores null or empty paths. The save runs on the io scheduler and the result comes back on
     * the ui scheduler, where onPhotoSaved or onPhotoSavedError closes the progress dialog opened
     * here.
     */
    override fun onSingleImageSelected(uri: androidx.core.util.Pair<String?, String?>?, tag: String?) {
        val uriPath = uri?.first
        if (uri != null && uriPath != null && uriPath.isNotEmpty()) {
            showProgressBar(true, TAG_PROGRESS_DIALOG, R.string.photo_saving)

            savePhotoDisposable = photoModel.savePhoto(uriPath, null, false)
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribe(
                            {
                                onPhotoSaved(it, uriPath)
                            },
                            {
                                onPhotoSavedError(it)
                            }
                    )
        }
    }

    /**
     * Photos already on the question come first, then new gallery picks with fresh ids, numbered
     * in one sequence: two existing and one new give orders 0, 1, 2. The last flag is false for
     * existing photos and true for gallery picks.
     */
    override fun onMultiImageSelected(uriList: MutableList<androidx.core.util.Pair<String, String>>?, tag: String?, localImagePaths: MutableList<String>, localImageIds: MutableList<String>) {
        val nextScreen = Intent(this, BrabetixGalleryActivity::class.java)
        val bundle: Bundle? = Bundle()

        var order = 0
        val photos = localImageIds.zip(localImagePaths).map {
            MultiPhotoData(it.first, order++, it.second, false)
        }
        val gallery = uriList!!.map {
            MultiPhotoData(GuidUtil.newId(), order++, it.first, true)
        }
        bundle?.putParcelableArrayList("photos", (photos + gallery) as ArrayList<MultiPhotoData>)
        bundle?.putBoolean("doneClicked", true)
        bundle?.putString("caller", "forms_mpq_gallery_picker")
        nextScreen.putExtras(bundle!!)

        try {
            this.startActivityForResult(nextScreen, REQUEST_CODE_MULTI_PHOTO_GALLERY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Photos chosen for a multi photo question go to the photo taking screen as preselected ids
     * and paths; the result arrives under REQUEST_CODE_MULTI_PHOTO.
     */
    override fun onMultiPhotoQuestionPhotoSelected(localImageIds: MutableList<String>, localImagePaths: MutableList<String>) {
        val nextScreen = Intent(this, BrabetixPhotoTakingActivity::class.java)
        nextScreen.putStringArrayListExtra("selected_photo_ids", localImageIds as ArrayList<String>)
        nextScreen.putStringArrayListExtra("selected_photo_paths", localImagePaths as ArrayList<String>)
        try {
            startActivityForResult(nextScreen, REQUEST_CODE_MULTI_PHOTO)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closes the progress dialog and calls deleteCopiedPhoto for the picked path before the photo
     * is checked, so it runs even when no photo came back.
     */
    private fun onPhotoSaved(photo: Foto?, uri: String) {
        showProgressBar(false, TAG_PROGRESS_DIALOG, R.string.photo_saving)

        photoModel.deleteCopiedPhoto(uri)

        //update UI
        //set PhotoID
        if (photo != null) {
            // The photo id goes to the question stored by persistData; with no stored question the
            // photo is saved but not attached.
            if (!StringHelper.isNullOrEmpty(viewModel.lastQuestionId)) {
                viewModel.setPhotoValue(viewModel.lastQuestionId, photo.id)
            }

            //add photo to gallery
            if (!StringHelper.isNullOrEmpty(photo.filePath)) {
                // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the saved file so
                // gallery apps can list it.
                val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val f = File(photo.filePath)
                val contentUri = Uri.fromFile(f)
                mediaScanIntent.data = contentUri
                sendBroadcast(mediaScanIntent)
            }
        }
    }

    /**
     * On failure the dialog is closed, a toast is shown and the error is logged; no answer
     * changes.
     */
    private fun onPhotoSavedError(throwable: Throwable) {
        showProgressBar(false, TAG_PROGRESS_DIALOG, R.string.photo_saving)

        Toast.makeText(this, getString(R.string.photo_failed), Toast.LENGTH_SHORT).show()

        BrabetixAnalytics.log(throwable)
    }

    /**
     * Stops the view model's check in timer and any running photo save so neither delivers results
     * to a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()

        viewModel.disposeRibbonCheckInTimer()

        savePhotoDisposable?.dispose()
    }
}
