/*
 * Gates the two multi-photo navigation paths behind runtime permissions. Each entry point
 * navigates at once when every listed permission is already held; otherwise it parks a request
 * object and asks the system. The fragment must pass its permission result to
 * onRequestPermissionsResult, which matches the request code, resumes the parked request only if
 * all grants succeeded, and then clears it. Pending requests live in file-level variables, so each
 * path has one slot shared by all fragment instances, and a newer request overwrites an older one.
 */
@file:JvmName("ImageAIFragmentStepOnePermissionsDispatcher")

package com.brabetix.imageai.ui.main

import android.Manifest

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU = 1

internal val PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU = arrayOf(Manifest.permission.CAMERA)

fun ImageAIFragmentStepOne.navigateToMultiplePhotoTakingActivityTiramisuWithPermissionCheck(imageSessionId: String) {
    when {
        PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU) -> {
            navigateToMultiplePhotoTakingActivityTiramisu(imageSessionId)
        }
        else -> {
            // Stored before asking so the result handler has something to resume; the request
            // object holds the fragment only weakly.
            PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU = ImageAIFragmentStepOneNavigateToMultiplePhotoTakingActivityTiramisuPermissionRequest(this, imageSessionId)
            requestPermissions(PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU, REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU)
        }
    }
}

internal const val REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY = 0
/**
 * This path needs both camera and storage write access, and both must be granted before it
 * proceeds.
 */
internal val PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun ImageAIFragmentStepOne.navigateToMultiplePhotoTakingActivityWithPermissionCheck(imageSessionId: String) {
    when {
        PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY) -> {
            navigateToMultiplePhotoTakingActivity(imageSessionId)
        }
        else -> {
            PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY = ImageAIFragmentStepOneNavigateToMultiplePhotoTakingActivityPermissionRequest(this, imageSessionId)
            requestPermissions(PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY, REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY)
        }
    }
}

private var PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY: GrantableRequest? = null

fun ImageAIFragmentStepOne.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY?.grant()
            } else {
                // For example, grantResults [GRANTED, DENIED] fails verification and lands here,
                // so a partial grant counts as a denial.
                photoPermissionDenied()
            }
            PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY = null
        }
        REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU?.grant()
            }
            // Unlike code 0, a refusal here triggers no denial callback; the slot is only cleared.
            PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU = null
        }
    }
}

private var PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU: GrantableRequest? = null
