/*
 * Gates navigation to barcode scanning behind the camera permission for
 * SingleSelectSearchActivity. If the permission is already held, navigation runs at once.
 * Otherwise a request object carrying the id is stored in a file-level pending slot and the system
 * prompt is shown. The activity must forward its permission result to onRequestPermissionsResult,
 * which runs the stored request only when every result is granted and then clears the slot.
 */
@file:JvmName("SingleSelectSearchActivityPermissionsDispatcher")

package com.brabetix.core.ui.single_select

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_NAVIGATETOBARCODESCANNING = 0
internal val PERMISSION_NAVIGATETOBARCODESCANNING = arrayOf(Manifest.permission.CAMERA)
/**
 * Shared by all activity instances; a second request made before the result arrives replaces the
 * first.
 */
private var PENDING_NAVIGATETOBARCODESCANNING: GrantableRequest? = null

fun SingleSelectSearchActivity.navigateToBarcodeScanningWithPermissionCheck(id: String?) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_NAVIGATETOBARCODESCANNING)) {
        navigateToBarcodeScanning(id)
    } else {
        PENDING_NAVIGATETOBARCODESCANNING = SingleSelectSearchActivityNavigateToBarcodeScanningPermissionRequest(this, id)
        ActivityCompat.requestPermissions(this, PERMISSION_NAVIGATETOBARCODESCANNING,
            REQUEST_NAVIGATETOBARCODESCANNING
        )
    }
}

fun SingleSelectSearchActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_NAVIGATETOBARCODESCANNING -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_NAVIGATETOBARCODESCANNING?.grant()
            }
            // Cleared whether the permission was granted or denied, so a later result cannot
            // replay an old navigation.
            PENDING_NAVIGATETOBARCODESCANNING = null
        }
    }
}
