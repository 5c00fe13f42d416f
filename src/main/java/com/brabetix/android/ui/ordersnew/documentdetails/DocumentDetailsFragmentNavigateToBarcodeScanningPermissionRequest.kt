/*
 * Holds a pending barcode-scan permission request so the dispatcher can later proceed, cancel or
 * grant it, forwarding the stored id to the fragment on grant.
 */
package com.brabetix.android.ui.ordersnew.documentdetails

import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class DocumentDetailsFragmentNavigateToBarcodeScanningPermissionRequest(
    target: DocumentDetailsFragment,
    private val id: String
) :
    GrantableRequest {
    /**
     * Weak so a pending request never keeps a destroyed fragment alive; each callback returns
     * silently once it is collected.
     */
    private val weakTarget: WeakReference<DocumentDetailsFragment>

    init {
        this.weakTarget = WeakReference(target)
    }

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // 0 is the barcode scanning request code used by the permissions dispatcher
        target.requestPermissions(PERMISSION_NAVIGATETOBARCODESCANNING, 0)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.photoPermissionDeniedCamera()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.navigateToBarcodeScanning(id)
    }
}
