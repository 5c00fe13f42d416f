/*
 * Runs today's work-day record (DnevnikRada) from start to finish and drives the background
 * tracking around it. Starting creates or reopens today's record, resets its pause data and
 * schedules a 23:59 alarm. updateWorkdayInDb opens and closes pauses, which are kept as a JSON
 * list in the record's extraData. Ending closes any running pause through that same method, stamps
 * end time and mileage, then cancels the alarm and rest-period notifications. The paused-time sum
 * kept in PreferenceManager is shared state: the day start clears it, closing a pause at day end
 * writes it, and the duration getters subtract it.
 */
package com.brabetix.core.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.brabetix.core.Constants;
import com.brabetix.core.config.Config;
import com.brabetix.core.data.entity.Breadcrumb;
import com.brabetix.core.data.entity.BreadcrumbSettings;
import com.brabetix.core.data.entity.DnevnikRada;
import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.RestPeriodNotification;
import com.brabetix.core.data.entity.WorkdayExtraData;
import com.brabetix.core.data.entity.extended.DnevnikRadaDogadjajExtraData;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.service.breadcrumb.BreadcrumbPauseService;
import com.brabetix.core.service.breadcrumb.BreadcrumbService;
import com.brabetix.core.worker.ServerWriteBreadcrumbWorker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * Every member is static; state lives in the database, PreferenceManager and SharedPreferences,
 * not in instances.
 */
public class WorkdayHelper {

    /**
     * Resolved lazily through Koin on first getValue(); it supplies the receiver classes that the
     * alarm PendingIntents target.
     */
    private static Lazy<INavigationRouter> router = KoinJavaComponent.inject(INavigationRouter.class);

    /**
     * Returns the id of the saved record. Mileage arrives as text and is stored multiplied by
     * 1000, so "12.5" becomes 12500; empty or null text counts as "0", and non-numeric text makes
     * Float.parseFloat throw NumberFormatException before anything is saved.
     */
    public static String startWorkday(Date vrijemePocetka, String kilometriPocetak, boolean predatiVrijemePocetka) {
        if (StringHelper.isNullOrEmpty(kilometriPocetak)) {
            kilometriPocetak = "0";
        }

        // Clearing here keeps a previous day's pause sum from being subtracted by getWorkdayTime
        // for the new day.
        PreferenceManager.getInstance().clearPasuedTimeAndSum();

        // Work day data
        int datum = DateTimeUtil.getDate(null);
        // The date is an int that the code below decodes as yyyymmdd.
        DnevnikRada dnevnikRada = DbHandler.getDbHandler().getDnevnikRada(datum);
        // If a record for today already exists, it is reused with its original start time. Only
        // the end time, status, location and mileage fields below are overwritten.
        if (dnevnikRada == null) {
            dnevnikRada = new DnevnikRada();
            dnevnikRada.init();
            dnevnikRada.datum = datum;

            // Dividing by 10000 gives the year; the middle two digits, minus one, give Calendar's
            // zero-based month; the last two give the day.
            int godina = datum / 10000;
            int mjesec = (datum % 10000) / 100 - 1;
            int dan = datum % 100;

            Calendar calendar = Calendar.getInstance();
            // Only the date fields change, so the calendar keeps the current time of day.
            calendar.set(godina, mjesec, dan);

            // With this flag, the given start time (or the current time when none is given) is
            // moved back one second and is also written to datumVrijeme.
            if (predatiVrijemePocetka) {
                if (vrijemePocetka != null) {
                    calendar.setTime(vrijemePocetka);
                }

                calendar.add(Calendar.SECOND, -1);

                dnevnikRada.vrijemePocetka = calendar.getTime();
                dnevnikRada.datumVrijeme = calendar.getTime();
            } else {
                // Without a given time, the start becomes the current time of day on today's date.
                if (vrijemePocetka == null) {
                    dnevnikRada.vrijemePocetka = calendar.getTime();
                } else {
                    dnevnikRada.vrijemePocetka = vrijemePocetka;
                }
            }

        }
        // Clearing the end time makes a reopened day count as running again, because
        // getWorkingTimeState reports in progress or paused only while vrijemeKraja is null.
        dnevnikRada.vrijemeKraja = null;

        Lazy<Context> contextMain = KoinJavaComponent.inject(Context.class);

        // sredi sve za pocetak rada
        dnevnikRada.status = 1;
        dnevnikRada.gps = LocationHelper.getLocation();
        dnevnikRada.kilometriPocetak = (long) (Float.parseFloat(kilometriPocetak) * 1000);
        dnevnikRada.pocetak = 1;
        // The extraData is replaced with zero mileage and no pause list, so a reused record loses
        // its earlier pause history here.
        WorkdayExtraData dnevnikRadaExtraData = new WorkdayExtraData(0L, null);
        dnevnikRada.extraData = dnevnikRadaExtraData.convertToExtraData();

        dnevnikRada.latitudeStart = dnevnikRada.gps != null ? dnevnikRada.gps.latitude : null;
        dnevnikRada.longitudeStart = dnevnikRada.gps != null ? dnevnikRada.gps.longitude : null;
        dnevnikRada.startStatus = 1;
        // Rest periods are created after the save and are keyed by the record's id.
        DbHandler.getDbHandler().saveDnevnikRada(DbHandler.getDbHandler().getDatabase(), dnevnikRada);

        if (ConfigHelper.getInstance().isRestPeriodEnabled()) {
            DbHandler.getDbHandler().createRestPeriodForWorkday(dnevnikRada.id);
        }

        // The alarm uses the same PendingIntent that endWorkday cancels.
        setAlarmForFinishingDay(contextMain.getValue());

        String workdayId = dnevnikRada.id;

        BrabetixAnalytics.Companion.logTrack("Day Started", "Mobile",null);

        return workdayId;
    }

