/*
 * Carries a pending barcode-scanning navigation through a runtime permission check. proceed asks
 * the system for the permissions, grant navigates using the stored id, and cancel does nothing.
 */
package com.brabetix.forms

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class FormsActivityNavigateToBarcodeScanningPermissionRequest(
    target: FormsActivity,
    private val id: String?
) : GrantableRequest {
    /**
     * Held weakly so a pending request does not keep a finished activity alive. Each callback
     * returns silently once the activity has been collected.
     */
    private val weakTarget: WeakReference<FormsActivity>

    init {
        weakTarget = WeakReference(target)
    }

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(
            target, PERMISSION_NAVIGATETOBARCODESCANNING,
            REQUEST_NAVIGATETOBARCODESCANNING
        )
    }

    override fun cancel() {
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.navigateToBarcodeScanning(id)
    }
}
