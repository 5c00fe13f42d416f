/*
 * Groups the check-in flows a client screen can start, each built as one Rx chain over
 * CheckInModel and, for workday starts, WorktimeModel. Most flows end in
 * checkInModel.checkInToPlace and differ only in what runs first: a check-out check, finishing the
 * current visit, or starting or resuming worktime together with the workforce tracker. Steps are
 * joined with andThen, so each later source is subscribed only after the earlier one completes. An
 * error from any step ends the chain before the check-in runs. A few members instead act at once
 * on the model, such as clearing its in-progress flag or starting the GPS search.
 */
package com.brabetix.android.ui.client.checkin;

import com.brabetix.android.ui.client.visit.CheckInResult;
import com.brabetix.android.ui.client.visit.ScheduledTasksStatus;
import com.brabetix.android.ui.worktime.WorktimeModel;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.util.StringHelper;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Date;

import kotlin.Triple;

public class CheckInUseCase {

    /**
     * Owns the visit state; setCheckInProgressFlagToFalse writes its isCheckInInProgress field
     * directly.
     */
    private final CheckInModel checkInModel;
    private final WorktimeModel worktimeModel;

    public CheckInUseCase(CheckInModel checkInModel, WorktimeModel worktimeModel) {
        this.checkInModel = checkInModel;
        this.worktimeModel = worktimeModel;
    }

    /**
     * Plain check-in with no schedule: the model receives null for both the schedule entry and the
     * chosen-schedule id. The model's argument order puts the template flag before the
     * chosen-schedule id, which differs from the order of this class's parameters.
     */
    public Single<CheckInResult> checkInToPlace(String placeId,
                                                boolean taskTemplatesWithProductInClientGroup) {
        return checkInModel.checkInToPlace(placeId, null, taskTemplatesWithProductInClientGroup,
                null);
    }

    /**
     * Schedule-bound check-in where the caller already holds the resolved entry and its id;
     * compare checkInWithSchedule, which resolves the entry itself.
     */
    public Single<CheckInResult> checkInToPlaceWithSchedule(String placeId,
                                                            ScheduleEntry scheduleEntry,
                                                            String scheduleChosen,
                                                            boolean taskTemplatesWithProductInClientGroup) {
        return checkInModel.checkInToPlace(placeId, scheduleEntry,
                taskTemplatesWithProductInClientGroup, scheduleChosen);
    }

    public Single<CheckInResult> replaceCheckIn(String currentVisitPlaceId,
                                                String placeId,
                                                boolean taskTemplatesWithProductInClientGroup) {
        // The check runs with finishTasks false. If it errors, the chain stops there, so the
        // current visit stays open and no new check-in happens. Only after the check completes is
        // the current visit finished (with true) and the new place checked in.
        return checkInModel.canCheckOutOrThrow(currentVisitPlaceId, false, placeId,
                taskTemplatesWithProductInClientGroup)
                .andThen(checkInModel.finishCurrentVisit(currentVisitPlaceId, true))
                .andThen(checkInModel.checkInToPlace(placeId, null,
                        taskTemplatesWithProductInClientGroup, null));
    }

    /**
     * Schedule-aware twin of replaceCheckIn: the same three steps, with the entry and chosen id
     * forwarded to the final check-in.
     */
    public Single<CheckInResult> replaceCheckInWithSchedule(String currentVisitPlaceId,
                                                            String placeId,
                                                            ScheduleEntry scheduleEntry,
                                                            String scheduleChosen,
                                                            boolean taskTemplatesWithProductInClientGroup) {
        return checkInModel.canCheckOutOrThrow(currentVisitPlaceId, false, placeId,
                taskTemplatesWithProductInClientGroup)
                .andThen(checkInModel.finishCurrentVisit(currentVisitPlaceId, true))
                .andThen(checkInModel.checkInToPlace(placeId, scheduleEntry,
                        taskTemplatesWithProductInClientGroup, scheduleChosen));
    }

    /**
     * Skips canCheckOutOrThrow, so the current visit is finished even where that check would have
     * failed; a failure while finishing still prevents the check-in.
     */
    public Single<CheckInResult> forceReplaceCheckIn(
            String currentVisitPlaceId, String placeId,
            boolean taskTemplatesWithProductInClientGroup) {
        return checkInModel.finishCurrentVisit(currentVisitPlaceId, true)
                .andThen(checkInModel.checkInToPlace(placeId, null,
                        taskTemplatesWithProductInClientGroup, null));
    }

    public Single<CheckInResult> forceReplaceCheckInDraftFlow(
            String currentVisitPlaceId, String placeId,
            boolean taskTemplatesWithProductInClientGroup) {
        // The flag is cleared as soon as this method is called, not when the returned Single is
        // subscribed, so it is reset even if the caller never subscribes.
        setCheckInProgressFlagToFalse();
        return checkInModel.finishCurrentVisit(currentVisitPlaceId, true)
                .andThen(checkInModel.checkInToPlace(placeId, null,
                        taskTemplatesWithProductInClientGroup, null));
    }

    /**
     * Forced replacement that keeps the schedule: no check-out check, then finish and check in
     * with the given entry and id.
     */
    public Single<CheckInResult> forceReplaceCheckInWithSchedule(
            String currentVisitPlaceId, String placeId, ScheduleEntry scheduleEntry,
            String scheduleChosen, boolean taskTemplatesWithProductInClientGroup) {
        return checkInModel.finishCurrentVisit(currentVisitPlaceId, true)
                .andThen(checkInModel.checkInToPlace(placeId, scheduleEntry,
                        taskTemplatesWithProductInClientGroup, scheduleChosen));
    }

