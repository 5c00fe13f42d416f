/*
 * Guards OrdersMainActivity.openHideBarcodeView behind the camera permission. The check extension
 * opens the view at once if the permission is granted, and otherwise asks for it under request
 * code 7. The results extension opens the view only when that code returns with a grant. The
 * activity must pass its permission results in for the deferred open to happen.
 */
@file:JvmName("OrdersMainActivityPermissionsDispatcher")

package com.brabetix.android.ui.ordersnew.mainview

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val PERMISSION_OPENHIDEBARCODEVIEW = arrayOf(Manifest.permission.CAMERA)

private const val REQUEST_OPENHIDEBARCODEVIEW = 7

fun OrdersMainActivity.openHideBarcodeViewWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_OPENHIDEBARCODEVIEW)) {
        openHideBarcodeView()
    } else {
        ActivityCompat.requestPermissions(this,
            PERMISSION_OPENHIDEBARCODEVIEW,
            REQUEST_OPENHIDEBARCODEVIEW)
    }
}

fun OrdersMainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_OPENHIDEBARCODEVIEW -> {
            // On a denial the barcode view stays unopened and nothing else happens. Other request
            // codes are ignored.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openHideBarcodeView()
            }
        }
        else -> {
        }
    }
}
