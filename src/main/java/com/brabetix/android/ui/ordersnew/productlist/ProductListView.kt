package com.brabetix.android.ui.ordersnew.productlist

import com.brabetix.core.data.entity.extended.ArtiklListView

import java.util.ArrayList

/**
 * Screen contract for the product list. The two update calls differ only in whether the row keeps
 * the sum it already shows.
 */
interface ProductListView {

    /**
     * Update information about the product in Product List Recycler,
     * keeping the sum of its items with a different document tag
     *
     * @param product product which info we are going to change
     */
    fun updateProductListItemExpectSumSameItems(product: ArtiklListView)

    /**
     * Update all information about the product in Product List Recycler
     *
     * @param product product which info we are going to change
     */
    fun updateProductListItemAllData(product: ArtiklListView)

    /**
     * Append products to the already existing list
     *
     * @param productList products that need to be appended
     */
    fun appendProducts(productList: ArrayList<ArtiklListView>)

    /**
     * Replace products list with new one
     *
     * @param productList products that replace the current list
     */
    fun replaceProducts(productList: ArrayList<ArtiklListView>)

    /**
     * Hide the products found layout
     */
    fun hideProductsFoundLayout()

    /**
     * Show the products found layout with the number of found items
     */
    fun showProductsFoundLayoutWithNumberOfItems(numberOfItemsFound: String?)

    /**
     * Show that no products were found
     */
    fun showProductsFoundLayoutWithoutFoundItems()

    /**
     * Call that will clear product details view
     * */
    fun clearProductDetailsView()

    /**
     * Call to reset offset and more items in db flag
     * */
    fun resetOffsetAndMoreItemsInDbFlag()

    /**
     * Call with the sort option the product list should use
     * */
    fun sortFetchedSuccess(sort: Int)

    /**
     * Call to play error sound
     * */
    fun playBeepSoundError()

    /** Call to check if the document has item attributes
     * for the product
     * */
    fun checkIfDocumentHasItemAttributes(product: ArtiklListView)
}
