/*
 * Gates four AccountFragment actions behind runtime permissions. Each WithPermissionCheck function
 * runs its action at once if every listed permission is already held; otherwise it asks the
 * fragment to request them under a fixed code. onRequestPermissionsResult maps that code back to
 * the same action when all permissions are granted, or to a matching denial callback.
 */
package com.brabetix.account.account

import android.Manifest
import permissions.dispatcher.PermissionUtils

/**
 * Codes 0 to 3 must stay distinct and paired with their arrays, because the result handler tells
 * the four flows apart only by this number.
 */
private const val REQUEST_SENDREPORTTOREPSLY = 0

private val PERMISSION_SENDREPORTTOREPSLY = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * The Tiramisu variants swap WRITE_EXTERNAL_STORAGE for READ_MEDIA_IMAGES. Nothing here checks the
 * SDK level, so the caller chooses which function to call.
 */
private const val REQUEST_SENDREPORTTOREPSLYTIRAMISU = 1

private val PERMISSION_SENDREPORTTOREPSLYTIRAMISU = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)

private const val REQUEST_SHOWDIALOGFORAVATARPICTURE = 2

private val PERMISSION_SHOWDIALOGFORAVATARPICTURE = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

private const val REQUEST_SHOWDIALOGFORAVATARPICTURETIRAMISU = 3

private val PERMISSION_SHOWDIALOGFORAVATARPICTURETIRAMISU = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)

fun AccountFragment.showDialogForAvatarPictureTiramisuWithPermissionCheck() {
    val context = requireActivity()
    // If only CAMERA is held, the request still asks for both CAMERA and READ_MEDIA_IMAGES.
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_SHOWDIALOGFORAVATARPICTURETIRAMISU)) {
        showDialogForAvatarPictureTiramisu()
    } else {
        requestPermissions(PERMISSION_SHOWDIALOGFORAVATARPICTURETIRAMISU, REQUEST_SHOWDIALOGFORAVATARPICTURETIRAMISU)
    }
}

fun AccountFragment.showDialogForAvatarPictureWithPermissionCheck() {
    val context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_SHOWDIALOGFORAVATARPICTURE)) {
        showDialogForAvatarPicture()
    } else {
        requestPermissions(PERMISSION_SHOWDIALOGFORAVATARPICTURE, REQUEST_SHOWDIALOGFORAVATARPICTURE)
    }
}

fun AccountFragment.sendReportToBrabetixTiramisuWithPermissionCheck() {
    val context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_SENDREPORTTOREPSLYTIRAMISU)) {
        sendReportToBrabetixTiramisu()
    } else {
        requestPermissions(PERMISSION_SENDREPORTTOREPSLYTIRAMISU, REQUEST_SENDREPORTTOREPSLYTIRAMISU)
    }
}

fun AccountFragment.sendReportToBrabetixWithPermissionCheck() {
    val context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_SENDREPORTTOREPSLY)) {
        sendReportToBrabetix()
    } else {
        requestPermissions(PERMISSION_SENDREPORTTOREPSLY, REQUEST_SENDREPORTTOREPSLY)
    }
}

/**
 * Only grant results are read, since each code maps to one fixed permission list. A code not
 * listed here matches no branch, so nothing runs.
 */
fun AccountFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWDIALOGFORAVATARPICTURE -> {
            // This is true only when every entry is granted, so denying either CAMERA or storage
            // leads to permissionDenied.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showDialogForAvatarPicture()
            } else {
                permissionDenied()
            }
        }
        REQUEST_SENDREPORTTOREPSLYTIRAMISU -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                sendReportToBrabetixTiramisu()
            } else {
                permissionDeniedStorageTiramisu()
            }
        }
        REQUEST_SENDREPORTTOREPSLY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                sendReportToBrabetix()
            } else {
                permissionDeniedStorage()
            }
        }
        REQUEST_SHOWDIALOGFORAVATARPICTURETIRAMISU -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showDialogForAvatarPictureTiramisu()
            } else {
                permissionDeniedTiramisu()
            }
        }
    }
}
