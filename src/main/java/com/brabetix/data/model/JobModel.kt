/*
 * Holds one job visit record; only visitId and isActive are non-null.
 */
package com.brabetix.data.model

data class JobModel(
    val visitId: String,
    val placeId: String?,
    val projectId: String?,
    val modifiedUtc: String?,
    val isActive: Boolean,
    val date: String?,
    val startTime: String?,
    val isDueDate: Boolean?
)
