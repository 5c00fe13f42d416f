/*
 * Lists status values, each paired with an optional headline string resource and an optional
 * detail string resource taken from the core module's R class.
 */
package com.brabetix.imageai.ui.main.data

import androidx.annotation.StringRes
import com.brabetix.core.R

/**
 * Both fields are nullable resource IDs where null means no string, so anything displaying them
 * must check for null before resolving.
 */
enum class StorePositionStatus(
    @StringRes val text: Int?,
    @StringRes val subText: Int?,
) {
    /**
     * The only entry with no headline text at all.
     */
    NOT_STARTED(
        text = null,
        subText = null
    ),
    RUNNING(
        text = R.string.photos_are_being_uploaded,
        subText = null
    ),
    /**
     * Shares RUNNING's strings, so the text alone cannot tell these two apart.
     */
    PHOTOS_SYNCED_S3(
        text = R.string.photos_are_being_uploaded,
        subText = null
    ),
    IMAGE_SESSION_STARTED(
        text = R.string.photos_are_being_analysed,
        subText = null
    ),
    SUCCEEDED(
        text = R.string.all_photos_successfully_analysed,
        subText = null
    ),
    /**
     * Failures share one headline and differ only in subText; FAILED, FAILED_PHOTOS_NOT_SYNCED_S3
     * and FAILED_IMAGE_SESSION_NOT_STARTED carry identical pairs.
     */
    FAILED(
        text = R.string.oops_something_went_wrong,
        subText = R.string.please_resubmit_photos
    ),
    FAILED_RETAKE_PHOTOS(
        text = R.string.oops_something_went_wrong,
        subText = R.string.please_retake_photos
    ),
    FAILED_PHOTOS_NOT_SYNCED_S3(
        text = R.string.oops_something_went_wrong,
        subText = R.string.please_resubmit_photos
    ),
    FAILED_IMAGE_SESSION_NOT_STARTED(
        text = R.string.oops_something_went_wrong,
        subText = R.string.please_resubmit_photos
    ),
    NO_INTERNET_PHOTOS_NOT_SYNCED_S3(
        text = R.string.internet_connection_lost,
        subText = R.string.please_check_internet_and_resubmit_photos
    ),
    NO_INTERNET_CONNECTION(
        text = R.string.internet_connection_lost,
        subText = R.string.please_check_internet_and_resubmit_photos
    ),
}