    /**
     * Expects the record that startWorkday created for today; the first field access needs it to
     * exist.
     */
    public static void endWorkday(Date vrijemeKraja, String kilometriKraj, boolean predatiKrajZaKm) {

        int datum = DateTimeUtil.getDate(null);
        Date datumTrenutni = DateTimeUtil.getDateTime();
        DnevnikRada dnevnikRada = DbHandler.getDbHandler().getDnevnikRada(datum);

        if (dnevnikRada.paused) {
            // Close the running pause before ending the day
            long pausedTime = PreferenceManager.getInstance().getPausedTime();

            // Recalculate new difference
            Date pauseEndDate = DateTimeUtil.getDateTime();
            Date pocetak = new Date(pausedTime);
            float minutesInMiliseconds = 1000f * 60f;
            // Rounds to the nearest minute: a pause that started 90 seconds ago gives 1.5, which
            // rounds to 2.
            int minutes = Math.round((pauseEndDate.getTime() - pocetak.getTime()) / minutesInMiliseconds);
            // A pause of 20 seconds rounds to 0 and is counted as 1 minute, so a closed pause
            // never adds zero.
            minutes = minutes == 0 ? 1 : minutes;
            // Closes the open pause entry and returns a freshly loaded record, which replaces the
            // local one so its pauseTotal and extraData include this pause.
            dnevnikRada = updateWorkdayInDb(false, minutes, pausedTime, PreferenceManager.getInstance().getMileage(),pauseEndDate.getTime());

            // dnevnikRada.pauseTotal is in minutes, so convert it to miliseconds
            PreferenceManager.getInstance().setPausedTimeSum(((long)dnevnikRada.pauseTotal) * 60000L);
        }

        // sredi sve za kraj rada
        if (vrijemeKraja == null) {
            dnevnikRada.vrijemeKraja = datumTrenutni;
        } else {
            dnevnikRada.vrijemeKraja = vrijemeKraja;
        }

        dnevnikRada.status = 1;

        GPS gps = null;

        // A failed location read is only logged; the day still ends, with null end coordinates.
        try {
            gps = LocationHelper.getLocation();
        } catch (Exception e) {
            Timber.tag("endWorkDay").d(e);
        }

        dnevnikRada.gps = gps;
        if (StringHelper.isNullOrEmpty(kilometriKraj)) {
            kilometriKraj = "0";
        }
        // Scaled by 1000 like the start mileage, so both values are in the same unit for the
        // subtraction below.
        dnevnikRada.kilometriKraj = (long) (Float.parseFloat(kilometriKraj) * 1000);
        dnevnikRada.pocetak = 0;

        // Update extra data
        Gson gson = new Gson();
        WorkdayExtraData ded = gson.fromJson(dnevnikRada.extraData, WorkdayExtraData.class);

        // Overwrite with mileage
        WorkdayExtraData newDed;
        // For example, start 12500 and end 47000 give 34500, which is also stored in preferences.
        // Without the flag, the mileage already in preferences is kept; the pause list is carried
        // over either way.
        if (predatiKrajZaKm) {
            long mileage = dnevnikRada.kilometriKraj - dnevnikRada.kilometriPocetak;
            PreferenceManager.getInstance().setMileage(mileage);
            newDed = new WorkdayExtraData(mileage, ded.getPause());
        } else {
            newDed = new WorkdayExtraData(PreferenceManager.getInstance().getMileage(), ded.getPause());
        }

        dnevnikRada.extraData = newDed.convertToExtraData();

        dnevnikRada.latitudeEnd = dnevnikRada.gps != null ? dnevnikRada.gps.latitude : null;
        dnevnikRada.longitudeEnd = dnevnikRada.gps != null ? dnevnikRada.gps.longitude : null;
        dnevnikRada.endStatus = 1;

        DbHandler.getDbHandler().saveDnevnikRada(DbHandler.getDbHandler().getDatabase(), dnevnikRada);

        Lazy<Context> contextMain = KoinJavaComponent.inject(Context.class);
        // Builds a PendingIntent equal to the scheduled one (same receiver, action and request
        // code 0), which lets the 23:59 alarm be found and cancelled.
        AlarmHelper.cancelOneTimeAlarmOnDate(contextMain.getValue(), getEndDayFinishPendingIntent(contextMain.getValue()));

        cancelRestPeriods(dnevnikRada);

        BrabetixAnalytics.Companion.logTrack("Day Ended", "Mobile",null);
    }

