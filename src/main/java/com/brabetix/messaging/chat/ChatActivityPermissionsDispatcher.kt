/*
 * Guards ChatActivity's two image-picker entry points with runtime permission checks. Each check
 * function opens its picker at once when every permission in its set is already granted. Otherwise
 * it requests the set under its own request code. The activity must forward permission results to
 * onRequestPermissionsResult, which matches the code and either opens the same picker or calls the
 * matching denial handler. One set pairs camera with storage writing; the other pairs camera with
 * reading media images, the permission used from Android 13 onward.
 */
@file:JvmName("ChatActivityPermissionsDispatcher")

package com.brabetix.messaging.chat

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * The two request codes must differ, since they are the only way the result handler tells which
 * picker asked.
 */
private const val REQUEST_OPENIMAGEPICKER = 0

private const val REQUEST_OPENIMAGEPICKERTIRAMISU = 1

private val PERMISSION_OPENIMAGEPICKER = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

private val PERMISSION_OPENIMAGEPICKERTIRAMISU = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)

@Suppress("DEPRECATION", "ObsoleteSdkInt")
fun ChatActivity.openImagePickerTiramisuWithPermissionCheck() {
    val permissionsForOpenImagePicker = PERMISSION_OPENIMAGEPICKERTIRAMISU
    // The picker opens without a prompt only if all listed permissions are already held.
    if (PermissionUtils.hasSelfPermissions(this, *permissionsForOpenImagePicker)) {
        openImagePickerTiramisu()
    } else {
        ActivityCompat.requestPermissions(this, permissionsForOpenImagePicker,
                REQUEST_OPENIMAGEPICKERTIRAMISU)
    }
}

@Suppress("DEPRECATION")
fun ChatActivity.openImagePickerWithPermissionCheck() {
    val permissionsForOpenImagePicker = PERMISSION_OPENIMAGEPICKER
    if (PermissionUtils.hasSelfPermissions(this, *permissionsForOpenImagePicker)) {
        openImagePicker()
    } else {
        ActivityCompat.requestPermissions(this, permissionsForOpenImagePicker, REQUEST_OPENIMAGEPICKER)
    }
}

@Suppress("DEPRECATION")
fun ChatActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_OPENIMAGEPICKER) {
        // Access counts as granted only when every entry in grantResults is granted; one refusal
        // leads to the denial path.
        PermissionUtils.verifyPermissions(*grantResults).let {
            if (it) {
                openImagePicker()
            } else {
                permissionDenied()
            }
        }
    } else if (requestCode == REQUEST_OPENIMAGEPICKERTIRAMISU) {
        PermissionUtils.verifyPermissions(*grantResults).let {
            if (it) {
                openImagePickerTiramisu()
            } else {
                permissionDeniedTiramisu()
            }
        }
    }
}
