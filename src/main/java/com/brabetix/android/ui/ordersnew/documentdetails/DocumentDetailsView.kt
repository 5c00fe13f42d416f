/*
 * Declares the screen contract for document details. It covers field setters, show and hide
 * toggles for the tax, discount, tag and signature areas, dialogs, toasts and navigation requests.
 * Every member but one is a command that returns Unit.
 */
package com.brabetix.android.ui.ordersnew.documentdetails

import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.extended.AnketaQuestion

interface DocumentDetailsView {
    /**
     * The text watchers come in remove and set pairs, for discount rate, discount amount, tax rate
     * and due days. Each remove here has a matching set further down.
     */
    fun removeTextWatcherDiscountRate()
    fun removeTextWatcherDiscountAmount()
    fun removeTextWatcherTaxRate()
    fun removeTextWatcherDueDays()
    /**
     * This loads the signature from a local file path, while the next member loads it from a URL.
     * Both accept null.
     */
    fun setSignatureImageBitmap(filePath: String?)
    fun setSignatureImagePicasso(fileUrl: String?)
    fun showDateNotTodayDialog()
    fun addDateHasUnosDatumaDokument()
    fun addDatePickerHasRokoviplacanja()
    fun hideTaxAndDiscountLayout()
    fun setDocumentNumber(documentNumber: String)
    fun setDocumentNumberOfflineMessage()
    fun setDocumentNumberProgressMessage()
    fun setDocumentNumberErrorMessage()
    fun showDateNotTodayDialogOpenEmail()
    fun disableAllInputsReadOnlyDocument()
    fun updateDocumentChanges()
    /**
     * This and the next member differ only in whether the tax input is left disabled or enabled.
     * Both take the tax values as already formatted strings.
     */
    fun showAndDisableInputTaxLayout(taxDocument: String, taxAmount: String)
    fun showAndEnableInputTaxLayout(taxDocument: String, taxAmount: String)
    fun hideTaxLayout()
    fun setDiscountRateValues(discountRate: String)
    fun setDiscountAmountValues(discountAmount: String)
    fun setTaxRate(taxDocument: String)
    fun setTaxAmount(taxAmount: String)
    fun setTextWatcherDiscountRate()
    fun setTextWatcherDiscountAmount()
    fun setTextWatcherTaxRate()
    fun setTextWatcherDueDays()
    /**
     * This is the only query in the contract. The result comes straight from the view's current
     * focus state.
     */
    fun discountAmountHasFocus(): Boolean
    fun showDiscountLayout()
    fun hideDiscountLayout()
    fun setTaxRateSelection()
    fun setDiscountAmountSelection()
    fun setDiscountRateSelection()
    /**
     * The readOnly flag decides whether the questions are shown for display only or for editing.
     */
    fun showCustomFields(readOnly: Boolean, anketaQuestion: List<AnketaQuestion>)
    fun submitDocument()
    fun setDeadlineDays(deadlineDays: String)
    fun setValueDate(date: String)
    fun disableDueDays()
    fun setDocumentNote(note: String)
    fun setValueDueDate(dueDate: String)
    fun hideCustomOrderNumberInfo()
    fun setCustomOrderNumberInfo(customOrderName: String, customOrderNumberValue: String)
    fun setLocationInfo(place: Lokacija)
    fun hideSignatureLayoutIfReadOnly()
    fun onPhotoSaved(foto: Foto, questionId: String)
    fun feedItemGeneratedSuccess(locationId: String)
    fun feedItemGeneratedSuccessSendEmail(locationId: String, documentId: String)
    fun setTag(tagName: String)
    fun removeAllTagsFromView()
    fun hideWholeTagsLayout()
    fun setClickListenerEditTags()
    fun hideTags()
    fun signaturePhotoDeletedSuccess()
    fun showToastMessageMaxDueDays()
    fun showNavigateToPhotoTakingActivityGallery()
    fun showToastCameraNotAvailable()
    fun showToastStorageNotAvailable()
    fun showNavigateToPhotoTakingActivity()
    fun showErrorMessageSavingImage()
    /**
     * docTypeName may be null here and in showDialogSendDocument, so implementations must handle a
     * missing type name.
     */
    fun showDialogSendDocumentAndEmail(vrstaTransakcijeName: String, docTypeName: String?)
    fun showNavigateToBarcodeScanning(id: String)
    fun showDialogSendDocument(vrstaTransakcijeName: String, docTypeName: String?)
    fun setAnswer(questionId: String, answer: String)
    fun showToastNoInternetConnectionForEmail()
    fun sendDocumentOpenEmail()
}
