/*
 * Describes a visit for a project; all fields are mutable, and projectModel defaults to null.
 */
package com.brabetix.core.data.entity

import java.util.Date

data class AvailableJobModel(
    var visitId: String,
    var date: Date?,
    var projectDate: Date?,
    var projectId: String,
    var isDueDate: Boolean?,
    var startTime: String?,
    var projectModel: ProjectModel? = null
)
