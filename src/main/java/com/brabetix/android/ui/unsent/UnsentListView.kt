/*
 * Callbacks the unsent-list presenter invokes: rendering the grouped list or empty state, hiding
 * the sync error, opening a document or activity, reporting failures.
 */
package com.brabetix.android.ui.unsent

import com.brabetix.core.data.entity.Dokument
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.UnsentItem

interface UnsentListView {

    fun addData(items: List<UnsentItem>)

    fun showEmptyScreen()

    fun hideSyncErroNotification()

    fun cantOpenOrderDocument()

    fun openOrdersMainActivity(document: Dokument)

    fun showCantOpenUnsentActivity()

    fun navigateToActivityDetails(fia: FeedItemActivity)
}
