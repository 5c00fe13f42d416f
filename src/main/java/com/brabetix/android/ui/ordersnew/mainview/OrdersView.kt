/*
 * Callbacks the presenter uses to report load, copy and cancel results, open the email screen, and
 * show toasts for errors or a missing network.
 */
package com.brabetix.android.ui.ordersnew.mainview

import com.brabetix.core.data.entity.Dokument

interface OrdersView {
    fun ordersNeedDownloadFromServer()
    fun openEmailActivity()
    fun showToastNoInternetConnectionEmail()
    fun documentCopySuccess(doc: Dokument)
    fun documentCancelSuccess(doc: Dokument)
    fun showToastHasInactiveProductsWhileCopying()
    fun showToastAlreadyCanceledDocument()
    fun documentReadyReadOnly()
}
