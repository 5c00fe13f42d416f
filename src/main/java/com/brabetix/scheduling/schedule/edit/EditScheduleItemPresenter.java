/*
 * Runs the form for creating or editing one schedule entry (a visit at a place), keeping the
 * edited values in its own fields and pushing changes to the view. On start it loads the existing
 * entry together with the rep's permissions, plus the place and any project details, on the io
 * scheduler and applies the results on the ui scheduler. View callbacks then update the date,
 * time, due-date, duration, recurrence and note fields. Saving copies those fields into new or
 * existing ScheduleEntry objects through fillScheduleDetails, validates and stores them through
 * the model, starts a background sync and tells the view to finish. Every asynchronous failure
 * goes to handleError, which maps the exception type to a view warning or closes the screen; the
 * same presenter also deletes entries, skips single days of a series and claims jobs.
 */
package com.brabetix.scheduling.schedule.edit;

import android.text.format.DateUtils;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.brabetix.core.BaseDisposable;
import com.brabetix.core.Constants;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.ProjectModel;
import com.brabetix.core.data.entity.extended.LokacijaListView;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.entity.schedule.ScheduleException;
import com.brabetix.core.data.remote.response.ClaimJobResponseException;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.exception.NoInternetException;
import com.brabetix.core.exception.NoProjectException;
import com.brabetix.core.exception.NoScheduleException;
import com.brabetix.core.exception.SaveScheduleException;
import com.brabetix.core.repository.ServerSyncModel;
import com.brabetix.core.repository.UserSettingsModel;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LaunchDarklyHelper;
import com.brabetix.core.util.LoadPlacesParams;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.NumberHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.schedulers.SchedulerProvider;
import com.brabetix.data.ProjectsRepository;
import com.brabetix.scheduling.schedule.edit.repeat.RepeatItemViewModel;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Form state lives in mutable fields that are read when saving, so callbacks must have run before
 * saveSchedule for their values to be used; an empty editScheduleId means a new schedule.
 */
class EditScheduleItemPresenter extends BaseDisposable {
	private final EditScheduleItemView view;
	private final EditScheduleItemModel model;
	private final UserSettingsModel settingsModel;
	private final ServerSyncModel syncModel;
    private final DateTimeUtil dateTimeUtil;
    private final NumberHelper numberHelper;

    /**
     * Existing entry being edited; stays null for a new schedule or until loading succeeds, and
     * deleteClicked and saveEditedSchedule check it before using it.
     */
    private ScheduleEntry entry;

	/**
	 * One instance is reused for every search; only searchText is overwritten per query.
	 */
	private final LoadPlacesParams params = new LoadPlacesParams();
    private final String editScheduleId;
    private String placeId;
    /**
     * When non-empty, saveNewSchedule creates one entry per id and ignores placeId.
     */
    private final ArrayList<String> placeIds;
    private ProjectsRepository projectsRepository;
    private NetworkHelper networkHelper;
	/**
	 * Day the screen was opened for; editOnlyCurrentDay and editAllFutureDays split a recurring
	 * series at this day.
	 */
	private final Date selectedDate;
	private final String projectId;
    private boolean readOnly;

    /**
     * Set by setProjectDetails; a positive estimated visit duration replaces duration when an
     * existing single entry is saved.
     */
    public ProjectModel project;

    private Date startDate;
	private Date endDate;
	private Date time;
	private boolean dueDate;
	/**
	 * isEndTimeInSameDayAsStartTime treats this value as minutes.
	 */
	private int duration;
	private boolean recurring;
    private ScheduleEntry.RecurringPeriod recurringPeriod;
	private int recurringInterval;
    /**
     * Day-of-week indices for multi-day recurrence; the daily option stores all seven, 0 through
     * 6.
     */
    private List<Integer> recurringMultiWeekData;
	private String note;

    /**
     * Project window bounds in epoch millis; they stay 0 until a project with a parsable start
     * date has loaded.
     */
    long startDateProjectMillis;
    long endDateProjectMillis;


