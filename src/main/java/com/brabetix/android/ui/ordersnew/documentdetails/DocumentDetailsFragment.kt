/*
 * Shows and edits the header of one order document: location, dates, payment due days, discount,
 * tax, tags, signature, document number and custom poll fields. The fragment acts as the passive
 * view for a DocumentDetailsPresenter obtained as a ViewModel. The presenter pushes values in
 * through the DocumentDetailsView callbacks, and the fragment feeds user edits back through
 * debounced text watchers, focus listeners and click streams. Form contents are copied into the
 * presenter's Dokument on pause and again before submission. Results from the signing, tags and
 * barcode screens return through onActivityResult and are routed back to the presenter by request
 * code.
 */
package com.brabetix.android.ui.ordersnew.documentdetails

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.util.Pair
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.Transition

import com.asksira.bsimagepicker.BSImagePicker
import com.google.zxing.integration.android.IntentIntegrator
import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.adapter.poll.PollAdapter
import com.brabetix.android.databinding.FragmentDocumentDetailsBinding
import com.brabetix.android.helpers.AnketaHelper
import com.brabetix.android.ui.client.visit.PlaceVisitActivity
import com.brabetix.android.ui.emailing.EmailingActivity
import com.brabetix.android.ui.tags.TagsActivity
import com.brabetix.android.ui.util.TagHelper
import com.brabetix.core.Constants
import com.brabetix.core.R
import com.brabetix.core.data.entity.Dokument
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.extended.AnketaFile
import com.brabetix.core.data.entity.extended.AnketaQuestion
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.implementation.TextWatcherImpl
import com.brabetix.core.ui.SigningActivity
import com.brabetix.core.util.AnimationHelper
import com.brabetix.core.util.AnimationUtil
import com.brabetix.core.util.BarcodeScannerActivity
import com.brabetix.core.util.CameraHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.DocFunctions
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.ViewHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.invisible
import com.brabetix.core.util.extensions.show
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.text.DateFormat
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Besides the presenter's view contract, the fragment serves as listener for the date picker and
 * button dialogs, for PollAdapter question actions, and for BSImagePicker single-image picks.
 * Callbacks from all of these end up as presenter calls or adapter updates.
 */
