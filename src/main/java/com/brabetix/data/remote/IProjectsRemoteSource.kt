/*
 * Declares the remote calls for brands, projects and jobs, each fetched from a last-sync date
 * string, plus a job claim that completes without a value.
 */
package com.brabetix.data.remote

import com.brabetix.core.data.entity.ProjectModel
import com.brabetix.data.model.BrandModel
import com.brabetix.data.model.JobModel
import io.reactivex.Completable
import io.reactivex.Single

interface IProjectsRemoteSource {
    fun getBrands(brandLastSyncDate: String): Single<List<BrandModel>>
    fun getProjects(projectLastSyncDate: String): Single<List<ProjectModel>>
    fun getJobs(jobLastSyncDate: String): Single<List<JobModel>>
    fun claimJob(visitId: String, hasDueDate: Boolean, date: String, time: String?): Completable
}
