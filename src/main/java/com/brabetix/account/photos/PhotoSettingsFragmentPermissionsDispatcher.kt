/*
 * Permission-check extensions for PhotoSettingsFragment, built on PermissionsDispatcher's
 * PermissionUtils. Each WithPermissionCheck function runs the fragment's handler at once when the
 * permission is already held; otherwise it requests the permission under its own request code. The
 * fragment forwards results to onRequestPermissionsResult here, which runs the handler on grant or
 * the matching denied callback otherwise. JvmName fixes the Java-facing class name for these
 * top-level functions.
 */
@file:JvmName("PhotoSettingsFragmentPermissionsDispatcher")

package com.brabetix.account.photos

import android.Manifest

import permissions.dispatcher.PermissionUtils

/**
 * Must differ from the API 33 code, because the result dispatch tells the two requests apart only
 * by this number.
 */
private const val REQUEST_HANDLEONCHECKCHANGEDOWNLOADINGPRODUCTIMAGES = 4

fun PhotoSettingsFragment.handleOnCheckChangeDownloadingProductImagesWithPermissionCheck() {
    // requireActivity throws if the fragment is not attached.
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_HANDLEONCHECKCHANGEDOWNLOADINGPRODUCTIMAGES)) {
        handleOnCheckChangeDownloadingProductImages()
    } else {
        requestPermissions(PERMISSION_HANDLEONCHECKCHANGEDOWNLOADINGPRODUCTIMAGES,
                REQUEST_HANDLEONCHECKCHANGEDOWNLOADINGPRODUCTIMAGES)
    }
}

private const val REQUEST_HANDLEONCHECKCHANGEDOWNLOADINGPRODUCTIMAGESTIRAMISU = 5

fun PhotoSettingsFragment.handleOnCheckChangeDownloadingProductImagesTiramisuWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_HANDLEONCHECKCHANGEDOWNLOADINGPRODUCTIMAGESTIRAMISU)) {
        handleOnCheckChangeDownloadingProductImagesTiramisu()
    } else {
        requestPermissions(PERMISSION_HANDLEONCHECKCHANGEDOWNLOADINGPRODUCTIMAGESTIRAMISU,
                REQUEST_HANDLEONCHECKCHANGEDOWNLOADINGPRODUCTIMAGESTIRAMISU)
    }
}

private val PERMISSION_HANDLEONCHECKCHANGEDOWNLOADINGPRODUCTIMAGES = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

private val PERMISSION_HANDLEONCHECKCHANGEDOWNLOADINGPRODUCTIMAGESTIRAMISU = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)

fun PhotoSettingsFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results with any other request code are ignored.
    when (requestCode) {
        REQUEST_HANDLEONCHECKCHANGEDOWNLOADINGPRODUCTIMAGESTIRAMISU -> {
            // On denial the switch is reset and a snackbar is shown, instead of the space
            // measurement running.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                handleOnCheckChangeDownloadingProductImagesTiramisu()
            } else {
                externalStoragePermissionDeniedTiramisu()
            }
        }
        REQUEST_HANDLEONCHECKCHANGEDOWNLOADINGPRODUCTIMAGES -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                handleOnCheckChangeDownloadingProductImages()
            } else {
                externalStoragePermissionDenied()
            }
        }
    }
}
