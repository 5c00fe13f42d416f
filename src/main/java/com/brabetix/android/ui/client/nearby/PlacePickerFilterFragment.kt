/*
 * Shows the filter choices in a list backed by PlacePickerFilterAdapter, preselecting the index
 * passed through newInstance. The Clear and Apply buttons report to the host through
 * OnPlacePickerFilterListener. onAttach requires the host context to implement that listener. The
 * adapter's selectedItem is the only state the buttons read: Apply sends it as both an enum value
 * and an index.
 */
package com.brabetix.android.ui.client.nearby

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.android.databinding.PlacePickerFilterBinding
import com.brabetix.core.base.BaseFragment

class PlacePickerFilterFragment : BaseFragment() {

    private var binding: PlacePickerFilterBinding? = null

    private var mCallback: OnPlacePickerFilterListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PlacePickerFilterBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments or the key are missing, this gives -1, so no row starts checked.
        val type = arguments?.getInt("place_picker_fragment_extra", -1) ?: -1
        val filterAdapter = PlacePickerFilterAdapter(type)
        binding?.let {
            it.recyclerFilter.layoutManager = LinearLayoutManager(activity)
            it.recyclerFilter.adapter = filterAdapter
            it.buttonClearFilter.setOnClickListener {
                // Clear unchecks the rows locally and then tells the host. Unlike Apply, it does
                // not depend on a selection existing.
                filterAdapter.resetSelection()
                mCallback?.clearFilter()
            }
            it.buttonApplyFilter.setOnClickListener {
                // Apply does nothing when there is no selection. Otherwise the index maps back to
                // the enum, so index 1 sends PlacePickerType.values()[1] together with 1.
                if (filterAdapter.selectedItem != -1) {
                    mCallback?.applyFilter(PlacePickerType.values()[filterAdapter.selectedItem], filterAdapter.selectedItem)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnPlacePickerFilterListener) {
            mCallback = context
        } else {
            // A host that does not implement the listener makes the fragment fail as soon as it is
            // attached, rather than leaving the buttons without a receiver.
            throw RuntimeException("$context must implement OnPlacePickerFilterListener")
        }
    }

    interface OnPlacePickerFilterListener {
        fun applyFilter(type: PlacePickerType, position: Int)
        fun clearFilter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // binding is cleared when the view is destroyed, so it may only be used while a view
        // exists.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    companion object {
        /**
         * selectedFilter is the index of the preselected PlacePickerType, or -1 for none. It is
         * stored under the same key that onViewCreated reads.
         */
        fun newInstance(selectedFilter: Int): PlacePickerFilterFragment {
            val fragment = PlacePickerFilterFragment()
            val bundle = Bundle()
            bundle.putInt("place_picker_fragment_extra", selectedFilter)
            fragment.arguments = bundle
            return fragment
        }
    }
}
