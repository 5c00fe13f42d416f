/*
 * Keeps ArtiklListView products in a SafeSortedList ordered by the constructor's sort option, and
 * binds each row to a ProductListHolder. Depending on its flags, a row shows the summed quantity,
 * a no-quantity label, or the add and remove controls. Clicks on the quantity views only flip
 * quantityViewActive flags and report to the listener. Changed products come back through
 * updateProductItem or updateProductItemExpectSumItems, which replace the item at its index and
 * rebind the row. lastClickedQuantityInList is shared with the base class and remembers which row
 * has its controls open, so opening another row closes it.
 */
package com.brabetix.android.ui.ordersnew.productlist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedListAdapterCallback

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.R
import com.brabetix.core.data.entity.extended.ArtiklListView
import com.brabetix.core.ui.MinMaxQuantityView
import com.brabetix.core.util.SafeSortedList
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.inflate
import com.brabetix.core.util.extensions.show

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * sort selects the ordering in compare: 0 orders by name and then by id, and any other value
 * orders by id only.
 */
class ProductListRecyclerAdapter(listener: Listener, showProductPrices: Boolean, private val sort: Int = 0,
                                 private val usingProductImages: Boolean) :
    BaseProductListRecyclerAdapter(listener, showProductPrices, usingProductImages) {

    init {
        productItems = SafeSortedList(
            ArtiklListView::class.java, object : SortedListAdapterCallback<ArtiklListView>(this) {
                // Equal ids give 0, so equal ids are the only case treated as the same position.
                // For example, with sort 0, names "apple" and "Apple" compare equal ignoring case,
                // so ids 3 and 5 decide and the result is -1.
                override fun compare(o1: ArtiklListView, o2: ArtiklListView) = when (sort) {
                    //Sort by name, then by id
                    0 -> when {
                        areItemsTheSame(o1, o2) -> 0
                        o1.naziv.orEmpty().compareTo(o2.naziv.orEmpty(), true) > 0 -> 1
                        o1.naziv.orEmpty().equals(o2.naziv.orEmpty(), true) && o1.id > o2.id -> 1
                        else -> -1
                    }
                    //Sort by id
                    1 -> when {
                        areItemsTheSame(o1, o2) -> 0
                        o1.id > o2.id -> 1
                        else -> -1
                    }
                    //Any other option sorts by id as well
                    else -> when {
                        areItemsTheSame(o1, o2) -> 0
                        o1.id > o2.id -> 1
                        else -> -1
                    }
                }

                // Only these five fields count as content, so a change in any other field alone is
                // not treated as a content change by the sorted list.
                override fun areContentsTheSame(oldItem: ArtiklListView, newItem: ArtiklListView) =
                    oldItem.kolicina == newItem.kolicina &&
                            oldItem.quantityViewActive == newItem.quantityViewActive &&
                            oldItem.deleteViewActive == newItem.deleteViewActive &&
                            oldItem.currentProductSelected == newItem.currentProductSelected &&
                            oldItem.quantitySumAllItemsDifferentDocumentTag == newItem.quantitySumAllItemsDifferentDocumentTag

                // Identity is the id alone, and both compare and indexOf rely on it to tell when
                // two objects are the same product.
                override fun areItemsTheSame(item1: ArtiklListView, item2: ArtiklListView) =
                    item1.id == item2.id
            })
    }

    /**
     * The layout is chosen once per holder from usingProductImages, and both layouts must contain
     * the view ids the holder looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        if (usingProductImages)
            ProductListHolder(parent.inflate(R.layout.recycler_product_item, false))
        else
            ProductListHolder(parent.inflate(R.layout.recycler_product_item_no_photo, false))


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = productItems.get(position)
        (holder as ProductListHolder).bindProduct(product, position)

    }

    override fun updateProductItem(product: ArtiklListView) {
        // indexOf returns -1 for a product that is not in the list, and then nothing is updated.
        val index = productItems.indexOf(product)
        if (index != -1) {
            productItems.updateItemAt(index, product)
            // Rebinds the row explicitly, so it is redrawn even when areContentsTheSame reports no
            // change.
            notifyItemChanged(index)
        }
    }

    /**
     * It will update the product and recyclerView, but keep the
     * quantitySumAllItemsDifferentDocumentTag the item already has in the list
     */
    fun updateProductItemExpectSumItems(product: ArtiklListView) {
        val index = productItems.indexOf(product)
        if (index != -1) {
            //Keep the existing sum of all items, take every other field from the new product
            product.quantitySumAllItemsDifferentDocumentTag =
                productItems.get(index).quantitySumAllItemsDifferentDocumentTag
            productItems.updateItemAt(index, product)
            notifyItemChanged(index)
        }
    }

    /**
     * Listeners are attached once when the holder is created rather than on each bind, and they
     * act on whichever product is bound at the time of the click.
     */
    inner class ProductListHolder(v: View) : ProductHolder(v) {
        init {
            addListeners()
        }

        override fun bindProduct(product: ArtiklListView, position: Int) {
            super.bindProduct(product, position)
            val maxMinQuantityView = view.findViewById<MinMaxQuantityView>(R.id.productMaxMinQuantity)
            val productNoQuantity = view.findViewById<TextView>(R.id.productNoQuantity)
            val productQuantity = view.findViewById<TextView>(R.id.productQuantity)
            val addQuantity = view.findViewById<TextView>(R.id.addQuantity)
            val removeQuantity = view.findViewById<TextView>(R.id.removeQuantity)
            // The row shows the summed quantity across document tags, not the item's own kolicina.
            productQuantity.text = product.quantitySumAllItemsDifferentDocumentTag.toString()

            // Locking drag keeps swipe-to-delete from being opened in this list.
            view.findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout).setLockDrag(true)

            //Hide product number, min/max circle and delete view
            view.findViewById<View>(R.id.productNumberInList).hide()
            view.findViewById<View>(R.id.circleMinMaxQuantity).hide()
            view.findViewById<View>(R.id.swipeDeleteLayout).hide()

            maxMinQuantityView.addTextAndColor(
                product.minQuantity,
                product.maxQuantity,
                com.brabetix.core.R.color.neutrals4,
                com.brabetix.core.R.color.gray_letter1
            )

            //Hide the min/max quantity view when neither limit is set
            if (product.minQuantity == 0 && product.maxQuantity == 0) {
                maxMinQuantityView.hide()
            } else {
                maxMinQuantityView.show()
            }

            if (product.quantityViewActive) {
                productNoQuantity.hide()
                productQuantity.show()
                addQuantity.show()
                removeQuantity.show()
                // Records the open row so that a later click on another row can close this one.
                lastClickedQuantityInList = position
            } else {
                // In the closed state, a sum of zero shows the no-quantity label in place of the
                // number.
                if (product.quantitySumAllItemsDifferentDocumentTag == 0) {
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

            // throttleFirst passes the first click in each one-second window on the main thread
            // and drops the rest. A click on the no-quantity label also adds quantity, while a
            // click on the quantity number only opens the controls.
            RxView.clicks(view.findViewById(R.id.productNoQuantity))
                .throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    if (!isCartItemClicksDisabled) showProductAddRemoveQuantity(false)
                }

            RxView.clicks(view.findViewById(R.id.productQuantity))
                .throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    if (!isCartItemClicksDisabled) showProductAddRemoveQuantity(true)
                }
        }

        /**
         * Opens this row's controls and closes the previously open row through onProductUiChange.
         * The bounds check skips a stale index: for example, if the last position was 4 and
         * itemCount is now 3, no previous row is touched. A click on the same product also closes
         * nothing.
         */
        private fun showProductAddRemoveQuantity(isOnlyUiChange: Boolean) {
            product.quantityViewActive = true
            //First check if we have previous card clicked to remove the layout
            if (lastClickedQuantityInList != -1 && lastClickedQuantityInList < itemCount &&
                product.id != productItems.get(lastClickedQuantityInList).id
            ) {
                val previousProduct = productItems.get(lastClickedQuantityInList)
                previousProduct.quantityViewActive = false
                listener.onProductUiChange(previousProduct)
            }
            // adapterPosition is the holder's current position, which replaces the position saved
            // during bind.
            lastClickedQuantityInList = adapterPosition
            if (isOnlyUiChange) {
                listener.onProductUiChange(product)
            } else {
                listener.onProductQuantityAdd(product)
            }
        }
    }

}
