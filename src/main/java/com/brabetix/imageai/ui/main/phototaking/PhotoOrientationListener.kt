/*
 * Turns device tilt in degrees into a target rotation for the photo-taking activity's
 * imageCapture. It also stores a Portrait or Landscape label on that activity.
 */
package com.brabetix.imageai.ui.main.phototaking

import android.view.OrientationEventListener
import android.view.Surface

class PhotoOrientationListener(private val activity: BrabetixPhotoTakingActivity) :
    OrientationEventListener(
        activity
    ) {
    // Maps the device orientation in degrees to the capture target rotation
    override fun onOrientationChanged(orientation: Int) {
        val targetRotation: Int
        // Each band spans 90 degrees around a right angle; for example, 90 gives ROTATION_270 and
        // Landscape. The ranges 0–44 and 315–359, and the -1 reported for an unknown orientation,
        // all fall through to ROTATION_0.
        if (orientation in 45..134) {
            targetRotation = Surface.ROTATION_270
            activity.logPhotoOrientation = "Landscape"
        } else if (orientation in 135..224) {
            targetRotation = Surface.ROTATION_180
            activity.logPhotoOrientation = "Portrait"
        } else if (orientation in 225..314) {
            targetRotation = Surface.ROTATION_90
            activity.logPhotoOrientation = "Landscape"
        } else {
            targetRotation = Surface.ROTATION_0
            activity.logPhotoOrientation = "Portrait"
        }
        // Nothing is set while the activity's imageCapture is null.
        activity.imageCapture?.targetRotation = targetRotation
    }
}
