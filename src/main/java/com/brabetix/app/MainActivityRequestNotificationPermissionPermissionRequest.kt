/*
 * Carries a pending notification-permission request to the activity's rationale step. proceed
 * re-sends the system request under code 3, and cancel calls notificationPermissionDenied
 * directly.
 */
package com.brabetix.app

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class MainActivityRequestNotificationPermissionPermissionRequest(target: MainActivity) :
        PermissionRequest {
    /**
     * Held weakly so that a rationale dialog does not keep a finished activity alive. Once it is
     * collected, both calls do nothing.
     */
    private val weakTarget: WeakReference<MainActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTNOTIFICATIONPERMISSION, REQUEST_REQUESTNOTIFICATIONPERMISSION)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.notificationPermissionDenied()
    }
}
