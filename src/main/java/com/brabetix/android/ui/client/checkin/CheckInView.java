/*
 * Callbacks a check-in screen implements so that check-in logic can prompt the user. They cover
 * worktime start or resume dialogs, GPS and radius messages, schedule choice, warnings about
 * drafts and unfinished tasks, and check-in or check-out failures. Every method only asks the
 * screen to show something; none returns a value.
 */
package com.brabetix.android.ui.client.checkin;

import com.brabetix.core.data.entity.DraftsNumber;
import com.brabetix.core.data.entity.schedule.ScheduleItem;

import java.util.ArrayList;

public interface CheckInView {

    void showResumeWorkdayDialog(String title, boolean modalWorkforceTracking);

    void showManualWorktimeDialog(String title, boolean modalWorkforceTracking);

    void showAutoWorktimeDialog(String title, boolean modalWorkforceTracking);

    void showUserNotInRadiusSnackBar();

    void showPlaceWithoutGpsSnackBar();

    void showGpsUnavailableSnackBar();

    void showGpsSearchingDialog(String clientName);

    /**
     * Carries the place id, name and template flag alongside the schedule items; these match the
     * inputs the schedule check-in methods of CheckInUseCase take.
     */
    void openChooseSchedule(ArrayList<ScheduleItem> scheduledEntries,
                            String visitPlaceId,
                            String visitPlaceNaziv,
                            boolean taskTemplatesWithProductInClientGroup);

    void showUnableToCheckInDialog(String errorMessage);

    void showUnableToCheckOutDialog();

    void showCheckInWithoutFeedData();

    void showDraftsOnPlaceDialog(DraftsNumber draftsNumber);

    void showCheckOutWithoutFinishingTasksDialog();

    void showCheckInWithoutFinishingTasksDialog(String visitPlaceId,
                                                String visitPlaceNaziv,
                                                String currentVisitPlaceId,
                                                boolean taskTemplatesWithProductInClientGroup);

    void showDraftsOnAnotherPlaceDialog(String visitPlaceId,
                                        String visitPlaceNaziv,
                                        String taskPlaceId,
                                        boolean isSkipSchedule,
                                        DraftsNumber scanNumbers);

    /**
     * Takes two places as id and name pairs: the one holding the unfinished order and the one the
     * user is trying to enter. The draft counts come along with them.
     */
    void showCheckedInOnOtherPlaceDialog(String unfinishedOrderLokacijaId,
                                         String unfinishedOrderLokacijaNaziv,
                                         String visitPlaceId,
                                         String visitPlaceNaziv,
                                         boolean taskTemplatesWithProductInClientGroup,
                                         DraftsNumber draftsNumber);

    void showNoLocationException();
}
