/*
 * Shows the document's cart as a list inside a bottom sheet and keeps the count, total and buttons
 * in step with it. Setup runs in onViewCreated: it reads the arguments packed by newInstance,
 * attaches the view to a CartPresenter held by ViewModelProvider, builds the CartRecyclerAdapter
 * and asks the presenter for the cart products. Row events from the adapter become
 * ProductSubjectAction notifications to the presenter. The presenter answers through the CartView
 * methods, which update the adapter and then refresh the counters through doOnCartItemChange.
 * Navigation and bulk deletion go to the host through CartFragmentListener, and the sheet state
 * follows the screen orientation each time the fragment resumes.
 */
package com.brabetix.android.ui.ordersnew.cart

import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.databinding.FragmentCartBinding
import com.brabetix.android.ui.ordersnew.models.ProductSubjectAction
import com.brabetix.android.ui.ordersnew.productlist.PickAndPopDialog
import com.brabetix.android.ui.util.LockableBottomSheetBehavior
import com.brabetix.core.R
import com.brabetix.core.data.entity.extended.ArtiklListView
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.SafeSortedList
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Acts as the presenter's CartView and as the adapter's row Listener, so both directions of the
 * cart flow meet here.
 */
class CartFragment : Fragment(), CartView, CartRecyclerAdapter.Listener {


    /**
     * These flags keep their defaults only until onViewCreated overwrites them from the arguments.
     */
    private var showProductPrices = true
    private var allowDiscontinuedProducts = true
    private var isUsingProductImages: Boolean = false
    private var isItemAttributesMandatory: Boolean = false


    /**
     * Row count seen at the previous cart change; comparing against it decides whether the cart
     * icon shakes.
     */
    private var oldNumberOfItemsInCart: Int = 0

    /**
     * Set in onAttach and cleared in onDetach, so every call goes through ?. and is skipped while
     * detached.
     */
    private var listener: CartFragmentListener? = null
    /**
     * Non-null only between onCreateView and onDestroyView; code that runs outside that window
     * goes through binding?. and does nothing.
     */
    private var binding: FragmentCartBinding? = null
    /**
     * These three are assigned only inside onViewCreated when both arguments and binding exist;
     * onResume and the public expand and collapse methods read behavior, so they throw if setup
     * was skipped.
     */
    private lateinit var adapterList : CartRecyclerAdapter
    private lateinit var llm : LinearLayoutManager
    private lateinit var behavior: LockableBottomSheetBehavior<*>

    private var hasItemAttributes = false
    /**
     * Used as the label of the change-group menu entry when it is not null or empty.
     */
    private var documentItemAttributeCaption: String? = ""
    /**
     * When true, the menu, cart image and submit button are hidden and row clicks are turned off.
     */
    private var readOnly: Boolean = false


    /**
     * Obtained lazily from a ViewModelProvider scoped to this fragment, so the same presenter
     * instance is returned after a configuration change.
     */
    private val presenter by lazy { ViewModelProvider(this).get(CartPresenter::class.java) }


