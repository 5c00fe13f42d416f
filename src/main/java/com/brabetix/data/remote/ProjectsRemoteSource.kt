/*
 * Implements the remote source by calling the network service and, for the three fetches, mapping
 * each raw response list into model lists through the converter; claiming a job is passed straight
 * to the network service with the same arguments.
 */
package com.brabetix.data.remote

import com.brabetix.core.data.entity.ProjectModel
import com.brabetix.core.data.remote.NetworkService
import com.brabetix.data.model.BrandModel
import com.brabetix.data.model.JobModel
import com.brabetix.data.remote.converter.ProjectsAPIConverter
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProjectsRemoteSource: IProjectsRemoteSource, KoinComponent {

    /**
     * Both dependencies are resolved lazily from Koin on first access, so their definitions must
     * be registered before any method here runs.
     */
    private val networkService: NetworkService by inject()
    private val projectsAPIConverter: ProjectsAPIConverter by inject()

    override fun getBrands(brandLastSyncDate: String): Single<List<BrandModel>> {
        // The converter runs only when the request succeeds; a failed Single passes its error on
        // without mapping.
        return networkService.getBrands(brandLastSyncDate)
            .map { list -> projectsAPIConverter.convertToBrandtListModel(list) }
    }

    override fun getProjects(projectLastSyncDate: String): Single<List<ProjectModel>> {
        return networkService.getProjects(projectLastSyncDate)
            .map { list -> projectsAPIConverter.convertToProjectListModel(list) }
    }

    override fun getJobs(jobLastSyncDate: String): Single<List<JobModel>> {
        return networkService.getJobs(jobLastSyncDate)
            .map { list -> projectsAPIConverter.convertToJobListModel(list) }
    }

    override fun claimJob(visitId: String, hasDueDate: Boolean, date: String, time: String?): Completable {
        return networkService.claimJob(visitId, hasDueDate, date, time)
    }
}
