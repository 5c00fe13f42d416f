/*
 * Gson model for a visit, identified by VisitId, with its place, project and schedule fields kept
 * as optional strings.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * HasDueDate is read into isDueDate and may be null, unlike isActive, which is a plain Boolean.
 */
data class JobResponse(

    @SerializedName("VisitId")
    val visitId: String,

    @SerializedName("PlaceId")
    val placeId: String?,


    @SerializedName("ProjectId")
    val projectId: String?,


    @SerializedName("Modified")
    val modified: String?,

    @SerializedName("IsActive")
    val isActive: Boolean,

    @SerializedName("Date")
    val date: String?,

    @SerializedName("StartTime")
    val startTime: String?,

    @SerializedName("HasDueDate")
    val isDueDate: Boolean?,


    )
