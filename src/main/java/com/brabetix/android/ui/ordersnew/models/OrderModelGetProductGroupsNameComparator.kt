/*
 * Sorts product group list entries by naziv without regard to case. Both names are lowercased with
 * Locale.ROOT, so the result does not depend on the device language.
 */
package com.brabetix.android.ui.ordersnew.models

import com.brabetix.core.data.entity.extended.ArtiklGrupaListView
import java.util.Locale

class OrderModelGetProductGroupsNameComparator : Comparator<ArtiklGrupaListView> {

    /**
     * For example, "beta" and "Alpha" compare as "beta" and "alpha", so "Alpha" sorts first.
     */
    override fun compare(o1: ArtiklGrupaListView, o2: ArtiklGrupaListView): Int =
        compareValues(o1.naziv.lowercase(Locale.ROOT), o2.naziv.lowercase(Locale.ROOT))
}
