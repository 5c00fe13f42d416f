/*
 * Runs the activity's camera-and-storage checks only once runtime permissions are granted, using
 * PermissionUtils from the permissions.dispatcher library. Each WithPermissionCheck extension
 * calls its target at once when every permission in its array is already held. Otherwise it asks
 * the system, tagged with its own request code. The activity must forward its permission result to
 * onRequestPermissionsResult, which maps that code back to the same target or to the matching
 * denied handler. There are two parallel paths: one needs write access to external storage, the
 * other needs media image reads.
 */
package com.brabetix.android.ui.photo

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_CHECKCAMERAANDSTORAGE = 18

private val PERMISSION_CHECKCAMERAANDSTORAGE = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")

internal fun TakePhotoActivity.checkCameraAndStorageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKCAMERAANDSTORAGE)) {
        checkCameraAndStorage()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_CHECKCAMERAANDSTORAGE, REQUEST_CHECKCAMERAANDSTORAGE)
    }
}

private const val REQUEST_CHECKCAMERAANDSTORAGETIRAMISU = 19

private val PERMISSION_CHECKCAMERAANDSTORAGETIRAMISU = arrayOf("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES")

internal fun TakePhotoActivity.checkCameraAndStorageTiramisuWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKCAMERAANDSTORAGETIRAMISU)) {
        checkCameraAndStorageTiramisu()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_CHECKCAMERAANDSTORAGETIRAMISU, REQUEST_CHECKCAMERAANDSTORAGETIRAMISU)
    }
}

internal fun TakePhotoActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Any request code other than these two falls through the when and does nothing, so the
    // activity's other permission requests are left alone.
    when (requestCode) {
        REQUEST_CHECKCAMERAANDSTORAGE -> {
            // The target runs only if every entry in grantResults is granted; a single denial
            // sends control to the denied handler.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkCameraAndStorage()
            } else {
                permissionDenied()
            }
        }
        REQUEST_CHECKCAMERAANDSTORAGETIRAMISU -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkCameraAndStorageTiramisu()
            } else {
                permissionDeniedTiramisu()
            }
        }

    }
}
