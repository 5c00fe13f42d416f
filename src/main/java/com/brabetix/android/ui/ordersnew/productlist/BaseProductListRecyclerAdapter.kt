package com.brabetix.android.ui.ordersnew.productlist

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.R
import com.brabetix.core.Constants
import com.brabetix.core.data.entity.extended.ArtiklListView
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.ResourceHelper
import com.brabetix.core.util.SafeSortedList
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.extensions.animateTextSize
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * Base product list recycler adapter.
 *
 * This is an abstract base class for product list adapters that handle a list of [ArtiklListView].
 * It provides common functionality for displaying products in a [RecyclerView], including:
 * - Handling product clicks.
 * - Managing quantity additions and removals.
 * - Displaying product details such as name, price, barcode, and notes.
 * - Loading product images.
 * - Reporting long-press and release events on product images to the listener.
 *
 * Concrete implementations must implement [updateProductItem].
 *
 * @param listener The listener for product-related interactions.
 * @param showProductPrices Whether to display product prices.
 * @param usingProductImages Whether to load and display product images.
 */
abstract class BaseProductListRecyclerAdapter(val listener: BaseProductListRecyclerAdapter.Listener, private val showProductPrices: Boolean, private val usingProductImages: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be assigned before the adapter is attached, because getItemCount reads it directly.
     */
    lateinit var productItems: SafeSortedList<ArtiklListView>
    /**
     * Index into productItems of the row whose quantity view is active, or -1 for none. The list
     * can shrink after it is set, so every use also checks it against itemCount.
     */
    var lastClickedQuantityInList: Int = -1
    var isCartItemClicksDisabled: Boolean = false

    interface Listener {
        fun onProductClicked(product: ArtiklListView)
        fun onProductQuantityAdd(product: ArtiklListView)
        fun onProductQuantityRemove(product: ArtiklListView)
        fun onProductUiChange(product: ArtiklListView)
        fun onLongClickedProductImage(product: ArtiklListView)
        fun onLongClickedProductImageReleased()
    }

    override fun getItemCount(): Int {
        return productItems.size()
    }

    /**
     * Updates the given product item.
     *
     * @param product The [ArtiklListView] containing the new data for the product.
     */
    abstract fun updateProductItem(product: ArtiklListView)

    fun addAllItemsAtOnce(productList: ArrayList<ArtiklListView>) {
        productItems.addAll(productList)
    }

    fun clearItems() {
        productItems.clear()
    }

    fun disableQuantityView() {
        // This clears the flag and tells the listener, but unlike onWholeItemClick it does not
        // call notifyItemChanged here.
        if (lastClickedQuantityInList != -1 && lastClickedQuantityInList < itemCount) {
            productItems[lastClickedQuantityInList].quantityViewActive = false
            listener.onProductUiChange(productItems[lastClickedQuantityInList])
            lastClickedQuantityInList = -1
        }
    }

    fun setDisableCartClicks(isDisable: Boolean) {
        isCartItemClicksDisabled = isDisable
    }

    /**
     * A base [RecyclerView.ViewHolder] for displaying [ArtiklListView] items.
     *
     * This class is responsible for binding a product's data to the UI in an item view.
     * It handles standard UI components like the product name, price, and image, as well as
     * managing click listeners for both the entire item and its specific components
     * (e.g., quantity controls, image preview).
     *
     * @param v The view for the item.
     */
    open inner class ProductHolder(v: View) : RecyclerView.ViewHolder(v) {

        lateinit var product: ArtiklListView
        var view: View = v

        /**
         * Binds the [product] data to the provided view.
         *
         * @param product The [ArtiklListView] object to bind.
         * @param position The adapter position of the item.
         */
        open fun bindProduct(product: ArtiklListView, position: Int) {
            this.product = product

            val productImageView = view.findViewById<ImageView>(R.id.productImage)
            val productName = view.findViewById<TextView>(R.id.productName)
            val productBarcode = view.findViewById<TextView>(R.id.productBarcode)
            val productNote = view.findViewById<TextView>(R.id.productNote)
            val productPrice = view.findViewById<TextView>(R.id.productPrice)
            // Nullable because not every item layout contains this view.
            val emptyView: View? = view.findViewById(R.id.emptyView)
            val swipeRevealLayout: SwipeRevealLayout = view.findViewById(R.id.swipeRevealLayout)

            if (usingProductImages) {
                val errorDrawable = ResourceHelper.getDrawable(R.drawable.ic_placeholder_product)

                // A local photo takes priority over the server thumbnail.
                val localPhotoUri = this.product.localPhotoUri
                if (!localPhotoUri.isNullOrEmpty()) {
                    Picasso.get().load(this.product.localPhotoUri).placeholder(errorDrawable).into(productImageView)
                } else {
                    val url = StringHelper.createPhotoUrl(
                        Constants.getBrabetixPhotoBaseUrlForProducts(),
                        this.product.productImageThumbnail
                    )

                    Picasso.get().load(url)
                        .placeholder(errorDrawable)
                        .error(errorDrawable)
                        .into(productImageView)
                }
            }

            productName.text = this.product.naziv

            // The literal text "null" is treated the same as a missing barcode.
            if (this.product.barcode.isNullOrEmpty() || this.product.barcode == "null") {
                productBarcode.hide()
            } else {
                productBarcode.show()
                productBarcode.text = String.format("%s", this.product.barcode)
            }

            // The literal text "null" is treated the same as a missing note.
            if (this.product.napomena.isNullOrEmpty() || this.product.napomena == "null") {
                productNote.hide()
            } else {
                productNote.show()
                productNote.text = this.product.napomena
            }

            if (showProductPrices) {
                productPrice.show()
                emptyView?.let { it.show() }
                productPrice.text =
                    NumberHelper.getInstance().addCurrencyAndFormatNumber(this.product.cijena)
            } else {
                emptyView?.let { it.hide() }
                productPrice.hide()
            }

            // Both branches set the background, because a recycled holder would otherwise keep the
            // previous product's highlight.
            if (!this.product.currentProductSelected) {
                swipeRevealLayout.setBackgroundResource(com.brabetix.core.R.color.white)
            } else {
                swipeRevealLayout.setBackgroundResource(com.brabetix.core.R.color.orders_selected_product_in_list_background)
            }
        }

        /**
         * Adds necessary click listeners to the UI components of the item view.
         */
        @SuppressLint("ClickableViewAccessibility")
        open fun addListeners() {
            val layout = view.findViewById<ConstraintLayout>(R.id.wholeProductDetailsLayout)
            val productImage = view.findViewById<ImageView>(R.id.productImage)
            val addProduct = view.findViewById<TextView>(R.id.addQuantity)
            val removeProduct = view.findViewById<TextView>(R.id.removeQuantity)

            // Taps within one second of the last accepted tap are dropped, so a quick double tap
            // cannot open the product twice.
            RxView.clicks(layout)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    onWholeItemClick()
                }

            if (usingProductImages) {
                RxView.clicks(productImage)
                    .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe {
                        onWholeItemClick()
                    }

                productImage.setOnLongClickListener {
                    // The listener is told only if a server image or a local photo exists.
                    // Returning true in both cases consumes the long press, so releasing it never
                    // also counts as a click.
                    if (!(product.productImage.isNullOrEmpty() && product.localPhotoUri.isNullOrEmpty())) {
                        listener.onLongClickedProductImage(product)
                    }
                    true
                }

                // Every UP or CANCEL is reported, even when no long press came first, so the
                // listener must accept a release without a matching long click.
                productImage.setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        listener.onLongClickedProductImageReleased()
                    }

                    // Return false so the click and long-click handling still receive the event
                    false
                }
            }

            // The 200 ms throttle matches the 200 ms text-size animation, so each accepted tap
            // finishes its animation before the next one.
            RxView.clicks(addProduct)
                .throttleFirst(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    // The flag is read on each tap, not when subscribing, so setDisableCartClicks
                    // takes effect without rebinding the row.
                    if (!isCartItemClicksDisabled) {
                        addProduct.animateTextSize(26f, 18f, 200)
                        addOneQuantity()
                    }
                }

            RxView.clicks(removeProduct)
                .throttleFirst(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    if (!isCartItemClicksDisabled) {
                        removeProduct.animateTextSize(26f, 18f, 200)
                        removeOneQuantity()
                    }
                }
        }

        private fun removeOneQuantity() {
            listener.onProductQuantityRemove(product)
        }

        private fun addOneQuantity() {
            listener.onProductQuantityAdd(product)
        }

        /**
         * Handles a click event on the entire item view.
         *
         * It deactivates the previously clicked quantity view and notifies the listener
         * that this product has been clicked.
         */
        open fun onWholeItemClick() {
            // The earlier row is cleared and redrawn before this product is reported, so at most
            // one row keeps an active quantity view.
            if (lastClickedQuantityInList != -1 && lastClickedQuantityInList < itemCount) {
                productItems[lastClickedQuantityInList].quantityViewActive = false
                listener.onProductUiChange(productItems[lastClickedQuantityInList])
                notifyItemChanged(lastClickedQuantityInList)
                lastClickedQuantityInList = -1
            }

            listener.onProductClicked(product)
        }

    }

}
