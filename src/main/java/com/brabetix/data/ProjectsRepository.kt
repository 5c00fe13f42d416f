/*
 * Moves project, job and brand data between a local store and a remote source, both injected
 * through Koin. Each sync method asks the remote for changes since the local last-sync date and
 * saves the response locally, so it completes only after the save. Read methods use the local
 * store only, some of them wrapped in a deferred Single. Claiming a job goes to the remote only.
 */
package com.brabetix.data

import com.brabetix.core.data.entity.AvailableJobModel
import com.brabetix.core.data.entity.ProjectModel
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.schedule.ScheduleEntry
import com.brabetix.core.exception.NoProjectException
import com.brabetix.data.local.IProjectsLocalSource
import com.brabetix.data.model.LocationModel
import com.brabetix.data.model.ProjectTaskModel
import com.brabetix.data.remote.IProjectsRemoteSource
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList
import java.util.LinkedHashMap
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProjectsRepository: KoinComponent {

    /**
     * inject() resolves lazily on first use, so the Koin modules that bind both sources must be
     * loaded before any method here is called.
     */
    private val localSource: IProjectsLocalSource by inject()
    private val remoteSource: IProjectsRemoteSource by inject()

    fun getBrands(): Completable {
        // The last-sync date is read at once when this method is called, not on subscription,
        // because it is an argument. The save runs inside map, so a save exception becomes the
        // Completable's error. ignoreElement drops the save's return value.
        return remoteSource.getBrands(localSource.getBrandsLastSyncDate())
                .map { localSource.saveBrands(it) }.ignoreElement()
    }

    fun getProjects(): Completable {
        return remoteSource.getProjects(localSource.getProjectsLastSyncDate())
                .map { localSource.saveProjects(it) }.ignoreElement()
    }

    fun getJobs(): Completable {
        return remoteSource.getJobs(localSource.getJobsLastSyncDate())
                .map { localSource.saveJobs(it) }.ignoreElement()
    }

    fun getJobsForProject(projectId: String, gps: GPS?, sortByPlaceId: String?): Single<LinkedHashMap<LocationModel, ArrayList<AvailableJobModel>>> {
        // defer runs the local query only on subscription, on the subscriber's scheduler. An
        // exception it throws reaches onError instead of leaving this method.
        return Single.defer {
            Single.just(localSource.getJobsForProject(projectId, gps, sortByPlaceId))
        }
    }

    /**
     * This runs on the caller's thread and throws NoProjectException directly.
     * getProjectDetailsSingle delivers the same failure as an error.
     */
    @Throws(NoProjectException::class)
    fun getProjectDetails(projectId: String): ProjectModel {
        return localSource.getProjectDetails(projectId)
    }

    fun getProjectDetailsSingle(projectId: String): Single<ProjectModel> {
        return Single.defer {
            Single.just(localSource.getProjectDetails(projectId))
        }
    }

    fun isCompanyUsingProjects(): Boolean {
        return localSource.isCompanyUsingProjects()
    }

    fun getScheduleItemsForProject(projectId: String): Single<ArrayList<ScheduleEntry>> {
        // The local source's Single is returned as it is, so its timing and threading are the
        // local source's.
        return localSource.getScheduleItemsForProject(projectId)
    }

    fun claimJob(visitId: String, hasDueDate: Boolean, date: String, time: String?): Completable {
        return remoteSource.claimJob(visitId, hasDueDate, date, time)
    }

    /**
     * This is synchronous, so the local query runs on the calling thread.
     */
    fun getJobsForPlace(placeId: String, onlyAvailableJobs: Boolean): ArrayList<AvailableJobModel> {
        return localSource.getJobsForPlace(placeId, onlyAvailableJobs)
    }

    fun getNumberOfJobsForPlace(placeId: String): Int {
        return localSource.getNumberOfJobsForPlace(placeId)
    }

    fun getProjectTasks(projectId: String): Single<List<ProjectTaskModel>> {
        return Single.defer {
            Single.just(localSource.getProjectTasks(projectId))
        }
    }

    /**
     * This throws NoProjectException synchronously, the same way getProjectDetails does.
     */
    @Throws(NoProjectException::class)
    fun getProjectDetailsWithTasks(projectId: String): ProjectModel {
        return localSource.getProjectDetailsWithTasks(projectId)
    }

}
