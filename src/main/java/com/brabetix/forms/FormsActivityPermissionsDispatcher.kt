/*
 * Runs FormsActivity actions that need runtime permissions. Each WithPermissionCheck function runs
 * its action at once when every permission in its array is held; otherwise it shows the system
 * prompt under its own request code. Actions that carry arguments first park a GrantableRequest
 * holding them in a top-level pending slot. onRequestPermissionsResult then picks a branch by
 * code, calls grant() or a denial method, and empties the slot.
 */
package com.brabetix.forms

import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Request codes 0 to 6 must stay distinct because onRequestPermissionsResult picks a branch by
 * code alone.
 */
private const val REQUEST_NAVIGATETOPHOTOTAKINGACTIVITY = 3

private const val REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU = 4

/**
 * The Tiramisu twin below swaps WRITE_EXTERNAL_STORAGE for READ_MEDIA_IMAGES, and the multi-photo
 * and signature pairs follow the same pattern.
 */
private val PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITY = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")

private val PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU = arrayOf("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES")

internal const val REQUEST_NAVIGATETOBARCODESCANNING = 0

internal val PERMISSION_NAVIGATETOBARCODESCANNING = arrayOf("android.permission.CAMERA")

/**
 * There is one slot per request code, shared by every FormsActivity instance. A second request
 * made before the answer arrives overwrites the first, so only the latest arguments are granted.
 */
private var PENDING_NAVIGATETOBARCODESCANNING: GrantableRequest? = null

internal const val REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY = 1

internal val PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")

internal const val REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU = 2

internal val PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU = arrayOf("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES")

private var PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY: GrantableRequest? = null

private var PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU: GrantableRequest? = null

internal const val REQUEST_OPENSIGNATUREACTIVITY = 5

internal val PERMISSION_OPENSIGNATUREACTIVITY = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

private var PENDING_OPENSIGNATUREACTIVITY: GrantableRequest? = null

internal const val REQUEST_OPENSIGNATUREACTIVITYTIRAMISU = 6

internal val PERMISSION_OPENSIGNATUREACTIVITYTIRAMISU = arrayOf("android.permission.READ_MEDIA_IMAGES")

private var PENDING_OPENSIGNATUREACTIVITYTIRAMISU: GrantableRequest? = null

/**
 * Nothing is stored here because the action takes no arguments. The result branch for code 3
 * simply calls it again.
 */
internal fun FormsActivity.navigateToPhotoTakingActivityWithPermissionCheck() {
    if ((PermissionUtils.hasSelfPermissions(this, *(PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITY)))) {
        navigateToPhotoTakingActivity()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITY, REQUEST_NAVIGATETOPHOTOTAKINGACTIVITY)
    }
}

internal fun FormsActivity.navigateToPhotoTakingActivityTiramisuWithPermissionCheck() {
    if ((PermissionUtils.hasSelfPermissions(this, *(PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU)))) {
        navigateToPhotoTakingActivityTiramisu()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU, REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU)
    }
}

internal fun FormsActivity.navigateToBarcodeScanningWithPermissionCheck(id: String?) {
    if ((PermissionUtils.hasSelfPermissions(this, *(PERMISSION_NAVIGATETOBARCODESCANNING)))) {
        navigateToBarcodeScanning(id)
    } else {
        // The request is stored before the prompt is shown so that the code 0 branch finds it when
        // the answer arrives. The id may be null and is passed through unchanged.
        PENDING_NAVIGATETOBARCODESCANNING = FormsActivityNavigateToBarcodeScanningPermissionRequest(this, id)
        ActivityCompat.requestPermissions(this, PERMISSION_NAVIGATETOBARCODESCANNING, REQUEST_NAVIGATETOBARCODESCANNING)
    }
}

internal fun FormsActivity.navigateToMultiplePhotoTakingActivityWithPermissionCheck(questionId: String, isImageRecognition: Boolean) {
    if ((PermissionUtils.hasSelfPermissions(this, *(PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY)))) {
        navigateToMultiplePhotoTakingActivity(questionId, isImageRecognition)
    } else {
        // This holds questionId and isImageRecognition until code 1 comes back.
        PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY = FormsActivityNavigateToMultiplePhotoTakingActivityPermissionRequest(this, questionId, isImageRecognition)
        ActivityCompat.requestPermissions(this, PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY, REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY)
    }
}