    public Single<CheckInResult> checkInWithSchedule(String visitPlaceId,
                                                     String scheduleChosen,
                                                     boolean taskTemplatesWithProductInClientGroup) {
        ScheduleEntry scheduleEntry = null;
        // A null or empty id, or the literal "unplanned", leaves the entry null and gives an
        // unscheduled check-in. Any other id is looked up immediately while this method runs, not
        // on subscription.
        if (!StringHelper.isNullOrEmpty(scheduleChosen) && !scheduleChosen.equals("unplanned")) {
            scheduleEntry = checkInModel.getScheduleEntry(scheduleChosen);
        }
        // Only the resolved entry is forwarded; the chosen-schedule argument of the model call is
        // null here.
        return checkInModel.checkInToPlace(visitPlaceId, scheduleEntry,
                taskTemplatesWithProductInClientGroup, null);
    }

    public Single<CheckInResult> startWorktimeAndCheckIn(String visitPlaceId, Date startTimeDate,
                                                         String note,
                                                         boolean taskTemplatesWithProductInClientGroup) {
        // Worktime is started and then the workforce tracker before the check-in is subscribed. If
        // starting worktime fails, neither the tracker nor the check-in runs.
        return worktimeModel
                .startWorktime(startTimeDate, note)
                .andThen(worktimeModel.startWorkfoceTracker())
                .andThen(checkInModel.checkInToPlace(visitPlaceId, null,
                        taskTemplatesWithProductInClientGroup, null));
    }

    /**
     * Same start-worktime sequence, ending in a schedule-bound check-in.
     */
    public Single<CheckInResult> startWorktimeAndCheckInWithSchedule(String visitPlaceId,
                                                                     Date startTimeDate,
                                                                     String note,
                                                                     ScheduleEntry scheduleEntry,
                                                                     String scheduleChosen,
                                                                     boolean taskTemplatesWithProductInClientGroup) {
        return worktimeModel
                .startWorktime(startTimeDate, note)
                .andThen(worktimeModel.startWorkfoceTracker())
                .andThen(checkInModel.checkInToPlace(visitPlaceId, scheduleEntry,
                        taskTemplatesWithProductInClientGroup, scheduleChosen));
    }

    public Single<CheckInResult> resumeWorkdayAndCheckIn(String visitPlaceId,
                                                         boolean taskTemplatesWithProductInClientGroup) {
        // Resumes the workday instead of starting a new one, then starts the tracker and checks
        // in, in that order.
        return worktimeModel.resumeWorkday()
                .andThen(worktimeModel.startWorkfoceTracker())
                .andThen(checkInModel.checkInToPlace(visitPlaceId, null,
                        taskTemplatesWithProductInClientGroup, null));
    }

    public Single<CheckInResult> resumeWorkdayAndCheckInWithSchedule(String visitPlaceId,
                                                                     ScheduleEntry scheduleEntry,
                                                                     String scheduleChosen,
                                                                     boolean taskTemplatesWithProductInClientGroup) {
        return worktimeModel.resumeWorkday()
                .andThen(worktimeModel.startWorkfoceTracker())
                .andThen(checkInModel.checkInToPlace(visitPlaceId, scheduleEntry,
                        taskTemplatesWithProductInClientGroup, scheduleChosen));
    }

    /**
     * A Maybe, so the model may complete with no status at all.
     */
    public Maybe<ScheduledTasksStatus> getScheduledTasksStatus(String scheduleChosen) {
        return checkInModel.getScheduledTasksStatus(scheduleChosen);
    }

    /**
     * Thin delegate; unlike the replace flows, which pass false, the caller picks finishTasks
     * here.
     */
    public Completable canCheckOutOrThrow(String currentVisitPlaceId, boolean finishTasks,
                                          String visitPlaceId,
                                          boolean taskTemplatesWithProductInClientGroup) {
        return checkInModel.canCheckOutOrThrow(currentVisitPlaceId, finishTasks, visitPlaceId,
                taskTemplatesWithProductInClientGroup);
    }

    /**
     * Finishes with the flag set to true, the same value the replace flows pass; autoCheckOut is
     * the only call in this class that passes false.
     */
    public Completable finishCurrentVisit(String currentVisitPlaceId) {
        return checkInModel.finishCurrentVisit(currentVisitPlaceId, true);
    }

    public Single<CheckInResult> replaceCheckInAndCreateActivity(String visitPlaceId,
                                                                 String currentVisitPlaceId,
                                                                 boolean hasClientGroup) {
        // Same check, finish and check-in sequence as replaceCheckIn, going through this class's
        // own canCheckOutOrThrow delegate, with hasClientGroup used as the template flag.
        return canCheckOutOrThrow(currentVisitPlaceId, false, visitPlaceId, hasClientGroup)
                .andThen(checkInModel.finishCurrentVisit(currentVisitPlaceId, true))
                .andThen(checkInModel.checkInToPlace(visitPlaceId, null, hasClientGroup, null));
    }

    public Single<Triple<Boolean, Lokacija, Obilazak>> checkUserCheckedInAtStatus(String placeId) {
        return checkInModel.checkUserCheckedInAtStatus(placeId);
    }

    public void startSearchingForGps() {
        checkInModel.startSearchingForGps();
    }

    public void setCheckInProgressFlagToFalse() {
        // Synchronous field write on the model; no Rx chain is involved.
        checkInModel.isCheckInInProgress = false;
    }

    public Completable autoCheckOut(Obilazak visit) {
        // visit.lokacijaId is read while the chain is built, so a null visit throws at call time
        // instead of failing through the Completable.
        return checkInModel.autoCheckOut(visit)
                .andThen(checkInModel.finishCurrentVisit(visit.lokacijaId, false));
    }
}
