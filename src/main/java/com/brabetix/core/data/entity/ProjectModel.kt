/*
 * Describes a project with its pay, bonus and visit settings, where identity rests on projectId
 * alone and a single shared EMPTY instance serves as the blank value.
 */
package com.brabetix.core.data.entity

import com.brabetix.core.data.remote.response.ProjectVisitTask

/**
 * The trailing var fields can be changed after construction and take their defaults when omitted,
 * as they are in EMPTY.
 */
data class ProjectModel(
        val projectId: String,
        val name: String?,
        val brandId: String?,
        val startDateTime: String?,
        val endDateTime: String?,
        val managerId: String?,
        val priority: String?,
        val budget: Double?,
        val auditRate: Double?,
        val note: String?,
        val payrateType: String?,
        val payrate: Double?,
        val bonusType: String?,
        val bonusAmount: Double?,
        val paidDuration: Int?,
        val payrateVisibleToRepresentatives: Boolean,
        val status: String?,
        val visitEstimatedDuration: Int?,
        val visitDescription: String?,
        val visitMaterialsRequired: Boolean,
        val visitMaterials: String?,
        val modified: String?,
        val isDeleted: Boolean = false,
        var brandName: String? = "",
        var numberOfJobs: Int = 0,
        var visitTasks: List<ProjectVisitTask>? = ArrayList(),
        ) {

    /**
     * Two models are equal when their projectIds match, so a copy with other fields changed still
     * counts as the same project in sets and list lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProjectModel

        return projectId == other.projectId
    }

    /**
     * Hashes projectId only, matching equals so that hash-based collections key projects by id.
     */
    override fun hashCode(): Int {
        return projectId.hashCode()
    }

    companion object {
        /**
         * One instance shared by every caller; because brandName, numberOfJobs and visitTasks are
         * var, setting them on EMPTY changes it for everyone.
         */
        val EMPTY = ProjectModel(
                projectId = "",
                name = "",
                brandId = "",
                startDateTime = "",
                endDateTime = "",
                managerId = "",
                priority = "",
                budget = 0.0,
                auditRate = 0.0,
                note = "",
                payrateType = "",
                payrate = 0.0,
                bonusType = "",
                bonusAmount = 0.0,
                paidDuration = 0,
                payrateVisibleToRepresentatives = false,
                status = "",
                visitEstimatedDuration = 0,
                visitDescription = "",
                visitMaterialsRequired = false,
                visitMaterials = "",
                modified = "",
                isDeleted = false
        )
    }
}
