/*
 * Supplies the views for a spinner of repeat options. The collapsed view and the drop-down rows
 * are built by the same routine, and a flag decides how each looks. Each view is inflated fresh
 * from the binding, so convertView is never reused. Drop-down rows get 24dp side padding and show
 * a chevron when the item asks for one. The collapsed view has no padding and no icon.
 */
package com.brabetix.scheduling.schedule.edit.repeat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.brabetix.scheduling.schedule.R
import com.brabetix.scheduling.schedule.databinding.CustomRepeatSpinnerItemBinding

internal class CustomRepeatAdapter(
    context: Context,
    private val layoutResource: Int,
    private var options: List<RepeatItemViewModel>
) : ArrayAdapter<RepeatItemViewModel?>(context, layoutResource, options) {

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ) = getCustomView(position, parent, false)

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ) = getCustomView(position, parent, true)

    /**
     * Reads from the adapter's own list, so it always returns a non-null item even though the
     * superclass type allows null.
     */
    override fun getItem(position: Int): RepeatItemViewModel = options[position]

    override fun getCount() = options.size

    override fun getItemId(position: Int) = position.toLong()

    private fun getCustomView(position: Int, parent: ViewGroup, isForDropDown: Boolean): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = CustomRepeatSpinnerItemBinding.inflate(inflater, parent, false)

        binding.title.text = options[position].title

        // A chevron appears only in the open list, so the selected value shown in the closed
        // spinner never carries it.
        if (options[position].hasChevron && isForDropDown) {
            binding.title.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_chevron_right_gray, 0
            )
        } else {
            binding.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        if (isForDropDown) {
            val padding = context.resources
                .getDimensionPixelSize(com.brabetix.core.R.dimen.padding24dp)
            binding.repeatItemMainLayout.setPadding(padding, 0, padding, 0)
        } else {
            binding.repeatItemMainLayout.setPadding(0, 0, 0, 0)
        }

        return binding.root
    }
}
