/*
 * Shows the cart as a RecyclerView list of group headers, product cards and hidden placeholder
 * rows, chosen per item from its flags. The items live in a SafeSortedList ordered through
 * CartSortedList. Product cards offer a swipe-to-delete area, whose open state ViewBinderHelper
 * keeps per idWithDocumentItemTagId, and an inline quantity editor whose active row is tracked in
 * lastClickedQuantityInList. User actions go out through Listener, and the host feeds results back
 * through updateProductItem, updateGroupItem, removeItem and removeGroupItem, which edit the
 * sorted list and refresh rows.
 */
package com.brabetix.android.ui.ordersnew.cart

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.R
import com.brabetix.android.ui.ordersnew.productlist.BaseProductListRecyclerAdapter
import com.brabetix.android.util.CartSortedList
import com.brabetix.core.data.entity.extended.ArtiklListView
import com.brabetix.core.ui.MinMaxQuantityView
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.SafeSortedList
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.inflate
import com.brabetix.core.util.extensions.invisible
import com.brabetix.core.util.extensions.show

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Cart adapter whose flags shape each card: usingProductImages picks the card layout, and readOnly
 * turns off both the red availability warning and the min/max quantity indicator.
 */
class CartRecyclerAdapter(
    private val listenerCart: Listener,
    showProductPrices: Boolean,
    private val usingProductImages: Boolean,
    private val allowDiscontinuedProducts: Boolean,
    private val isItemAttributesMandatory: Boolean,
    private val readOnly: Boolean
) : BaseProductListRecyclerAdapter(
    listenerCart, showProductPrices,
    usingProductImages
) {
    /**
     * Remembers which swipe layouts are open, keyed by idWithDocumentItemTagId, so a recycled view
     * is restored to the state of the item it now shows.
     */
    private val viewBinderHelper = ViewBinderHelper()

    /**
     * Product whose delete area was opened most recently; another swipe closes it, and so does the
     * delayed auto-close.
     */
    private var lastSwipedForDeleteItemInList: ArtiklListView? = null

    /**
     * Created on the first swipe-open; the no-argument Handler uses the looper of the calling
     * thread, here the one delivering swipe callbacks.
     */
    private var handlerForSwipeGesture: Handler? = null

    init {
        // Replaces the base list with a sorted list whose sorting rules come from CartSortedList,
        // which is given this adapter.
        productItems = SafeSortedList<ArtiklListView>(
            ArtiklListView::class.java,
            CartSortedList(this)
        )
    }

    /**
     * The view type is the layout resource id itself, so onCreateViewHolder can inflate it
     * directly; headers are checked first, and any non-header row with isShownInList false, such
     * as an item of a collapsed group, gets the empty layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (productItems.get(position).isGroupHeader) {
            R.layout.recycler_product_header
        } else if (!productItems.get(position).isGroupHeader &&
            productItems.get(position).isShownInList &&
            usingProductImages
        ) {
            R.layout.recycler_product_item
        } else if (!productItems.get(position).isGroupHeader &&
            productItems.get(position).isShownInList &&
            !usingProductImages
        ) {
            R.layout.recycler_product_item_no_photo
        } else {
            R.layout.recycler_product_item_empty
        }
    }

    /**
     * Both product layouts share ProductCardHolder, and any unknown type also falls back to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = parent.inflate(viewType, false)
        return if (viewType == R.layout.recycler_product_item) {
            ProductCardHolder(v)
        } else if (viewType == R.layout.recycler_product_item_no_photo) {
            ProductCardHolder(v)
        } else if (viewType == R.layout.recycler_product_header) {
            HeaderHolder(v)
        } else if (viewType == R.layout.recycler_product_item_empty) {
            EmptyHolder(v)
        } else {
            ProductCardHolder(v)
        }
    }

    /**
     * These branches must match getItemViewType, because each one casts the holder to the class
     * made for that type; a mismatch would throw ClassCastException. Empty rows need no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (productItems.get(position).isGroupHeader) {
            (holder as HeaderHolder).bindHeader(productItems.get(position))
        } else if (!productItems.get(position).isGroupHeader &&
            productItems.get(position).isShownInList
        ) {
            (holder as ProductCardHolder).bindProduct(
                productItems.get(position),
                position
            )
        } else {
            (holder as EmptyHolder).itemView.apply {
                // do nothing
            }
        }
    }

    inner class ProductCardHolder(v: View) : ProductHolder(v) {
        /**
         * Midnight of the current day, worked out once when the holder is created, used to test
         * the availability window.
         */
        private val dateToday = Date(DateTimeUtil.getDateWithoutTimeUsingCalendar(Date()))

        init {
            // Listeners are attached once per holder and read the holder's product at click time,
            // so they follow whatever item was bound last.
            addListeners()
        }

        override fun bindProduct(product: ArtiklListView, position: Int) {
            super.bindProduct(product, position)
            val productQuantity: TextView = view.findViewById(R.id.productQuantity)
            productQuantity.text = product.kolicina.toString()

            // Tagged items are numbered without headers: every group header added to the cart
            // before this product is subtracted. Example: adapterPosition 4 with two earlier
            // headers gives "3."; untagged items show adapterPosition + 1.
            if (!product.documentItemTagID.isNullOrEmpty()) {
                var groupCount = 0
                for (i in 0 until productItems.size()) {
                    if (productItems.get(i).isGroupHeader &&
                        productItems.get(i).timeWhenAddedToCart < product.timeWhenAddedToCart) {
                        groupCount++
                    }
                }
                view.findViewById<TextView>(R.id.productNumberInList).text =
                    String.format("%d.", adapterPosition + 1 - groupCount)
            } else {
                view.findViewById<TextView>(R.id.productNumberInList).text =
                    String.format("%d.", adapterPosition + 1)
            }

            val swipeRevealLayout: SwipeRevealLayout = view.findViewById(R.id.swipeRevealLayout)
            val swipeDeleteLayout = view.findViewById<RelativeLayout>(R.id.swipeDeleteLayout)
            val productName = view.findViewById<TextView>(R.id.productName)
            val circleMinMaxQuantity = view.findViewById<ImageView>(R.id.circleMinMaxQuantity)
            val productMaxMinQuantity =
                view.findViewById<MinMaxQuantityView>(R.id.productMaxMinQuantity)

            // Registers this layout under the item's key, then resets it with no animation so the
            // block below sets the open or closed state from the item's own flag.
            viewBinderHelper.bind(swipeRevealLayout, product.idWithDocumentItemTagId)
            swipeRevealLayout.close(false)

            // Swiping is locked while cart item clicks are disabled.
            swipeRevealLayout.setLockDrag(isCartItemClicksDisabled)

            // deleteViewActive decides the state: open hides the quantity views and shows the
            // delete area, closed does the reverse.
            if (product.deleteViewActive) {
                swipeOpenQuantityViewInvisible()
                swipeDeleteLayout.show()
                viewBinderHelper.openLayout(product.idWithDocumentItemTagId)
            } else {
                swipeClosedQuantityViewVisible()
                swipeDeleteLayout.invisible()
                viewBinderHelper.closeLayout(product.idWithDocumentItemTagId)
            }

            val dateFrom = product.dateAvailableFrom
            val dateTo = product.dateAvailableTo

            // Because && binds tighter than ||, the name turns red when not readOnly and either
            // the item is outside its availability window (starts after today or ended before
            // today) while discontinued products are not allowed, or attributes are mandatory and
            // the item carries the no-group tag. Example: dateTo of yesterday turns it red unless
            // allowDiscontinuedProducts.
            if (!readOnly && (
                    ((dateFrom != null && dateFrom.after(dateToday)) ||
                            (dateTo != null && dateTo.before(dateToday))) && !allowDiscontinuedProducts ||
                            isItemAttributesMandatory &&
                            product.documentItemTagID == "ITEM_ATTRIBUTE_GROUP_ID_WITHOUT_GROUP"
                    )
            ) {
                productName.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        com.brabetix.core.R.color.red
                    )
                )
            } else {
                productName.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        com.brabetix.core.R.color.orders_product_details_text
                    )
                )
            }

            // Indicator is hidden when both limits are 0 or the cart is read-only; the text below
            // is still set in either case.
            if ((product.minQuantity == 0 && product.maxQuantity == 0) || readOnly) {
                circleMinMaxQuantity.hide()
                productMaxMinQuantity.hide()
            } else {
                circleMinMaxQuantity.show()
                productMaxMinQuantity.show()
            }

            productMaxMinQuantity.addTextAndColor(
                product.minQuantity,
                product.maxQuantity,
                com.brabetix.core.R.color.signal_blue_light,
                com.brabetix.core.R.color.signal_blue
            )

            val productNoQuantity = view.findViewById<TextView>(R.id.productNoQuantity)
            val addQuantity = view.findViewById<TextView>(R.id.addQuantity)
            val removeQuantity = view.findViewById<TextView>(R.id.removeQuantity)
            // When the editor is active, this row is recorded as the one holding it; otherwise a
            // quantity of 0 shows the no-quantity view in place of the number.
            if (product.quantityViewActive) {
                productNoQuantity.hide()
                productQuantity.show()
                addQuantity.show()
                removeQuantity.show()
                lastClickedQuantityInList = position
            } else {
                if (product.kolicina == 0) {
                    productNoQuantity.show()
                    productQuantity.hide()
                } else {
                    productQuantity.show()
                    productNoQuantity.hide()
                }
                addQuantity.hide()
                removeQuantity.hide()
            }
        }

        override fun addListeners() {
            super.addListeners()

            val productNoQuantity = view.findViewById<TextView>(R.id.productNoQuantity)
            val productQuantity: TextView = view.findViewById(R.id.productQuantity)
            val swipeRevealLayout: SwipeRevealLayout = view.findViewById(R.id.swipeRevealLayout)
            val swipeDeleteLayout = view.findViewById<RelativeLayout>(R.id.swipeDeleteLayout)

            // throttleFirst keeps only the first tap in each one-second window. Tapping the
            // no-quantity view reports onProductQuantityAdd, while tapping an existing quantity
            // only opens the editor through onProductUiChange.
            RxView.clicks(productNoQuantity)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    if (!isCartItemClicksDisabled) {
                        showProductAddRemoveQuantity(false)
                    }
                }

            RxView.clicks(productQuantity)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    if (!isCartItemClicksDisabled) {
                        showProductAddRemoveQuantity(true)
                    }
                }

            // Routes swipe progress into the holder so the quantity views fade out as the delete
            // area fades in.
            swipeRevealLayout.setSwipeListener(object : SwipeRevealLayout.SimpleSwipeListener() {
                override fun onOpened(view: SwipeRevealLayout) {
                    swipeRevealLayoutOpen()
                }

                override fun onClosed(view: SwipeRevealLayout) {
                    swipeRevealLayoutClosed()
                }

                override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {
                    swipeRevealLayoutSlide(slideOffset)
                }
            })

            // Delete tap closes the swipe layout, clears the delete and editor flags (dropping the
            // active-editor index if this row held it), sets the quantity to 0, reports the
            // product to the listener and redraws the whole list.
            RxView.clicks(swipeDeleteLayout)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    if (!isCartItemClicksDisabled) {
                        viewBinderHelper.closeLayout(product.idWithDocumentItemTagId)
                        product.deleteViewActive = false
                        if (product.quantityViewActive) {
                            product.quantityViewActive = false
                            lastClickedQuantityInList = -1
                        }
                        product.kolicina = 0
                        listenerCart.onProductQuantityDeleteOne(product)
                        notifyDataSetChanged()
                    }
                }
        }

        /**
         * Marks the product as selected before the base click handling runs.
         */
        override fun onWholeItemClick() {
            product.currentProductSelected = true
            super.onWholeItemClick()
        }

        /**
         * Opens the editor on this row; if another row still had it open, and the stored index is
         * not -1 and is below itemCount, that row's flag is cleared and the listener is told to
         * redraw it. The bounds check keeps an index left over from removed rows from being read.
         */
        private fun showProductAddRemoveQuantity(isOnlyUiChange: Boolean) {
            product.quantityViewActive = true
            if (lastClickedQuantityInList != -1 && lastClickedQuantityInList < itemCount &&
                this.product.idWithDocumentItemTagId !=
                productItems.get(lastClickedQuantityInList).idWithDocumentItemTagId
            ) {
                productItems.get(lastClickedQuantityInList).quantityViewActive = false
                listenerCart.onProductUiChange(productItems.get(lastClickedQuantityInList))
            }
            lastClickedQuantityInList = adapterPosition
            if (isOnlyUiChange) {
                listenerCart.onProductUiChange(this.product)
            } else {
                listenerCart.onProductQuantityAdd(this.product)
            }
        }

        /**
         * Restores the quantity views, clears the delete flag and forgets this item as the last
         * swiped one if it was.
         */
        fun swipeRevealLayoutClosed() {
            val swipeDeleteLayout = view.findViewById<RelativeLayout>(R.id.swipeDeleteLayout)

            swipeClosedQuantityViewVisible()

            swipeDeleteLayout.invisible()
            product.deleteViewActive = false

            if (product.idWithDocumentItemTagId == lastSwipedForDeleteItemInList?.idWithDocumentItemTagId) {
                lastSwipedForDeleteItemInList = null
            }
        }

        /**
         * slideOffset runs from 0 when closed to 1 when open; at 0.25 the delete area has alpha
         * 0.25 and the quantity views 0.75.
         */
        fun swipeRevealLayoutSlide(slideOffset: Float) {
            val swipeDeleteLayout = view.findViewById<RelativeLayout>(R.id.swipeDeleteLayout)

            slidingHideQuantityView(slideOffset)

            swipeDeleteLayout.setAlpha(slideOffset)
            swipeDeleteLayout.show()
        }

        /**
         * Opening cancels any pending auto-close and posts a new one for three seconds later. The
         * runnable reads lastSwipedForDeleteItemInList when it runs, and by then this product has
         * been stored as it.
         */
        fun swipeRevealLayoutOpen() {
            val swipeDeleteLayout = view.findViewById<RelativeLayout>(R.id.swipeDeleteLayout)

            swipeOpenQuantityViewInvisible()

            swipeDeleteLayout.setAlpha(1f)
            product.deleteViewActive = true
            swipeDeleteLayout.show()

            if (handlerForSwipeGesture == null) {
                handlerForSwipeGesture = Handler()
            } else {
                // Passing null removes every pending callback on this handler.
                handlerForSwipeGesture?.removeCallbacksAndMessages(null)
            }
            // Close the last swiped item automatically after a delay
            handlerForSwipeGesture?.postDelayed({
                viewBinderHelper.closeLayout(lastSwipedForDeleteItemInList?.idWithDocumentItemTagId)
            }, 3000)

            // A different item left open earlier is closed and its flag cleared, so only one
            // delete area stays open.
            if (product.idWithDocumentItemTagId !=
                lastSwipedForDeleteItemInList?.idWithDocumentItemTagId
            ) {
                viewBinderHelper.closeLayout(lastSwipedForDeleteItemInList?.idWithDocumentItemTagId)
                lastSwipedForDeleteItemInList?.deleteViewActive = false
            }
            lastSwipedForDeleteItemInList = product
        }

        private fun slidingHideQuantityView(slideOffset: Float) {
            if (product.quantityViewActive) {
                view.findViewById<TextView>(R.id.addQuantity).alpha = 1 - slideOffset
                view.findViewById<TextView>(R.id.removeQuantity).alpha = 1 - slideOffset
            }
            view.findViewById<TextView>(R.id.productQuantity).alpha = 1 - slideOffset
        }

        /**
         * With the editor off and quantity 0 the number is GONE; the details area becomes
         * clickable again and the divider goes back to white.
         */
        private fun swipeClosedQuantityViewVisible() {
            if (product.quantityViewActive) {
                showHideQuantityItem(view.findViewById(R.id.addQuantity), true, View.VISIBLE, 1f)
                showHideQuantityItem(view.findViewById(R.id.removeQuantity), true, View.VISIBLE, 1f)
            }
            if (product.quantityViewActive || product.kolicina != 0) {
                showHideQuantityItem(view.findViewById(R.id.productQuantity), true, View.VISIBLE, 1f)
            } else {
                showHideQuantityItem(view.findViewById(R.id.productQuantity), true, View.GONE, 1f)
            }
            view.findViewById<ConstraintLayout>(R.id.wholeProductDetailsLayout).isClickable = true
            view.findViewById<View>(R.id.dividerVerticalWhite)
                .setBackgroundResource(com.brabetix.core.R.color.white)
        }

        /**
         * While the delete area is open the details area is not clickable, so taps there do not
         * start an item click.
         */
        private fun swipeOpenQuantityViewInvisible() {
            if (product.quantityViewActive) {
                showHideQuantityItem(view.findViewById(R.id.addQuantity), false, View.INVISIBLE, 0f)
                showHideQuantityItem(
                    view.findViewById(R.id.removeQuantity),
                    false,
                    View.INVISIBLE,
                    0f
                )
            }
            showHideQuantityItem(view.findViewById(R.id.productQuantity), false, View.INVISIBLE, 0f)
            view.findViewById<ConstraintLayout>(R.id.wholeProductDetailsLayout).isClickable = false
            view.findViewById<View>(R.id.dividerVerticalWhite)
                .setBackgroundResource(com.brabetix.core.R.color.orders_divider_color)
        }

        /**
         * Sets clickability, visibility and alpha together so show and hide always change all
         * three at once.
         */
        private fun showHideQuantityItem(
            v: View,
            clickable: Boolean,
            visibility: Int,
            alpha: Float
        ) {
            v.isClickable = clickable
            v.visibility = visibility
            v.alpha = alpha
        }
    }

    /**
     * Group header row that shows the name and item count, with the chevron turned 180 degrees
     * when the group is expanded.
     */
    inner class HeaderHolder(v: View) : RecyclerView.ViewHolder(v) {
        var view = v
        lateinit var group: ArtiklListView

        init {
            addListeners()
        }

        fun bindHeader(group: ArtiklListView) {
            this.group = group
            view.findViewById<TextView>(R.id.groupTitle).text = group.groupName
            view.findViewById<TextView>(R.id.groupCountItems).text = group.groupItemCount.toString()
            if (group.isGroupExpanded) {
                view.findViewById<ImageView>(R.id.groupChevron).rotation = 180f
            } else {
                view.findViewById<ImageView>(R.id.groupChevron).rotation = 0f
            }
        }

        /**
         * A tap flips isGroupExpanded and asks the listener to show or hide the group's items to
         * match; group is lateinit, so a tap only works after bindHeader has run.
         */
        private fun addListeners() {
            RxView.clicks(view.findViewById<View>(R.id.groupWholeLayout))
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    group.isGroupExpanded = !group.isGroupExpanded
                    if (group.isGroupExpanded) {
                        listenerCart.hideShowAllItemsFromGroup(group, true)
                    } else {
                        listenerCart.hideShowAllItemsFromGroup(group, false)
                    }
                }
        }
    }

    inner class EmptyHolder(v: View) : RecyclerView.ViewHolder(v)

    /**
     * After removing a product, the listener checks whether its group has emptied; a product not
     * in the list (index -1) is ignored.
     */
    fun removeItem(product: ArtiklListView) {
        val itemIndex = productItems.indexOf(product)
        if (itemIndex != -1) {
            productItems.removeItemAt(itemIndex)
            listenerCart.checkIfGroupShouldBeRemoved(productItems, product.documentItemTagID)
        }
    }

    /**
     * Removes a group header with no further group check.
     */
    fun removeGroupItem(product: ArtiklListView) {
        val itemIndex = productItems.indexOf(product)
        if (itemIndex != -1) {
            productItems.removeItemAt(itemIndex)
        }
    }

    /**
     * First closes the quantity editor of any other row: its flag is cleared, it is re-set in the
     * list and the index is reset to -1. A product already present is updated in place; a new one
     * is inserted, the list is redrawn, and a tagged product lets the listener create its group.
     * Example: a new product inserted at 5 makes the listener scroll to 5.
     */
    override fun updateProductItem(product: ArtiklListView) {
        var itemIndex = productItems.indexOf(product)
        if (lastClickedQuantityInList != -1 && lastClickedQuantityInList < itemCount &&
            productItems.get(lastClickedQuantityInList).idWithDocumentItemTagId !=
            product.idWithDocumentItemTagId
        ) {
            productItems.get(lastClickedQuantityInList).quantityViewActive = false
            productItems.updateItemAt(
                lastClickedQuantityInList,
                productItems.get(lastClickedQuantityInList)
            )
            lastClickedQuantityInList = -1
        }
        if (itemIndex != -1) {
            productItems.updateItemAt(itemIndex, product)
        } else {
            itemIndex = productItems.add(product)
            notifyDataSetChanged()
            if (!product.documentItemTagID.isNullOrEmpty()) {
                listenerCart.checkIfGroupShouldBeCreated(productItems, product)
            }
        }
        if (itemIndex != -1) {
            listenerCart.scrollToItemThatWasChanged(itemIndex)
            notifyItemChanged(itemIndex)
        }
    }

    /**
     * Updates a header in place, or inserts it and redraws the whole list when it is not yet
     * present.
     */
    fun updateGroupItem(group: ArtiklListView) {
        val itemIndex = productItems.indexOf(group)
        if (itemIndex != -1) {
            productItems.updateItemAt(itemIndex, group)
        } else {
            productItems.add(group)
            notifyDataSetChanged()
        }
    }

    /**
     * Callbacks through which the adapter hands data changes, group expand and collapse, group
     * bookkeeping and scrolling to the host.
     */
    interface Listener : BaseProductListRecyclerAdapter.Listener {
        fun onProductQuantityDeleteOne(product: ArtiklListView)
        fun hideShowAllItemsFromGroup(
            itemAttributeGroup: ArtiklListView,
            showItemInList: Boolean
        )
        fun checkIfGroupShouldBeCreated(
            productItems: SafeSortedList<ArtiklListView>,
            product: ArtiklListView
        )
        fun checkIfGroupShouldBeRemoved(
            productItems: SafeSortedList<ArtiklListView>,
            documentItemTagID: String?
        )
        fun scrollToItemThatWasChanged(index: Int)
        fun scrollToBottomOfTheCart()
    }
}
