/*
 * Carries out the feed screen's data work: formatting tracked mileage, storing pause times,
 * checking out of the visit in progress, testing whether a scheduled visit still has unfinished
 * tasks, and setting or cancelling rest-period alarms. The class holds no fields; all state lives
 * in PreferenceManager, the database handler and alarms, reached through singletons and Koin
 * injection. checkOut closes the visit record, its event and its feed item, then cancels check-in
 * alarms and the geofence. checkForScheduledTasks filters a schedule's tasks with
 * removeInactiveTasks before getFinishedTasksCount matches them against the visit's activities.
 */
package com.brabetix.android.ui.feed;

import android.app.PendingIntent;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabetix.android.helpers.GeofenceAutoCheckOutHelper;
import com.brabetix.android.ui.worktime.restperiod.RestPeriodUseCase;
import com.brabetix.core.data.entity.DnevnikRada;
import com.brabetix.core.data.entity.DocumentType;
import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.RestPeriodHistory;
import com.brabetix.core.data.entity.RestPeriodNotification;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.FeedItemExtraDataPause;
import com.brabetix.core.data.entity.extended.FeedItemType;
import com.brabetix.core.data.entity.schedule.ScheduleTask;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.AlarmHelper;
import com.brabetix.core.util.ClientHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.FirebaseUtils;
import com.brabetix.core.util.LocaleHelper;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.NotificationHelper;
import com.brabetix.core.util.NumberHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.WorkdayHelper;

