/*
 * Shows a vertical list of sales rows for a parent PlaceSalesFragment, using either the parent's
 * amount data or its quantity-sold data depending on a boolean argument. When a non-empty group id
 * argument is present, scrolling near the end of the list calls the parent's onRecyclerScrolled.
 * Tapping a group passes the group's name and id to the parent. The parent reference is read from
 * parentFragment when first needed and then cached.
 */
package com.brabetix.android.ui.client.salesdata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.android.databinding.PlaceSalesFragmentBinding
import com.brabetix.core.base.BaseFragment

class SalesDataFragment : BaseFragment(), PlaceSalesAdapter.PlaceSalesAdapterListener {

    private var binding: PlaceSalesFragmentBinding? = null
    private var placeSalesFragment: PlaceSalesFragment? = null
    private lateinit var salesAdapter: PlaceSalesAdapter
    private lateinit var salesLayoutManager: LinearLayoutManager
    private val endReachedListener: RecyclerView.OnScrollListener =
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Adding five makes this fire before the true end. For example, with 20 items
                    // it fires once position 15 is visible. It fires again on every later scroll
                    // event while that holds, so the parent can receive repeated calls.
                    val lastVisibleItem: Int =
                            salesLayoutManager.findLastVisibleItemPosition() + 5
                    if (lastVisibleItem >= salesAdapter.itemCount) {
                        checkIfParentFragmentIsNull()
                        placeSalesFragment?.onRecyclerScrolled()
                    }
                }
            }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PlaceSalesFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            it.storeSalesRecycler.setHasFixedSize(true)
            salesLayoutManager = LinearLayoutManager(context)
            it.storeSalesRecycler.layoutManager = salesLayoutManager

            val args = arguments
            // The adapter, and the listener that reads it, are only set up when both arguments and
            // a parent exist. Without them the list stays empty and salesAdapter is never
            // assigned.
            if (args != null && parentFragment != null) {
                val groupId: CharSequence? = args.getString("place_sales_fragment_group_id")
                if (!groupId.isNullOrEmpty()){
                    it.storeSalesRecycler.addOnScrollListener(endReachedListener)
                }
                val showAmountGraph = args.getBoolean("place_sales_fragment_sales_data_amount")
                // Both casts assume the parent is a PlaceSalesFragment; any other parent type
                // throws ClassCastException here.
                val salesData = if (showAmountGraph) {
                    (parentFragment as PlaceSalesFragment).productsWithAmountChartData
                } else {
                    (parentFragment as PlaceSalesFragment).productsWithQuantitySoldChartData
                }
                salesAdapter = PlaceSalesAdapter(salesData, this, showAmountGraph)

                it.storeSalesRecycler.adapter = salesAdapter
            }
        }
    }

    /**
     * Caches the parent on the first call; while no parent is attached the cache stays null and
     * callers skip the call through the safe call.
     */
    private fun checkIfParentFragmentIsNull() {
        if (placeSalesFragment == null && parentFragment != null) {
            placeSalesFragment = parentFragment as PlaceSalesFragment
        }
    }

    override fun groupClicked(groupName: String, groupId: String?) {
        checkIfParentFragmentIsNull()
        placeSalesFragment?.showStoreDataProductsFragment(groupName, groupId)
    }

    /**
     * Dropping the binding here stops the fragment from holding the destroyed view while the
     * fragment instance lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
