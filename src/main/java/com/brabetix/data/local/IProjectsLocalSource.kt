/*
 * Declares the local storage contract for projects, jobs, brands and schedule entries. Save
 * methods take lists of BrandModel, ProjectModel and JobModel, and read methods return project
 * details, job lists per place or per project, and last-sync dates. Only the schedule lookup is
 * wrapped in an RxJava Single; every other read is synchronous.
 */
package com.brabetix.data.local

import com.brabetix.core.data.entity.AvailableJobModel
import com.brabetix.core.data.entity.ProjectModel
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.schedule.ScheduleEntry
import com.brabetix.core.exception.NoProjectException
import com.brabetix.data.model.BrandModel
import com.brabetix.data.model.JobModel
import com.brabetix.data.model.LocationModel
import com.brabetix.data.model.ProjectTaskModel
import io.reactivex.Single

interface IProjectsLocalSource {
    fun isCompanyUsingProjects(): Boolean
    /**
     * Declared to throw NoProjectException, so Java callers must handle it; Kotlin callers get no
     * compile-time check.
     */
    @Throws(NoProjectException::class)
    fun getProjectDetails(projectId: String): ProjectModel
    @Throws(NoProjectException::class)
    fun getProjectDetailsWithTasks(projectId: String): ProjectModel
    fun getJobsForPlace(placeId: String, onlyAvailableJobs: Boolean): ArrayList<AvailableJobModel>
    fun getNumberOfJobsForPlace(placeId: String): Int
    fun getScheduleItemsForProject(projectId: String): Single<ArrayList<ScheduleEntry>>
    /**
     * Jobs are grouped per LocationModel in a LinkedHashMap that iterates in insertion order.
     * Locations sharing rowid, name and address fall under one key whatever their coordinates; gps
     * and sortByPlaceId may be null.
     */
    fun getJobsForProject(projectId: String, gps: GPS?, sortByPlaceId: String?): LinkedHashMap<LocationModel, ArrayList<AvailableJobModel>>
    /**
     * Each sync-date getter returns a plain String, one per entity type.
     */
    fun getProjectsLastSyncDate(): String
    fun getJobsLastSyncDate(): String
    fun getBrandsLastSyncDate(): String
    fun saveBrands(brands: List<BrandModel>)
    fun saveProjects(projects: List<ProjectModel>)
    fun saveJobs(jobs: List<JobModel>)
    fun getProjectTasks(projectId: String): List<ProjectTaskModel>
}