    /**
     * Cancels one rest-period notification for each stored row of this day, identified by its
     * realization row id.
     */
    private static void cancelRestPeriods(DnevnikRada dnevnikRada) {
        List<RestPeriodNotification> notifications = DbHandler.getDbHandler().getRestPeriodNotifications(dnevnikRada.id);
        Lazy<Context> contextMain = KoinJavaComponent.inject(Context.class);
        for (RestPeriodNotification notification : notifications) {
            NotificationHelper.cancelNotification(contextMain.getValue(), NotificationHelper.NOTIFICATION_REST_PERIOD, notification.getRealizationRowId());
        }
    }

    /**
     * Formats worked time as "h:mm h", using the current time while the day is open. The pause sum
     * comes from preferences, not from the record: 8 h 30 min elapsed with a 45-minute sum gives
     * "7:45 h".
     */
    public static String getWorkdayTime(DnevnikRada dnevnikRada) {
        Date start = dnevnikRada.vrijemePocetka;
        Date end = dnevnikRada.vrijemeKraja != null ? dnevnikRada.vrijemeKraja : new Date();

        Object[] objects = new Object[2];
        long totalPauseTimeInMilis = PreferenceManager.getInstance().getPausedTimeSum();
        end = new Date(end.getTime() - totalPauseTimeInMilis);
        long hours = DateTimeUtil.hoursBetween(start, end);
        // Minutes are taken modulo 60 because whole hours are already counted in the first field.
        long minutes = DateTimeUtil.minutesBetween(start, end, 0) % 60;

        objects[0] = hours;
        objects[1] = minutes;
        return String.format(Locale.getDefault(), "%d:%02d h", objects);
    }

    /**
     * Same arithmetic as the DnevnikRada variant, using the feed item's local start and end times
     * and the same global pause sum.
     */
    public static String getWorkdayTime(FeedItem fi) {
        Date dateTimeStart = fi.dateTimeLocal;
        Date dateTimeEnd = fi.dateTimeEndLocal != null ? fi.dateTimeEndLocal : new Date();

        Object[] objects = new Object[2];

        // Subtract the total pause time
        long totalPauseTimeInMilis =  PreferenceManager.getInstance().getPausedTimeSum();
        dateTimeEnd = new Date(dateTimeEnd.getTime() - totalPauseTimeInMilis);

        long hours = DateTimeUtil.hoursBetween(dateTimeStart, dateTimeEnd);
        long minutes = DateTimeUtil.minutesBetween(dateTimeStart, dateTimeEnd, 0) % 60;

        objects[0] = hours;
        objects[1] = minutes;

        return String.format(Locale.getDefault(), "%d:%02d h", objects);
    }

    /**
     * Unformatted total in minutes; 8 h 30 min with a 45-minute pause sum returns 465.
     */
    public static long getWorkdayTimeInMinutes(DnevnikRada dnevnikRada) {
        Date start = dnevnikRada.vrijemePocetka;
        Date end = dnevnikRada.vrijemeKraja != null ? dnevnikRada.vrijemeKraja : new Date();

        long totalPauseTimeInMilis = PreferenceManager.getInstance().getPausedTimeSum();
        end = new Date(end.getTime() - totalPauseTimeInMilis);
        return DateTimeUtil.minutesBetween(start, end, 0);
    }

