/*
 * Shows sales charts of one client through PlaceSalesPresenter. It reads location, group and tab
 * from its arguments, hands them to the presenter, asks for the data, then follows the host's
 * search field. The presenter answers through PlaceSalesView: it builds the two-page pager on the
 * first data and switches the empty screen, progress bar and found-count text. The toggle and the
 * pager keep each other on the same page, and the page is written back into the arguments. The
 * binding, adapter and search subscription belong to one view and are dropped in onDestroyView, so
 * each view call tolerates a missing binding.
 */
package com.brabetix.android.ui.client.salesdata

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.brabetix.android.databinding.FragmentPlaceSalesBinding
import com.brabetix.android.ui.util.view.ToggleButton
import com.brabetix.core.R
import com.brabetix.core.base.BaseFragment
import com.brabetix.core.data.entity.PlaceStoreProductChartModel
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.jakewharton.rxbinding2.InitialValueObservable
import org.koin.android.ext.android.inject

/**
 * Sales data of one client: the product groups (no group id) or the products of one group, as
 * charts of sales amount and of quantity sold on two pages switched by the toggle. The toolbar
 * search filters them; in a group the list pages on as it is scrolled. Tapping a group opens its
 * products through the host.
 */
class PlaceSalesFragment : BaseFragment(), PlaceSalesView {

    /**
     * The host activity implements this. onAttach takes it with a safe cast, so a host without it
     * leaves listener null, and search and group navigation are then skipped.
     */
    interface PlaceSalesFragmentListener {
        fun getSearchObservable(): InitialValueObservable<CharSequence>
        fun showSearchView()
        fun hideSearchView()
        fun setSearchValue(search: String)
        fun showStoreDataProductsFragment(groupName: String, groupId: String, currentTabItem: Int)
    }

    /**
     * Nullable because the fragment can outlive its view, for example on the back stack. It is
     * cleared in onDestroyView.
     */
    private var binding: FragmentPlaceSalesBinding? = null
    private val presenter: PlaceSalesPresenter by inject()
    private var listener: PlaceSalesFragmentListener? = null
    private var tabsAdapter: SalesDataTabsAdapter? = null
    /**
     * Guards against a second search subscription for the same view. It is reset with the view, so
     * a new view subscribes again.
     */
    private var searchSubscribed = false

    private var locationId: String? = null
    private var groupId: String? = null
    private var groupName: String? = null
    private var currentTabItem = TAB_AMOUNT

    /**
     * Read from the presenter on each access, so a caller always gets the list the presenter holds
     * now.
     */
    val productsWithAmountChartData: ArrayList<PlaceStoreProductChartModel>
        get() = presenter.productsWithAmountChartData

