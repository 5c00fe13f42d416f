/*
 * Shows one product's photo in a dialog: newInstance stores the product in the fragment arguments,
 * and onCreateDialog reads it back, inflates the photo layout, loads the image with Picasso and
 * returns an AlertDialog. The dialog must be created through newInstance, since onCreateDialog
 * needs that argument to be present.
 */
package com.brabetix.android.ui.ordersnew.productlist

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.brabetix.android.R
import com.brabetix.core.Constants
import com.brabetix.core.data.entity.extended.ArtiklListView
import com.brabetix.core.util.ResourceHelper
import com.brabetix.core.util.StringHelper
import com.squareup.picasso.Picasso

class PickAndPopDialog() : DialogFragment() {

    companion object {
        fun newInstance(product: ArtiklListView): PickAndPopDialog {
            val frag = PickAndPopDialog()
            val args = Bundle().apply {
                // This key must match the one read back in onCreateDialog.
                putSerializable("product_details_extra", product)
            }
            frag.arguments = args
            return frag
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @SuppressLint("InflateParams") val view =
            LayoutInflater.from(activity).inflate(R.layout.peek_and_pop_layout, null)
        val builder = AlertDialog.Builder(activity).setView(view)
        // Without arguments the cast to the non-null ArtiklListView type throws, so this relies on
        // newInstance having been used.
        val product = arguments?.getSerializable("product_details_extra") as ArtiklListView

        val errorDrawable = ResourceHelper.getDrawable(R.drawable.ic_placeholder_product)

        val localPhotoUri = product.localPhotoUri
        // A local photo URI takes precedence, so an image stored on the device is shown instead of
        // the remote one.
        if (!localPhotoUri.isNullOrEmpty()) {
            Picasso.get().load(product.localPhotoUri).placeholder(errorDrawable)
                .into(view.findViewById<View>(R.id.imagePhotoDialog) as ImageView)
        } else {
            // Uses the full productImage rather than the thumbnail the list rows load.
            val url = StringHelper.createPhotoUrl(
                Constants.getBrabetixPhotoBaseUrlForProducts(),
                product.productImage
            )

            Picasso.get().load(url)
                .placeholder(errorDrawable)
                .into(view.findViewById<View>(R.id.imagePhotoDialog) as ImageView)
        }

        return builder.create()
    }
}
