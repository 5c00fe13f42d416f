/*
 * Sits between the barcode screen and the shared OrderModel. Scanned text goes to the model, and
 * the model's cart-open-in-portrait flag comes back as one of the two BarcodeView calls. resume()
 * subscribes to that flag and has to be called again after every dispose.
 */
package com.brabetix.android.ui.ordersnew.barcode

import android.annotation.SuppressLint
import com.brabetix.android.ui.ordersnew.models.OrderModel
import com.brabetix.core.BaseDisposable
import com.brabetix.core.util.schedulers.BaseSchedulerProvider

class BarcodePresenter(
    private var view: BarcodeView,
    private var orderModel: OrderModel,
    schedulerProvider: BaseSchedulerProvider
) : BaseDisposable(schedulerProvider) {

    /**
     * Called once per scanned character, so the model receives a sequence of one-character values.
     */
    fun notifyProductScan(scannedText: String) {
        orderModel.setValueBarcodeScan(scannedText)
    }

    fun resume() {
        listenToCartOpenInPotraitMode()
    }

    @SuppressLint("CheckResult")
    private fun listenToCartOpenInPotraitMode() {
        // Every emitted flag is mapped straight to one view method, with no filtering of repeated
        // values.
        addDisposable(orderModel.valueCartOpenInPotraitMode
            .subscribe({ valueCartOpentInPortraitMode -> listenToValueCartOpenInPortraitModeSuccess(valueCartOpentInPortraitMode) }))
    }

    private fun listenToValueCartOpenInPortraitModeSuccess(valueCartOpentInPortraitMode: Boolean) {
        if (valueCartOpentInPortraitMode) {
            view.cartIsOpenInPortraitMode()
        } else {
            view.cartIsNotOpenInPortraitMode()
        }
    }
}
