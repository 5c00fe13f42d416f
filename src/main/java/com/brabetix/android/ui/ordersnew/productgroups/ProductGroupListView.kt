/*
 * Contract the presenter uses to show the filtered groups and switch between the no-results and
 * choose-group messages.
 */
package com.brabetix.android.ui.ordersnew.productgroups

import com.brabetix.core.data.entity.extended.ArtiklGrupaListView

interface ProductGroupListView {
    fun showProductGroups(artiklGroupList: List<ArtiklGrupaListView>)

    fun showEmptyScreen()

    fun showChooseGroupMessage()
}
