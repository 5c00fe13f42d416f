/*
 * Holds a pending camera-permission request for SingleSelectSearchActivity so barcode navigation
 * can resume with its id once permission is granted. Only a weak reference to the activity is
 * kept, so proceed and grant do nothing once it is gone.
 */
package com.brabetix.core.ui.single_select

import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

internal class SingleSelectSearchActivityNavigateToBarcodeScanningPermissionRequest(
    target: SingleSelectSearchActivity,
    private val id: String?
) : GrantableRequest {
    private val weakTarget: WeakReference<SingleSelectSearchActivity> = WeakReference(target)

    override fun proceed() {
        val target: SingleSelectSearchActivity = weakTarget.get() ?: return
        // Uses request code 0, the value the dispatcher matches in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(
            target, PERMISSION_NAVIGATETOBARCODESCANNING,
            0
        )
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.navigateToBarcodeScanning(id)
    }

    override fun cancel() {

    }
}
