package com.brabetix.forms

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class FormsActivityOpenSignatureActivityTiramisuPermissionRequest(
    target: FormsActivity,
    private val questionId: String
) : GrantableRequest {
    private val weakTarget: WeakReference<FormsActivity> = WeakReference(target)

    /**
     * The request code below must equal REQUEST_OPENSIGNATUREACTIVITYTIRAMISU (6), or the result
     * lands in another branch of onRequestPermissionsResult or in none.
     */
    override fun proceed() {
        val target = weakTarget.get() ?: return

        // Request code of openSignatureActivityTiramisu in FormsActivityPermissionsDispatcher
        ActivityCompat.requestPermissions(
            target,
            PERMISSION_OPENSIGNATUREACTIVITYTIRAMISU,
            6
        )
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.signaturePermissionDeniedTiramisu()
    }

    override fun grant() {
        // Returns silently if the activity is gone.
        val target = weakTarget.get() ?: return
        target.openSignatureActivityTiramisu(
                questionId
        )
    }

}
