/*
 * Describes one project as received from the remote service, for Gson to fill from JSON. Each
 * property is bound to a PascalCase JSON key, and the optional VisitTasks array becomes a list of
 * ProjectVisitTask items. Dates, priority, status and the pay and bonus types stay raw strings,
 * with no parsing or checking here.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Kotlin names need not match the keys: startDateTime reads StartDateTimeLocal and bonusType reads
 * VisitBonusType. A property can therefore be renamed without changing the JSON it reads, as long
 * as its SerializedName string is kept.
 */
data class ProjectResponse(
    @SerializedName("ProjectId")
    val projectId: String,
    @SerializedName("Name")
    val name: String?,
    @SerializedName("BrandId")
    val brandId: String?,
    @SerializedName("StartDateTimeLocal")
    val startDateTime: String?,
    @SerializedName("EndDateTimeLocal")
    val endDateTime: String?,
    @SerializedName("ManagerId")
    val managerId: String?,
    @SerializedName("Priority")
    val priority: String,
    @SerializedName("Budget")
    val budget: Double?,
    @SerializedName("AuditRate")
    val auditRate: Double?,
    @SerializedName("Note")
    val note: String?,
    @SerializedName("PayrateType")
    val payrateType: String,
    @SerializedName("Payrate")
    val payrate: Double?,
    @SerializedName("VisitBonusType")
    val bonusType: String,
    @SerializedName("VisitBonusAmount")
    val bonusAmount: Double?,
    @SerializedName("PaidDuration")
    val paidDuration: Int?,
    @SerializedName("PayrateVisibleToRepresentatives")
    val payrateVisibleToRepresentatives: Boolean,
    @SerializedName("Status")
    val status: String,
    @SerializedName("VisitEstimatedDuration")
    val visitEstimatedDuration: Int?,
    @SerializedName("VisitDescription")
    val visitDescription: String?,
    @SerializedName("VisitMaterialsRequired")
    val visitMaterialsRequired: Boolean,
    @SerializedName("VisitMaterials")
    val visitMaterials: String?,
    @SerializedName("Modified")
    val modified: String?,
    @SerializedName("IsDeleted")
    val isDeleted: Boolean,
    @SerializedName("VisitTasks")
    val visitTasks: List<ProjectVisitTask>?
)