	/**
	 * Only stores dependencies and parses the selected date; no loading happens until start is
	 * called.
	 */
	EditScheduleItemPresenter(EditScheduleItemView view, EditScheduleItemModel model,
                              UserSettingsModel settingsModel, ServerSyncModel syncModel,
                              SchedulerProvider schedulerProvider, DateTimeUtil dateTimeUtil,
                              NumberHelper numberHelper, String editScheduleId, String placeId,
                              ArrayList<String> placeIds, String selectedData, String projectId,
                              boolean readOnly, ProjectsRepository projectsRepository,
                              NetworkHelper networkHelper) {
		super(schedulerProvider);
        this.view = view;
		this.model = model;
        this.settingsModel = settingsModel;
        this.syncModel = syncModel;
        this.dateTimeUtil = dateTimeUtil;
        this.numberHelper = numberHelper;
        this.editScheduleId = editScheduleId;
        this.placeId = placeId;
        this.placeIds = placeIds;
        this.projectId = projectId;
        this.readOnly = readOnly;
        this.projectsRepository = projectsRepository;
        this.networkHelper = networkHelper;

		this.selectedDate = DateTimeUtil.getDateFromString(selectedData);
		// A start date taken from selectedData here makes handleScheduleResult keep it instead of
		// the entry's begin date.
		if (!StringHelper.isNullOrEmpty(selectedData)) {
			startDate = DateTimeUtil.getDateFromString(selectedData);
		}
	}

	/**
	 * A new schedule only prepares the view; an edit loads the entry asynchronously. The place and
	 * project loads below run in both cases and may finish in any order.
	 */
	void start() {
        if (StringHelper.isNullOrEmpty(editScheduleId)) {
            view.disableDurationSpinner();
            view.setAnyTimeText();
            view.hideDeleteButton();
            view.setRepeatSpinnerListener();
            view.hideUnassignText();
        } else {
            // Hide delete button until the schedule is loaded.
            view.hideDeleteButton();

            // zip emits once all four sources succeed, so the entry is applied together with both
            // permission flags; defer reads readOnly at subscription time, and any failure goes to
            // handleError.
            addDisposable(
                    Single.zip(model.getScheduleEntry(editScheduleId), settingsModel.canRepEditSchedule(),
                            settingsModel.canRepAddOrDeleteSchedule(), Single.defer(() -> Single.just(readOnly)),
                            (scheduleEntry, canEditSchedule, canAddOrDeleteSchedule, readOnlySchedule) ->
                                    new EditScheduleInitResult(scheduleEntry, canEditSchedule, canAddOrDeleteSchedule, readOnlySchedule))
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(
                                    this::handleScheduleResult,
                                    this::handleError
                            )
            );
        }


		// Fills the place header from the id passed in; handleScheduleResult later replaces
		// placeId with the entry's location.
		if (this.placeId != null) {
            addDisposable(model.getPlace(placeId).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(lokacija -> {
                setUpPlaceDetails(lokacija);
            }, this::handleError));
		}

        // Project visits hide repeat, description and delete before the project details arrive.
        if (!StringHelper.isNullOrEmpty(projectId)) {
            view.hideRepeatSection();
            view.hideDescriptionSection();
            view.hideDeleteButton();
            addDisposable(model.getProjectDetailsWithTasks(projectId)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(this::setProjectDetails, this::handleError)
            );
        }
	}

    /**
     * Project visits use a different title call; the address is shown only when adresa1 is
     * non-empty.
     */
    private void setUpPlaceDetails(Lokacija lokacija) {
        if (StringHelper.isNullOrEmpty(projectId)) {
            view.setTitle(lokacija.naziv, lokacija.id);
        } else {
            view.setProjectPlaceTitle(lokacija.naziv, lokacija.id);
        }

        if (!StringHelper.isNullOrEmpty(lokacija.adresa1)) {
            view.setPlaceAddress(lokacija.adresa1, placeId, lokacija.naziv, lokacija.latitude, lokacija.longitude);
        }
    }

    /**
     * The millis fields and the time-frame label are set only when the project dates parse: the
     * start alone sets startDateProjectMillis, and both are needed for the end millis and the
     * label.
     */
    private void setProjectDetails(ProjectModel project) {
        this.project = project;
        Date startDate = dateTimeUtil.parseISODateTimeNonStatic(project.getStartDateTime());
        Date endDate = dateTimeUtil.parseISODateTimeNonStatic(project.getEndDateTime());

        if (startDate != null) {
            startDateProjectMillis = startDate.getTime();
            if (endDate != null) {
                endDateProjectMillis = endDate.getTime();
                view.setProjectTimeFrame(dateTimeUtil.getStringDateFromStandardFormatNonStatic(DateFormat.SHORT, startDate) + " - " +
                    dateTimeUtil.getStringDateFromStandardFormatNonStatic(DateFormat.SHORT, endDate));
            }
        }

        // Null or zero duration leaves the duration control as it is.
        if (project.getVisitEstimatedDuration() != null && project.getVisitEstimatedDuration() != 0) {
            view.showProjectDisabledDuration(project.getVisitEstimatedDuration());
        }
    }

