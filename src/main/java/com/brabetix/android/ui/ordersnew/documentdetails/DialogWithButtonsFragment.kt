/*
 * Shows one of several yes/no, submit or notice alert dialogs, picking the layout from the tag the
 * fragment was shown with and filling it from its arguments bundle. The companion factory methods
 * write the bundle under the key constants, and onCreateDialog reads every key back before
 * branching on the tag. onAttach must run first, because it binds button clicks either to a parent
 * fragment's DatePickerDialogFragmentListener or to the host activity's DialogListener. Only the
 * chosen listener is set, so a click routed to the unset listener does nothing.
 */
package com.brabetix.android.ui.ordersnew.documentdetails

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.brabetix.android.ui.ordersnew.models.ProductSubjectAction
import com.brabetix.core.R
import com.brabetix.core.data.entity.DocumentTag
import com.brabetix.core.data.entity.extended.ArtiklListView

class DialogWithButtonsFragment : DialogFragment() {
    /**
     * Set in onAttach only when no parent fragment implements DatePickerDialogFragmentListener;
     * the reason-of-return and VOC branches report through it.
     */
    private var activityCallBack: DialogListener? = null
    /**
     * Set in onAttach when the parent fragment implements the listener; the date, signature and
     * send-document branches report through it.
     */
    private var fragmentCallback: DatePickerDialogFragmentListener? = null

    /**
     * Callbacks for the grouping and VOC dialogs, implemented by the host activity. The three No
     * variants that take a product get it from the arguments, and the VOCFlow value picks which
     * one runs.
     */
    interface DialogListener {
        fun groupingProductsActive()
        fun showLeaveProductOnShelfMessageNoSound()
        fun vocCancelPressed()

        fun vocNoPressedsNoItemAttributesProduct(product: ArtiklListView)
        fun vocNoPressedProductWithItemAttributesInCart(product: ArtiklListView)
        fun vocNoPressedProductWithItemAttributesNotInCart(product: ArtiklListView, itemAttribute: DocumentTag?)
        fun vocNoPressed()
    }

    /**
     * Callbacks for the document dialogs, implemented by the parent fragment. The send dialogs
     * call checkDate or checkDateEmail, the date-not-today dialog calls submitDocument or
     * sendDocumentOpenEmail depending on the sendEmail argument, and the signature dialog calls
     * deleteSignature.
     */
    interface DatePickerDialogFragmentListener {
        fun checkDate()
        fun checkDateEmail()
        fun submitDocument()
        fun sendDocumentOpenEmail()
        fun deleteSignature()
    }

