/*
 * Declares what edit-schedule logic can do to its screen. It can fill in place, time, duration,
 * repeat and project details, enable or disable single inputs, show dialogs, warnings and toasts,
 * and close the screen. Methods come largely in enable/disable and show/hide pairs, so callers can
 * switch a field either way.
 */
package com.brabetix.scheduling.schedule.edit;

import com.brabetix.core.data.entity.extended.LokacijaListView;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;

import java.util.Date;
import java.util.List;

public interface EditScheduleItemView {
    void setTitle(String title, String subtitle);

    void setEmptyArrayList();

    void showLoadedItems(List<LokacijaListView> items);

    void setPlaceName(String placeName);

    void setPlaceAddress(String address, String city, String country, double latitude, double longitude);

    void hideDescriptionSection();

    void setNote(String note);

    void setTime(Date date);

    void disableDueDate();

    void setDueDateChecked();

    void setDueDateUnchecked();

    void setStartDate(String startDate);

    void disableDateStart();

    void disableTime();

    void enableTime();

    void enableDateEnd();

    void showEndDate();

    void setEndDate(String endDate);

    void openEndDatePicker();

    void hideEndDate();

    void setDuration(int duration);

    void disableEditPlace();

    void hideDeleteButton();

    void enableDurationSpinner();

    void disableDurationSpinner();

    void showDeleteDialog();

    void disableNote();

    /**
     * Show and dismiss pair for the claiming dialog. The next three methods are the messages for a
     * claimed job, a job already taken and an unavailable service.
     */
    void showClaimingDialog();

    void dismissClaimingDialog();

    void showJobClaimedSuccessfully();

    void showJobAlreadyTaken();

    void showServiceNotAvailable();

    void enableSavingSchedule();

    /**
     * Takes the saved ScheduleEntry itself rather than an id.
     */
    void finishSavingSchedule(ScheduleEntry scheduleEntry);

    void showMessageCouldNotDeleteSchedule();

    void setCustomRepeatStartDate(Date customStartDate);

    void setCustomRecurringInterval(int recurringInterval);

    void setRecurringInterval(int customRecurringInterval);

    void setAnyTimeText();

    /**
     * Each warning here matches one SaveScheduleException type raised by validateSchedule:
     * NO_PLACE_SELECTED, SCHEDULE_START_IN_PAST and END_DATE_BEFORE_START.
     */
    void showNoPlaceSelectedWarning();

    void showScheduleStartInPastWarning();

    void showEndDateBeforeStartWarning();

    void finish();

    /**
     * Takes the activity result code together with the week days chosen on the custom repeat
     * screen.
     */
    void handleCustomRepeatActivityResult(int resultCode, List<Integer> newWeekDays);

    void hideRepeatSection();

    void disableRepeatSpinner();

    void enableRepeatSpinner();

    void setRepeatSpinnerListener();

    void disableRepeatEndSpinner();

    void setRepeatEndSpinner(int position);

    void setProjectName(String projectName);

    void setProjectDescription(String taskDescription);

    void setProjectPlaceTitle(String title, String description);

    void setProjectBrand(String brand);

    void setProjectHourlyRate(String hourlyRate);

    void setProjectHourlyRateNotSpecified();

    void setProjectPriority();

    void setProjectMaterials(String materials);

    void setProjectMaterialsRequired();

    void setProjectFlatRate(String flatRate);

    void setProjectFlatRateNotSpecified();

    void setProjectTimeFrame(String timeFrame);

    /**
     * The duration is an int, unlike the String-valued project fields above it.
     */
    void setProjectMaximumPaidDuration(int jobDuration);

    /**
     * Closes this screen, passing resultCode back to the project screen that opened it.
     */
    void navigateToProjectDetailsScreen(final int resultCode);

    void showDisclaimer();

    void hideUnassignText();

    void showUnassignText();

    /**
     * Takes the largest time frame allowed for the project.
     */
    void showProjectDisabledDuration(final int maxTimeFrame);

    void showNoInternetConnection();

    /**
     * savedCount gives the number of entries the toast reports as written.
     */
    void showSchedulesSavedToast(int savedCount);

    void showEditRecurringScheduleDialog();

    void showRecurringDeleteDialog();
}