    /**
     * pause true appends a new open pause that starts at pauseStartInMiliSeconds; false closes the
     * first open pause at pauseEndTime. Either way, pauseTotal grows by the whole minutes passed,
     * extraData mileage becomes pauseMileage, and the record is written back and returned.
     */
    public static DnevnikRada updateWorkdayInDb(boolean pause, double pauseTimeInMinutes, long pauseStartInMiliSeconds, long pauseMileage, long pauseEndTime) {
        Gson gson = new Gson();
        WorkdayExtraData ded = null;
        // Sum of pauseDiff over closed pauses; it is recomputed from the list on each call rather
        // than carried over.
        double value = 0;
        DnevnikRada dnevnikRada = DbHandler.getDbHandler().getDnevnikRada(DateTimeUtil.getDate(null));

        dnevnikRada.paused = pause;
        // The cast truncates, so 2.9 minutes adds 2.
        dnevnikRada.pauseTotal += (int) pauseTimeInMinutes;
        dnevnikRada.updateStatus = 1;

        ded = gson.fromJson(dnevnikRada.extraData, WorkdayExtraData.class);
        WorkdayExtraData.PauseModel storedPauseModel = ded.getPause();
        Date now;
        WorkdayExtraData.PauseModel.Pause.GeoCoordinates gps = null;

        if (pause) {
            now = new Date(pauseStartInMiliSeconds);
            String pauseStart = DateTimeUtil.toServerTime(now);
            GPS currentLocation = LocationHelper.getLocation();

            if (currentLocation != null) {
                // Pauses keep start and end coordinates with reading age; a missing location
                // leaves them null.
                gps = new WorkdayExtraData.PauseModel.Pause.GeoCoordinates(Integer.valueOf(currentLocation.starostOcitanja), currentLocation.latitude, currentLocation.longitude);
            }

            // With no stored pause data, the list starts with this single open pause and a total
            // of 0.
            if (storedPauseModel == null) {
                List<WorkdayExtraData.PauseModel.Pause> pauses = new ArrayList<>();

                pauses.add(new WorkdayExtraData.PauseModel.Pause(pauseStart, null, null, gps, null));

                WorkdayExtraData.PauseModel pauseModel = new WorkdayExtraData.PauseModel(pauses, value);
                ded = new WorkdayExtraData(pauseMileage, pauseModel);
                dnevnikRada.extraData = ded.convertToExtraData();

            } else {
                List<WorkdayExtraData.PauseModel.Pause> pauses = storedPauseModel.getPauseTimes();
                if (pauses == null || pauses.isEmpty()) {
                    pauses = new ArrayList<>();
                }
                // The new pause has no diff yet, so the loop below skips it and the total covers
                // earlier closed pauses only: diffs of 15 and 30 give 45.
                pauses.add(new WorkdayExtraData.PauseModel.Pause(pauseStart, null, null, gps, null));

                for (WorkdayExtraData.PauseModel.Pause storedPause : pauses) {
                    if (storedPause == null || storedPause.getPauseDiff() == null){
                        continue;
                    }
                    value += storedPause.getPauseDiff();
                }
                WorkdayExtraData.PauseModel pauseModel = new WorkdayExtraData.PauseModel(pauses, value);
                ded = new WorkdayExtraData(pauseMileage, pauseModel);
                dnevnikRada.extraData = ded.convertToExtraData();
            }

        } else {
            // Closing a pause: the end time is formatted for the server the same way the start
            // time was.
            now = new Date(pauseEndTime);
            String pauseEnd = DateTimeUtil.toServerTime(now);
            GPS currentLocation = LocationHelper.getLocation();

            if (currentLocation != null) {
                gps = new WorkdayExtraData.PauseModel.Pause.GeoCoordinates(Integer.valueOf(currentLocation.starostOcitanja), currentLocation.latitude, currentLocation.longitude);
            }

            // Without a stored pause list, extraData is left as it is, while paused and pauseTotal
            // are still updated.
            if (storedPauseModel != null && storedPauseModel.getPauseTimes() != null) {
                WorkdayExtraData.PauseModel.Pause openPause = null;

                // Find the pause that is still open
                for (WorkdayExtraData.PauseModel.Pause storedPause : storedPauseModel.getPauseTimes()) {
                    // Only the first entry without an end is closed; pauses are appended in order,
                    // so this is the oldest open one.
                    if (storedPause.getPauseEnd() == null) {
                        openPause = storedPause;
                        break;
                    }
                }

                if (openPause != null) {
                    openPause.setPauseEnd(pauseEnd);
                    openPause.setGpsEnd(gps);
                    openPause.setPauseDiff(pauseTimeInMinutes);
                }

                // The total now includes the pause just closed: 15 and 30 plus a new 10 gives 55.
                for (WorkdayExtraData.PauseModel.Pause storedPause : storedPauseModel.getPauseTimes()) {
                    if (storedPause == null || storedPause.getPauseDiff() == null){
                        continue;
                    }

                    value += storedPause.getPauseDiff();
                }

                WorkdayExtraData.PauseModel pauseModel = new WorkdayExtraData.PauseModel(storedPauseModel.getPauseTimes(), value);
                ded = new WorkdayExtraData(pauseMileage, pauseModel);

                dnevnikRada.extraData = ded.convertToExtraData();
            }

        }

        // Uses update rather than save, since the record was loaded from the database above.
        DbHandler.getDbHandler().updateDnevnikRada(DbHandler.getDbHandler().getDatabase(), dnevnikRada);

        return dnevnikRada;
    }