    /**
     * The parent fragment is checked before the activity, so a fragment host wins even when the
     * activity also implements DialogListener. Attaching with neither listener available throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        when {
            parentFragment is DatePickerDialogFragmentListener ->
                this.fragmentCallback = parentFragment as DatePickerDialogFragmentListener
            context is DialogListener ->
                activityCallBack = context
            else ->
                throw RuntimeException("$context must implement GroupingByReasonOfReturnListener or DatePickerDialogFragmentListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Defaults used when no bundle was stored: empty name and caption, null document type,
        // sendEmail false, and no product, flow or attribute.
        var vrstaTransakcijeName: String? = ""
        var tipDokumentaName: String? = null
        var sendEmail = false
        var artiklListView: ArtiklListView? = null
        var vocFlowType: ProductSubjectAction.VOCFlow? = null
        var itemAttribute: DocumentTag? = null

        var documentItemAttribtueCaption: String? = ""

        // newInstance(), newInstanceVOCN(), and the caption or note factories given an empty value
        // all leave arguments null, so the defaults above stay. When a bundle is present, a key
        // the factory did not write reads back as null, or as false for sendEmail.
        if (this.arguments != null) {
            vrstaTransakcijeName = this.arguments!!.getString(ORDER_DIALOG_VRSTATRANSAKCIJA_NAME)
            tipDokumentaName = this.arguments!!.getString(ORDER_DIALOG_TIP_DOKUMENTA_NAME)
            sendEmail = this.arguments!!.getBoolean(ORDER_DIALOG_SEND_EMAIL)
            documentItemAttribtueCaption = this.arguments!!.getString(ORDER_DIALOG_GROUPING_REASON_OF_RETURN_NAME)
            // Casts back the Serializable values written by the product overload of
            // newInstanceVOC; absent keys give null, which the nullable casts accept.
            artiklListView = this.arguments!!.getSerializable(VOC_PRODUCT_DIALOG_EXTRA) as ArtiklListView?

            vocFlowType = this.arguments!!.getSerializable(VOC_PRODUCT_DIALOG_ENUM_EXTRA) as ProductSubjectAction.VOCFlow?
            itemAttribute = this.arguments!!.getSerializable(VOC_PRODUCT_DIALOG_ITEM_ATTRIBUTE_EXTRA) as DocumentTag?

        }


        // Every branch below only configures this builder. A tag that matches no branch yields a
        // dialog with no title, message or buttons.
        val builder = AlertDialog.Builder(activity)

        // tag is the string passed to show(), and it must equal one of the private tag constants
        // for a branch to run.
        when (tag) {
            ORDER_DATE_NOT_TODAY_DIALOG_FRAGMENT_TAG -> {
                builder.setMessage(getString(R.string.order_date_changed_msg))
                // sendEmail picks the callback that confirms the changed date: true opens the
                // email flow, false submits directly.
                if (sendEmail) {
                    builder.setPositiveButton(getString(R.string.yes)) { _, _ -> fragmentCallback?.sendDocumentOpenEmail() }
                } else {
                    builder.setPositiveButton(getString(R.string.yes)) { _, _ -> fragmentCallback?.submitDocument() }
                }
                // An empty click handler still closes the dialog, because AlertDialog dismisses
                // itself after any button click.
                builder.setNegativeButton(getString(R.string.no)) { _, _ -> }
            }

            ORDER_DELETE_SIGNATURE_DIALOG_FRAGMENT_TAG -> {
                builder.setTitle(getString(R.string.act_document))
                builder.setMessage(getString(R.string.signing_delete))
                builder.setPositiveButton(getString(R.string.yes)) { _, _ -> fragmentCallback?.deleteSignature() }
                builder.setNegativeButton(getString(R.string.no)) { _, _ -> }
            }

            ORDER_SEND_DOCUMENT_DIALOG_FRAGMENT_TAG -> {
                // Example: newInstance("Invoice", null) gives the title Invoice and a message made
                // of the document_send_message text, a space, Invoice and a question mark. A
                // non-empty document type instead becomes the title, with a fixed submit message.
                if (tipDokumentaName.isNullOrEmpty()) {
                    builder.setTitle(vrstaTransakcijeName)
                    builder.setMessage(getString(R.string.document_send_message) + " " + vrstaTransakcijeName + "?")
                } else {
                    builder.setTitle(tipDokumentaName)
                    builder.setMessage(getString(R.string.document_submit_document))
                }

                builder.setPositiveButton(getString(R.string.yes)) { _, _ -> fragmentCallback?.checkDate() }
                builder.setNegativeButton(getString(R.string.no)) { _, _ -> }
            }

            // Uses the same title and message rule as the plain send dialog, but has three
            // buttons: positive submits through checkDate, negative submits and emails through
            // checkDateEmail, and neutral only closes.
            ORDER_SEND_DOCUMENT_AND_EMAIL_DIALOG_FRAGMENT_TAG -> {
                if (tipDokumentaName.isNullOrEmpty()) {
                    builder.setTitle(vrstaTransakcijeName)
                    builder.setMessage(getString(R.string.document_send_message) + " " + vrstaTransakcijeName + "?")
                } else {
                    builder.setTitle(tipDokumentaName)
                    builder.setMessage(getString(R.string.document_submit_document))
                }

                builder.setPositiveButton(getString(R.string.submit)) { _, _ -> fragmentCallback?.checkDate() }
                builder.setNegativeButton(getString(R.string.submit_and_email)) { _, _ -> fragmentCallback?.checkDateEmail() }
                builder.setNeutralButton(getString(R.string.cancel)) { _, _ -> }
            }

            REASON_OF_RETURN_DIALOG_FRAGMENT_TAG -> {
                // The caption comes from newInstanceGrouping; when none was given, the default
                // empty string leaves the message ending in a single space.
                builder.setMessage(getString(R.string.do_you_want_to_group_the_items) + " " + documentItemAttribtueCaption)

                builder.setPositiveButton(getString(R.string.yes)) { _, _ -> activityCallBack?.groupingProductsActive() }
                builder.setNegativeButton(getString(R.string.no)) { _, _ -> }
                // Not cancelable, so a back press or an outside tap cannot dismiss it and the user
                // must answer Yes or No.
                this.isCancelable = false
            }

            VOC_FRAGMENT_TAG -> {
                builder.setTitle(getString(R.string.does_the_item_meet_criteria))
                // The message is the note stored by newInstanceVOC(note) under the grouping
                // caption key, since both factories share
                // ORDER_DIALOG_GROUPING_REASON_OF_RETURN_NAME.
                builder.setMessage(documentItemAttribtueCaption)

                builder.setPositiveButton(getString(R.string.yes)) { _, _ -> activityCallBack?.showLeaveProductOnShelfMessageNoSound() }
                // Three outcomes go to the activity: Yes means the item meets the criteria, while
                // No and Cancel each have their own callback.
                builder.setNegativeButton(getString(R.string.no)) { _, _ -> activityCallBack?.vocNoPressed() }
                builder.setNeutralButton(getString(R.string.cancel)) { _, _ -> activityCallBack?.vocCancelPressed() }
                this.isCancelable = false
            }
            VOC_PRODUCT_DETAILS_FRAGMENT_TAG -> {
                // Without a product nothing is configured, which leaves an empty, cancelable
                // dialog.
                if (artiklListView != null) {
                    builder.setTitle(getString(R.string.does_the_item_meet_criteria))
                    builder.setMessage(artiklListView.napomena)

                    builder.setPositiveButton(getString(R.string.yes)) { _, _ -> activityCallBack?.showLeaveProductOnShelfMessageNoSound() }
                    builder.setNegativeButton(getString(R.string.no)) { _, _ ->

                        when (vocFlowType) {
                            // The flow decides which No callback runs. A null or unlisted flow
                            // falls into the empty else, so No just closes the dialog.
                            ProductSubjectAction.VOCFlow.FLOW_HAS_NO_ITEM_ATTRIBUTES -> activityCallBack?.vocNoPressedsNoItemAttributesProduct(artiklListView)
                            ProductSubjectAction.VOCFlow.FLOW_HAS_ITEM_ATTRIBUTES_ALREADY_IN_CART -> activityCallBack?.vocNoPressedProductWithItemAttributesInCart(artiklListView)
                            // Only this flow passes the item attribute, which may itself be null.
                            ProductSubjectAction.VOCFlow.FLOW_HAS_ITEM_ATTRIBUTES_NOT_IN_CART -> activityCallBack?.vocNoPressedProductWithItemAttributesNotInCart(artiklListView, itemAttribute)
                            else -> {

                            }
                        }

                    }
                    builder.setNeutralButton(getString(R.string.cancel)) { _, _ -> activityCallBack?.vocCancelPressed() }
                    // Non-cancelable only when a product is present; the empty dialog stays
                    // dismissable.
                    this.isCancelable = false
                }
            }
            VOC_N_FRAGMENT_TAG -> {
                val productIsNotCompliant = getString(R.string.product_is_not_compliant)

                // The plain title is set first, so the dialog still has a title when the fragment
                // has no context.
                builder.setTitle(productIsNotCompliant)
                context?.let {
                    // The span runs from index 0 to the title length, colouring the whole title
                    // with R.color.red. SPAN_EXCLUSIVE_EXCLUSIVE keeps it from expanding over text
                    // inserted at either edge.
                    val blackColor = ForegroundColorSpan(ContextCompat.getColor(it, R.color.red))
                    val ssBuilder = SpannableStringBuilder(productIsNotCompliant)
                    ssBuilder.setSpan(
                        blackColor,
                        0,
                        productIsNotCompliant.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.setTitle(ssBuilder)
                }
                builder.setMessage(getString(R.string.please_return_this_product))
                // The single OK button reports the same outcome as No in the plain VOC dialog.
                builder.setPositiveButton(getString(R.string.ok)) { _, _ -> activityCallBack?.vocNoPressed() }
                this.isCancelable = false
            }
            VOC_N_PRODUCT_DETAILS_FRAGMENT_TAG -> {
                // Same guard as the product details branch: without a product the dialog is left
                // empty and cancelable.
                if (artiklListView != null) {
                    val productIsNotCompliant = getString(R.string.product_is_not_compliant)
                    builder.setTitle(productIsNotCompliant)
                    context?.let {
                        val redColor = ForegroundColorSpan(ContextCompat.getColor(it, R.color.red))
                        val ssBuilder = SpannableStringBuilder(productIsNotCompliant)
                        ssBuilder.setSpan(
                            redColor,
                            0,
                            productIsNotCompliant.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.setTitle(ssBuilder)
                    }
                    builder.setMessage(getString(R.string.please_return_this_product))

                    // OK dispatches by flow exactly like the No button of the product details
                    // dialog, with the same silent else for a null or unlisted flow.
                    builder.setPositiveButton(getString(R.string.ok)) { _, _ ->

                        when (vocFlowType) {
                            ProductSubjectAction.VOCFlow.FLOW_HAS_NO_ITEM_ATTRIBUTES -> activityCallBack?.vocNoPressedsNoItemAttributesProduct(artiklListView)
                            ProductSubjectAction.VOCFlow.FLOW_HAS_ITEM_ATTRIBUTES_ALREADY_IN_CART -> activityCallBack?.vocNoPressedProductWithItemAttributesInCart(artiklListView)
                            ProductSubjectAction.VOCFlow.FLOW_HAS_ITEM_ATTRIBUTES_NOT_IN_CART -> activityCallBack?.vocNoPressedProductWithItemAttributesNotInCart(artiklListView, itemAttribute)
                            else -> {

                            }
                        }

                    }
                    this.isCancelable = false
                }
            }
            // Notice dialogs: OK only dismisses, and they stay cancelable.
            ORDER_HAS_DISCONTINUED_PRODUCTS_DIALOG_FRAGMENT_TAG -> {
                builder.setMessage(getString(R.string.order_has_discontinued_products))
                builder.setPositiveButton(getString(R.string.ok)) { _, _ ->
                }
            }
            ORDER_HAS_PRODUCTS_WITHOUT_MANDATORY_ATTRIBUTES_DIALOG_FRAGMENT_TAG -> {
                builder.setMessage(getString(R.string.order_has_products_without_mandatory_attr))
                builder.setPositiveButton(getString(R.string.ok)) { _, _ ->
                }
            }
        }

        // create() builds the configured dialog, and DialogFragment then shows and manages it.
        return builder.create()
    }

    /**
     * The tag constants are private, while the argument keys are public so other code can read or
     * write the same bundle keys.
     */
    companion object {
        private const val ORDER_DELETE_SIGNATURE_DIALOG_FRAGMENT_TAG = "delete_signature_dialog_fragment_tag"
        private const val ORDER_DATE_NOT_TODAY_DIALOG_FRAGMENT_TAG =
            "date_not_today_document_dialog_fragment_tag"
        private const val ORDER_SEND_DOCUMENT_DIALOG_FRAGMENT_TAG =
            "send_document_dialog_fragment_tag"
        private const val ORDER_SEND_DOCUMENT_AND_EMAIL_DIALOG_FRAGMENT_TAG =
            "send_document_and_email_dialog_fragment_tag"

        private const val VOC_FRAGMENT_TAG = "voc_fragment_Tag"
        private const val VOC_N_FRAGMENT_TAG = "voc_n_fragment_Tag"
        private const val VOC_PRODUCT_DETAILS_FRAGMENT_TAG = "voc_product_details_fragment_Tag"
        private const val VOC_N_PRODUCT_DETAILS_FRAGMENT_TAG = "voc_n_product_details_fragment_Tag"
        private const val ORDER_HAS_DISCONTINUED_PRODUCTS_DIALOG_FRAGMENT_TAG =
            "has_discontinued_products_dialog_fragment_tag"
        private const val ORDER_HAS_PRODUCTS_WITHOUT_MANDATORY_ATTRIBUTES_DIALOG_FRAGMENT_TAG =
            "has_products_without_mandatory_attr_dialog_fragment_tag"

        private const val REASON_OF_RETURN_DIALOG_FRAGMENT_TAG =
            "reason_of_return_dialog_fragment_Tag"

        /**
         * Bundle keys shared by the factories and onCreateDialog; a value written under one key
         * and read under another yields null.
         */
        const val ORDER_DIALOG_VRSTATRANSAKCIJA_NAME = "send_document_transaction_name"
        const val ORDER_DIALOG_TIP_DOKUMENTA_NAME = "send_document_type_name"
        const val ORDER_DIALOG_SEND_EMAIL = "send_document_send_email"
        const val ORDER_DIALOG_GROUPING_REASON_OF_RETURN_NAME = "document_item_attribute_caption"

        const val VOC_PRODUCT_DIALOG_EXTRA = "voc_product_dialog_extra"
        const val VOC_PRODUCT_DIALOG_ENUM_EXTRA = "voc_product_dialog_enum_extra"
        const val VOC_PRODUCT_DIALOG_ITEM_ATTRIBUTE_EXTRA = "voc_product_dialog_item_attribute_extra"

        /**
         * For the two send-document tags. The transaction name is always stored, while the
         * document type may be null, which selects the transaction-name title.
         */
        fun newInstance(vrstaTransakcijeName: String, tipDokumentaName: String?): DialogWithButtonsFragment {
            val dialogFragment = DialogWithButtonsFragment()

            val args = Bundle()
            args.putString(ORDER_DIALOG_VRSTATRANSAKCIJA_NAME, vrstaTransakcijeName)
            args.putString(ORDER_DIALOG_TIP_DOKUMENTA_NAME, tipDokumentaName)
            dialogFragment.arguments = args

            return dialogFragment
        }

        /**
         * Stores no arguments, which suits tags that read none, such as the delete-signature or
         * order notice dialogs.
         */
        fun newInstance(): DialogWithButtonsFragment = DialogWithButtonsFragment()

        /**
         * For the date-not-today dialog, whose Yes button branches on this flag.
         */
        fun newInstance(sendEmail: Boolean): DialogWithButtonsFragment {
            val dialogFragment = DialogWithButtonsFragment()
            val args = Bundle()
            args.putBoolean(ORDER_DIALOG_SEND_EMAIL, sendEmail)
            dialogFragment.arguments = args

            return dialogFragment
        }

        /**
         * A null or empty caption stores no bundle, so onCreateDialog falls back to the empty
         * default caption.
         */
        fun newInstanceGrouping(documentItemAttribtueCaption: String?): DialogWithButtonsFragment {
            val dialogFragment = DialogWithButtonsFragment()
            if (!documentItemAttribtueCaption.isNullOrEmpty()) {
                val args = Bundle()
                args.putString(
                    ORDER_DIALOG_GROUPING_REASON_OF_RETURN_NAME,
                    documentItemAttribtueCaption
                )
                dialogFragment.arguments = args
            }

            return dialogFragment
        }

        /**
         * Stores the note under the grouping caption key. A null or empty note leaves no bundle,
         * and the VOC dialog then shows an empty message.
         */
        fun newInstanceVOC(note: String?): DialogWithButtonsFragment {
            val dialogFragment = DialogWithButtonsFragment()
            if (!note.isNullOrEmpty()) {
                val args = Bundle()
                args.putString(ORDER_DIALOG_GROUPING_REASON_OF_RETURN_NAME, note)
                dialogFragment.arguments = args
            }

            return dialogFragment
        }

        /**
         * No arguments, since the VOC_N dialog uses only fixed strings.
         */
        fun newInstanceVOCN(): DialogWithButtonsFragment = DialogWithButtonsFragment()

        /**
         * Product and flow are always stored; the product details branches need the product and
         * skip all setup without it.
         */
        fun newInstanceVOC(product: ArtiklListView, vocFlowType: ProductSubjectAction.VOCFlow, itemAttribute: DocumentTag?): DialogWithButtonsFragment {

            val dialogFragment = DialogWithButtonsFragment()
            val args = Bundle()
            args.putSerializable(VOC_PRODUCT_DIALOG_EXTRA, product)
            args.putSerializable(VOC_PRODUCT_DIALOG_ENUM_EXTRA, vocFlowType)
            args.putSerializable(VOC_PRODUCT_DIALOG_ITEM_ATTRIBUTE_EXTRA, itemAttribute)
            dialogFragment.arguments = args

            return dialogFragment
        }
    }
}
