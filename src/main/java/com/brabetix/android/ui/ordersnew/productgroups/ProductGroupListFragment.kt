/*
 * Shows the product groups of one price list and passes a tapped group to the hosting activity.
 * The price list id goes from newInstance through the arguments bundle to onViewCreated, which
 * builds the presenter only when that id is not blank. onResume and onPause then start and stop
 * the presenter, which sends its results back through the view methods. The host must implement
 * ProductGroupListFragmentListener, or onAttach throws. A tap on the special all-products entry
 * becomes one comma-joined list of every quoted group id before it is passed on.
 */
package com.brabetix.android.ui.ordersnew.productgroups

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.brabetix.android.databinding.FragmentProductGroupListBinding
import com.brabetix.android.ui.ordersnew.models.OrderModel
import com.brabetix.core.data.entity.extended.ArtiklGrupaListView
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.invisible
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.schedulers.SchedulerProvider

class ProductGroupListFragment : Fragment(), ProductGroupListView, ProductGroupRecyclerAdapter.Listener {
    private lateinit var presenter: ProductGroupListPresenter
    private lateinit var adapter: ProductGroupRecyclerAdapter

    /**
     * Set in onAttach and cleared in onDetach, so a tap made while detached reaches no one because
     * of the safe calls.
     */
    private var listener: ProductGroupListFragmentListener? = null
    /**
     * Non-null only between onCreateView and onDestroyView; every use is a safe call, so a
     * presenter callback that arrives after the view is gone does nothing.
     */
    private var binding: FragmentProductGroupListBinding? = null

    companion object {
        fun newInstance(priceListId: String?): ProductGroupListFragment {
            val fragment = ProductGroupListFragment()

            val args = Bundle()
            // The key must match the one read in onViewCreated; a null id means no presenter is
            // ever built.
            args.putString("CjenikId", priceListId)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentProductGroupListBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // A missing argument becomes an empty string, which the blank check below treats as having
        // no price list.
        val priceListId: String = bundle?.getString("CjenikId").orEmpty()
        if (priceListId.isNotBlank()) {
            presenter = ProductGroupListPresenter(
                view = this,
                model = OrderModel.getInstance(),
                schedulerProvider = SchedulerProvider.getInstance(),
                priceListId = priceListId
            )

            binding?.productRecyclerView?.run { layoutManager = LinearLayoutManager(activity) }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = if (context is ProductGroupListFragment.ProductGroupListFragmentListener) {
            context
        } else {
            throw RuntimeException("$context must implement ProductGroupListFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    override fun onPause() {
        super.onPause()

        // The presenter exists only when a price list id was given, so both lifecycle hooks check
        // that it was initialized first.
        if (::presenter.isInitialized) presenter.dispose()
    }

    override fun onResume() {
        super.onResume()

        if (::presenter.isInitialized) presenter.resume()
    }

    override fun showProductGroups(artiklGroupList: List<ArtiklGrupaListView>) {
        adapter = ProductGroupRecyclerAdapter(this, artiklGroupList)
        val animation = binding?.productRecyclerView?.itemAnimator as? SimpleItemAnimator
        animation?.supportsChangeAnimations = false
        binding?.productRecyclerView?.adapter = adapter
    }

    override fun showEmptyScreen() {
        binding?.noResultsTextView?.show()
        binding?.chooseProductGroupTextView?.invisible()
    }

    override fun showChooseGroupMessage() {
        binding?.noResultsTextView?.hide()
        binding?.chooseProductGroupTextView?.show()
    }

    override fun onProductGroupClicked(productGroup: ArtiklGrupaListView) {
        val artiklGroupListView = ArtiklGrupaListView()
        if (productGroup.id == "all_products_from_all_groups_id") {

            // allGroupsList holds the unfiltered result of the last load, so the joined ids cover
            // every group even while a search narrows the rows on screen.
            val productGroupList = presenter.allGroupsList

            // If no load has finished yet, the tap is ignored and the listener is not called.
            if (productGroupList != null) {
                // Skips the first entry (the "all products" group itself) and joins the quoted group ids
                var groupsIdsList = ""
                // Example: entries [all, A, B'C] give 'A','B''C'; a list with only the all entry
                // gives an empty string.
                for (index in 1 until productGroupList.size) {
                    groupsIdsList += "'" + checkApostroph(productGroupList[index]) + "'"

                    if (index != productGroupList.size - 1) {
                        groupsIdsList += ","
                    }
                }
                artiklGroupListView.naziv = productGroup.naziv
                artiklGroupListView.id = groupsIdsList
                listener?.toProductListFragmentAllProductsGroupClicked(artiklGroupListView)
            }
        } else {
            artiklGroupListView.naziv = productGroup.naziv
            artiklGroupListView.id = checkApostroph(productGroup)
            listener?.toProductListFragment(artiklGroupListView)
        }
    }

    /**
     * Doubles each apostrophe in the id, so a'b becomes a''b; the id must not be null, or the !!
     * throws.
     */
    private fun checkApostroph(productGroup: ArtiklGrupaListView): String {
        val id = productGroup.id!!
        return if (id.contains("'")) {
            id.replace("'", "''")
        } else {
            id
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()

        binding = null
    }

    /**
     * Implemented by the host activity: one method for a single group, and one for the
     * all-products entry, whose id holds the joined list.
     */
    interface ProductGroupListFragmentListener {
        fun toProductListFragment(productGroup: ArtiklGrupaListView)
        fun toProductListFragmentAllProductsGroupClicked(productGroup: ArtiklGrupaListView)
    }
}