	/**
	 * Copies the loaded entry into the form fields so that a later save without changes writes the
	 * same values back, then sets enabled states and spinner positions.
	 */
	private void handleScheduleResult(EditScheduleInitResult result) {
		this.entry = (ScheduleEntry) result.entry;
		if(startDate == null) this.startDate = entry.getDateBegin();
		this.placeId = entry.getLocationId();
		this.endDate = entry.getDateEnd();
		this.time = entry.getTime();
		this.dueDate = entry.isDueDate();
		this.duration = entry.getDuration();
		this.recurring = entry.isRecurring();
		this.recurringInterval = entry.getRecurringInterval();
		this.note = entry.getNote();

		// All-day and due-date entries have no time of day, so duration cannot be chosen.
		if(entry.isAllDay() || entry.isDueDate()) {
			view.setAnyTimeText();
			view.disableDurationSpinner();
		} else {
			view.setTime(entry.getTime());
		}

        // The view shows no time-based controls as editable when editing is not allowed or the
        // schedule is read-only.
        if (!result.canEdit || result.readOnly) {
                //  lock all inputs when editing is not allowed or the schedule is read-only
                view.disableEditPlace();
                view.disableDateStart();
                view.disableDurationSpinner();
                view.disableTime();
                view.disableRepeatSpinner();
                view.disableNote();
                view.disableRepeatEndSpinner();
                view.disableDueDate();
        } else {
            if (entry.isDueDate()) {
                view.disableTime();
                view.setDueDateChecked();
                view.disableRepeatSpinner();
            } else {
                view.setDueDateUnchecked();
            }
            // Maps minutes to a spinner index where index 0 is one slot: 60 minutes gives 60 / 15
            // - 1 = 3 with 15-minute slots and 60 / 30 - 1 = 1 with 30-minute slots.
            int slotDuration = LaunchDarklyHelper.INSTANCE.isNewScheduleDetails() ? 15 : 30;
            view.setDuration(entry.getDuration() / slotDuration - 1);
        }
        if (!result.canAddOrDelete ||
                (!StringHelper.isNullOrEmpty(entry.getProjectId()) && readOnly)) {
            //  hide delete/unassign when deleting is not allowed or the schedule is a read-only project visit
            view.hideDeleteButton();
            view.hideUnassignText();
        }

		// Under the new scheduler the stored interval and day list choose a preset: option 1 for
		// interval 1 with seven days (daily), option 2 for interval 1 with no days (weekly on the
		// start day), and the custom result for other intervals and day sets.
		if (entry.isRecurring()) {
            if (LaunchDarklyHelper.INSTANCE.isNewScheduleDetails()) { //new scheduler
                if (entry.getRecurringInterval() == 1 && entry.getRecurringMultiWeekData() != null && entry.getRecurringMultiWeekData().size() == 7) {
                    view.setCustomRecurringInterval(1);
                } else if (entry.getRecurringInterval() != 0 && entry.getRecurringMultiWeekData() != null && !entry.getRecurringMultiWeekData().isEmpty()) { //e.g. every third week on Monday and Friday
                    view.handleCustomRepeatActivityResult(entry.getRecurringInterval(), entry.getRecurringMultiWeekData());
                } else if (entry.getRecurringInterval() == 1 && (entry.getRecurringMultiWeekData() == null || entry.getRecurringMultiWeekData().isEmpty())) { //e.g. weekly on current day
                    weeklyOnDay();
                    view.setCustomRecurringInterval(2);
                } else if (entry.getRecurringInterval() > 1 && (entry.getRecurringMultiWeekData() == null || entry.getRecurringMultiWeekData().isEmpty())) { //e.g. every third week on current day
                    weeklyOnDay();
                    // Uses the single day that weeklyOnDay just computed, because the entry itself
                    // has no day list.
                    view.handleCustomRepeatActivityResult(entry.getRecurringInterval(), recurringMultiWeekData);
                } else {
                    view.setCustomRecurringInterval(0);
                }
            } else { //old scheduler
                // The old scheduler uses the stored interval directly as the spinner position.
                view.setRecurringInterval(entry.getRecurringInterval());
            }
			view.showEndDate();
            // An end date switches the end spinner to its dated option; an open-ended series keeps
            // the default.
            if (entry.getDateEnd() != null) {
                view.setRepeatEndSpinner(1);
                view.setEndDate(DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, entry.getDateEnd()));
                view.enableDateEnd();
            }
		} else {
            view.setRecurringInterval(0);
            view.setCustomRecurringInterval(0);
		}

        view.setRepeatSpinnerListener();