    val productsWithQuantitySoldChartData: ArrayList<PlaceStoreProductChartModel>
        get() = presenter.productsWithQuantitySoldChartData

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? PlaceSalesFragmentListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPlaceSalesBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            locationId = it.getString(ARG_LOCATION_ID)
            groupId = it.getString(ARG_GROUP_ID)
            groupName = it.getString(ARG_GROUP_NAME)
            // The saved tab wins over the default of 0, the amount page.
            currentTabItem = it.getInt(ARG_CURRENT_TAB, TAB_AMOUNT)
        }
        (activity as? AppCompatActivity)?.supportActionBar?.subtitle = groupName

        // Toggle to pager; the page listener below goes the other way.
        binding?.tbAmountQuantity?.setOnValueChangedListener(ToggleButton.OnValueChangedListener { value ->
            currentTabItem = value
            binding?.vpSalesData?.currentItem = value
        })

        // The presenter gets its ids before the first load, and search is followed only after the
        // load has been asked for.
        presenter.attachVariables(this, groupId, locationId)
        presenter.getSalesData()
        subscribeToSearch()
    }

    override fun onDestroyView() {
        presenter.dispose()
        searchSubscribed = false
        tabsAdapter = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Follows the toolbar search, showing the query this list was last searched with. Once per
     * view; the host calls it again when this list comes back from the back stack.
     */
    fun subscribeToSearch() {
        val host = listener ?: return
        if (searchSubscribed || binding == null) return
        searchSubscribed = true
        // The saved query is put into the host's field before the presenter subscribes, so the
        // InitialValueObservable's first emission is that query.
        host.setSearchValue(presenter.search)
        presenter.resume(host.getSearchObservable())
    }

    /**
     * The list of a group was scrolled near its end: the next page is loaded unless one is
     * loading or none is left.
     */
    fun onRecyclerScrolled() {
        // Only a group's product list pages; the all-groups list (no group id) loads once. Each
        // page moves the offset by 20: 0, 20, 40.
        if (groupId.isNullOrEmpty() || presenter.loadingMoreInProgress || !presenter.moreProductsInDb) return
        // The flag is set before the load, so more scroll events ignore the request while it runs.
        presenter.loadingMoreInProgress = true
        presenter.offset += PAGE_SIZE
        presenter.getSalesData()
    }

    fun showStoreDataProductsFragment(groupName: String, groupId: String?) {
        if (groupId.isNullOrEmpty()) return
        // Without a view, the last known tab is passed, so the products open on the same chart
        // page.
        listener?.showStoreDataProductsFragment(groupName, groupId, binding?.vpSalesData?.currentItem ?: currentTabItem)
    }

    /**
     * New chart data: the first time the two pages are made; later they are rebuilt, so they read
     * the presenter's current lists.
     */
    override fun setupToggleButtonAndChartData(groupId: String?) {
        val binding = binding ?: return
        binding.vpSalesData.show()
        binding.tbAmountQuantity.show()
        val adapter = tabsAdapter
        if (adapter == null) {
            // The child fragment manager ties the two chart pages to this fragment.
            val newAdapter = SalesDataTabsAdapter(childFragmentManager, binding.vpSalesData, requireContext())
            newAdapter.addTab(SalesDataFragment::class.java, tabArguments(groupId, true), getString(R.string.sales_dollars))
            newAdapter.addTab(SalesDataFragment::class.java, tabArguments(groupId, false), getString(R.string.sales_quantity_sold))
            // Tabs added with addTab reach the pager only through this call.
            newAdapter.notifyDataSetChanged()
            tabsAdapter = newAdapter
            binding.vpSalesData.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    currentTabItem = position
                    // Writing the page into the arguments keeps it when the fragment is recreated,
                    // since arguments are saved with its state.
                    arguments?.putInt(ARG_CURRENT_TAB, position)
                    // The check stops the toggle and the pager from setting each other in a loop.
                    if (binding.tbAmountQuantity.value != position) binding.tbAmountQuantity.setValue(position)
                }
            })
            binding.vpSalesData.currentItem = currentTabItem
            binding.tbAmountQuantity.setValue(currentTabItem)
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The two pages differ only in the amount flag: true for sales amount, false for quantity
     * sold.
     */
    private fun tabArguments(groupId: String?, amount: Boolean) = Bundle().apply {
        putString("place_sales_fragment_group_id", groupId)
        putBoolean("place_sales_fragment_sales_data_amount", amount)
    }

    override fun showEmptyScreen() {
        binding?.rlEmptyScreen?.show()
        binding?.vpSalesData?.hide()
    }

    override fun hideEmptyScreen() {
        binding?.rlEmptyScreen?.hide()
        binding?.vpSalesData?.show()
    }

    override fun showProgressBar() {
        binding?.progressBar?.show()
    }

    override fun hideProgressBar() {
        binding?.progressBar?.hide()
    }

    override fun showClickOnGraphNameText() {
        binding?.txtClickOnGraphTextInfo?.show()
        binding?.imgInfoText?.show()
    }

    override fun hideClickOnGraphNameText() {
        binding?.txtClickOnGraphTextInfo?.hide()
        binding?.imgInfoText?.hide()
    }

    override fun showOneProductFoundInSearch() {
        // One result and many results use the same format, with the count passed in.
        showFoundText(getString(R.string.number_of_products_found_after_search, 1))
    }

    override fun showProductsFoundInSearch(numberOfSalesFound: Int) {
        showFoundText(getString(R.string.number_of_products_found_after_search, numberOfSalesFound))
    }

    override fun hideNumberOfSalesFoundInFilter() {
        binding?.salesFoundAfterSearch?.hide()
    }

    override fun showOneGroupFoundInSearch() {
        showFoundText(getString(R.string.number_of_results_found, 1))
    }

    override fun showGroupsFoundInSearch(numberOfSalesFound: Int) {
        showFoundText(getString(R.string.number_of_results_found, numberOfSalesFound))
    }

    private fun showFoundText(text: String) {
        binding?.salesFoundAfterSearch?.text = text
        binding?.salesFoundAfterSearch?.show()
    }

    companion object {
        /** Tag of a group's products pushed on the back stack. */
        const val TAG = "place_sales_fragment"

        /** Tag of the all-groups list at the bottom of the stack. */
        const val TAG_GROUP = "place_sales_fragment_group"

        private const val ARG_LOCATION_ID = "place_sales_location_id"
        private const val ARG_GROUP_ID = "place_sales_group_id"
        private const val ARG_GROUP_NAME = "place_sales_group_name"
        private const val ARG_CURRENT_TAB = "place_sales_current_tab"
        private const val TAB_AMOUNT = 0
        /**
         * The number of products one scroll page adds to the offset.
         */
        private const val PAGE_SIZE = 20

        /**
         * Only the group-products screens need a group id; a null id makes the all-groups list.
         */
        @JvmStatic
        fun newInstance(locationId: String, groupName: String, groupId: String?, currentTabItem: Int): PlaceSalesFragment =
            PlaceSalesFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_LOCATION_ID, locationId)
                    putString(ARG_GROUP_NAME, groupName)
                    putString(ARG_GROUP_ID, groupId)
                    putInt(ARG_CURRENT_TAB, currentTabItem)
                }
            }
    }
}
