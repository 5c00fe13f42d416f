/*
 * Feeds package choices to a spinner, showing each as its name and its quantity in brackets. The
 * closed spinner and its dropdown both build rows through the same helper.
 */
package com.brabetix.android.ui.ordersnew.productdetails.spinneradapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.brabetix.android.R

class CustomPackageArrayAdapter(context: Context, private val layoutResource:Int, private val packages: List<PackageSpinnerModel>) :
    ArrayAdapter<PackageSpinnerModel>(context, layoutResource, packages) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getCustomView(position, parent)
    }

    /**
     * A new row is inflated on every call, and convertView is not reused; the fixed
     * custom_package_array_item layout is used, while layoutResource only goes to the base class.
     */
    private fun getCustomView(position: Int, parent: ViewGroup?): View {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.custom_package_array_item, parent, false)

        val nameTextView = view.findViewById<TextView>(R.id.packageName)
        nameTextView.text = packages[position].packageName

        val quantityTextView = view.findViewById<TextView>(R.id.packageQuantity)
        // A quantity of 12 is shown as "(12)".
        quantityTextView.text = String.format("%s%d%s","(",packages[position].packageQuantity,")")

        return view
    }
}
