/*
 * Sorts ProductCustomAttribute values by ascending sortOrder, treating a null sortOrder as 0.
 */
package com.brabetix.android.ui.ordersnew.models

class OrderModelParseToUIModelComparator : Comparator<ProductCustomAttribute> {

    override fun compare(o1: ProductCustomAttribute, o2: ProductCustomAttribute): Int {
        // A null sortOrder therefore ties with an explicit 0, and a negative value sorts before
        // both.
        return compareValues(o1.sortOrder ?: 0, o2.sortOrder ?: 0)
    }
}
