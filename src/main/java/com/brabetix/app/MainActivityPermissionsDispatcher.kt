/*
 * Routes each runtime permission request of MainActivity through a check, an optional rationale
 * step and a system request, then back into the activity's own methods. Each check function calls
 * the activity method directly when every listed permission is already held. Otherwise it either
 * hands a PermissionRequest object to the activity's rationale method or asks the system through
 * ActivityCompat. The request codes and permission arrays are shared with the four
 * PermissionRequest classes. A result only reaches the activity's granted or denied methods if the
 * activity forwards it to onRequestPermissionsResult here.
 */
@file:JvmName("MainActivityPermissionsDispatcher")

package com.brabetix.app

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Each request code must differ from the others, because onRequestPermissionsResult picks its
 * branch by this value alone.
 */
internal const val REQUEST_REQUESTLOCATIONPERMISSION: Int = 0

internal val PERMISSION_REQUESTLOCATIONPERMISSION: Array<String> =
        arrayOf("android.permission.ACCESS_FINE_LOCATION")

/**
 * When the permission is already held, the target method runs at once, so a caller sees the same
 * method either immediately or after the system dialog grants it.
 */
fun MainActivity.requestLocationPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this,
      *PERMISSION_REQUESTLOCATIONPERMISSION)) {
        requestLocationPermission()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this,
          *PERMISSION_REQUESTLOCATIONPERMISSION)) {
            // The flow pauses here until the activity calls proceed or cancel on the passed
            // request object.
            showRationaleForLocation(MainActivityRequestLocationPermissionPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_REQUESTLOCATIONPERMISSION, REQUEST_REQUESTLOCATIONPERMISSION)
        }
    }
}

internal const val REQUEST_REQUESTLOCATIONPERMISSIONQ: Int = 1

/**
 * Both permissions must be held to skip the request. For example, if fine location is granted but
 * background is not, the check fails and the system is asked for the whole array again.
 */
internal val PERMISSION_REQUESTLOCATIONPERMISSIONQ: Array<String> =
        arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION")

fun MainActivity.requestLocationPermissionQWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this,
      *PERMISSION_REQUESTLOCATIONPERMISSIONQ)) {
        requestLocationPermissionQ()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this,
          *PERMISSION_REQUESTLOCATIONPERMISSIONQ)) {
            showRationaleForLocationQ(MainActivityRequestLocationPermissionQPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_REQUESTLOCATIONPERMISSIONQ, REQUEST_REQUESTLOCATIONPERMISSIONQ)
        }
    }
}

internal const val REQUEST_REQUESTLOCATIONPERMISSIONR: Int = 2

/**
 * Asks for background location alone, so the foreground grant is expected to exist before this is
 * called.
 */
internal val PERMISSION_REQUESTLOCATIONPERMISSIONR: Array<String> =
        arrayOf("android.permission.ACCESS_BACKGROUND_LOCATION")

fun MainActivity.requestLocationPermissionRWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this,
      *PERMISSION_REQUESTLOCATIONPERMISSIONR)) {
        requestLocationPermissionR()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this,
          *PERMISSION_REQUESTLOCATIONPERMISSIONR)) {
            showRationaleForLocationR(MainActivityRequestLocationPermissionRPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_REQUESTLOCATIONPERMISSIONR, REQUEST_REQUESTLOCATIONPERMISSIONR)
        }
    }
}

internal const val REQUEST_REQUESTNOTIFICATIONPERMISSION: Int = 3

internal val PERMISSION_REQUESTNOTIFICATIONPERMISSION: Array<String> =
        arrayOf("android.permission.POST_NOTIFICATIONS")

fun MainActivity.requestNotificationPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this,
      *PERMISSION_REQUESTNOTIFICATIONPERMISSION)) {
        requestNotificationPermission()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this,
          *PERMISSION_REQUESTNOTIFICATIONPERMISSION)) {
            showRationaleForNotification(MainActivityRequestNotificationPermissionPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_REQUESTNOTIFICATIONPERMISSION, REQUEST_REQUESTNOTIFICATIONPERMISSION)
        }
    }
}

/**
 * The verifyPermissions check is false for an empty result array, so an interrupted request counts
 * as a denial. A request code not listed below is ignored without any callback.
 */
fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTLOCATIONPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // On a grant the same target method runs that the check function would have called
                // directly.
                requestLocationPermission()
            } else {
                locationPermissionDenied()
            }
        }
        REQUEST_REQUESTLOCATIONPERMISSIONQ -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestLocationPermissionQ()
            } else {
                locationPermissionDeniedQ()
            }
        }
        REQUEST_REQUESTLOCATIONPERMISSIONR -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestLocationPermissionR()
            } else {
                locationPermissionDeniedR()
            }
        }
        REQUEST_REQUESTNOTIFICATIONPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestNotificationPermission()
            } else {
                notificationPermissionDenied()
            }
        }
    }
}
