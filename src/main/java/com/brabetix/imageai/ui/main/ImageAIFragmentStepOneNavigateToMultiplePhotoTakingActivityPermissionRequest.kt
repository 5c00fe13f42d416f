/*
 * Wraps a pending navigation to the multi-photo screen so the permission dispatcher can resume it,
 * ask again or drop it. The fragment is held weakly, so each callback quietly returns once the
 * fragment is gone.
 */
package com.brabetix.imageai.ui.main

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class ImageAIFragmentStepOneNavigateToMultiplePhotoTakingActivityPermissionRequest(
    target: ImageAIFragmentStepOne,
    private val imageSessionId: String
) : GrantableRequest {
    private val weakTarget: WeakReference<ImageAIFragmentStepOne> = WeakReference(target)

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.navigateToMultiplePhotoTakingActivity(imageSessionId)
    }

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // Reuses request code 0, so the answer comes back through the dispatcher's
        // camera-and-storage branch.
        target.requestPermissions(
            PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY,
            REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY
        )
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.photoPermissionDenied()
    }
}