internal fun FormsActivity.navigateToMultiplePhotoTakingActivityTiramisuWithPermissionCheck(questionId: String, isImageRecognition: Boolean) {
    if ((PermissionUtils.hasSelfPermissions(this, *(PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU)))) {
        navigateToMultiplePhotoTakingActivityTiramisu(questionId, isImageRecognition)
    } else {
        PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU = FormsActivityNavigateToMultiplePhotoTakingActivityTiramisuPermissionRequest(this, questionId, isImageRecognition)
        ActivityCompat.requestPermissions(this, PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU, REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU)
    }
}

internal fun FormsActivity.openSignatureActivityWithPermissionCheck(questionId: String) {
    if ((PermissionUtils.hasSelfPermissions(this, *(PERMISSION_OPENSIGNATUREACTIVITY)))) {
        openSignatureActivity(questionId)
    } else {
        PENDING_OPENSIGNATUREACTIVITY = FormsActivityOpenSignatureActivityPermissionRequest(this, questionId)
        ActivityCompat.requestPermissions(this, PERMISSION_OPENSIGNATUREACTIVITY, REQUEST_OPENSIGNATUREACTIVITY)
    }
}

internal fun FormsActivity.openSignatureActivityTiramisuWithPermissionCheck(questionId: String) {
    if ((PermissionUtils.hasSelfPermissions(this, *(PERMISSION_OPENSIGNATUREACTIVITYTIRAMISU)))) {
        openSignatureActivityTiramisu(questionId)
    } else {
        PENDING_OPENSIGNATUREACTIVITYTIRAMISU = FormsActivityOpenSignatureActivityTiramisuPermissionRequest(this, questionId)
        ActivityCompat.requestPermissions(this, PERMISSION_OPENSIGNATUREACTIVITYTIRAMISU, REQUEST_OPENSIGNATUREACTIVITYTIRAMISU)
    }
}

/**
 * A branch counts as granted only when verifyPermissions finds every result granted. An empty
 * array or a partial grant fails; for example, CAMERA granted with READ_MEDIA_IMAGES denied gives
 * [0, -1] and takes the denial path. A code outside 0 to 6 matches no branch and is ignored.
 */
internal fun FormsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_NAVIGATETOPHOTOTAKINGACTIVITY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                navigateToPhotoTakingActivity()
            } else {
                photoPermissionDenied()
            }
        }
        REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                navigateToPhotoTakingActivityTiramisu()
            } else {
                photoPermissionDeniedTiramisu()
            }
        }
        REQUEST_NAVIGATETOBARCODESCANNING -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // The ?. call skips grant when the slot was never set. A denied barcode request
                // only clears the slot, and no denial method is called.
                PENDING_NAVIGATETOBARCODESCANNING?.grant()
            }
            // The slot is cleared after both outcomes, so a later answer under the same code
            // cannot replay old arguments.
            PENDING_NAVIGATETOBARCODESCANNING = null
        }
        REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY?.grant()
            } else {
                // Multi-photo denial reports through the same method as single-photo denial (code
                // 3).
                photoPermissionDenied()
            }
            PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY = null
        }
        REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU?.grant()
            } else {
                photoPermissionDeniedTiramisu()
            }
            PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU = null
        }
        REQUEST_OPENSIGNATUREACTIVITY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // As with barcode scanning, a denial here only empties the slot.
                PENDING_OPENSIGNATUREACTIVITY?.grant()
            }
            PENDING_OPENSIGNATUREACTIVITY = null
        }
        REQUEST_OPENSIGNATUREACTIVITYTIRAMISU -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_OPENSIGNATUREACTIVITYTIRAMISU?.grant()
            } else {
                // Unlike code 5, the Tiramisu signature branch reports the refusal to the
                // activity.
                signaturePermissionDeniedTiramisu()
            }
            PENDING_OPENSIGNATUREACTIVITYTIRAMISU = null
        }
    }
}
