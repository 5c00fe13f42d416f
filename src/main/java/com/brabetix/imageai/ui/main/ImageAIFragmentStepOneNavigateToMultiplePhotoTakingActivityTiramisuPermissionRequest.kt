/*
 * Pending camera-only variant of the multi-photo navigation, which the dispatcher resumes after
 * camera access is granted. The fragment is referenced weakly, so every call does nothing once the
 * fragment has been collected.
 */
package com.brabetix.imageai.ui.main

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class ImageAIFragmentStepOneNavigateToMultiplePhotoTakingActivityTiramisuPermissionRequest(
    target: ImageAIFragmentStepOne,
    private val imageSessionId: String
) : GrantableRequest {
    private val weakTarget: WeakReference<ImageAIFragmentStepOne> = WeakReference(target)

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.navigateToMultiplePhotoTakingActivityTiramisu(imageSessionId)
    }

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(
            PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU,
            REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU
        )
    }

    /**
     * Cancelling leaves the fragment untouched and sends no denial callback.
     */
    override fun cancel() {}
}