import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class FeedModel {


    /**
     * Returns an empty string when mileage tracking is off; otherwise the stored metres become km
     * or mi, rounded to one decimal by NumberHelper. For example, 12345 m gives 12.345 km, or
     * about 7.67 mi under imperial locales.
     */
    String getMileage() {
        String lengthString = "";
        if (ConfigHelper.getInstance().mileageTrackingEnabled()) {
            float length = (float) PreferenceManager.getInstance().getMileage() / 1000f;
            if (LocaleHelper.INSTANCE.isImperial()) {
                length = (float) (length * 0.621371192);
                lengthString = NumberHelper.getInstance().roundFloat(length, 1) + " mi";
            } else {
                lengthString = NumberHelper.getInstance().roundFloat(length, 1) + " km";
            }
        }
        return lengthString;
    }

    public long getMileageInMeters() {
        return PreferenceManager.getInstance().getMileage();
    }

    /**
     * Uses the same conversion as getMileage for an arbitrary metre count, but skips the
     * tracking-enabled check.
     */
    public String getMileageFromMeters(long meters) {
        float length = meters / 1000f;
        String lengthString;
        if (LocaleHelper.INSTANCE.isImperial()) {
            length = (float) (length * 0.621371192);
            lengthString = NumberHelper.getInstance().roundFloat(length, 1) + " mi";
        } else {
            lengthString = NumberHelper.getInstance().roundFloat(length, 1) + " km";
        }
        return lengthString;
    }

    public void resetMileage() {
        PreferenceManager.getInstance().resetMileage();
    }

    void setPausedTime(long time) {
        PreferenceManager.getInstance().setPausedTime(time);
    }

    public long getPausedTime() {
        return PreferenceManager.getInstance().getPausedTime();
    }

    public void savePausedTimeSum(long sum) {
        PreferenceManager.getInstance().setPausedTimeSum(sum);
    }

    void createBreadcrumbWithPauseFlag() {
        WorkdayHelper.createBreadcrumbWithPauseFlag(LocationHelper.getLocation());
    }

    FeedItem getFeedItemVisitInProgress() {
        return DbHandler.getDbHandler().getFeedItemVisitInProgress();
    }

    /**
     * Requires a visit in progress, since its location id is read straight from the returned feed
     * item before checkOut runs.
     */
    void checkOutAndPauseWorkday() {
        String locationId = getFeedItemVisitInProgress().locationId;
        checkOut(locationId);
        Context context = KoinJavaComponent.<Context>inject(Context.class).getValue();
        NotificationHelper.hideCheckInOutNotification(context);
    }

    public static void checkOut(String locationId) {
        Obilazak obilazak = Obilazak.getActiveByLokacijaId(DbHandler.getDbHandler(),locationId);
        Date date = DateTimeUtil.getDateTime();
        // Chooses the end time: "now" only when it falls on the start's day and after the start.
        // For example, a start at 22:00 Monday checked out at 01:00 Tuesday ends at Monday
        // 23:59:59.000, and only this clamped path sets dirtyData.
        if (DateTimeUtil.isSameDay(date,obilazak.datumVrijemePoc)
                && date.getTime() > obilazak.datumVrijemePoc.getTime()) {
            //end is now
            obilazak.datumVrijemeKraj = DateTimeUtil.getDateTime();
        } else{
            //end is 23:59:59 of start day
            Calendar startDayEnd = Calendar.getInstance();
            startDayEnd.setTime(obilazak.datumVrijemePoc);
            startDayEnd.set(Calendar.HOUR_OF_DAY, 23);
            startDayEnd.set(Calendar.MINUTE, 59);
            startDayEnd.set(Calendar.SECOND, 59);
            startDayEnd.set(Calendar.MILLISECOND, 0);

            obilazak.datumVrijemeKraj = startDayEnd.getTime();
            obilazak.dirtyData = true;
        }

        // Status 1 is written to the visit here and to its event and feed item below, so all three
        // records end in the same state.
        obilazak.visitDone = true;
        obilazak.datum = DateTimeUtil.getDate(obilazak.datumVrijemePoc);
        obilazak.gpsKraj = LocationHelper.getLocation();
        obilazak.status = 1;
        obilazak.save(DbHandler.getDbHandler());

        // The feed item is looked up by the visit's id, so it shares that id with the visit and
        // its event.
        FeedItem loadedFeed = FeedItem.get(DbHandler.getDbHandler(), obilazak.id);
        //use feed item to get team ids
        ArrayList<String> teamIds = new ArrayList<>();
        loadedFeed.collectUniqueTeamIds(teamIds);

        Dogadjaj dogadjaj = DbHandler.getDbHandler().getDogadjaj(obilazak.id);
        // Team ids are taken from the loaded feed item and copied to both the event and the visit.
        dogadjaj.teamIds = loadedFeed.teamIds;
        dogadjaj.status = 1;
        DbHandler.getDbHandler().saveDogadjaj(null, dogadjaj);

        loadedFeed.dateTimeEndLocal = obilazak.datumVrijemeKraj;
        loadedFeed.feedItemType = FeedItemType.visit;
        loadedFeed.status = 1;
        loadedFeed.save(DbHandler.getDbHandler());

        // The visit is saved a second time because its team ids are known only after the feed item
        // has been loaded.
        obilazak.teamIds = loadedFeed.teamIds;
        obilazak.save(DbHandler.getDbHandler());

        // Cleanup runs only after every record has been saved: the recurring check-in alarm, the
        // paid-duration alarm, the location's show-check-in preference and the geofence are all
        // cleared.
        Lazy<Context> context = KoinJavaComponent.inject(Context.class);
        PendingIntent pendingIntent = ClientHelper.getCheckInProgressIntent(context.getValue());
        AlarmHelper.cancelRecurringTimeAlarm(context.getValue(), pendingIntent);
        AlarmHelper.cancelAlarmForProjectPaidDuration(context.getValue());
        PreferenceManager.getInstance().setShowCheckIn(locationId, null);
        GeofenceAutoCheckOutHelper helper = KoinJavaComponent.<GeofenceAutoCheckOutHelper>inject(GeofenceAutoCheckOutHelper.class).getValue();
        helper.removeGeofence();
    }
    /**
     * Emits true when the visit's schedule still has unfinished tasks. A null argument falls back
     * to the unfinished visit in the database. The work runs on each subscription.
     */
    Single<Boolean> checkForScheduledTasks(Obilazak visit) {
        return Single.create(emitter -> {
            Obilazak currentVisit = visit;
            SpDbHelper spDbHelper = DbHandler.getDbHandler();
            if (currentVisit == null) {
                currentVisit = spDbHelper.getUnfinishedVisit();
            }
            // No visit, or a visit without a schedule id, emits false.
            if (currentVisit == null || StringHelper.isNullOrEmpty(currentVisit.scheduleId)) {
                emitter.onSuccess(false);
            } else {
                List<ScheduleTask> tasks = spDbHelper.getScheduleTasks(currentVisit.scheduleId);
                removeInactiveTasks(spDbHelper, tasks);

                // The count is taken after filtering. With 3 remaining tasks and 2 finished, the
                // result is true; with no tasks, 0 < 0 gives false.
                int tasksCount = tasks.size();
                int finishedTasks = 0;
                if (tasksCount > 0) {
                    finishedTasks = getFinishedTasksCount(spDbHelper.getFeedItemWithActivities(currentVisit.id), tasks, currentVisit.scheduleId);
                }
                boolean hasUnfinishedTasks = finishedTasks < tasksCount;
                emitter.onSuccess(hasUnfinishedTasks);
            }
        });
    }

    /**
     * Removes tasks from the caller's list in place through the iterator; tasks with an empty
     * entityId are always kept. The branches are exclusive and checked in order, so an order task
     * reaching the first branch never gets the template check in the third.
     */
    private void removeInactiveTasks (SpDbHelper docHandler, List<ScheduleTask> tasks) {
        Iterator<ScheduleTask> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            ScheduleTask scheduleTask = iterator.next();
            // Order tasks are handled here only while document types are in use: a missing or
            // inactive document type drops the task.
            if (scheduleTask.type.equals("order") && ConfigHelper.getInstance().isUsingDocumentTypes()  && !StringHelper.isNullOrEmpty(scheduleTask.entityId))  {
                DocumentType type = docHandler.getDocumentTypeByRowId(scheduleTask.entityId);
                if (type != null) {
                    if (!type.getActive()) {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }
            } else if (!StringHelper.isNullOrEmpty(scheduleTask.entityId) && !docHandler.userCanAccessDocumentBulk(scheduleTask.entityId, "PriceScanTemplate", false) && scheduleTask.type.equals("audit")) {
                iterator.remove();
            } else if (!StringHelper.isNullOrEmpty(scheduleTask.entityId) && !docHandler.isTemplateAvailableForRepAndPlace(scheduleTask.entityId)) {
                iterator.remove();
            }
        }
    }

    /**
     * For each task, scans the visit's remaining activities; the first match counts and is removed
     * from visit.activities, so one activity satisfies at most one task. For example, two photo
     * tasks and one photo activity count as 1. A null list or visit yields 0.
     */
    private int getFinishedTasksCount(FeedItem visit, List<ScheduleTask> tasks, String scheduleId) {
        if (tasks == null || visit == null) {
            return 0;
        }

        int numberOfFinishedTasks = 0;
        HashMap<String, String> orderTasksMap = PreferenceManager.getInstance().getOrderWithoutPriceListTask();
        for (ScheduleTask task : tasks) {
            Iterator<FeedItemActivity> iterator = visit.activities.iterator();

            while(iterator.hasNext()) {
                FeedItemActivity activity = iterator.next();
                boolean taskFinished = false;

                // Audit and form tasks also need the activity's secondaryId to equal the task's
                // entityId. Order, photo and note tasks accept any activity of their type, and
                // unknown task types never match.
                switch (task.type){
                    case "audit":
                        if (activity.activityTypeId == DogadjajTypeEnum.priceScan && activity.secondaryId.equals(task.entityId)) {
                            taskFinished = true;
                        }
                        break;
                    case "order":
                        if (activity.activityTypeId == DogadjajTypeEnum.dokument) {
                            taskFinished = true;
                        }
                        break;
                    case "photo":
                        if (activity.activityTypeId == DogadjajTypeEnum.foto) {
                            taskFinished = true;
                        }
                        break;
                    case "form":
                        if (activity.activityTypeId == DogadjajTypeEnum.anketa && activity.secondaryId.equals(task.entityId)) {
                            taskFinished = true;
                        }
                        break;
                     case "note":
                         if (activity.activityTypeId == DogadjajTypeEnum.porukaKlijent) {
                             taskFinished = true;
                         }
                        break;
                }

                if (taskFinished) {
                    numberOfFinishedTasks++;
                    iterator.remove();
                    // Stops at the first match so the task is counted once and later activities
                    // remain for other tasks.
                    break;
                }
            }
            /*
            * Order tasks saved without price list are kept in preferences, mapped from document type id
            * to schedule id; such a task counts as finished for this schedule.
            */
            if (task.type.equals("order") && orderTasksMap != null) {
                // The map lookup is independent of the activity scan above. Objects.equals makes a
                // missing key, or a null document type id mapping, simply not count.
                DocumentType obtainedDocumentType = DbHandler.getDbHandler().getDocumentTypeByRowId(task.entityId);
                if (obtainedDocumentType != null && Objects.equals(orderTasksMap.get(String.valueOf(obtainedDocumentType.getDocumentTypeId())), scheduleId)) {
                    numberOfFinishedTasks++;
                }
            }
        }
        return numberOfFinishedTasks;
    }

    boolean isUsingMessaging() {
        // Messaging needs both the config flag and a hashed email to be available.
        return ConfigHelper.getInstance().isMessagingEnabled() && FirebaseUtils.getHashedEmail() != null;
    }

    /**
     * Sets one alarm per rest-period notification at the time of the call plus the notification's
     * minute offset; elapsed work time is not considered here.
     */
    public static void scheduleRestPeriodNotifications(String workdayId) {
        ConfigHelper configHelper = ConfigHelper.getInstance();
        if (configHelper.isRestPeriodAlertEnabled()) {
            List<RestPeriodNotification> notifications = DbHandler.getDbHandler().getRestPeriodNotifications(workdayId);
            for (RestPeriodNotification notification: notifications) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MINUTE, notification.getTimeOffsetInMinutes());

                Lazy<Context> context = KoinJavaComponent.inject(Context.class);
                AlarmHelper.setRestPeriodAlarm(context.getValue(), cal.getTime(), notification.getMessage(), notification.getRealizationRowId(), notification.getName());
            }
        }
    }

    /**
     * Reschedules only the notifications still ahead. Worked time is the minutes from the workday
     * start to now minus paused minutes. For example, a start at 08:00 with now 11:00 gives 180,
     * less a 30-minute pause gives 150; an offset of 240 fires in 90 minutes, while an offset of
     * 120 is skipped.
     */
    public static void resumeScheduledRestPeriodNotification(String workdayId) {
        ConfigHelper configHelper = ConfigHelper.getInstance();
        if (configHelper.isRestPeriodAlertEnabled()) {
            DnevnikRada dnevnikRada = DbHandler.getDbHandler().getDnevnikRada(workdayId);
            if (dnevnikRada != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dnevnikRada.vrijemePocetka);
                Date currentDate = new Date();

                // Pauses are looked up for the workday's start date, not for today.
                int pausedMinutes = getPauseDurationSumForDate(calendar.getTime());
                long workDuration = DateTimeUtil.minutesBetween(calendar.getTime(), currentDate) - pausedMinutes;
                List<RestPeriodNotification> notifications = DbHandler.getDbHandler().getRestPeriodNotifications(workdayId);

                for (RestPeriodNotification notification: notifications) {
                    long timeLeft = notification.getTimeOffsetInMinutes() - workDuration;
                    if (timeLeft > 0) {
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.MINUTE, (int) timeLeft);

                        Lazy<Context> context = KoinJavaComponent.inject(Context.class);
                        AlarmHelper.setRestPeriodAlarm(context.getValue(), cal.getTime(), notification.getMessage(), notification.getRealizationRowId(), notification.getName());
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when no matching feed item exists, it has no extra data, the pause list is empty,
     * or the JSON cannot be read (logged through Timber).
     */
    private static int getPauseDurationSumForDate(Date currentDate) {
        SpDbHelper docHandler = DbHandler.getDbHandler();
        FeedItem pauseFeedItem = docHandler.getFeedItemForWorkdayUpdate(2, currentDate, ConfigHelper.getInstance().getPutnikId());

        int pauseDurationSum = 0;
        if (pauseFeedItem != null && pauseFeedItem.extraData != null) {
            try {
                List<FeedItemExtraDataPause> pauseTimes = getCurrentWorkdayPauses(pauseFeedItem);
                if (pauseTimes.size() != 0) {
                    pauseDurationSum = getCurrentTotalPauseMinutes(currentDate, pauseTimes);
                }
            } catch (JSONException e) {
                Timber.e(e);
            }
        }

        return pauseDurationSum;
    }

    /**
     * Adds pauseDiff for each pause whose start parses and for which compareTimeOnly against the
     * given date is positive; unparseable starts are skipped.
     */
    private static int getCurrentTotalPauseMinutes(Date currentDate, List<FeedItemExtraDataPause> pauseTimes) {
        int pauseDuration = 0;
        for (FeedItemExtraDataPause pauseTime: pauseTimes) {
            Date pauseStartDate = DateTimeUtil.parseTimeFromString(pauseTime.pauseStart);
            if (pauseStartDate != null) {
                if (DateTimeUtil.compareTimeOnly(pauseStartDate, currentDate) > 0) {
                    pauseDuration += pauseTime.pauseDiff;
                }
            }
        }

        return pauseDuration;
    }

    /**
     * Expects extraData to hold a "pause" object with a "pauseTimes" array. A missing key makes
     * the org.json getters throw JSONException, which the caller catches. Gson then maps each
     * array element to FeedItemExtraDataPause.
     */
    private static List<FeedItemExtraDataPause> getCurrentWorkdayPauses(FeedItem pauseFeedItem) throws JSONException {
        // Read the pause times from the feed item's extra data
        JSONObject jsonFeedData = new JSONObject(pauseFeedItem.extraData);
        JSONObject pauseObject = jsonFeedData.getJSONObject("pause");
        JSONArray array = pauseObject.getJSONArray("pauseTimes");

        Type resultType = new TypeToken<List<FeedItemExtraDataPause>>(){}.getType();
        return new Gson().fromJson(array.toString(), resultType);
    }

    /**
     * Cancels an alarm for each rest-period history row of today's workday, if one exists. The
     * active notification is cleared in every case, even when no workday is found.
     */
    void cancelRestPeriodNotification() {
        SpDbHelper docHandler = DbHandler.getDbHandler();
        DnevnikRada dnevnikRada = docHandler.getDnevnikRada(DateTimeUtil.getDate(new Date()));
        if (dnevnikRada != null) {
            List<RestPeriodHistory> arrivedNotifications = docHandler.getRestPeriodsHistory(dnevnikRada.id);
            for (RestPeriodHistory notification: arrivedNotifications) {
                Lazy<Context> context = KoinJavaComponent.inject(Context.class);
                AlarmHelper.cancelRestPeriodAlarm(context.getValue(), notification.getRowId());
            }
        }
        RestPeriodUseCase restPeriodUseCase = KoinJavaComponent.<RestPeriodUseCase>inject(RestPeriodUseCase.class).getValue();
        restPeriodUseCase.clearRestPeriodActiveNotification();
    }
}