class DocumentDetailsFragment : Fragment(), DocumentDetailsView,
    DatePickerDialogFragment.DatePickerDialogFragmentListener,
    DialogWithButtonsFragment.DatePickerDialogFragmentListener,
    PollAdapter.PollAdapterActions,
    BSImagePicker.OnSingleImageSelectedListener {

    companion object {
        /**
         * The bundle keys written here must match the ones onViewCreated reads back. A null id or
         * status is stored as null; a null status later hides the status label.
         */
        fun newInstance(
            locationId: String?,
            documentId: String?,
            locationDiskonId: String?,
            readOnly: Boolean,
            documentStatusFeed: String?
        ): DocumentDetailsFragment {
            val fragment = DocumentDetailsFragment()
            val bundle = Bundle()
            bundle.putString("LokacijaId", locationId)
            bundle.putString("DokumentId", documentId)
            bundle.putString("LokacijaDiskontId", locationDiskonId)
            bundle.putString("state_document_status", documentStatusFeed)
            bundle.putBoolean("ReadOnly", readOnly)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Nullable so that every view access can go through binding?. It is set in onCreateView and
     * cleared in onDestroy.
     */
    private var binding: FragmentDocumentDetailsBinding? = null
    /**
     * Assigned only in showCustomFields. setAnswer and saveData read it, so calling either before
     * custom fields are shown throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: PollAdapter
    /**
     * Holds the date dialog opened by a poll question through AnketaHelper. It is kept so
     * hideDateDialog can dismiss it on pause.
     */
    private var datePickerDialog: DatePickerDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDocumentDetailsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the presenter is never attached or started, and the screen stays as
        // inflated.
        val arguments = this.arguments
        if (arguments != null) {
            val locationId = arguments.getString("LokacijaId")
            val documentId = arguments.getString("DokumentId")
            val locationDiscountId = arguments.getString("LokacijaDiskontId")
            val readOnly = arguments.getBoolean("ReadOnly")
            val documentStatus = arguments.getString("state_document_status")
            // The order matters: attach the view, hand over the ids, configure the fields and
            // listeners, and only then call start(). Any callback the presenter fires during start
            // therefore reaches views that already have their hints, input types and listeners.
            presenter.attachView(this)
            presenter.attachVariables(locationId, documentId, locationDiscountId, readOnly)
            binding?.let {
                if (documentStatus.isNullOrEmpty()) {
                    it.documentDetailsDocumentStatus.hide()
                } else {
                    it.documentDetailsDocumentStatus.text = documentStatus
                }
                it.documentDetailsNote.hint = getString(R.string.act_note)
                it.documentDetailsDate.hint = getString(R.string.document_date)
                it.documentDetailsDueDate.hint = getString(R.string.document_due_date)
                it.documentDetailsDueDays.hint = getString(R.string.document_due_days)
                // The two date fields take no keyboard focus. They are filled only through the
                // date pickers wired up in addDatePickerHasRokoviplacanja and
                // addDateHasUnosDatumaDokument.
                it.documentDetailsDueDate.editTextDisableFocus()
                it.documentDetailsDate.editTextDisableFocus()
                it.documentDetailsDueDays.setInputTypeNumberOnly()
                it.documentDetailsDiscountRate.hint = getString(R.string.document_discount)
                it.documentDetailsDiscountAmount.hint =
                    getString(R.string.document_discount_amount)
                it.documentDetailsDiscountAmount.setLongPressEnabled(false)
                it.documentDetailsTaxRate.hint = getString(R.string.document_tax_rate)
                it.documentDetailsTaxRate.setInputTypeNumberDecimal()
                it.documentDetailsTaxAmount.hint = getString(R.string.document_tax_amount)
                // The tax amount is display-only. Its value comes from the presenter through
                // setTaxAmount or the showAnd...TaxLayout calls.
                it.documentDetailsTaxAmount.setDisabled()
                addListeners(readOnly)
                presenter.start()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Pairs with presenter.dispose() in onPause, so the presenter is resumed each time the
        // fragment becomes visible again.
        presenter.resume()
    }

    private fun addListeners(readOnly: Boolean) {
        // expanded is a local captured by the click lambda and is not kept in saved state. It
        // starts false, so the first click shows the discount and tax section and rotates the
        // arrow with false. The second click hides the section and rotates it back.
        binding?.let { viewBinding ->
            var expanded = false
            // throttleFirst lets through the first click and drops further clicks within one
            // second. A double tap therefore cannot toggle the section twice or start two
            // transitions. The same one-second throttle guards every click stream in this
            // fragment.
            RxView.clicks(viewBinding.discountAndTaxesLayout)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    val transition: Transition = AutoTransition()
                    AnimationHelper.beginDelayedTransition(
                        viewBinding.discountAndTaxesExpand.rootView as ViewGroup, transition
                    )
                    if (expanded) {
                        AnimationUtil.rotateView(
                            viewBinding.discountAndTaxesExpand, true
                        )
                        viewBinding.documentDetailsDiscountAndTaxLayout.hide()
                    } else {
                        AnimationUtil.rotateView(
                            viewBinding.discountAndTaxesExpand, false
                        )
                        viewBinding.documentDetailsDiscountAndTaxLayout.show()
                    }
                    expanded = !expanded
                }
            // In read-only mode no signature listeners are attached, so tapping the signature area
            // or the clear button does nothing.
            if (!readOnly) {
                RxView.clicks(viewBinding.documentDetailsSignatureLayout)
                    .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe { openSignatureWithPermission() }
                RxView.clicks(viewBinding.documentDetailsSignatureImage)
                    .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe { openSignatureWithPermission() }
                RxView.clicks(viewBinding.documentDetailsSignatureClear)
                    .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe {
                        // The dialog's choice comes back through the DialogWithButtonsFragment
                        // listener. deleteSignature is the callback in this class that removes the
                        // image.
                        DialogWithButtonsFragment.newInstance()
                            .show(childFragmentManager.beginTransaction(), "delete_signature_dialog_fragment_tag")
                    }
            }
        }
    }

    override fun signatureClicked() {
    }

    override fun signatureClearClicked() {
    }

    /**
     * On API 33 (TIRAMISU) and above the Tiramisu-named permission path is used, and the older
     * path otherwise. The two openSignatureActivity variants build the same SigningActivity
     * intent.
     */
    private fun openSignatureWithPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            openSignatureActivityTiramisuWithPermissionCheck()
        else openSignatureActivityWithPermissionCheck()
    }

    /**
     * The location and document ids come from the presenter rather than the arguments, so the
     * signature is stored against the document the presenter currently holds.
     */
    fun openSignatureActivity() {
        val intent = Intent(activity, SigningActivity::class.java)
        intent.putExtra("LokacijaId", presenter.locationId)
        intent.putExtra("DogadjajId", presenter.documentId)
        intent.putExtra("dogadjajTip", "signatureDocument")
        // The request code is matched in onActivityResult to reload the signature image.
        startActivityForResult(intent, Constants.DOCUMENT_DETAILS_REQUEST_CODE_SIGNATURE_ACTIVITY)
    }

    fun openSignatureActivityTiramisu() {
        val intent = Intent(activity, SigningActivity::class.java)
        intent.putExtra("LokacijaId", presenter.locationId)
        intent.putExtra("DogadjajId", presenter.documentId)
        intent.putExtra("dogadjajTip", "signatureDocument")
        startActivityForResult(intent, Constants.DOCUMENT_DETAILS_REQUEST_CODE_SIGNATURE_ACTIVITY)
    }

    fun photoPermissionDeniedSignature() {
        ViewHelper.showPermissionSnackBar(
            activity,
            getString(R.string.we_need_this_permission_for_signature)
        )
    }

    fun photoPermissionDeniedSignatureTiramisu() {
        ViewHelper.showPermissionSnackBar(
            activity,
            getString(R.string.we_need_this_permission_for_signature)
        )
    }


    /**
     * Not part of the view interface. It lets the host trigger the presenter's send-dialog flow,
     * which answers with showDialogSendDocument or showDialogSendDocumentAndEmail.
     */
    fun showDialogsForSendingDocument() {
        presenter.showDialogForSendingDocument()
    }

    override fun updateDocumentChanges() {
        // Copies every editable form field into the presenter's Dokument. With no document loaded,
        // nothing is written. Callers follow this with presenter.notifyDocumentChanges() so the
        // presenter sees the updated object.
        binding?.let {
            // update document
            val document: Dokument? = presenter.document
            val docFunctions: DocFunctions = presenter.docFunctions
            if (document != null) {
                document.napomena = it.documentDetailsNote.text
                document.brojNarudzbeKupca =
                    it.documentDetailsCustomOrderNumber.text
                // Both timestamps are reset to the current moment on every save, whatever the date
                // field shows. The date shown to the user goes into datumDVO instead.
                document.datumVrijeme = DateTimeUtil.getDateTime()
                document.datum = DateTimeUtil.getDate(null)
                // The field text is parsed with format style 2, the same one setValueDate and
                // setValueDueDate use. A date chosen in a picker and a date saved here therefore
                // take the same conversion.
                document.datumDVO = DateTimeUtil.getDate(
                    DateTimeUtil.getParseDateFromStandardFormatReturnTodayDate(
                        2,
                        it.documentDetailsDate.text
                    )
                )
                document.datumValute = DateTimeUtil.getDate(
                    DateTimeUtil.getParseDateFromStandardFormatReturnTodayDate(
                        2,
                        it.documentDetailsDueDate.text
                    )
                )
                // Free-typed numbers go through NumberHelper. For example, due days "30" becomes
                // 30 and a tax rate of "25.5" becomes 25.5.
                document.rokPlacanja = NumberHelper.getInstance().parseInt(
                    it.documentDetailsDueDays.text
                )
                document.rabatDodatniPostotak =
                    NumberHelper.getInstance().parseDouble(
                        it.documentDetailsDiscountRate.text
                    )
                document.maloprodaja = docFunctions.maloprodaja
                document.porezPostotakZaStavke =
                    NumberHelper.getInstance().parseDouble(
                        it.documentDetailsTaxRate.text
                    )
                // The tags are taken from the presenter's selection, not from the tag views, which
                // only display them.
                document.tags = presenter.selectedTags
            }
        }
    }

    override fun onPause() {
        // Unsaved edits are flushed to the presenter before it is disposed. Leaving the screen by
        // any route keeps what was typed.
        if (presenter.document != null) {
            updateDocumentChanges()
            presenter.notifyDocumentChanges()
        }
        // An open poll date dialog is closed so it does not stay on screen while the fragment is
        // paused.
        hideDateDialog()
        super.onPause()
        // Called after super.onPause() and after the save above, so notifyDocumentChanges still
        // runs while the presenter is active.
        presenter.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A tags result is honoured only with RESULT_OK. Existing tag views are cleared first.
        // Without the TAG_LIST extra the list stays empty until the presenter redraws.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.DOCUMENT_DETAILS_REQUEST_CODE_TAGS) {
            removeAllTagsFromView()
            data?.let {
                if (it.hasExtra("TAG_LIST")) {
                    presenter.setNewTags(it.getParcelableArrayListExtra("TAG_LIST"))
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == Constants.DOCUMENT_DETAILS_REQUEST_CODE_SIGNATURE_ACTIVITY) {
            // After a successful signature the presenter reloads the image. It answers through
            // setSignatureImageBitmap or setSignatureImagePicasso.
            presenter.updateSignatureImage()
        } else if (requestCode == IntentIntegrator.REQUEST_CODE) {
            val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            val questionId = activity?.intent?.getStringExtra("QuestionId")
            presenter.onBarcodeScannedSuccess(scanResult?.contents, questionId)
        }
    }

    /**
     * The document field and the visible text are updated together, so a later
     * updateDocumentChanges parses the same string back to the same date.
     */
    override fun setValueDate(date: String) {
        presenter.document?.datumDVO = DateTimeUtil.getDate(
            DateTimeUtil.getParseDateFromStandardFormatReturnTodayDate(2, date)
        )
        binding?.documentDetailsDate?.text = date
    }

    override fun setValueDueDate(dueDate: String) {
        presenter.document?.datumValute = DateTimeUtil.getDate(
            DateTimeUtil.getParseDateFromStandardFormatReturnTodayDate(2, dueDate)
        )
        binding?.documentDetailsDueDate?.text = dueDate
    }

    override fun setDeadlineDays(deadlineDays: String) {
        binding?.documentDetailsDueDays?.text = deadlineDays
    }

    override fun disableDueDays() {
        binding?.documentDetailsDueDays?.setDisabled()
    }

    override fun setTextWatcherDueDays() {
        // The same watcher instance must be passed to removeTextWatcherDueDays, or the old one
        // stays attached.
        binding?.documentDetailsDueDays?.setTextWatcher(maxDueDaysListener)
    }

    override fun removeTextWatcherDueDays() {
        binding?.documentDetailsDueDays?.removeTextWatcher(maxDueDaysListener)
    }

    override fun setLocationInfo(place: Lokacija) {
        binding?.documentDetailsLocationName?.text = place.naziv
        binding?.documentDetailsLocationAddress?.text = place.adresaKupac
    }

    override fun setCustomOrderNumberInfo(customOrderName: String, customOrderNumberValue: String) {
        binding?.documentDetailsCustomOrderNumber?.hint = customOrderName
        binding?.documentDetailsCustomOrderNumber?.text = customOrderNumberValue
    }

    override fun hideCustomOrderNumberInfo() {
        binding?.documentDetailsCustomOrderNumber?.hide()
    }

    override fun addDatePickerHasRokoviplacanja() {
        // The picker is seeded with both current dates and the due-day count. The true/false pair
        // marks it as opened from the due-date field. addDateHasUnosDatumaDokument passes the
        // reverse pair for the document date, and the chosen values come back through setValueDate
        // or setValueDueDate.
        binding?.let { viewBinding ->
            viewBinding.documentDetailsDueDate.setOpenDatePicker {
                // run makes the new transaction the receiver, so show(this, ...) below commits the
                // dialog through that transaction.
                childFragmentManager.beginTransaction().run {
                    val fragment: DialogFragment = DatePickerDialogFragment.newInstance(
                        DateTimeUtil.getParseDateFromStandardFormat(
                            DateFormat.MEDIUM,
                            viewBinding.documentDetailsDate.text
                        ),
                        DateTimeUtil.getParseDateFromStandardFormat(
                            DateFormat.MEDIUM,
                            viewBinding.documentDetailsDueDate.text
                        ),
                        true,
                        false,
                        viewBinding.documentDetailsDueDays.textInteger
                    )
                    fragment.show(this, "date_picker_dialog_fragment_tag")
                }
            }
        }
    }

    override fun addDateHasUnosDatumaDokument() {
        binding?.let { viewBinding ->
            viewBinding.documentDetailsDate.setOpenDatePicker {
                childFragmentManager.beginTransaction().run {
                    val fragment: DialogFragment = DatePickerDialogFragment.newInstance(
                        DateTimeUtil.getParseDateFromStandardFormat(
                            DateFormat.MEDIUM,
                            viewBinding.documentDetailsDate.text
                        ),
                        DateTimeUtil.getParseDateFromStandardFormat(
                            DateFormat.MEDIUM,
                            viewBinding.documentDetailsDueDate.text
                        ),
                        false,
                        true,
                        viewBinding.documentDetailsDueDays.textInteger
                    )
                    fragment.show(this, "date_picker_dialog_fragment_tag")
                }
            }
        }
    }

    override fun setDocumentNote(note: String) {
        binding?.documentDetailsNote?.text = note
    }

    override fun setDiscountRateValues(discountRate: String) {
        binding?.documentDetailsDiscountRate?.text = discountRate
    }

    override fun discountAmountHasFocus(): Boolean {
        // Returns false when the view is gone, so the presenter treats the amount as not focused.
        return binding?.documentDetailsDiscountAmount?.editTextHasFocus() ?: false
    }

    override fun setDiscountAmountValues(discountAmount: String) {
        binding?.documentDetailsDiscountAmount?.text = discountAmount
    }

    override fun setDiscountAmountSelection() {
        binding?.documentDetailsDiscountAmount?.setSelection()
    }

    /**
     * Showing the discount section also attaches its debounced watchers and focus listeners. Edits
     * to rate and amount reach the presenter only after this has run.
     */
    override fun showDiscountLayout() {
        binding?.let {
            it.documentDetailsDiscountLayout.show()
            it.documentDetailsDiscountRate.setInputTypeNumberDecimal()
            it.documentDetailsDiscountAmount.setInputTypeNumberDecimalNegative()
        }
        setTextWatcherDiscountRate()
        setTextWatcherDiscountAmount()
        addCurrencyFocusListener()
    }

    /**
     * The listeners are not detached here. If they are still attached, clearing the texts sends
     * empty values through the debounced watchers.
     */
    override fun hideDiscountLayout() {
        binding?.let {
            it.documentDetailsDiscountLayout.hide()
            it.documentDetailsDiscountRate.text = ""
            it.documentDetailsDiscountAmount.text = ""
        }
    }

    override fun setDiscountRateSelection() {
        binding?.documentDetailsDiscountRate?.setSelection()
    }

    /**
     * Detaching lets the rate field be set without the change coming back to the presenter as a
     * user edit. setTextWatcherDiscountRate restores the listeners.
     */
    override fun removeTextWatcherDiscountRate() {
        binding?.let {
            it.documentDetailsDiscountRate.removeFocusChangeListener()
            it.documentDetailsDiscountRate.removeTextWatcher(textWatcherDiscountRate)
        }
    }

    override fun setTextWatcherDiscountRate() {
        binding?.let {
            it.documentDetailsDiscountRate.setFocusChangeListener(
                focusListenerDiscountRate
            )
            it.documentDetailsDiscountRate.setTextWatcher(textWatcherDiscountRate)
        }
    }

    override fun removeTextWatcherDiscountAmount() {
        binding?.documentDetailsDiscountAmount?.removeTextWatcher(textWatcherDiscountAmount)
    }

    override fun setTextWatcherDiscountAmount() {
        binding?.documentDetailsDiscountAmount?.setTextWatcher(textWatcherDiscountAmount)
    }

    private fun addCurrencyFocusListener() {
        binding?.documentDetailsDiscountAmount?.setFocusChangeListener(
            focusListenerDiscountAmount
        )
    }

    override fun showToastMessageMaxDueDays() {
        Toast.makeText(
            activity, getString(R.string.max_due_days_value),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun hideTaxLayout() {
        binding?.let {
            it.documentDetailsTaxLayout.hide()
        }
    }

    override fun showAndEnableInputTaxLayout(taxDocument: String, taxAmount: String) {
        binding?.let {
            it.documentDetailsTaxLayout.show()
            it.documentDetailsTaxRate.text = taxDocument
            it.documentDetailsTaxAmount.text = taxAmount
        }
    }

    /**
     * Same as showAndEnableInputTaxLayout, but the rate field is also disabled, so the tax values
     * are shown only for reading.
     */
    override fun showAndDisableInputTaxLayout(taxDocument: String, taxAmount: String) {
        binding?.let {
            it.documentDetailsTaxLayout.show()
            it.documentDetailsTaxRate.setDisabled()
            it.documentDetailsTaxRate.text = taxDocument
            it.documentDetailsTaxAmount.text = taxAmount
        }
    }

    override fun removeTextWatcherTaxRate() {
        binding?.let {
            it.documentDetailsTaxRate.removeTextWatcher(textWatcherTaxRate)
            it.documentDetailsTaxRate.removeFocusChangeListener()
        }
    }

    override fun setTextWatcherTaxRate() {
        binding?.let {
            it.documentDetailsTaxRate.setFocusChangeListener(focusListenerTaxRate)
            it.documentDetailsTaxRate.setTextWatcher(textWatcherTaxRate)
        }
    }

    override fun setTaxAmount(taxAmount: String) {
        binding?.documentDetailsTaxAmount?.text = taxAmount
    }

    override fun setTaxRate(taxDocument: String) {
        binding?.documentDetailsTaxRate?.text = taxDocument
    }

    override fun setTaxRateSelection() {
        binding?.documentDetailsTaxRate?.setSelection()
    }

    /**
     * The file is decoded scaled to the screen's pixel width and 400. The add-signature prompt is
     * then swapped for the image area.
     */
    override fun setSignatureImageBitmap(filePath: String?) {
        binding?.let {
            it.documentDetailsSignatureImage.setImageBitmap(
                CameraHelper.loadBitmapFromUri(
                    filePath,
                    CameraHelper.getScreenPixelWidth(activity?.windowManager), 400
                )
            )
        }
        showImageLayoutHideAddSignatureLayout()
    }

    /**
     * Remote signatures load asynchronously through Picasso. The layout switch happens at once, so
     * the image area may show empty until the download finishes.
     */
    override fun setSignatureImagePicasso(fileUrl: String?) {
        binding?.let {
            Picasso.get().load(fileUrl).into(it.documentDetailsSignatureImage)
            showImageLayoutHideAddSignatureLayout()
        }
    }

    private fun showImageLayoutHideAddSignatureLayout() {
        binding?.let {
            it.documentDetailsSignatureLayout.hide()
            it.documentDetailsSignatureImageLayout.show()
        }
    }

    private fun hideImageLayoutShowAddSignatureLayout() {
        binding?.let {
            it.documentDetailsSignatureLayout.show()
            it.documentDetailsSignatureImageLayout.hide()
        }
    }

    /**
     * Called once the presenter has removed the image. The bitmap is cleared and the add-signature
     * prompt shown again so a new signature can be captured.
     */
    override fun signaturePhotoDeletedSuccess() {
        binding?.documentDetailsSignatureImage?.setImageBitmap(null)
        hideImageLayoutShowAddSignatureLayout()
    }

    override fun deleteSignature() {
        presenter.deleteSignatureImage()
    }

    override fun removeAllTagsFromView() {
        binding?.documentDetailsTagsFlow?.removeAllViews()
    }

    override fun setTag(tagName: String) {
        binding?.let {
            it.documentDetailsTagsFlow.show()
            it.documentDetailsTagsFlow.addView(
                TagHelper.getNewTagLabel(
                    tagName,
                    null,
                    activity
                )
            )
        }
    }

    override fun hideTags() {
        // invisible keeps the flow's space in the layout. hideWholeTagsLayout removes the entire
        // tags section instead.
        binding?.documentDetailsTagsFlow?.invisible()
    }

    override fun hideWholeTagsLayout() {
        binding?.tagsLayout?.hide()
    }

    override fun setClickListenerEditTags() {
        binding?.let {
            RxView.clicks(it.documentDetailsTagsEdit)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    val intent = Intent(activity, TagsActivity::class.java)
                    // Tags are edited in TagsActivity for this document. The result comes back
                    // under DOCUMENT_DETAILS_REQUEST_CODE_TAGS and is applied in onActivityResult.
                    intent.putExtra("TAG_DOCUMENT_ID", presenter.documentId)
                    intent.putExtra("MODE", Constants.MODE_ORDERS_SUMMARY)
                    startActivityForResult(intent, Constants.DOCUMENT_DETAILS_REQUEST_CODE_TAGS)
                }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the two-argument overload, which this class does not declare
        // itself.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun showDialogSendDocumentAndEmail(vrstaTransakcijeName: String, docTypeName: String?) {
        DialogWithButtonsFragment.newInstance(vrstaTransakcijeName, docTypeName).show(
            childFragmentManager.beginTransaction(), "send_document_and_email_dialog_fragment_tag"
        )
    }

    override fun showDialogSendDocument(vrstaTransakcijeName: String, docTypeName: String?) {
        DialogWithButtonsFragment.newInstance(vrstaTransakcijeName, docTypeName).show(
            childFragmentManager.beginTransaction(), "send_document_dialog_fragment_tag"
        )
    }

    override fun checkDate() {
        // Both dialogs lead here. The flag tells the presenter whether the email screen should
        // follow the date check.
        presenter.checkDocumentDateBeforeSubmitting(false)
    }

    override fun checkDateEmail() {
        presenter.checkDocumentDateBeforeSubmitting(true)
    }

    override fun showDateNotTodayDialogOpenEmail() {
        DialogWithButtonsFragment.newInstance(true).show(
            childFragmentManager.beginTransaction(), "date_not_today_document_dialog_fragment_tag"
        )
    }

    override fun showDateNotTodayDialog() {
        DialogWithButtonsFragment.newInstance(false).show(
            childFragmentManager.beginTransaction(), "date_not_today_document_dialog_fragment_tag"
        )
    }

    override fun sendDocumentOpenEmail() {
        submitDocument(true)
    }

    override fun submitDocument() {
        submitDocument(false)
    }

    /**
     * Submission needs presenter.canSubmitActivity(); otherwise a check-in-required toast is shown
     * and nothing is saved. On success the presenter reports back through feedItemGeneratedSuccess
     * or feedItemGeneratedSuccessSendEmail.
     */
    private fun submitDocument(sendEmail: Boolean) {
        if (presenter.canSubmitActivity()) {
            updateDocumentDataAndGenerateFeed()
            presenter.generateFeedItemFromBasicAndCheckSignature(sendEmail)
        } else {
            Toast.makeText(requireActivity(), R.string.check_in_required, Toast.LENGTH_LONG).show()
        }
    }

    private fun updateDocumentDataAndGenerateFeed() {
        // GPS and status 1 are set before the form values are copied in. The document is then
        // handed back to the presenter before the feed item is generated.
        presenter.document?.let {
            it.gps = LocationHelper.getLocation()
            it.status = 1
            updateDocumentChanges()
            presenter.notifyDocumentChanges()
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings back an existing PlaceVisitActivity and removes the screens
     * above it, instead of stacking a new copy. refresh_items asks it to reload. This screen's
     * activity is finished in either case.
     */
    private fun exitToVisitActivity(locationId: String) {
        val intent = Intent(activity, PlaceVisitActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("LokacijaId", locationId)
        intent.putExtra("refresh_items", true)
        startActivity(intent)
        activity?.finish()
    }

    override fun feedItemGeneratedSuccess(locationId: String) {
        exitToVisitActivity(locationId)
    }

    /**
     * Like exitToVisitActivity, but it opens the email screen for the submitted document.
     * exit_to_visit_activity_extra is passed so that screen can return to the visit afterwards.
     */
    override fun feedItemGeneratedSuccessSendEmail(locationId: String, documentId: String) {
        val intent = Intent(activity, EmailingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("EmailComesFromEmail", 1)
        intent.putExtra("LokacijaId", locationId)
        intent.putExtra("EmailActivityId", documentId)
        intent.putExtra(
            "EmailActivityTemplateName",
            StringHelper.getEmailSubjectInfo(presenter.document, activity)
        )
        intent.putExtra("ActivityTypeEmail", 1)
        intent.putExtra("ThemeId", R.style.Theme_Turqouise_Material)
        intent.putExtra("exit_to_visit_activity_extra", true)
        startActivity(intent)
        activity?.finish()
    }

    override fun showToastNoInternetConnectionForEmail() {
        Toast.makeText(
            activity, R.string.email_no_internet,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Disables every input and hides the tag-edit and signature-clear controls. It does not detach
     * the watchers or listeners.
     */
    override fun disableAllInputsReadOnlyDocument() {
        binding?.let {
            it.documentDetailsCustomOrderNumber.setDisabled()
            it.documentDetailsNote.setDisabled()
            it.documentDetailsDate.setDisabled()
            it.documentDetailsDueDate.setDisabled()
            it.documentDetailsDueDays.setDisabled()
            it.documentDetailsDiscountRate.setDisabled()
            it.documentDetailsDiscountAmount.setDisabled()
            it.documentDetailsTaxRate.setDisabled()
            it.documentDetailsTaxAmount.setDisabled()
            it.documentDetailsTagsEdit.hide()
            it.documentDetailsSignatureClear.hide()
        }
    }

    override fun hideSignatureLayoutIfReadOnly() {
        binding?.let {
            it.documentDetailsSignatureClear.hide()
            it.documentDetailsSignatureLayout.hide()
            it.documentDetailsSignatureImageLayout.hide()
        }
    }

    override fun hideTaxAndDiscountLayout() {
        binding?.discountAndTaxesLayout?.hide()
    }

    override fun showCustomFields(readOnly: Boolean, anketaQuestion: List<AnketaQuestion>) {
        // A new adapter replaces any earlier one on each call, so questions are never added twice.
        // Answers set on a previous adapter are not carried over.
        adapter = PollAdapter(activity, this, readOnly, false)
        for (question in anketaQuestion) {
            adapter.addItem(question)
        }
        binding?.let {
            it.recyclerCustomFields.layoutManager = LinearLayoutManager(activity)
            it.recyclerCustomFields.adapter = adapter
            // Nested scrolling is turned off, leaving scrolling to the enclosing layout.
            it.recyclerCustomFields.isNestedScrollingEnabled = false
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * These mirror the timer currently held by each watcher, so onDestroy can cancel a pending
     * callback. Each watcher reassigns its field whenever it creates a new Timer.
     */
    private var discountRateTimer: Timer? = null
    private var discountAmountTimer: Timer? = null
    private var taxRateTimer: Timer? = null

    /**
     * Debounces rate edits: each change cancels the pending Timer and schedules a new one for 300
     * ms. Typing "1", "2", "5" 100 ms apart sends only "125", 300 ms after the last key. Timer
     * runs on its own thread, so the presenter call is posted back with runOnUiThread.
     */
    private val textWatcherDiscountRate: TextWatcherImpl = object : TextWatcherImpl() {
        private var timer = Timer().also { discountRateTimer = it }
        override fun afterTextChanged(s: Editable?) {
            // A cancelled Timer cannot be rescheduled, which is why a fresh one is created for
            // every edit.
            timer.cancel()
            timer = Timer().also { discountRateTimer = it }
            timer.schedule(object : TimerTask() {
                override fun run() {
                    activity?.runOnUiThread {
                        presenter.discountRateChanged(
                            s.toString()
                        )
                    }
                }
            }, 300L)
        }

    }

    /**
     * Same 300 ms debounce as the rate watcher. It also passes whether the amount field is focused
     * when the timer fires, letting the presenter separate typing from values set while the field
     * has no focus.
     */
    private val textWatcherDiscountAmount: TextWatcherImpl = object : TextWatcherImpl() {
        private var timer = Timer().also { discountAmountTimer = it }
        override fun afterTextChanged(s: Editable?) {
            binding?.let {
                val fragment = this@DocumentDetailsFragment
                timer.cancel()
                timer = Timer().also { discountAmountTimer = it }
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        fragment.activity?.runOnUiThread {
                            fragment.presenter.discountAmountChanged(
                                s.toString(),
                                it.documentDetailsDiscountAmount.editTextHasFocus()
                            )
                        }

                    }
                }, 300L)
            }
        }
    }

    private val textWatcherTaxRate: TextWatcherImpl = object : TextWatcherImpl() {
        private var timer = Timer().also { taxRateTimer = it }
        override fun afterTextChanged(s: Editable?) {
            timer.cancel()
            timer = Timer().also { taxRateTimer = it }
            timer.schedule(object : TimerTask() {
                override fun run() {
                    activity?.runOnUiThread {
                        presenter.taxRateChanged(
                            s.toString()
                        )
                    }
                }
            }, 300L)
        }

    }

    /**
     * Gives the presenter the field text on both focus gain and focus loss. The presenter decides
     * what to reformat in each case.
     */
    private val focusListenerDiscountAmount = View.OnFocusChangeListener { _, hasFocus ->
        binding?.let {
            presenter.focusChangeDiscountAmount(hasFocus, it.documentDetailsDiscountAmount.text)
        }
    }

    private val focusListenerDiscountRate = View.OnFocusChangeListener { _, hasFocus ->
        binding?.let {
            presenter.focusChangeDiscountRate(hasFocus, it.documentDetailsDiscountRate.text)
        }
    }

    private val focusListenerTaxRate = View.OnFocusChangeListener { _, hasFocus ->
        binding?.let {
            presenter.focusChangeTaxRate(hasFocus, it.documentDetailsTaxRate.text)
        }
    }

    /**
     * Unlike the other watchers this one has no debounce, and it reacts in onTextChanged, so every
     * keystroke reaches the presenter with the document date text. The Calendar is created once,
     * with the listener, and the same instance is passed on every change.
     */
    private val maxDueDaysListener: TextWatcherImpl = object : TextWatcherImpl() {
        val c = Calendar.getInstance()

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            binding?.let {
                presenter.dueDaysChanged(
                    text.toString(),
                    c, it.documentDetailsDate.text
                )
            }
        }
    }


    /**
     * Both product warning dialogs come from the no-argument newInstance. Only the tag tells them
     * apart.
     */
    fun showDialogHasDiscontinued() {
        DialogWithButtonsFragment.newInstance().show(
            childFragmentManager.beginTransaction(), "has_discontinued_products_dialog_fragment_tag"
        )
    }

    fun showDialogHasProductsWithoutItemAttributeInCart() {
        DialogWithButtonsFragment.newInstance().show(
            childFragmentManager.beginTransaction(), "has_products_without_mandatory_attr_dialog_fragment_tag"
        )
    }

    private fun hideDateDialog() {
        // The reference is cleared even when the dialog is not showing, so a stale dialog is never
        // dismissed twice.
        datePickerDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            datePickerDialog = null
        }
    }

    override fun dateClicked(v: View?) {
        // Stored so onPause can close it through hideDateDialog.
        datePickerDialog = AnketaHelper.dateClicked(v, activity)
    }

    override fun isParent(question: AnketaQuestion?): Boolean {
        return false
    }

    override fun checkBranching(id: String?) {
    }

    override fun photoClicked(id: String?, answer: String?) {
        presenter.photoClicked(id)
    }

    override fun showNavigateToPhotoTakingActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            navigateToPhotoTakingActivityTiramisuWithPermissionCheck()
        else navigateToPhotoTakingActivityWithPermissionCheck()
    }

    override fun showNavigateToPhotoTakingActivityGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            navigateToPhotoTakingActivityGalleryTiramisuWithPermissionCheck()
        else navigateToPhotoTakingActivityGalleryWithPermissionCheck()
    }

    /**
     * The Tiramisu and older variants open the same bottom picker under the tag "bottom_picker".
     * Only the permission path that leads to them differs.
     */
    fun navigateToPhotoTakingActivityTiramisu() {
        CameraHelper.openImagePicker(childFragmentManager, "bottom_picker")
    }

    fun navigateToPhotoTakingActivity() {
        CameraHelper.openImagePicker(childFragmentManager, "bottom_picker")
    }

    fun navigateToPhotoTakingActivityGalleryTiramisu() {
        CameraHelper.openImagePickerGallery(childFragmentManager, "bottom_picker")
    }

    fun navigateToPhotoTakingActivityGallery() {
        CameraHelper.openImagePickerGallery(childFragmentManager, "bottom_picker")
    }


    fun photoPermissionDeniedCameraStorageTiramisu() {
        ViewHelper.showPermissionSnackBar(
            activity,
            getString(R.string.we_need_this_permissions_to_take_photos)
        )
    }

    fun photoPermissionDeniedCameraStorage() {
        ViewHelper.showPermissionSnackBar(
            activity,
            getString(R.string.we_need_this_permissions_to_take_photos)
        )
    }

    /**
     * Only the first value of the pair goes to the presenter; the second and the tag are not used.
     */
    override fun onSingleImageSelected(pair: Pair<String?, String?>, tag: String?) {
        presenter.onSingleImageSelected(pair.first)
    }

    /**
     * The photo id becomes the answer of the question that asked for it, which also saves all
     * answers. The media scanner broadcast registers the saved file so it shows up in media
     * listings.
     */
    override fun onPhotoSaved(foto: Foto, questionId: String) {
        setAnswer(questionId, foto.id)
        val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanFileIntent.data = Uri.fromFile(File(foto.filePath))
        activity?.sendBroadcast(scanFileIntent)
    }

    override fun showErrorMessageSavingImage() {
        Toast.makeText(
            activity,
            getString(R.string.we_have_trouble_saving_image_at_this_moment),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun barcodeClicked(id: String) {
        presenter.barcodeClicked(id)
    }

    override fun showToastCameraNotAvailable() {
        Toast.makeText(activity, R.string.visit_camera_not_available, Toast.LENGTH_SHORT).show()
    }

    override fun showToastStorageNotAvailable() {
        Toast.makeText(activity, R.string.visit_storage_not_available, Toast.LENGTH_SHORT).show()
    }

    override fun showNavigateToBarcodeScanning(id: String) {
        navigateToBarcodeScanningWithPermissionCheck(id)
    }

    /**
     * The question id is written into the host activity's intent because the scan result does not
     * carry it. onActivityResult reads it back from there.
     */
    fun navigateToBarcodeScanning(id: String) {
        val integrator = IntentIntegrator.forSupportFragment(this)
        activity?.intent?.putExtra("QuestionId", id)
        integrator.setCaptureActivity(BarcodeScannerActivity::class.java)
        // The capture screen uses BarcodeScannerActivity with its orientation locked, and the
        // result returns under IntentIntegrator.REQUEST_CODE.
        integrator.setOrientationLocked(true)
        integrator.initiateScan()
    }

    override fun productsClicked(id: String?) {
    }

    override fun fileClicked(anketaFile: AnketaFile) {
    }

    override fun clearMultiPhotoClicked(position: Int) {
    }

    override fun multiPhotoClicked(id: String?, answer: String?, isImageRecognition: Int) {
    }

    override fun editProductCategoryClicked(
        questionId: String?,
        productCategories: List<ProductCategory>
    ) {
    }

    fun photoPermissionDeniedCamera() {
        ViewHelper.showPermissionSnackBar(
            activity,
            getString(R.string.we_need_this_permissions_to_take_photos)
        )
    }

    override fun setAnswer(questionId: String, answer: String) {
        // A linear search over the adapter items. Only the first item with a matching id is
        // updated, saved and redrawn. With no match nothing changes and nothing is saved.
        for (i in 0 until adapter.itemCount) {
            if (adapter.getItem(i).id == questionId) {
                adapter.getItem(i).odgovor = answer
                saveData()
                adapter.notifyDataSetChanged()
                return
            }
        }
    }

    override fun setDocumentNumber(documentNumber: String) {
        showDocumentNumberTitleAndValue()
        binding?.documentNumberValue?.text = documentNumber
        binding?.documentNumberProgressBar?.hide()
    }

    /**
     * The progress bar is shown only in this state. The number, error and offline states replace
     * the text, and the first two also hide the bar.
     */
    override fun setDocumentNumberProgressMessage() {
        showDocumentNumberTitleAndValue()
        binding?.documentNumberProgressBar?.show()
        binding?.documentNumberValue?.text = getString(R.string.document_number_progress)
    }

    override fun setDocumentNumberErrorMessage() {
        showDocumentNumberTitleAndValue()
        binding?.documentNumberValue?.text = getString(R.string.document_number_error)
        binding?.documentNumberProgressBar?.hide()
    }

    override fun setDocumentNumberOfflineMessage() {
        showDocumentNumberTitleAndValue()
        binding?.documentNumberValue?.text = getString(R.string.document_number_offline)
    }

    private fun showDocumentNumberTitleAndValue() {
        binding?.documentNumberValue?.show()
        binding?.documentNumberTitle?.show()
    }

    private fun saveData() {
        // Saves every current question item, not only the changed one.
        presenter.saveQuestionData(adapter.items)
    }

    override fun setDataChanged(dataChanged: Boolean) {
        // The flag is ignored: any change report saves all answers.
        saveData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending debounced call, so no presenter update is posted after the fragment
        // is destroyed.
        discountRateTimer?.cancel()
        discountAmountTimer?.cancel()
        taxRateTimer?.cancel()
        binding = null
    }

    /**
     * ViewModelProvider scopes the presenter to this fragment, so it survives configuration
     * changes. by lazy creates it on first use, the attachView call in onViewCreated, even though
     * the property is declared at the end of the class.
     */
    private val presenter: DocumentDetailsPresenter by lazy {
        ViewModelProvider(this).get(
            DocumentDetailsPresenter::class.java
        )
    }


}
