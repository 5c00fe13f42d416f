/*
 * Gates the fragment's camera, gallery, signature and barcode actions behind a runtime permission
 * check: each WithPermissionCheck extension runs its action at once when every listed permission
 * is held, and otherwise requests them under its own request code. The fragment must forward the
 * permission result to onRequestPermissionsResult, which maps the code back to the action or to
 * its denial handler. Only the barcode path keeps state, a pending request in a file-level
 * variable that carries the scan id across the system dialog.
 */
@file:JvmName("DocumentDetailsFragmentPermissionsDispatcher")

package com.brabetix.android.ui.ordersnew.documentdetails

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * One slot shared by all fragment instances; a second barcode request before the result arrives
 * overwrites the first, and the result handler clears it either way.
 */
private var PENDING_NAVIGATETOBARCODESCANNING: GrantableRequest? = null

/**
 * Internal rather than private so the request class can re-issue the same permission set from
 * proceed.
 */
internal val PERMISSION_NAVIGATETOBARCODESCANNING = arrayOf("android.permission.CAMERA")

private val PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITY = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")

private val PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYGALLERY = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")

/**
 * Tiramisu variants swap the storage write permission for READ_MEDIA_IMAGES, the media permission
 * from Android 13 on; which set is asked for depends on the extension called.
 */
private val PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYGALLERYTIRAMISU = arrayOf("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES")

private val PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU = arrayOf("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES")

private val PERMISSION_OPENSIGNATUREACTIVITY = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

private val PERMISSION_OPENSIGNATUREACTIVITYTIRAMISU = arrayOf("android.permission.READ_MEDIA_IMAGES")

/**
 * Each action needs its own code even where permission sets are equal, e.g. photo and gallery both
 * ask for camera plus storage, but codes 1 and 2 route the grant to different actions; the barcode
 * value 0 is also written directly in the request class.
 */
private const val REQUEST_NAVIGATETOBARCODESCANNING = 0

private const val REQUEST_NAVIGATETOPHOTOTAKINGACTIVITY = 1

private const val REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYGALLERY = 2

private const val REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYGALLERYTIRAMISU = 3

private const val REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU = 4

private const val REQUEST_OPENSIGNATUREACTIVITY = 5

private const val REQUEST_OPENSIGNATUREACTIVITYTIRAMISU = 6

/**
 * If READ_MEDIA_IMAGES is already granted, the activity opens immediately and no result callback
 * follows.
 */
fun DocumentDetailsFragment.openSignatureActivityTiramisuWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_OPENSIGNATUREACTIVITYTIRAMISU)) {
        this.openSignatureActivityTiramisu()
    } else {
        this.requestPermissions(PERMISSION_OPENSIGNATUREACTIVITYTIRAMISU, REQUEST_OPENSIGNATUREACTIVITYTIRAMISU)
    }
}

fun DocumentDetailsFragment.openSignatureActivityWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_OPENSIGNATUREACTIVITY)) {
        this.openSignatureActivity()
    } else {
        this.requestPermissions(PERMISSION_OPENSIGNATUREACTIVITY, REQUEST_OPENSIGNATUREACTIVITY)
    }
}

fun DocumentDetailsFragment.navigateToPhotoTakingActivityGalleryTiramisuWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYGALLERYTIRAMISU)) {
        this.navigateToPhotoTakingActivityGalleryTiramisu()
    } else {
        this.requestPermissions(PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYGALLERYTIRAMISU, REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYGALLERYTIRAMISU)
    }
}

fun DocumentDetailsFragment.navigateToPhotoTakingActivityGalleryWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYGALLERY)) {
        this.navigateToPhotoTakingActivityGallery()
    } else {
        this.requestPermissions(PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYGALLERY, REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYGALLERY)
    }
}

fun DocumentDetailsFragment.navigateToPhotoTakingActivityTiramisuWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU)) {
        this.navigateToPhotoTakingActivityTiramisu()
    } else {
        this.requestPermissions(PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU, REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU)
    }
}

fun DocumentDetailsFragment.navigateToPhotoTakingActivityWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITY)) {
        this.navigateToPhotoTakingActivity()
    } else {
        this.requestPermissions(PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITY, REQUEST_NAVIGATETOPHOTOTAKINGACTIVITY)
    }
}

fun DocumentDetailsFragment.navigateToBarcodeScanningWithPermissionCheck(id: String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NAVIGATETOBARCODESCANNING)) {
        this.navigateToBarcodeScanning(id)
    } else {
        // Stored before requesting so the id survives until the asynchronous result comes back.
        PENDING_NAVIGATETOBARCODESCANNING = DocumentDetailsFragmentNavigateToBarcodeScanningPermissionRequest(this,id)
        this.requestPermissions(PERMISSION_NAVIGATETOBARCODESCANNING, REQUEST_NAVIGATETOBARCODESCANNING)
    }
}

fun DocumentDetailsFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Request codes not listed here fall through without effect.
    when (requestCode) {
        REQUEST_NAVIGATETOBARCODESCANNING -> {
            // verifyPermissions is true only if every result is granted, so one denied permission
            // in the set sends the flow to the denial handler.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                val grantableRequest= PENDING_NAVIGATETOBARCODESCANNING

                if (grantableRequest != null) {
                    // The pending request forwards its saved id to navigateToBarcodeScanning; with
                    // no pending request a grant does nothing.
                    grantableRequest.grant()
                }
            } else {
                this.photoPermissionDeniedCamera()
            }
            // Cleared on grant and on denial so a later result cannot replay an old id.
            PENDING_NAVIGATETOBARCODESCANNING = null
        }
        REQUEST_NAVIGATETOPHOTOTAKINGACTIVITY -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            this.navigateToPhotoTakingActivity()
        } else {
            this.photoPermissionDeniedCameraStorage()
        }
        REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYGALLERY -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            this.navigateToPhotoTakingActivityGallery()
        } else {
            this.photoPermissionDeniedCameraStorage()
        }
        REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYGALLERYTIRAMISU -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            this.navigateToPhotoTakingActivityGalleryTiramisu()
        } else {
            this.photoPermissionDeniedCameraStorageTiramisu()
        }
        REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            this.navigateToPhotoTakingActivityTiramisu()
        } else {
            this.photoPermissionDeniedCameraStorageTiramisu()
        }
        REQUEST_OPENSIGNATUREACTIVITY -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            this.openSignatureActivity()
        } else {
            this.photoPermissionDeniedSignature()
        }
        REQUEST_OPENSIGNATUREACTIVITYTIRAMISU -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            this.openSignatureActivityTiramisu()
        } else {
            this.photoPermissionDeniedSignatureTiramisu()
        }
    }
}