    /**
     * Marks today's latest visit feed item for the configured putnik id. It saves the item only if
     * its extraData parses, and makes sure a visit event with the same id exists and is saved with
     * status 1.
     */
    public static void setFeedItemVisitPausedFlag() {
        SpDbHelper dbHelper = DbHandler.getDbHandler();

        FeedItem feedItem = dbHelper.getLastFeedItemVisitToday(ConfigHelper.getInstance().getPutnikId());

        if (feedItem != null) {
            JSONObject object = SPJsonReader.parseFeedItemExtraDataForVisit(feedItem.extraData);
            if (object != null) {
                feedItem.extraData = object.toString();
                feedItem.status = 1;
                feedItem.save(dbHelper);

                // Set event for visit
                Dogadjaj dogadjaj = dbHelper.getDogadjaj(feedItem.id);

                if (dogadjaj == null) {
                    dogadjaj = new Dogadjaj();
                    dogadjaj.id = feedItem.id;
                    dogadjaj.tip = DogadjajTypeEnum.posjeta;

                    DnevnikRadaDogadjajExtraData dnevnikRadaDogadjajExtraData = new DnevnikRadaDogadjajExtraData();

                    // A new event is seeded with the day's start time and start mileage, so
                    // today's record must exist when the event is missing.
                    DnevnikRada dnevnikRada = dbHelper.getDnevnikRada(DateTimeUtil.getDate(null));
                    dnevnikRadaDogadjajExtraData.vrijeme = dnevnikRada.vrijemePocetka;
                    dnevnikRadaDogadjajExtraData.kilometri = dnevnikRada.kilometriPocetak;
                    // Matches the thousandfold scaling applied to mileage when the day starts.
                    dnevnikRadaDogadjajExtraData.jedinicaMjere = "m";
                    dogadjaj.extra = SPJsonWriter.dnevnikRadaDogadjajExtraDataToJSONObject(dnevnikRadaDogadjajExtraData).toString();
                }

                // Existing events are re-saved too, with only their status changed.
                dogadjaj.status = 1;
                dbHelper.saveDogadjaj(null, dogadjaj);
            }

        }
    }

    /**
     * Saves a breadcrumb timestamped now and flagged as paused. Without a last known location, its
     * GPS carries only the timestamp.
     */
    public static void createBreadcrumbWithPauseFlag(GPS lastKnownLocation) {
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.datumVrijeme = new Date();

        GPS gps = new GPS();
        gps.datumVrijeme = breadcrumb.datumVrijeme;
        if (lastKnownLocation != null){
            gps.latitude = lastKnownLocation.latitude;
            gps.longitude = lastKnownLocation.longitude;
            gps.preciznost = lastKnownLocation.preciznost;

            // Reading age in seconds only for accurate fixes, otherwise 9999
            if (lastKnownLocation.preciznost <= 50){
                // Age in whole seconds: a fix 120000 ms old gives 120.
                gps.starostOcitanja = (int) ((System.currentTimeMillis() - lastKnownLocation.datumVrijeme.getTime()) / 1000);
            } else {
                gps.starostOcitanja = 9999;
            }
        }

        breadcrumb.paused = true;
        breadcrumb.gps = gps;

        SpDbHelper spDbHelper = DbHandler.getDbHandler();
        spDbHelper.saveBreadcrumb(null, breadcrumb);
    }

