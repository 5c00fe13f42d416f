/*
 * Implements the schedule-editing operations over two repositories that Koin resolves lazily, each
 * one created on its first getValue() call. Every reactive method wraps a blocking repository call
 * in Single.create or Completable.create, so nothing runs until subscription, and then it runs on
 * the subscriber's thread. Several methods replace repository failures with domain exceptions such
 * as NoDataException or NoProjectException. The permission checks and the exception list are
 * synchronous passthroughs.
 */
package com.brabetix.scheduling.schedule.edit;

import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.ProjectModel;
import com.brabetix.core.data.entity.extended.LokacijaListView;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.entity.schedule.ScheduleException;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.exception.NoProjectException;
import com.brabetix.core.exception.NoScheduleException;
import com.brabetix.core.exception.SaveScheduleException;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LoadPlacesParams;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.data.ProjectsRepository;
import com.brabetix.data.SchedulingRepository;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Date;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class EditScheduleItemModelImpl implements EditScheduleItemModel {

    private Lazy<SchedulingRepository> repository = KoinJavaComponent.inject(SchedulingRepository.class);
    private Lazy<ProjectsRepository> projectsRepository = KoinJavaComponent.inject(ProjectsRepository.class);

    @Override
    public Single<List<LokacijaListView>> loadClients(final LoadPlacesParams params) {

        return Single.create(emitter -> {
            try {
                // When a map location is set, it takes priority over the device location for the
                // search. The literal 25, the false flags and the null argument are the same in
                // every call.
                List<LokacijaListView> clients = repository.getValue().getSimpleLokacijaArrayList(
                        params.searchText,
                        25,
                        params.size,
                        params.tagovi,
                        params.statusi,
                        params.mapLocation != null ? params.mapLocation : params.myLocation,
                        params.numberOfDays,
                        params.selectedOptionParam,
                        null,
                        false,
                        false,
                        false,
                        false,
                        false,
                        params.accounts).getLocationList();

                // Distances are recomputed from the device location only, and only when
                // showDistance is true and that location exists.
                if (params.myLocation != null && params.showDistance) {
                    LocationHelper.recalculateDistances(params.myLocation, clients);
                }

                emitter.onSuccess(clients);
            } catch (Exception exc) {
                // Any failure becomes a plain Exception with this message, and the original cause
                // is dropped.
                emitter.onError(new Exception("Error getting clients"));
            }
        });
    }

    @Override
    public Single<Lokacija> getPlace(final String locationGuid) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(repository.getValue().getLokacijaById(locationGuid));
            } catch (Exception e) {
                // tryOnError does not pass the error on to the global handler if the subscriber
                // has already disposed.
                emitter.tryOnError(new NoDataException());
            }
        });
    }

    @Override
    public Single<ScheduleEntry> getScheduleEntry(final String scheduleEntryId) {
        return Single.create(emitter -> {
            // This call is not in a try block, but an exception thrown here still reaches the
            // subscriber because create routes thrown errors to onError. Only a null result maps
            // to NoScheduleException.
            final ScheduleEntry scheduleEntry = repository.getValue().getScheduleEntry(scheduleEntryId);
            if (scheduleEntry != null) {
                emitter.onSuccess(scheduleEntry);
            } else {
                emitter.tryOnError(new NoScheduleException());
            }
        });
    }

    @Override
    public Completable deleteSchedule(final String scheduleEntryId) {

        return Completable.create(emitter -> {
            // A non-null result from the repository counts as a successful delete, and null is
            // reported as NoScheduleException.
            if (repository.getValue().deleteSchedule(scheduleEntryId) != null) {
                emitter.onComplete();
            } else {
                emitter.tryOnError(new NoScheduleException());
            }
        });
    }

    @Override
    public Completable createScheduleException(final String scheduleEntryId, final Date exceptionDate) {

        return Completable.create(emitter -> {
            // Completes as soon as the call returns; only a thrown exception turns into an error.
            repository.getValue().saveScheduleException(scheduleEntryId, exceptionDate);
            emitter.onComplete();
        });
    }

    @Override
    public Completable deleteRecurringSchedule(final String scheduleEntryId, final Date date) {
        return Completable.create(emitter -> {
            repository.getValue().deleteRecurringSchedule(scheduleEntryId, date);
            emitter.onComplete();
        });
    }

    @Override
    public Completable saveScheduleEntry(final ScheduleEntry entry) {
        // The save runs anew on each subscription, so resubscribing or retrying writes the entry
        // again.
        return Completable.defer(() -> Completable.create(emitter -> {
            repository.getValue().saveScheduleEntry(entry);
            emitter.onComplete();
        }));
    }

    @Override
    public Completable validateSchedule(final ScheduleEntry scheduleEntry, final boolean isRepetitive) {
        return Completable.defer(() -> Completable.create(emitter -> {
            // The checks run in order and only the first failure is reported. A start of yesterday
            // or earlier passes only when isRepetitive is true and the entry recurs. So a past
            // one-off entry fails with SCHEDULE_START_IN_PAST, while a past recurring entry with
            // isRepetitive true moves on to the end-date check.
            if (DateTimeUtil.isYesterdayOrBefore(scheduleEntry.getDateBegin(), new Date())
                    && (!isRepetitive || !scheduleEntry.isRecurring())) {
                emitter.tryOnError(new SaveScheduleException(SaveScheduleException.Type.SCHEDULE_START_IN_PAST));
            } else if (scheduleEntry.getDateEnd() != null
                    && scheduleEntry.getDateEnd().before(scheduleEntry.getDateBegin())) {
                emitter.tryOnError(new SaveScheduleException(SaveScheduleException.Type.END_DATE_BEFORE_START));
            } else if (StringHelper.isNullOrEmpty(scheduleEntry.getLocationId())) {
                emitter.tryOnError(new SaveScheduleException(SaveScheduleException.Type.NO_PLACE_SELECTED));
            } else {
                emitter.onComplete();
            }
        }));
    }

    @Override
    public boolean isRepsCanEditSchedule() {
        return repository.getValue().isRepsCanEditSchedule();
    }

    @Override
    public boolean repHasFullControllSchedule() {
        return repository.getValue().repHasFullControllSchedule();
    }

    @Override
    public Single<ProjectModel> getProjectDetails(String projectId) {
        return Single.create(emitter -> {
            try {
                // Any repository failure, whatever its type, is reported as NoProjectException.
                emitter.onSuccess(projectsRepository.getValue().getProjectDetails(projectId));
            } catch (Exception e) {
                emitter.tryOnError(new NoProjectException());
            }
        });
    }

    @Override
    public Single<ProjectModel> getProjectDetailsWithTasks(String projectId) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(projectsRepository.getValue().getProjectDetailsWithTasks(projectId));
            } catch (Exception e) {
                emitter.tryOnError(new NoProjectException());
            }
        });
    }

    @Override
    public List<ScheduleException> getScheduleExceptionsByEntryId(String scheduleEntryId) {
        // Runs on the caller's thread, unlike the reactive methods.
        return repository.getValue().getScheduleExceptionsByEntryId(scheduleEntryId);
    }
}