        if (entry.getNote() != null) {
            view.setNote(entry.getNote());
        }
	}

    /**
     * skip(1) drops the value that InitialValueObservable emits on subscription, so only typing
     * starts a search. throttleLast then debounce means a query runs only after the text has
     * stayed the same for 200 ms. Each query loads clients off the ui thread, and the results are
     * shown on the ui thread.
     */
    public void setDisposableForSearch(InitialValueObservable<CharSequence> observable) {
        addDisposable(observable
                .subscribeOn(schedulerProvider.ui())
                .skip(1)
                .throttleLast(100, TimeUnit.MILLISECONDS)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.io())
                .map(CharSequence::toString)
                .flatMapSingle(search -> {
                    // Mutates the shared params on the io thread right before loading.
                    params.searchText = search;
                    return model.loadClients(params);
                })
                .observeOn(schedulerProvider.ui())
                .subscribe(view::showLoadedItems, this::handleError)
        );
    }

	/**
	 * Changes only placeId; saveEditedSchedule compares it with the entry's location to decide
	 * between updating the entry and replacing it.
	 */
	void placeSelected(LokacijaListView lokacijaListView) {
		this.placeId = lokacijaListView.id;
		view.setPlaceName(lokacijaListView.nazivKupac);
		view.setPlaceAddress(lokacijaListView.adresa, placeId, lokacijaListView.naziv, lokacijaListView.latitude, lokacijaListView.longitude);
	}

	/**
	 * month is zero-based as in Calendar; the time of day is kept from the current moment because
	 * only the date fields are set.
	 */
	void setStartDate(int year, int month, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		startDate = calendar.getTime();

		if (LaunchDarklyHelper.INSTANCE.isNewScheduleDetails()) { //new scheduler
            view.setCustomRepeatStartDate(startDate);

            // Caps an existing end date at six months minus one day after the new start: a start
            // of 10 January gives a cap of 9 July, so an end of 1 September becomes 9 July while
            // an end of 1 March stays.
            if (this.endDate != null) {
                long newEndDate = endDate.getTime();
                calendar.add(Calendar.MONTH, 6);
                calendar.add(Calendar.DAY_OF_MONTH, -1);

                this.endDate = new Date(Math.min(newEndDate, calendar.getTimeInMillis()));
                view.setEndDate(DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, endDate));
            }
        }

		view.setStartDate(DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, startDate));
	}

	void setEndDate(int year, int month, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		endDate = calendar.getTime();

		view.setEndDate(DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, endDate));
	}

	/**
	 * A null time marks the entry as any-time; fillScheduleDetails copies both cleared values onto
	 * the entry.
	 */
	void setAnyTimeSchedule() {
		time = null;
		duration = 0;
		view.setAnyTimeText();
		view.disableDurationSpinner();
	}

	/**
	 * The date is pinned to 1 January 1970 with zero seconds, so time holds only the time of day.
	 */
	void setTimedSchedule(int hourOfDay, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 1970);
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		int slotDuration = 30;
		if (LaunchDarklyHelper.INSTANCE.isNewScheduleDetails()) { //new scheduler
			slotDuration = 15;
		}

		// Keeps one slot before midnight: with 30-minute slots 23:45 becomes 23:30, with 15-minute
		// slots 23:50 becomes 23:45, and 23:30 with 30-minute slots stays.
		if((calendar.get(Calendar.HOUR_OF_DAY) == 23) && (calendar.get(Calendar.MINUTE) > (60 - slotDuration))) {
			calendar.set(Calendar.MINUTE, (60 - slotDuration));
		}

		time = calendar.getTime();
		view.setTime(time);
		view.enableDurationSpinner();
	}

	/**
	 * Checking turns the entry into a deadline with no time and no duration, and resets both
	 * repeat spinners and the end spinner; unchecking only re-enables the controls and does not
	 * restore a previous time.
	 */
	void setDueDate(boolean checked) {
		this.dueDate = checked;

		if(checked) {
			view.setDueDateChecked();
			view.disableTime();
			view.disableRepeatSpinner();
			setAnyTimeSchedule();
            view.setRecurringInterval(0);
            view.setCustomRecurringInterval(0);
			view.setRepeatEndSpinner(0);
		} else {
			view.setDueDateUnchecked();
			view.enableTime();
			view.enableRepeatSpinner();
		}
	}

	/**
	 * Stored exactly as received, with no conversion from a spinner index.
	 */
	void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Position 0 means no repetition; any other position is stored as a weekly interval and shows
	 * the end-date controls.
	 */
	void recurringItemSelected(int recurringInterval) {
        if (recurringInterval == 0) { //does not repeat
            doesNotRepeat();
        } else {
            recurringPeriod = ScheduleEntry.RecurringPeriod.week;
            recurring = true;
            this.recurringInterval = recurringInterval;
            view.showEndDate();
        }
    }

    /**
     * Preset options: the daily option repeats every week on all seven days, weekly-on-day repeats
     * every week on the start date's weekday, and any other type leaves the state unchanged.
     */
    void customRecurringItemSelected(RepeatItemViewModel repeatItemViewModel) {
        switch (repeatItemViewModel.getType()) {
            case DOES_NOT_REPEAT:
                doesNotRepeat();
                recurringMultiWeekData = new ArrayList<>();
                break;
            case DAILY:
                repeatWeekly();
                recurringMultiWeekData = Arrays.asList(0, 1, 2, 3, 4, 5, 6);
                break;
            case WEEKLY_ON_DAY:
                repeatWeekly();
                weeklyOnDay();
                break;
            default:
                break;
        }
    }

    /**
     * Needs a non-null startDate, because Calendar.setTime throws on null; stores a
     * single-element, unmodifiable list.
     */
    void weeklyOnDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        recurringMultiWeekData = Collections.singletonList(DateTimeUtil.getSelectedDayInWeek(calendar));
    }

    /**
     * Custom repetition: every recurringInterval weeks on the given day indices.
     */
    void setCustomRecurring(int recurringInterval, List<Integer> days) {
        recurringPeriod = ScheduleEntry.RecurringPeriod.multipleDaysInWeek;
        recurring = true;
        this.recurringInterval = recurringInterval;
        recurringMultiWeekData = days;
        view.showEndDate();
    }

    private void repeatWeekly() {
        recurringPeriod = ScheduleEntry.RecurringPeriod.multipleDaysInWeek;
        recurring = true;
        recurringInterval = 1;
        view.showEndDate();
    }

    private void doesNotRepeat() {
        recurring = false;
        recurringInterval = 0;
        view.hideEndDate();
    }

	/**
	 * Checking only opens the picker; endDate changes when the picker calls setEndDate, while
	 * unchecking clears it at once.
	 */
	void endDateSpinnerChecked(boolean isChecked) {
		if(isChecked) view.openEndDatePicker();
		else {
			endDate = null;
			view.setEndDate(null);
		}
	}

	void setNote(String note) {
		this.note = note;
	}

	/**
	 * With no loaded entry there is nothing to delete, so the view reports failure instead of
	 * asking for confirmation.
	 */
	void deleteClicked() {
		if (entry != null) {
			if (entry.isRecurring()) {
				view.showRecurringDeleteDialog();
			} else {
				view.showDeleteDialog();
			}
		} else {
			view.showMessageCouldNotDeleteSchedule();
		}
	}

    /**
     * The analytics event is sent before the deletion runs. andThen starts the sync only after the
     * delete completes, so a failed delete reaches handleError without a sync.
     */
    void deleteSchedule() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("job", false);
        BrabetixAnalytics.Companion.logTrack("Visit unassigned", "Projects", properties);

        addDisposable(model.deleteSchedule(editScheduleId)
                .subscribeOn(schedulerProvider.io())
                .andThen(syncModel.startFullSyncAndSchedulesJobInBackground())
                .observeOn(schedulerProvider.ui())
                .subscribe(view::finish, this::handleError));
    }

	/**
	 * Removes only the given day from the series by recording an exception, then syncs and closes.
	 */
	void createException(Date currentDay) {
        addDisposable(model.createScheduleException(editScheduleId, currentDay)
                .subscribeOn(schedulerProvider.io())
                .andThen(syncModel.startFullSyncJobInBackground())
                .observeOn(schedulerProvider.ui())
                .subscribe(view::finish, this::handleError));
	}

	/**
	 * Logs the same unassign event as deleteSchedule before the model deletes the series for the
	 * given date.
	 */
	void deleteRecurringSchedule(Date dateToDelete) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("job", false);
        BrabetixAnalytics.Companion.logTrack("Visit unassigned", "Projects", properties);

        addDisposable(model.deleteRecurringSchedule(editScheduleId, dateToDelete)
                .subscribeOn(schedulerProvider.io())
                .andThen(syncModel.startFullSyncJobInBackground())
                .observeOn(schedulerProvider.ui())
                .subscribe(view::finish, this::handleError));
	}

	/**
	 * For an edit the event is logged as soon as saving starts, even when saveEditedSchedule only
	 * opens the recurring dialog or the save fails later.
	 */
	void saveSchedule() {
		if (StringHelper.isNullOrEmpty(editScheduleId)) {
			saveNewSchedule();
		} else {
            HashMap<String, Object> properties = new HashMap<>();
            saveEditedSchedule();

            //  Log event
            properties.put("project", (projectId != null && !projectId.equals("")));
            properties.put("method", "editScreen");
            BrabetixAnalytics.Companion.logTrack("Visit Edited", "Mobile", properties);
        }
	}

	/**
	 * Recurring entries go through a dialog that lets the user choose how much of the series to
	 * change. A single entry at the same place is updated in place; a changed place replaces the
	 * entry with a new one.
	 */
	private void saveEditedSchedule() {
		if (entry != null) {
			if (entry.isRecurring()) {
				view.showEditRecurringScheduleDialog();
			} else {
				if (entry.getLocationId().equals(placeId)) {
					// Clears the end so that fillScheduleDetails leaves the series open-ended
					// unless an end date is chosen.
					if (recurring) {
						entry.setIntDateEnd(0);
					}

					fillScheduleDetails(entry);
					entry.setStatus(1);

                    if (project != null && project.getVisitEstimatedDuration() != null && project.getVisitEstimatedDuration() > 0) {
                        entry.setDuration(project.getVisitEstimatedDuration());
                    }

                    addDisposable(model.validateSchedule(entry, true)
                            .subscribeOn(schedulerProvider.io())
                            .andThen(model.saveScheduleEntry(entry))
                            .andThen(syncModel.startFullSyncJobInBackground())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(() -> view.finishSavingSchedule(entry), this::handleError));
				} else {
					// The new entry keeps the old entry's tasks and records its id as edited.
					// Validation runs before the delete, so an invalid entry leaves the old one
					// untouched.
					final ScheduleEntry newEntry = new ScheduleEntry(placeId, DateTimeUtil.getDate(startDate));
                    newEntry.setTasks(entry.getTasks());
					newEntry.setEditedScheduleId(entry.id);
					newEntry.setStatus(1);
					fillScheduleDetails(newEntry);


                    addDisposable(model.validateSchedule(newEntry, true)
                            .subscribeOn(schedulerProvider.io())
                            .andThen(model.deleteSchedule(entry.id))
                            .andThen(model.saveScheduleEntry(newEntry))
                            .andThen(syncModel.startFullSyncJobInBackground())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(() -> view.finishSavingSchedule(newEntry), this::handleError));
				}
			}
		} else {
			// Without a loaded entry nothing is saved, so the save control is enabled again.
			view.enableSavingSchedule();
		}
	}

	/**
	 * Splits off one occurrence: a non-recurring copy is saved for startDate, and the series gets
	 * an exception at selectedDate with the time stripped. Expects entry to be loaded. A due date
	 * begins today and ends on startDate, as in fillScheduleDetails.
	 */
	void editOnlyCurrentDay() {
		final ScheduleEntry newEntry = new ScheduleEntry(placeId, DateTimeUtil.getDate(startDate));
		if (dueDate) {
			newEntry.setDueDate(true);
			newEntry.setIntDateBegin(DateTimeUtil.getDate(new Date()));
			newEntry.setIntDateEnd(DateTimeUtil.getDate(startDate));
		} else {
			newEntry.setDueDate(false);
			newEntry.setIntDateBegin(DateTimeUtil.getDate(startDate));
			newEntry.setIntDateEnd(DateTimeUtil.getDate(startDate));
		}
		newEntry.setTime(time);
		newEntry.setDuration(duration);
		newEntry.setNote(note);
		newEntry.setTasks(entry.getTasks());
		newEntry.setEditedScheduleId(entry.id);
		newEntry.setRecurring(false);
		newEntry.setRecurringPeriod(ScheduleEntry.RecurringPeriod.none);
		newEntry.setRecurringInterval(0);
		newEntry.setStatus(1);

        // The exception and the new entry are written only after validation succeeds, in that
        // order, followed by a sync.
        addDisposable(model.validateSchedule(newEntry, true)
                .subscribeOn(schedulerProvider.io())
                .andThen(model.createScheduleException(entry.id, DateTimeUtil.getDateWithNoTime(selectedDate)))
                .andThen(model.saveScheduleEntry(newEntry))
                .andThen(syncModel.startFullSyncJobInBackground())
                .observeOn(schedulerProvider.ui())
                .subscribe(() -> view.finishSavingSchedule(newEntry), this::handleError));
	}

	/**
	 * Ends the old series the day before selectedDate (opened on 15 March, it ends on 14 March)
	 * and starts a new series at startDate from the current form fields.
	 */
	void editAllFutureDays() {
		Calendar c = Calendar.getInstance();
		c.setTime(selectedDate);
		c.add(Calendar.DAY_OF_YEAR, -1);
		entry.setDateEnd(c.getTime());
		entry.setStatus(1);
		// Runs synchronously on the calling thread; the stored exceptions are attached to the old
		// entry before it is saved again.
		List<ScheduleException> exceptions = model.getScheduleExceptionsByEntryId(entry.id);
		for(ScheduleException exc : exceptions) {
			entry.addException(exc);
		}
		final ScheduleEntry newEntry = new ScheduleEntry(placeId, DateTimeUtil.getDate(startDate));
        newEntry.setTasks(entry.getTasks());

		newEntry.setEditedScheduleId(entry.id);
		fillScheduleDetails(newEntry);
		newEntry.setStatus(1);
		newEntry.setCreatedDateTimeUTC(DateTimeUtil.getUTCDateObjectForNow(new Date()));

        addDisposable(model.validateSchedule(newEntry, true)
                .subscribeOn(schedulerProvider.io())
                .andThen(model.saveScheduleEntry(entry))
                .andThen(model.saveScheduleEntry(newEntry))
                .andThen(syncModel.startFullSyncJobInBackground())
                .observeOn(schedulerProvider.ui())
                .subscribe(() -> view.finishSavingSchedule(newEntry), this::handleError));
	}

	private void saveNewSchedule() {
		// Bulk creation validates only the first entry, since the entries differ only by place,
		// then saves them all and reports the count.
		if (placeIds != null && !placeIds.isEmpty()) {
			ArrayList<ScheduleEntry> schedules = new ArrayList<>();

			for (String placeId : placeIds) {
				schedules.add(createScheduleEntryFromSelectedData(placeId));
			}

            BrabetixAnalytics.Companion.log("mass_scheduled_items");

            addDisposable(model.validateSchedule(schedules.get(0), false)
                    .subscribeOn(schedulerProvider.io())
                    .andThen(Observable.fromIterable(schedules))
                    .flatMapCompletable(model::saveScheduleEntry)
                    .observeOn(schedulerProvider.ui())
                    .subscribe(() -> {
						view.showSchedulesSavedToast(schedules.size());
						view.finishSavingSchedule(null);
					}, this::handleError));

		} else {
            // A single new entry logs its due-date, any-time and repeat flags before validation,
            // so the event is recorded even when saving fails.
            ScheduleEntry scheduleEntryFromSelectedData = createScheduleEntryFromSelectedData(placeId);

            HashMap<String, Object> properties = new HashMap<>();
            String typeEventType = scheduleEntryFromSelectedData.isDueDate() ? "Due Date" : "Fixed";
            String timeEventType = scheduleEntryFromSelectedData.isAllDay() ? "Any time" : "Specific";

            properties.put("project", (projectId != null && !projectId.equals("")));
            properties.put("type", typeEventType);
            properties.put("time", timeEventType);
            properties.put("repeat", scheduleEntryFromSelectedData.isRecurring());
            BrabetixAnalytics.Companion.logTrack("New Schedule Created", "Mobile", properties);

            addDisposable(model.validateSchedule(scheduleEntryFromSelectedData, false)
                    .subscribeOn(schedulerProvider.io())
                    .andThen(model.saveScheduleEntry(scheduleEntryFromSelectedData))
                    .andThen(syncModel.startFullSyncJobInBackground())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(() -> view.finishSavingSchedule(null), this::handleError));
		}
	}

    /**
     * Every new entry is stamped with the current UTC time and status 1 before it is saved.
     */
    private ScheduleEntry createScheduleEntryFromSelectedData(String placeId) {
        ScheduleEntry entry = new ScheduleEntry(placeId, DateTimeUtil.getDate(startDate));
        entry.setCreatedDateTimeUTC(DateTimeUtil.getUTCDateObjectForNow(new Date()));
        fillScheduleDetails(entry);
        entry.setStatus(1);
        return entry;
    }

    /**
     * Date rules: a due date begins today and ends on startDate; a one-off entry begins and ends
     * on startDate; a recurring entry gets an end only when endDate is set, otherwise it keeps its
     * previous end. Period and day list are written only while recurring, so turning repetition
     * off keeps the old values alongside recurring false.
     */
    private void fillScheduleDetails(ScheduleEntry entry) {
		if (dueDate) {
			entry.setDueDate(true);
			entry.setIntDateBegin(DateTimeUtil.getDate(new Date()));
			entry.setIntDateEnd(DateTimeUtil.getDate(startDate));
		} else {
			entry.setDueDate(false);
			entry.setIntDateBegin(DateTimeUtil.getDate(startDate));
			if (!recurring) {
				entry.setIntDateEnd(DateTimeUtil.getDate(startDate));
			} else {
				if (endDate != null) {
					entry.setIntDateEnd(DateTimeUtil.getDate(endDate));
				}
			}
		}
		entry.setTime(time);
		entry.setDuration(duration);
		entry.setRecurring(recurring);
		entry.setRecurringInterval(recurringInterval);
        if (recurring) {
            entry.setRecurringPeriod(recurringPeriod);
            entry.setRecurringMultiWeekData(recurringMultiWeekData);
        }
		entry.setNote(note);
	}

	/**
	 * Always dismisses the claiming dialog first. Missing schedule or data closes the screen,
	 * validation errors show a warning and re-enable saving, and a job that is already taken
	 * refreshes the job list before telling the user. Any other error type calls
	 * setEmptyArrayList.
	 */
	private void handleError(Throwable e) {
        view.dismissClaimingDialog();
		if (! (e instanceof NoScheduleException) && !(e instanceof NoDataException)) {
			if (e instanceof SaveScheduleException) {
				switch (((SaveScheduleException) e).type){
					case END_DATE_BEFORE_START:
						view.showEndDateBeforeStartWarning();
						break;
					case NO_PLACE_SELECTED:
						view.showNoPlaceSelectedWarning();
						break;
					case SCHEDULE_START_IN_PAST:
						view.showScheduleStartInPastWarning();
						break;
					default:
						break;
				}
				view.enableSavingSchedule();
			} else if (e instanceof NoProjectException) {
				Timber.e("No project");
            } else if (e instanceof NoInternetException) {
                view.showNoInternetConnection();
            } else if (e instanceof ClaimJobResponseException) {
                switch (((ClaimJobResponseException) e).getClaimJobResponse()) {
                    case SERVICE_NOT_AVAILABLE:
                        view.showServiceNotAvailable();
                        break;
                    case JOB_ALREADY_TAKEN:
                        callJobs();
                        break;
                    default:
                        break;
                }
            } else {
                view.setEmptyArrayList();
			}
		} else {
			view.finish();
		}
	}

    /**
     * Checks connectivity before fetching jobs; a failure at either step goes back through
     * handleError.
     */
    public void callJobs() {
        addDisposable(networkHelper
                .isConnectedOrThrow()
                .subscribeOn(schedulerProvider.io())
                .andThen(projectsRepository.getJobs())
                .observeOn(schedulerProvider.ui())
                .subscribe(this::onJobsFetchSuccess, this::handleError));
    }

    private void onJobsFetchSuccess() {
        this.view.showJobAlreadyTaken();
    }

    public boolean isRepsCanEditSchedule() {
        return model.isRepsCanEditSchedule();
    }

    public boolean repHasFullControllSchedule() {
        return model.repHasFullControllSchedule();
    }


    /**
     * The steps run in order: connectivity check, claim, job refresh, then schedule fetch. Only
     * the ResponseType from syncModel.getSchedules reaches onJobClaimed, so a successful claim
     * with a failed schedule sync still returns the sync-failed result code.
     */
    public void claimJob(String jobId, boolean claim, String jobType, String password) {
        view.showClaimingDialog();
        addDisposable(networkHelper
                .isConnectedOrThrow()
                .subscribeOn(schedulerProvider.io())
                .andThen(projectsRepository.claimJob(jobId, claim, jobType, password))
                .andThen(projectsRepository.getJobs())
                .andThen(syncModel.getSchedules())
                .observeOn(schedulerProvider.ui())
                .subscribe(this::onJobClaimed, this::handleError));
    }

    private void onJobClaimed(ResponseType responseType) {
        this.view.dismissClaimingDialog();
        // Values are compared through value(); anything other than OK counts as a failed sync.
        if (responseType.value() == ResponseType.OK.value()) {
            view.showJobClaimedSuccessfully();
            view.navigateToProjectDetailsScreen(Constants.JOB_CLAIMED_RESULT_CODE);
        } else {
            view.navigateToProjectDetailsScreen(Constants.SYNC_SCHEDULES_FAILED_RESULT_CODE);
        }
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

	/**
	 * Subtracting 1 ms lets an entry end exactly at midnight: 23:00 plus 60 minutes gives
	 * 23:59:59.999 (true), while 23:30 plus 60 minutes crosses midnight (false). With no time, the
	 * entry is any-time and the method returns true.
	 */
	public boolean isEndTimeInSameDayAsStartTime() {
		if (time != null) {
			Date endTime = new Date(time.getTime() + (duration * DateUtils.MINUTE_IN_MILLIS) - 1);
			return DateTimeUtil.isSameDay(time, endTime);
		}

		return true;
	}
}
