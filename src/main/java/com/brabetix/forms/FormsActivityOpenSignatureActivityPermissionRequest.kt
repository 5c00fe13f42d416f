/*
 * Keeps a question id across the WRITE_EXTERNAL_STORAGE prompt so that grant() can open the
 * signature screen for that question later.
 */
package com.brabetix.forms

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class FormsActivityOpenSignatureActivityPermissionRequest(
    target: FormsActivity,
    private val questionId: String
) : GrantableRequest {
    /**
     * A weak reference, so a destroyed activity can be collected; grant() then does nothing.
     */
    private val weakTarget: WeakReference<FormsActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return

        // Uses code 5, so the answer comes back to the dispatcher's non-Tiramisu signature branch.
        ActivityCompat.requestPermissions(
            target,
            PERMISSION_OPENSIGNATUREACTIVITY,
            REQUEST_OPENSIGNATUREACTIVITY
        )
    }

    override fun cancel() {

    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.openSignatureActivity(
                questionId
        )
    }

}
