/*
 * Cart state callbacks that BarcodePresenter sends to the scanner screen.
 */
package com.brabetix.android.ui.ordersnew.barcode

interface BarcodeView {
    fun cartIsOpenInPortraitMode()
    fun cartIsNotOpenInPortraitMode()
}
