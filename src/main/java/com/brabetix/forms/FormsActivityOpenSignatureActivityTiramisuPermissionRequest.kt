/*
 * Keeps a question id across the READ_MEDIA_IMAGES prompt. grant() opens the Tiramisu signature
 * screen for that question, and cancel() reports the refusal to the activity.
 */
package com.brabetix.forms

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class FormsActivityOpenSignatureActivityTiramisuPermissionRequest(
    target: FormsActivity,
    private val questionId: String
) : GrantableRequest {
    /**
     * Held weakly, so each callback becomes a no-op once the activity is gone.
     */
    private val weakTarget: WeakReference<FormsActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return

        ActivityCompat.requestPermissions(
            target,
            PERMISSION_OPENSIGNATUREACTIVITYTIRAMISU,
            REQUEST_OPENSIGNATUREACTIVITYTIRAMISU
        )
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        // This is the same denial method the dispatcher calls when code 6 comes back refused.
        target.signaturePermissionDeniedTiramisu()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.openSignatureActivityTiramisu(
                questionId
        )
    }

}
