/*
 * Defines the data operations for editing schedules: searching clients, reading places, entries
 * and projects, and saving, deleting or validating entries. Most calls return an RxJava Single or
 * Completable, so the work runs on subscription and failures arrive as error events.
 */
package com.brabetix.scheduling.schedule.edit;

import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.ProjectModel;
import com.brabetix.core.data.entity.extended.LokacijaListView;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.entity.schedule.ScheduleException;
import com.brabetix.core.util.LoadPlacesParams;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Date;
import java.util.List;

public interface EditScheduleItemModel {

	Single<List<LokacijaListView>> loadClients(LoadPlacesParams params);

	Single<Lokacija> getPlace(String locationGuid);

	Single<ScheduleEntry> getScheduleEntry(String scheduleEntryId);

	Completable deleteSchedule(String scheduleEntryId);

	Completable createScheduleException(String scheduleEntryId, Date exceptionDate);

	Completable deleteRecurringSchedule(String scheduleEntryId, Date date);

	Completable saveScheduleEntry(ScheduleEntry entry);

	Completable validateSchedule(ScheduleEntry entry, boolean selectedPlace);

	/**
	 * The permission checks and the exception lookup below return plain values at once, on the
	 * calling thread.
	 */
	boolean isRepsCanEditSchedule();

	boolean repHasFullControllSchedule();

	Single<ProjectModel> getProjectDetails(String projectId);

	Single<ProjectModel> getProjectDetailsWithTasks(String projectId);

	List<ScheduleException> getScheduleExceptionsByEntryId(String scheduleEntryId);
}
