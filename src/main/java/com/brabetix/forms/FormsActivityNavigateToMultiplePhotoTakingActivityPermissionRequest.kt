/*
 * Carries a pending multi-photo capture for one question through a runtime permission check.
 * proceed asks the system for the permissions. grant opens the capture screen with the stored
 * question id and image-recognition flag. cancel reports the denial to the activity.
 */
package com.brabetix.forms

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class FormsActivityNavigateToMultiplePhotoTakingActivityPermissionRequest(
    target: FormsActivity,
    private val questionId: String,
    private val isImageRecognition: Boolean
) : GrantableRequest {
    /**
     * A weak reference lets the activity be collected while the request is pending. Every callback
     * below becomes a no-op after that.
     */
    private val weakTarget: WeakReference<FormsActivity>

    init {
        weakTarget = WeakReference(target)
    }

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(
            target, PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY,
            REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY
        )
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.photoPermissionDenied()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.navigateToMultiplePhotoTakingActivity(questionId, isImageRecognition)
    }
}