    /**
     * Targets 23:59:00 of the current day on the device clock.
     */
    public static void setAlarmForFinishingDay(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND,0);

        AlarmHelper.setOneTimeAlarmOnDate(context, getEndDayFinishPendingIntent(context), cal.getTime());
    }

    /**
     * Android 12 (API 31) and later require a mutability flag, so FLAG_IMMUTABLE is added there;
     * FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent.
     */
    private static PendingIntent getEndDayFinishPendingIntent(Context context) {
        Intent intent = new Intent(context, router.getValue().provideWorkdayAutoCleanReceiver());
        intent.setAction("workday_finish");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * It also uses request code 0, but its receiver and action differ, so it is a different
     * PendingIntent from the day-finish one and neither cancels the other.
     */
    public static PendingIntent getWorktimePendingIntent(Context context) {
        Intent intent = new Intent(context, router.getValue().provideWorkdayEndTimerReceiver());
        intent.setAction("worktime_notification");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A set end time means finished even if the paused flag is still true; the paused state is
     * reported only while the day is open.
     */
    public static int getWorkingTimeState() {
        DnevnikRada workday = DbHandler.getDbHandler().getDnevnikRada(DateTimeUtil.getDate(null));

        if (workday == null || workday.vrijemePocetka == null) {
            return Constants.WORKTIME_NOT_STARTED;
        }

        if (workday.vrijemeKraja == null && workday.paused) {
            return Constants.WORKTIME_PAUSED;
        } else if (workday.vrijemeKraja == null) {
            return Constants.WORKTIME_IN_PROGRESS;
        } else {
            return Constants.WORKTIME_FINISHED;
        }
    }

    public static void startBreadcrumbCollect(Context context) {
        // The preference flag is written before the service starts, so it stays true even if the
        // start below throws.
        writeBreadcrumbConfig(true, context);
        BreadcrumbSettings breadcrumbSettings = ConfigHelper.getInstance().getBreadcrumbSettings();
        if (breadcrumbSettings == null) {
            breadcrumbSettings = new BreadcrumbSettings();
            // Without stored settings, a default with syncIntervals of 60 is used for scheduling.
            breadcrumbSettings.syncIntervals = 60;
        }

        Intent intent = new Intent(context.getApplicationContext(), BreadcrumbService.class);

        try {
            // If the service start throws, the periodic upload worker is not scheduled, and the
            // failure is only reported to analytics.
            context.startForegroundService(intent);
            ServerWriteBreadcrumbWorker.schedulePeriodicWork(context, breadcrumbSettings);
        } catch (Exception e) {
            BrabetixAnalytics.Companion.log(new Exception("Starting WorkdayHelper BreadcrumbService failed: " + e));
        }
    }

    /**
     * Undoes startBreadcrumbCollect: the flag is cleared, the service stopped and the periodic
     * upload worker cancelled.
     */
    public static void stopBreadcrumbCollect(Context context) {
        writeBreadcrumbConfig(false, context);

        Intent intent = new Intent(context, BreadcrumbService.class);
        context.stopService(intent);

        ServerWriteBreadcrumbWorker.cancelPeriodicWork(context);
    }

    /**
     * Stores the flag under "breadcrumbs" in the app's private preferences file; apply() writes to
     * disk asynchronously.
     */
    private static void writeBreadcrumbConfig(boolean enabled, Context context) {
        SharedPreferences pref = context.getSharedPreferences(Config.getPrefs(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("breadcrumbs", enabled);
        editor.apply();
    }

    /**
     * Runs independently of the breadcrumb collection service; a failed start is only reported to
     * analytics.
     */
    public static void startBreadcrumbPauseService(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), BreadcrumbPauseService.class);

        try {
            context.startForegroundService(intent);
        } catch (Exception e) {
            BrabetixAnalytics.Companion.log(new Exception("Starting WorkdayHelper BreadcrumbPauseService failed: " + e));
        }
    }

    /**
     * Stopping a service that is not running has no effect.
     */
    public static void stopBreadcrumbPauseService(Context context) {
        Intent intent = new Intent(context, BreadcrumbPauseService.class);
        context.stopService(intent);
    }
}
