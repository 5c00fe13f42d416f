/*
 * Shows a paged, tag-filterable product list for one document, configured by the argument Bundle
 * that newInstance builds. onViewCreated passes those arguments to a presenter obtained from
 * ViewModelProvider, attaches this fragment as its view and starts it. The presenter then calls
 * sortFetchedSuccess, which must come before any list update because it creates the layout manager
 * and adapter that the other callbacks use. Item events from the adapter are wrapped as
 * ProductSubjectAction and pushed into the presenter, while document-level events go to the host
 * activity through ProductListFragmentListener. Paging state lives here: the scroll listener
 * advances it and the presenter resets it.
 */
package com.brabetix.android.ui.ordersnew.productlist

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.brabetix.android.databinding.FragmentProductListBinding
import com.brabetix.android.ui.ordersnew.models.ProductSubjectAction
import com.brabetix.android.ui.util.TagHelper
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.entity.extended.ArtiklListView
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show

@Suppress("DEPRECATION")
class ProductListFragment : Fragment(), ProductListView, BaseProductListRecyclerAdapter.Listener {
    /**
     * Scoped to this fragment through ViewModelProvider, so the same presenter instance outlives
     * configuration changes. The lazy delegate defers the lookup until its first use in
     * onViewCreated.
     */
    private val presenter: ProductListPresenter by lazy {
        ViewModelProvider(this).get(ProductListPresenter::class.java)
    }
    /**
     * Assigned only in sortFetchedSuccess. Any view callback that reaches it earlier throws
     * UninitializedPropertyAccessException, which is why onDestroy checks isInitialized.
     */
    private lateinit var adapterList : ProductListRecyclerAdapter
    private lateinit var llm : LinearLayoutManager

    /**
     * Set to null in onDestroy. Most accesses use ?. so UI calls that arrive after that point do
     * nothing.
     */
    private var binding: FragmentProductListBinding? = null
    private var listener: ProductListFragmentListener? = null

