/*
 * Converts response lists into model lists by walking each list in order and mapping every item
 * field by field into its model. The three public methods share one pattern: a null or empty input
 * yields a new empty list, otherwise one model per response in the same order.
 */
package com.brabetix.data.remote.converter

import com.brabetix.core.data.entity.ProjectModel
import com.brabetix.core.data.remote.response.BrandResponse
import com.brabetix.core.data.remote.response.JobResponse
import com.brabetix.core.data.remote.response.ProjectResponse
import com.brabetix.data.model.BrandModel
import com.brabetix.data.model.JobModel
import org.koin.core.component.KoinComponent

class ProjectsAPIConverterImpl: ProjectsAPIConverter, KoinComponent {
    override fun convertToProjectListModel(projectResponse: List<ProjectResponse>?): List<ProjectModel> {
        // A fresh list is built on every call, so the returned list is never shared between calls.
        val list: MutableList<ProjectModel> = ArrayList()
        // A null list makes the safe call yield null, and null == true is false, so both null and
        // empty input skip the loop; for three responses the result holds three projects.
        if (projectResponse?.isNotEmpty() == true) {
            for (item in projectResponse) {
                list.add(mapToProjectModel(item))
            }
        }
        return list
    }

    /**
     * Copies the response fields by name; the two unnamed values are placed by position, which
     * Kotlin allows only when every earlier named argument sits in its declared position, so
     * reordering these arguments or the constructor's parameters changes which fields receive
     * them.
     */
    private fun mapToProjectModel(pr: ProjectResponse): ProjectModel {
        return ProjectModel(
            projectId = pr.projectId,
            name = pr.name,
            brandId = pr.brandId,
            startDateTime = pr.startDateTime,
            endDateTime = pr.endDateTime,
            managerId = pr.managerId,
            priority = pr.priority,
            budget = pr.budget,
            auditRate = pr.auditRate,
            note = pr.note,
            payrateType = pr.payrateType,
            payrate = pr.payrate,
            bonusType = pr.bonusType,
            bonusAmount = pr.bonusAmount,
            paidDuration = pr.paidDuration,
            payrateVisibleToRepresentatives = pr.payrateVisibleToRepresentatives,
            status = pr.status,
            visitEstimatedDuration = pr.visitEstimatedDuration,
            visitDescription = pr.visitDescription,
            visitMaterialsRequired = pr.visitMaterialsRequired,
            visitMaterials = pr.visitMaterials,
            modified = pr.modified,
            isDeleted = pr.isDeleted,
            "",
            0,
            visitTasks = pr.visitTasks,
        )
    }

    override fun convertToBrandtListModel(brandResponse: List<BrandResponse>?): List<BrandModel> {
        val list: MutableList<BrandModel> = ArrayList()
        // Same null-or-empty guard as for projects, giving an empty brand list in both cases.
        if (brandResponse?.isNotEmpty() == true) {
            for (item in brandResponse) {
                list.add(mapToBrandModel(item))
            }
        }
        return list
    }

    /**
     * The response's isBrandActive maps to isBrandActive.
     */
    private fun mapToBrandModel(br: BrandResponse): BrandModel {
        return BrandModel(
            brandId = br.brandId,
            brandName = br.brandName,
            isBrandActive = br.isBrandActive,
            modified = br.modified,
            isDeleted = br.isDeleted
        )
    }

    override fun convertToJobListModel(jobResponse: List<JobResponse>?): List<JobModel> {
        val list: MutableList<JobModel> = ArrayList()
        // Same guard again; jobs keep the order of the response list.
        if (jobResponse?.isNotEmpty() == true) {
            for (item in jobResponse) {
                list.add(mapToJobModel(item))
            }
        }
        return list
    }

    /**
     * The response's modified, date, startTime and isActive map to modifiedUtc, date, startTime and isActive.
     */
    private fun mapToJobModel(br: JobResponse): JobModel {
        return JobModel(
            visitId = br.visitId,
            projectId = br.projectId,
            placeId = br.placeId,
            modifiedUtc = br.modified,
            isActive = br.isActive,
            date = br.date,
            startTime = br.startTime,
            isDueDate = br.isDueDate
        )
    }
}
