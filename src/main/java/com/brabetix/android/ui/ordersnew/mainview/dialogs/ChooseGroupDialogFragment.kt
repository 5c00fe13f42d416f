/*
 * Shows a dialog listing DocumentTag groups and reports the user's choice to the hosting context,
 * which onAttach requires to implement ItemAttributeListener. newInstance packs the list, flags
 * and title into arguments, and onCreateDialog reads them back. It then fills the list through
 * ChooseGroupAdapter, with this fragment as the adapter's Listener, and wires the no-group and
 * cancel buttons. The isForOneProduct and isForProductDetails flags decide which listener method
 * receives a choice, with isForOneProduct checked first. A tapped row and the no-group button both
 * dismiss the dialog afterwards.
 */
package com.brabetix.android.ui.ordersnew.mainview.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.android.R
import com.brabetix.core.data.entity.DocumentTag
import com.brabetix.core.util.extensions.hide

/**
 * Shows dialog with product groups to choose
 */
class ChooseGroupDialogFragment : DialogFragment(), ChooseGroupAdapter.Listener {

    /**
     * This is only passed on to groupSelectedForProductDetails and does not change how the dialog
     * itself behaves.
     */
    private var afterSearch = false
    private var isForOneProduct = false
    private var isForProductDetails = false
    private var listener: ItemAttributeListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be the context this fragment is attached to; any other host makes attach
        // fail with a RuntimeException.
        if (context is ItemAttributeListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement ItemAttributeListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // These are the defaults when no arguments are set: grouping optional, an empty title and
        // an empty list.
        var isGrouppingMandatory = false
        var documentItemAttributeCaption: String? = ""
        var itemAttributes: ArrayList<DocumentTag> = ArrayList()

        val thisView = LayoutInflater.from(activity).inflate(R.layout.choose_group_dialog_fragment, null)

        var dialogBuilder = AlertDialog.Builder(activity)
                .setCancelable(false)
                .setView(thisView)

        arguments?.let {
            isGrouppingMandatory = it.getBoolean("state_document_type_extra_grouping_mandatory")
            documentItemAttributeCaption = it.getString("document_item_attribute_caption")
            isForOneProduct = it.getBoolean("is_for_one_product_select_group")
            isForProductDetails = it.getBoolean("is_for_product_details_select_group")
            afterSearch = it.getBoolean("is_after_search_select_group")
            // newInstance writes this key only for a non-null list, so it can be missing; in that
            // case the empty list stays.
            if (it.getSerializable("state_document_type_extra_item_attributes") != null) {
                itemAttributes = it.getSerializable("state_document_type_extra_item_attributes") as ArrayList<DocumentTag>
            }
        }

        val rv = thisView.findViewById<RecyclerView>(R.id.itemAttributesRecyclerView)
        val changeGroupTitle = thisView.findViewById<TextView>(R.id.changeGroupTitle)
        val changeGroupNoGroup = thisView.findViewById<TextView>(R.id.changeGroupNoGroup)
        val changeGroupCancel = thisView.findViewById<TextView>(R.id.changeGroupCancel)

        rv.layoutManager = LinearLayoutManager(activity)
        changeGroupTitle.text = documentItemAttributeCaption

        // When grouping is mandatory, the no-group button is hidden and gets no click listener, so
        // the only ways out are picking a group or cancelling.
        if (isGrouppingMandatory) {
            changeGroupNoGroup.hide()
        } else {
            changeGroupNoGroup.setOnClickListener {
                if (isForOneProduct) {
                    listener?.groupSelectedForOneProduct(null)
                } else if (isForProductDetails) {
                    listener?.groupSelectedForProductDetails(null, afterSearch)
                } else {
                    // The one-product and product-details paths report no group as null. Here, no
                    // group is a DocumentTag built with -1 as its first argument and the localized
                    // without-group text.
                    listener?.groupSelected(DocumentTag(-1, getString(com.brabetix.core.R.string.without_group), 0, true))
                }
                dismiss()
            }
        }

        changeGroupCancel.setOnClickListener {
            // Cancel asks the host to turn grouping off, except when the dialog was opened for
            // product details; it dismisses in both cases.
            if (!isForProductDetails) {
            listener?.disableGroupingOfProductsIfNoGroupSelected() }
                dismiss()
        }
        changeGroupCancel.requestFocus()

        val adapter = ChooseGroupAdapter(this, itemAttributes)
        rv.adapter = adapter
        adapter.notifyDataSetChanged()

        // Together with setCancelable(false) on the builder, this stops back presses and outside
        // touches from closing the dialog.
        isCancelable = false

        return dialogBuilder.create()
    }

    /**
     * This uses the same routing as the no-group button but passes the tapped tag, so
     * groupSelected also receives a real tag here.
     */
    override fun onItemAttributeClick(itemAttribute: DocumentTag) {
        if (isForOneProduct) {
            listener?.groupSelectedForOneProduct(itemAttribute)
        } else if (isForProductDetails) {
            listener?.groupSelectedForProductDetails(itemAttribute, afterSearch)
        } else {
            listener?.groupSelected(itemAttribute)
        }
        dismiss()
    }

    interface ItemAttributeListener {
        fun disableGroupingOfProductsIfNoGroupSelected()
        fun groupSelected(itemAttribute: DocumentTag)
        fun groupSelectedForOneProduct(itemAttribute: DocumentTag?)
        fun groupSelectedForProductDetails(itemAttribute: DocumentTag?, afterSearch: Boolean)
    }

    companion object {
        /**
         * A non-null itemAttributeList must be an ArrayList at runtime because of the cast below,
         * or newInstance throws.
         */
        fun newInstance(itemAttributeList: List<DocumentTag>?, isGroupingMandatory: Boolean, isForOneProduct: Boolean,
                        titleOfChooseGroupDialog: String, isForProductDetails: Boolean, afterSearch: Boolean): ChooseGroupDialogFragment {
            val cgDialogFragment = ChooseGroupDialogFragment()

            val args = Bundle()
            itemAttributeList?.let {
                args.putSerializable("state_document_type_extra_item_attributes", it as ArrayList<DocumentTag>)
            }
            args.putBoolean("state_document_type_extra_grouping_mandatory", isGroupingMandatory)
            args.putBoolean("is_for_one_product_select_group", isForOneProduct)
            args.putBoolean("is_for_product_details_select_group", isForProductDetails)
            args.putBoolean("is_after_search_select_group", afterSearch)
            args.putString("document_item_attribute_caption", titleOfChooseGroupDialog)

            cgDialogFragment.arguments = args
            return cgDialogFragment
        }
    }
}
