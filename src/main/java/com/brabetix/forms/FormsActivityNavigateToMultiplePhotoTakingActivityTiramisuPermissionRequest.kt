/*
 * Keeps a question id and image-recognition flag across the system permission prompt. Once CAMERA
 * and READ_MEDIA_IMAGES are granted, the dispatcher calls grant(), which opens the Tiramisu
 * multi-photo screen with those two values.
 */
package com.brabetix.forms

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class FormsActivityNavigateToMultiplePhotoTakingActivityTiramisuPermissionRequest(
    target: FormsActivity,
    private val questionId: String,
    private val isImageRecognition: Boolean
) : GrantableRequest {
    /**
     * Held weakly so that the request parked in the dispatcher's top-level slot does not keep a
     * finished activity alive. Once the activity is collected, each callback returns without doing
     * anything.
     */
    private val weakTarget: WeakReference<FormsActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return

        // Asks again with request code 2, so the answer returns to the dispatcher's Tiramisu
        // multi-photo branch.
        ActivityCompat.requestPermissions(
            target,
            PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU,
            REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU
        )
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.photoPermissionDeniedTiramisu()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.navigateToMultiplePhotoTakingActivityTiramisu(
                questionId,
                isImageRecognition
        )
    }

}
