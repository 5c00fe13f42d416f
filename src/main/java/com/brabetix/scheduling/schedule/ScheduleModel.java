/*
 * Wraps the schedule download and, for companies that use projects, the follow-up downloads of
 * brands, projects and jobs into one RxJava Completable whose outcome depends on the schedule
 * response.
 */
package com.brabetix.scheduling.schedule;

import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.exception.ServerResponseException;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.data.ProjectsRepository;

import io.reactivex.Completable;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ScheduleModel
{
    private Lazy<ProjectsRepository> projectRepository = KoinJavaComponent.inject(ProjectsRepository.class);

    public ScheduleModel()
    {}

    public Completable requestSchedules()
    {
        // All work runs synchronously on the subscribing thread, blocking on each project download
        // in turn.
        return Completable.create(emitter ->
        {
            ResponseType responseType = GetSchedulesTask.getSchedules();
            if (projectRepository.getValue().isCompanyUsingProjects())
            {
                // Each download has its own try block, so a failure is only logged and the next
                // download still runs.
                try
                {
                    projectRepository.getValue().getBrands().blockingAwait();
                } catch (Exception e)
                {
                    BrabetixAnalytics.Companion.log(e);
                }
                try
                {
                    projectRepository.getValue().getProjects().blockingAwait();
                } catch (Exception e)
                {
                    BrabetixAnalytics.Companion.log(e);
                }
                try
                {
                    projectRepository.getValue().getJobs().blockingAwait();
                } catch (Exception e)
                {
                    BrabetixAnalytics.Companion.log(e);
                }
            }
            // NO_MORE_DATA counts as success only for project-using companies; any other non-OK
            // result fails with ServerResponseException, and tryOnError drops the error if the
            // subscriber has already disposed.
            if (responseType == ResponseType.OK || (responseType == ResponseType.NO_MORE_DATA && projectRepository.getValue().isCompanyUsingProjects()))
            {
                emitter.onComplete();
            } else
            {
                emitter.tryOnError(new ServerResponseException(responseType));
            }
        });
    }
}