    /**
     * Row offset of the last requested page. It grows in steps of 200 and returns to 0 only
     * through resetOffsetAndMoreItemsInDbFlag.
     */
    private var offset = 0
    private var loadingMoreInProgress = false
    /**
     * Becomes false once a page returns fewer than 200 rows, which stops scroll-triggered loading
     * until the presenter resets it.
     */
    private var moreProductsInDb = true
    private var showProductPrices = true
    private var allowDiscontinuedProducts = true
    private var isUsingProductImages = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentProductListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = this.arguments
        if(arguments != null){
            val cjenikId = arguments.getString("CjenikId")
            val lokacijaId = arguments.getString("LokacijaId")
            val groupId = arguments.getString("ordersGroupId")
            val isAllProductsGroup = arguments.getBoolean("ordersGroupAllProductsExtra", false)
            val stateIsMaloprodaja = arguments.getInt("stateIsMaloprodaja", 0)
            val stateDocumentTypeId = arguments.getInt("state_document_type_id", -1)
            showProductPrices = arguments.getBoolean("state_document_type_extra_prices")
            isUsingProductImages = arguments.getBoolean("state_is_using_product_images")
            allowDiscontinuedProducts = arguments.getBoolean("state_document_type_extra_discontinued")
            val showNumberOfProductsInSearch = arguments.getBoolean("state_show_number_of_products_in_search")

            // The presenter is attached and started only when the price list id is non-blank and a
            // group id is present. Otherwise sortFetchedSuccess is never called and the list stays
            // empty.
            if(cjenikId?.isNotBlank() == true && groupId != null){
                presenter.attachView(this)
                presenter.attachVariables(cjenikId, groupId, isAllProductsGroup, this.arguments?.getString("DokumentId") ?: "", stateIsMaloprodaja, allowDiscontinuedProducts, lokacijaId, stateDocumentTypeId, showNumberOfProductsInSearch)
                presenter.start()
                // Redraws the tags the presenter already holds, for example after the view is
                // recreated. Passing false only rebuilds the labels; it does not rewrite the
                // presenter's tag state or request products again.
                if(presenter.tagsArray.isNotEmpty()){
                    addTags(presenter.tagsArray, false)
                }
            }

            // When the presenter has no tag filter, the host is told to clear its own tag
            // selection so the two stay in sync.
            if(presenter.tagsSql.isEmpty()){
                listener?.clearAllTags()
            }

            binding?.includedTagsLayout?.clearTags?.setOnClickListener {
                listener?.clearAllTags()
                clearTags()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement ProductListFragmentListener. Any other host fails at
        // attach time.
        if(context is ProductListFragmentListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement DocumentDetailsFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with presenter.resume() in onResume, so presenter work runs only while the
        // fragment is in the resumed state.
        presenter.dispose()
    }

    override fun onDestroy() {
        // The adapter exists only if the presenter reported the sort order, so this guard is
        // needed before touching it.
        if (this::adapterList.isInitialized) {
            adapterList.disableQuantityView()
        }
        binding = null
        super.onDestroy()
    }

    override fun sortFetchedSuccess(sort: Int) {
        // Builds a fresh layout manager and adapter using the sort value the presenter supplies.
        // Change animations are switched off so that in-place item updates, such as quantity
        // changes, redraw without a cross-fade.
        llm = LinearLayoutManager(activity)
        binding?.let { localBinding ->
            localBinding.productRecyclerView.layoutManager = llm
            localBinding.productRecyclerView.addOnScrollListener(endReachedListener)
            adapterList = ProductListRecyclerAdapter(this, showProductPrices, sort, isUsingProductImages)
            (localBinding.productRecyclerView.itemAnimator as? SimpleItemAnimator)
                ?.supportsChangeAnimations = false
            localBinding.productRecyclerView.adapter = adapterList
        }
    }

    override fun onLongClickedProductImage(product: ArtiklListView) {
        val pickAndPopDialogFragment = PickAndPopDialog.newInstance(product)
        pickAndPopDialogFragment.show(this.childFragmentManager, "pick_and_pop_dialog_fragment")
    }

    override fun onLongClickedProductImageReleased() {
        // Finds the dialog opened by onLongClickedProductImage through the shared tag. The
        // dismissal is posted 300 ms after release, and nothing happens if no dialog is showing.
        val pickAndPopDialogFragment = childFragmentManager.findFragmentByTag("pick_and_pop_dialog_fragment")

        if (pickAndPopDialogFragment != null) {
            val pickAndPopDialog : PickAndPopDialog = pickAndPopDialogFragment as PickAndPopDialog
            Handler().postDelayed({ pickAndPopDialog.dismiss() }, 300)
        }
    }

    override fun onProductClicked(product: ArtiklListView) {
        // Passes false here, while the presenter-driven path in checkIfDocumentHasItemAttributes
        // passes true to mark a selection made after a search.
        listener?.checkIfDocumentHasItemAttributes(product, false)
    }

    override fun onProductQuantityAdd(product: ArtiklListView) {
        // Quantity and UI events are not applied directly; they go into the presenter, which later
        // calls updateProductListItem* back on this view.
        presenter.notifyProductChanged(ProductSubjectAction(product, ProductSubjectAction.Action.QUANTITY_ADD))
    }

    override fun onProductQuantityRemove(product: ArtiklListView) {
        presenter.notifyProductChanged(ProductSubjectAction(product, ProductSubjectAction.Action.QUANTITY_REMOVE))
    }

    override fun onProductUiChange(product: ArtiklListView) {
        presenter.notifyProductChanged(ProductSubjectAction(product, ProductSubjectAction.Action.UI_UPDATE))
    }

    override fun updateProductListItemAllData(product: ArtiklListView){
        adapterList.updateProductItem(product)
    }

    override fun updateProductListItemExpectSumSameItems(product: ArtiklListView){
        adapterList.updateProductItemExpectSumItems(product)
    }

    override fun hideProductsFoundLayout(){
        binding?.productsFoundLayout?.hide()
    }

    override fun showProductsFoundLayoutWithNumberOfItems(numberOfItemsFound: String?){
        showProductsLayoutAndRemoveDetailsView()
        // Fills the resource template with the count text supplied by the presenter.
        binding?.productsFoundLayout?.text = String.format(
            getString(com.brabetix.core.R.string.number_of_products_found_after_search),
            numberOfItemsFound
        )
    }

    override fun showProductsFoundLayoutWithoutFoundItems(){
        showProductsLayoutAndRemoveDetailsView()
        // Removes the previous rows so none are left visible next to the "no products found"
        // message.
        adapterList.clearItems()
        binding?.productsFoundLayout?.text = getString(com.brabetix.core.R.string.no_products_found)
    }

    override fun clearProductDetailsView(){
        listener?.removeProductDetailsView()
    }

    override fun replaceProducts(productList: ArrayList<ArtiklListView>){
        // Pages hold 200 rows, so a shorter page is taken as the last one; for example, 137 rows
        // sets the flag to false. This method never sets the flag back to true, because only
        // resetOffsetAndMoreItemsInDbFlag does that.
        if(productList.size < 200){
            moreProductsInDb = false
        }
        adapterList.clearItems()
        adapterList.addAllItemsAtOnce(productList)
    }

    override fun appendProducts(productList: ArrayList<ArtiklListView>){
        // Clears the guard set by the scroll listener so the next scroll near the end can request
        // another page.
        loadingMoreInProgress = false
        if(productList.size < 200){
            moreProductsInDb = false
        }
        adapterList.addAllItemsAtOnce(productList)
    }

    private fun showProductsLayoutAndRemoveDetailsView(){
        binding?.productsFoundLayout?.show()
        clearProductDetailsView()
    }

    fun resetSearch() {
        // Only clears the presenter's search text; it does not reload anything.
        presenter.search = ""
    }

    /**
     * Scroll listener
     */

    // Loads the next page of 200 products when the list is scrolled near its end
    private val endReachedListener = object: RecyclerView.OnScrollListener(){
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The in-progress flag stops repeated requests during a fast scroll until
            // appendProducts arrives.
            if(!loadingMoreInProgress && moreProductsInDb){
                val lastPosition = llm.findLastVisibleItemPosition()
                // Loads when the last visible row is within 5 of the end. For example, with 200
                // rows loaded and position 195 visible, 195 + 5 >= 200, so offset becomes 200 and
                // that page is requested.
                if(lastPosition + 5 >= adapterList.itemCount){
                    loadingMoreInProgress = true
                    offset += 200
                    presenter.getProducts(offset)
                }
            }
        }
    }

    /**
     * Called by the presenter before a fresh first-page load, so that paging starts again from
     * offset 0.
     */
    override fun resetOffsetAndMoreItemsInDbFlag(){
        moreProductsInDb = true
        offset = 0
    }

    /**
     * Tags
     */
    
    private fun showTagsLayout() {
        binding?.includedTagsLayout?.root?.show()
    }

    private fun hideTagslayout() {
        binding?.includedTagsLayout?.root?.hide()
    }

    private fun removeAllTagsFromView() {
        binding?.includedTagsLayout?.tags?.removeAllViews()
    }

    /**
     * Rebuilds one label per tag and joins the names with ", ", for example "A, B". With
     * callLoadItems set, the joined text and the list are stored in the presenter and the products
     * are reloaded. An empty list shows the tag bar with no labels and stores an empty string.
     */
    fun addTags(selectedTags: ArrayList<TagFilter>, callLoadItems: Boolean) {
        removeAllTagsFromView()
        showTagsLayout()

        val tagsText = StringBuilder()
        selectedTags.forEach {
            binding?.includedTagsLayout?.tags?.addView(
                TagHelper.getNewTagLabel(
                    it.naziv, null,
                    activity
                ))

            if (tagsText.isNotEmpty()) {
                tagsText.append(", ")
            }
            tagsText.append(it.naziv)
        }

        if (callLoadItems) {
            presenter.tagsSql = tagsText.toString()
            presenter.tagsArray = selectedTags
            presenter.getProducts()
        }
    }

    fun clearTags() {
        // Does nothing when no tag filter is active, which avoids a reload when there is nothing
        // to clear.
        if(presenter.tagsSql.isNotEmpty()) {
            removeAllTagsFromView()
            hideTagslayout()
            presenter.tagsSql = ""
            presenter.tagsArray = arrayListOf()
            presenter.getProducts()
        }
    }

    override fun checkIfDocumentHasItemAttributes(product: ArtiklListView) {
        listener?.checkIfDocumentHasItemAttributes(product, true)
    }

    override fun playBeepSoundError() {
        listener?.playBeepSoundError()
    }

    /**
     * Implemented by the host activity and checked in onAttach; every document-level action leaves
     * the fragment through this interface.
     */
    interface ProductListFragmentListener {
        fun checkIfDocumentHasItemAttributes(product: ArtiklListView, isAfterSearch: Boolean)
        fun removeProductDetailsView()
        fun clearAllTags()
        fun playBeepSoundError()
    }


    companion object {
        /**
         * The keys must match those read in onViewCreated. A null documentTypeId is stored as -1,
         * which is the same default onViewCreated uses when the key is missing.
         */
        fun newInstance(priceListId: String?, documentId: String?, groupId: String?, isAllProductsGroup: Boolean, maloprodaja: Int, showProductPrices: Boolean, allowDiscontinuedProducts: Boolean, locationId: String?, isUsingProductImages: Boolean, documentTypeId: Int?, showNumberOfProductsInSearch: Boolean): ProductListFragment {
            val fragment = ProductListFragment()
            val args = Bundle()
            args.putString("CjenikId", priceListId)
            args.putString("LokacijaId", locationId)
            args.putString("DokumentId", documentId)
            args.putString("ordersGroupId", groupId)
            args.putInt("stateIsMaloprodaja", maloprodaja)
            args.putBoolean("ordersGroupAllProductsExtra", isAllProductsGroup)
            args.putBoolean("state_document_type_extra_prices", showProductPrices)
            args.putBoolean("state_document_type_extra_discontinued", allowDiscontinuedProducts)
            args.putBoolean("state_is_using_product_images", isUsingProductImages)
            args.putBoolean("state_show_number_of_products_in_search", showNumberOfProductsInSearch)
            if(documentTypeId != null){
                args.putInt("state_document_type_id", documentTypeId)
            } else {
                args.putInt("state_document_type_id", -1)
            }

            fragment.arguments = args
            return fragment
        }
    }

}