    companion object {

        /**
         * Every key written here must match the key read in onViewCreated; a mismatch silently
         * yields the getBoolean or getString default.
         */
        fun newInstance(documentId: String?, readOnly: Boolean, showProductPrices: Boolean, priceListId: String?,
                        hasItemAttributes: Boolean, documentItemAttributeCaption: String?,
                        locationId: String?, isUsingProductImages: Boolean, allowDiscontinuedProducts: Boolean, documentTypeId: Int?, isItemAttributesMandatory: Boolean): CartFragment {
            val cartFragment = CartFragment()
            val bundle = Bundle()
            bundle.putString("DokumentId", documentId)
            bundle.putBoolean("ReadOnly", readOnly)
            bundle.putString("CjenikId", priceListId)
            bundle.putString("LokacijaId", locationId)
            bundle.putBoolean("state_document_type_extra_prices", showProductPrices)
            bundle.putBoolean("state_document_type_extra_has_item_attributes", hasItemAttributes)   //hasItemAttributes == has group field per document type
            bundle.putString("document_item_attribute_caption", documentItemAttributeCaption) // documentItemAttributeCaption == caption or Grouping
            bundle.putBoolean("state_is_using_product_images", isUsingProductImages)
            bundle.putBoolean("state_document_type_extra_discontinued", allowDiscontinuedProducts)
            bundle.putBoolean("state_document_type_extra_grouping_mandatory", isItemAttributesMandatory)

            // A null documentTypeId is stored as -1, the same fallback onViewCreated uses when
            // reading the key.
            if(documentTypeId != null) {
                bundle.putInt("state_document_type_id", documentTypeId)
            } else {
                bundle.putInt("state_document_type_id", -1)
            }

            cartFragment.arguments = bundle

            return cartFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCartBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing is set up: the presenter is never attached or started, and the
        // lateinit fields stay unassigned.
        arguments?.let {
            val docId = it.getString("DokumentId")
            val documentTypeId = it.getInt("state_document_type_id", -1)
            val priceListId = it.getString("CjenikId")
            readOnly = it.getBoolean("ReadOnly")
            showProductPrices = it.getBoolean("state_document_type_extra_prices")
            isUsingProductImages = it.getBoolean("state_is_using_product_images")
            hasItemAttributes = it.getBoolean("state_document_type_extra_has_item_attributes")
            documentItemAttributeCaption = it.getString("document_item_attribute_caption")
            allowDiscontinuedProducts = it.getBoolean("state_document_type_extra_discontinued")
            isItemAttributesMandatory = it.getBoolean("state_document_type_extra_grouping_mandatory")

            val locationId = it.getString("LokacijaId")


            binding?.let { binding ->

                behavior = BottomSheetBehavior.from(binding.cartLayout) as LockableBottomSheetBehavior<*>

                // Attached before getProductsForCartView and start, so results coming back from
                // the presenter already have a view to reach.
                presenter.attachView(this@CartFragment)

                llm = LinearLayoutManager(activity)
                binding.productRecyclerView.layoutManager = llm

                adapterList = CartRecyclerAdapter(this@CartFragment, showProductPrices, isUsingProductImages, allowDiscontinuedProducts, isItemAttributesMandatory, readOnly)
                (binding.productRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                binding.productRecyclerView.adapter = adapterList

                addListeners()

                // The total shows a formatted zero until the presenter reports the real sum
                // through updateDocumentSum.
                binding.cartSumPrice.text = NumberHelper.getInstance().addCurrencyAndFormatNumber(0.0)
                // Must run after llm and adapterList are assigned, because it ends in
                // invalidateRecycler.
                setCartLocked()

                // if we have readOnly mode, disable cart clicks
                if (readOnly) {
                    binding.cartTopViewImageThreeDots.hide()
                    binding.cartImage.hide()
                    binding.cartSubmitOrder.hide()
                    adapterList.setDisableCartClicks(true)
                }
            }

            // Products are requested before start is called, and the document type id arrives as
            // -1 when none was given.
            presenter.getProductsForCartView(docId, priceListId, readOnly, hasItemAttributes, locationId, documentTypeId)
            setScreenByDocumentAttributes()

            presenter.start()

        }
    }

    /**
     * Every resume resets the sheet: expanded in landscape, where setCartLocked also locks it, and
     * collapsed in portrait.
     */
    override fun onResume() {
        super.onResume()
        val orientation = this.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        presenter.resume()
    }

    /**
     * The hosting activity is checked first, then the parent fragment; if neither implements the
     * interface, the fragment fails fast.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = when {
            context is CartFragmentListener -> context
            parentFragment is CartFragmentListener -> parentFragment as CartFragmentListener
            else -> throw RuntimeException("$context must implement CartFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Pairs with presenter.resume in onResume, so presenter work is disposed whenever the fragment
     * is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        presenter.dispose()
    }

    private fun addListeners() {

        // An expanded sheet hides the gray line and enables the three-dots menu, and a collapsed
        // one reverses both. The open state is reported to the presenter only in portrait, where
        // the sheet can move.
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                binding?.let { binding ->
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // opened cart
                            binding.cartGrayLine.hide()
                            binding.cartTopViewImageThreeDots.isClickable = true
                            if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                presenter.setValueCartOpenInPortraitMode(true)
                            }
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            binding.mainCartLayout.requestFocus()
                            binding.cartGrayLine.show()
                            binding.cartTopViewImageThreeDots.isClickable = false
                            if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                presenter.setValueCartOpenInPortraitMode(false)
                            }
                        }
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

        })

        binding?.let { binding ->

            binding.cartTopViewImageThreeDots.setOnClickListener {
                // The click may arrive after the fragment has lost its context, and then no menu
                // is built.
                val context = context ?: return@setOnClickListener

                // The menu item ids are the string resource ids, which lets the click handler
                // below match on them. With the caption "Table", the group entry reads as the
                // change string followed by " Table". Without item attributes, only the clear-all
                // entry appears.
                val popupMenu = PopupMenu(context, binding.cartTopViewImageThreeDots).also {
                    if (hasItemAttributes) {
                        if (documentItemAttributeCaption.isNullOrEmpty()) {
                            it.menu.add(1, R.string.change_group, 1, context.getString(R.string.change_group))
                        } else {
                            it.menu.add(1, R.string.change_group, 1,
                                    "${context.getString(R.string.change)} $documentItemAttributeCaption")
                        }
                    }
                    it.menu.add(1, R.string.clear_all, 2, context.getString(R.string.clear_all))
                }

                popupMenu.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.string.clear_all -> showDialogForClearingAllCartItems()
                        R.string.change_group -> listener?.groupingProductsActive()
                    }
                    false
                }
                popupMenu.show()
            }

            binding.cartSubmitOrder.let {
                // throttleFirst passes only the first click in each one-second window, so a double
                // tap triggers a single submit or navigation.
                RxView.clicks(it).throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe {
                    val orientation = this.resources.configuration.orientation
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                    // The quantity editor is closed before the host moves on to document details
                    // or submits.
                    adapterList.disableQuantityView()
                    listener?.toDocumentDetailsFragmentOrSubmit()
                }
            }

        }
    }


    /**
     * The list is replaced as a whole and not merged, then the counters and empty state are
     * recomputed once.
     */
    override fun showCartItemsFromDb(productList: ArrayList<ArtiklListView>) {
        adapterList.clearItems()
        adapterList.addAllItemsAtOnce(productList)

        doOnCartItemChange()
    }

    override fun updateDocumentSum(documentSum: Double) {
        binding?.cartSumPrice?.text = NumberHelper.getInstance().addCurrencyAndFormatNumber(documentSum)
    }

    override fun updateCartItems(product: ArtiklListView) {
        adapterList.updateProductItem(product)
        doOnCartItemChange()
    }

    /**
     * Group header updates and removals skip doOnCartItemChange, so the count and icon shake are
     * refreshed only by product changes.
     */
    override fun updateGroupCartItem(group: ArtiklListView) {
        adapterList.updateGroupItem(group)
    }

    override fun removeItemFromCart(product: ArtiklListView) {
        adapterList.removeItem(product)
        doOnCartItemChange()
    }

    override fun removeGroupFromCart(group: ArtiklListView) {
        adapterList.removeGroupItem(group)
    }

    /**
     * The icon shakes only when the row count changes, counting group headers. Adding a product as
     * a fourth row (3 to 4) shakes it, while a quantity change that keeps 4 rows does not.
     */
    private fun doOnCartItemChange() {
        binding?.let { binding ->
            if (oldNumberOfItemsInCart != adapterList.itemCount) {
                val animation = AnimationUtils.loadAnimation(context, com.brabetix.android.R.anim.shake)
                binding.cartImage.startAnimation(animation)
            }
            oldNumberOfItemsInCart = adapterList.itemCount

            setNumberOfItems()

            // An empty cart shows the empty layout and always hides submit; a non-empty cart shows
            // submit only outside read-only mode.
            if (adapterList.itemCount > 0) {
                binding.emptyCartLayout.hide()
                if (!readOnly) {
                    binding.cartSubmitOrder.show()
                }
            } else {
                binding.emptyCartLayout.show()
                binding.cartSubmitOrder.hide()
            }
        }
    }


    /**
     * Collapses the sheet in portrait and pushes a UI_UPDATE for the product before the host opens
     * its details; the true flag marks the details as opened from the cart.
     */
    override fun onProductClicked(product: ArtiklListView) {
        if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        onProductUiChange(product)
        listener?.toProductDetailsFragment(product, true) //true for to built detailsfragment for cart
    }


    /**
     * The three quantity callbacks differ only in the ProductSubjectAction.Action they send to the
     * presenter.
     */
    override fun onProductQuantityAdd(product: ArtiklListView) {
        presenter.notifyProductChanged(ProductSubjectAction(product, ProductSubjectAction.Action.QUANTITY_ADD_CART))
    }

    override fun onProductQuantityRemove(product: ArtiklListView) {
        presenter.notifyProductChanged(ProductSubjectAction(product, ProductSubjectAction.Action.QUANTITY_REMOVE_CART))
    }


    override fun onProductQuantityDeleteOne(product: ArtiklListView) {
        presenter.notifyProductChanged(ProductSubjectAction(product, ProductSubjectAction.Action.QUANTITY_DELETE_ONE))
    }

    /**
     * Deleting everything from storage is left to the host; this fragment only clears its own list
     * before calling it.
     */
    private fun onProductQuantityDeleteAll() {
        listener?.deleteAllItemsFromCart()
    }

    override fun onProductUiChange(product: ArtiklListView) {
        presenter.notifyProductChanged(ProductSubjectAction(product, ProductSubjectAction.Action.UI_UPDATE))
    }

    /**
     * Differs from onProductUiChange only in setting updateSumSameItemsDifferentDocumentTag on the
     * action before it is sent.
     */
    private fun onProductUiChangeNotifyGroupSum(product: ArtiklListView) {
        val productSubjectAction = ProductSubjectAction(product, ProductSubjectAction.Action.UI_UPDATE).also {
            it.updateSumSameItemsDifferentDocumentTag = true
        }
        presenter.notifyProductChanged(productSubjectAction)
    }

    /**
     * The dialog is added under a fixed tag so that the release callback below can find it again.
     */
    override fun onLongClickedProductImage(product: ArtiklListView) {
        PickAndPopDialog.newInstance(product).show(childFragmentManager, "pick_and_pop_dialog_fragment")
    }

    override fun onLongClickedProductImageReleased() {
        // On release, the dialog is looked up by the same tag and dismissed after 300 ms. If it is
        // not showing, nothing happens.
        val pickAndPopDialogFragment = childFragmentManager.findFragmentByTag("pick_and_pop_dialog_fragment")
        pickAndPopDialogFragment?.let {
            val dialog = it as PickAndPopDialog
            Handler().postDelayed({ dialog.dismiss() }, 300)
        }
    }

    override fun scrollToBottomOfTheCart() {
        binding?.let { binding ->
            binding.productRecyclerView.smoothScrollToPosition(adapterList.itemCount - 1)
        }
    }

    /**
     * In landscape, the sheet is locked and the pull-down handle and gray line are hidden. In
     * portrait, it is unlocked, the pull-down handle collapses the sheet and a tap on the top view
     * expands it. Both branches end by rebuilding the list.
     */
    fun setCartLocked() {
        binding?.let { binding ->
            val orientation = this.resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // lock the cart if the orientation is Landscape
                behavior.lock(true)
                binding.cartTopViewImagePullDown.hide()
                binding.cartGrayLine.hide()
            } else {
                binding.cartGrayLine.show()
                binding.cartTopViewImagePullDown.show()
                behavior.lock(false)
                binding.cartTopViewImagePullDown.setOnClickListener {
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                binding.cartLayoutTopView.setOnClickListener {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            invalidateRecycler()
        }
    }


    /**
     * totalQty adds kolicina over every row, headers included, while the item figure leaves
     * headers out. For a header with kolicina 0 and two products with 3 and 5, this gives 2 items
     * and 8 pieces. The singular string is chosen when exactly one row exists, counting headers.
     */
    private fun setNumberOfItems() {
        var totalQty = 0
        var numOfGroups = 0
        for (i in 0 until adapterList.itemCount) {
            totalQty += adapterList.productItems[i].kolicina
            if(adapterList.productItems[i].isGroupHeader) {
                numOfGroups++
            }
        }
        binding?.let { binding ->
            if (adapterList.itemCount == 1) {
                val format = String.format(getString(R.string.cart_quantity_item), adapterList.itemCount - numOfGroups, totalQty)
                binding.cartNumberOfItems.text = format
            } else {
                val format = String.format(getString(R.string.cart_quantity_items), adapterList.itemCount - numOfGroups, totalQty)
                binding.cartNumberOfItems.text = format
            }
        }
    }

    /**
     * The cart is cleared only after the user confirms with the positive button; the negative
     * button just closes the dialog.
     */
    private fun showDialogForClearingAllCartItems() {
        AlertDialog.Builder(context)
                .setTitle(getString(R.string.clear_cart))
                .setMessage(getString(R.string.clear_cart_message))
                .setPositiveButton(R.string.yes) { _, _ ->
                    clearAllItemsFromCart()
                }
                .setNegativeButton(R.string.no, null).show()
    }

    /**
     * Quantities are zeroed on every row first, then one UI_UPDATE with the group-sum flag goes to
     * the presenter per product row, skipping group headers. Only after that is the adapter's list
     * emptied and the host asked to delete everything. tempArray[i] is the row just added, since
     * each loop pass adds exactly one element.
     */
    private fun clearAllItemsFromCart() {
        val tempArray = ArrayList<ArtiklListView>()
        for (i in 0 until adapterList.itemCount) {
            tempArray.add(adapterList.productItems[i])
            tempArray[i].quantityViewActive = false
            tempArray[i].kolicina = 0
            tempArray[i].quantitySumAllItemsDifferentDocumentTag = 0
            if (tempArray[i].pakiranje != null) {
                tempArray[i].pakiranje?.kolicinaPakiranja = 0
            }
        }

        for (artiklListView in tempArray) {
            if(!artiklListView.isGroupHeader) {
                onProductUiChangeNotifyGroupSum(artiklListView)
            }
        }

        tempArray.clear()
        adapterList.productItems.clear()
        onProductQuantityDeleteAll()
    }


    /**
     * Saves the first visible position and that row's pixel offset, detaches and reattaches the
     * adapter and layout manager to force a full relayout, and then restores the scroll. A first
     * row at 5 with top -40 comes back to scrollToPositionWithOffset(5, -40). An empty list gives
     * -1, and the scroll is left alone.
     */
    private fun invalidateRecycler() {
        val index = llm.findFirstVisibleItemPosition()

        var top = 0
        if (index >= 0) {
            val v = llm.findViewByPosition(index)
            top = if (v == null) 0 else v.top
        }

        binding?.let { binding ->
            binding.productRecyclerView.adapter = null
            binding.productRecyclerView.layoutManager = null
            binding.productRecyclerView.adapter = adapterList
            binding.productRecyclerView.layoutManager = llm

            if (index >= 0) {
                (binding.productRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, top)
            }

            adapterList.notifyDataSetChanged()
        }
    }

    /**
     * Public so the host can drive the sheet; like isCartExpanded below, it needs behavior to be
     * assigned already.
     */
    fun expandCart() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun collapseCart() {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    val isCartExpanded: Boolean
        get() = behavior.state == BottomSheetBehavior.STATE_EXPANDED

    /**
     * When prices are hidden for the document type, the total is hidden too, matching the adapter,
     * which gets the same flag.
     */
    private fun setScreenByDocumentAttributes() {
        if (!showProductPrices) {
            binding?.cartSumPrice?.hide()
        }
    }

    /**
     * Every row whose documentItemTagID equals the group's id gets the same visibility flag, and
     * one full refresh follows because many rows may change at once.
     */
    override fun hideShowAllItemsFromGroup(itemAttributeGroup: ArtiklListView, showItemInList: Boolean) {
        for (i in 0 until adapterList.itemCount) {
            if(adapterList.productItems[i].documentItemTagID == itemAttributeGroup.id) {
                adapterList.productItems[i].isShownInList = showItemInList
            }
        }
        adapterList.notifyDataSetChanged()
    }


    /**
     * Both group checks forward the adapter's list straight to the presenter, which decides
     * whether to remove, create or update the group header.
     */
    override fun checkIfGroupShouldBeRemoved(productItems: SafeSortedList<ArtiklListView>, documentItemTagID: String?) {
        presenter.checkIfGroupShouldBeRemoved(productItems, documentItemTagID)
    }

    override fun checkIfGroupShouldBeCreated(productItems: SafeSortedList<ArtiklListView>, product: ArtiklListView) {
        presenter.checkIfGroupShouldBeCreatedOrUpdated(productItems, product)
    }

    override fun scrollToItemThatWasChanged(index: Int) {
        binding?.productRecyclerView?.smoothScrollToPosition(index)
    }

    /**
     * The presenter's isNextButton flag is kept in step with the submit label, so both always
     * describe the same mode.
     */
    override fun changeTextNextButtonToDone() {
        presenter.isNextButton = false
        binding?.cartSubmitOrder?.text = getString(R.string.order_submit_done)
    }

    override fun changeTextDoneButtonToNext() {
        presenter.isNextButton = true
        binding?.cartSubmitOrder?.text = getString(R.string.pricescan_next)
    }

    /**
     * Dropping the binding lets the view hierarchy be released while the fragment itself lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Implemented by the hosting activity or parent fragment, as checked in onAttach.
     */
    interface CartFragmentListener {
        fun toProductDetailsFragment(product: ArtiklListView, isFromCart: Boolean)
        fun toDocumentDetailsFragmentOrSubmit()
        fun deleteAllItemsFromCart()
        fun groupingProductsActive()
    }
}
