/*
 * Mutable list-row model extending BasicListView that holds pricing, quantity, discount, barcode,
 * image and availability fields, UI state flags and group-header state, so one type can back both
 * item rows and group rows. It is Serializable, and its public clone delegates to the superclass
 * clone.
 */
package com.brabetix.core.data.entity.extended

import java.io.Serializable
import java.util.Date

class ArtiklListView : BasicListView(), Serializable, Cloneable {
    /**
     * Numeric fields start at zero and nullable strings at null until callers fill them.
     */
    var cijena: Double = 0.toDouble()
    var cijenaUkupno: Double = 0.toDouble()
    var kolicina: Int = 0
    var rabat: Double = 0.toDouble()
    var rabatIznos: Double = 0.toDouble()
    var grupa: String? = null
    var napomena: String? = null
    var pakiranje: Pakiranje? = null
    var tags: String? = null
    var prikazRabat: String? = null
    var grupaProizvodaId: String? = null
    var sort: String? = null
    var productImage: String? = null
    var productImageThumbnail: String? = null
    var localPhotoUri: String? = null
    var quantityViewActive: Boolean = false
    var deleteViewActive: Boolean = false
    var currentProductSelected: Boolean = false
    var barcode: String? = null
    var additionalBarcodes: String? = null
    var timeWhenAddedToCart: Long = 0
    var dateAvailableFrom: Date? = null
    var dateAvailableTo: Date? = null
    var documentItemTagID: String? = null
    var documentItemTagName: String? = null
    var isShownInList = true
    var numberOfItems: String? = null
    var isGroupHeader = false
    var groupName: String? = null
    var groupItemCount = 0
    var isGroupExpanded = true
    var idWithDocumentItemTagId: String? = null

    var quantitySumAllItemsDifferentDocumentTag = 0
    var productOrderHistoryQuantity = 0
    var productOrderHistoryLastDateOrdered: String? = null

    var minQuantity: Int = 0
    var maxQuantity: Int = 0
    var productId: String? = null

    /**
     * Widens Cloneable's protected clone to public so any caller can copy a row; the result is
     * typed Any and must be cast back.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    companion object {

        /**
         * Distinct Int codes 0, 1 and 2 for choosing a sort mode.
         */
        const val SORT_PO_NAZIVU = 0
        const val SORT_PO_SORTU = 1
        const val SORT_PO_SIFRI = 2
    }
}
