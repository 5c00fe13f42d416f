/*
 * Carries the display-ready text and label settings for one job row at a place, together with its
 * source AvailableJobModel and an optional click callback that defaults to null.
 */
package com.brabetix.project.placejobs

import com.brabetix.core.data.entity.AvailableJobModel

/**
 * Priority and materials labels use Int visibility, text and color; the brand label's text is a
 * String.
 */
class JobOnPlaceViewModel(
    val projectName: String,
    val dateAndTime: String,
    val placeName: String,
    val placeId: String,
    val placeInfo: String,
    val distanceInfo: String,
    val duration: String,
    val payRateInfo: String,
    val bonusInfo: String,
    val priorityLabelVisibility: Int,
    val priorityLabelText: Int,
    val priorityLabelColor: Int,
    val materialsLabelVisibility: Int,
    val materialsLabelText: Int,
    val materialsLabelColor: Int,
    val brandLabelVisibility: Int,
    val brandLabelText: String,
    val brandLabelColor: Int,
    val job: AvailableJobModel,
    val callback: ((AvailableJobModel) -> Unit)? = null
)
