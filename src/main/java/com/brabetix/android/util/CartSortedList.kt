/*
 * Ordering and identity rules for a RecyclerView SortedList of cart rows: rows sort by the time
 * they were added, unset times first, and a header goes ahead of a row with the same time; changes
 * go to the given adapter.
 */
package com.brabetix.android.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedListAdapterCallback

import com.brabetix.core.data.entity.extended.ArtiklListView

class CartSortedList(adapter: RecyclerView.Adapter<*>) : SortedListAdapterCallback<ArtiklListView>(adapter) {

    /**
     * A matching id returns 0 before any time check, so an item never sorts against itself.
     * Example: times 0 and 500 give -1; 500 and 500 with o1 a header give -1.
     */
    override fun compare(o1: ArtiklListView, o2: ArtiklListView): Int {
        return when {
            areItemsTheSame(o1, o2) -> 0
            // An unset add time (0) sorts before any set one.
            o1.timeWhenAddedToCart == 0L && o2.timeWhenAddedToCart != 0L -> -1
            o2.timeWhenAddedToCart == 0L && o1.timeWhenAddedToCart != 0L -> 1
            else -> {
                val result = o1.timeWhenAddedToCart.compareTo(o2.timeWhenAddedToCart)
                when {
                    result == 0 && o1.isGroupHeader -> -1 //items added at same time, header should be before item
                    result == 0 && o2.isGroupHeader -> 1
                    else -> result
                }
            }
        }
    }

    /**
     * A false result makes SortedList report the row as changed, so only these five fields cause
     * the row to be rebound.
     */
    override fun areContentsTheSame(oldItem: ArtiklListView, newItem: ArtiklListView): Boolean {
        return oldItem.kolicina == newItem.kolicina &&
                oldItem.quantityViewActive == newItem.quantityViewActive &&
                oldItem.deleteViewActive == newItem.deleteViewActive &&
                oldItem.currentProductSelected == newItem.currentProductSelected &&
                oldItem.barcode == newItem.barcode
    }

    /**
     * Identity is the combined id and document-item tag, so one item can appear on several rows
     * with different tags.
     */
    override fun areItemsTheSame(item1: ArtiklListView, item2: ArtiklListView): Boolean {
        return item1.idWithDocumentItemTagId == item2.idWithDocumentItemTagId
    }
}
