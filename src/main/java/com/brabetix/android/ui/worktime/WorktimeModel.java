/*
 * Runs workday actions as RxJava Completables whose bodies execute on subscription and complete
 * when done. Starting a workday resets pause and mileage preferences, reuses or creates the day's
 * DnevnikRada record, and stamps it with GPS and the starting odometer reading. It then saves the
 * record, schedules the finishing alarm and, depending on config flags, sets up rest-period work.
 * Resuming measures the pause from a stored timestamp, writes it through WorkdayHelper and stops
 * the pause services, while the tracker method starts breadcrumb collection only when all of its
 * conditions hold.
 */
package com.brabetix.android.ui.worktime;

import android.content.Context;

import com.brabetix.android.ui.feed.FeedModel;
import com.brabetix.core.Constants;
import com.brabetix.core.data.entity.CDefaults;
import com.brabetix.core.data.entity.DnevnikRada;
import com.brabetix.core.data.entity.WorkdayExtraData;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.service.breadcrumb.BreadcrumbService;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.NotificationHelper;
import com.brabetix.core.util.WorkdayHelper;
import com.brabetix.core.worker.RestPeriodWriteWorker;

import io.reactivex.Completable;

import java.util.Date;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class WorktimeModel {

    // region Fields

    private final SpDbHelper dbHelper;
    private final ConfigHelper configHelper;

    // endregion

    // region Constructors

    public WorktimeModel(SpDbHelper dbHelper, ConfigHelper configHelper) {
        this.dbHelper = dbHelper;
        this.configHelper = configHelper;
    }

    // endregion

    // region Public Methods

    public Completable startWorktime(final Date selectedDate, final String kilometers) {
        return Completable.create(emitter -> {
            PreferenceManager.getInstance().clearPasuedTimeAndSum();
            PreferenceManager.getInstance().resetMileage();

            int dateInt = DateTimeUtil.getDate(selectedDate);

            // An existing record for the date is reused with its original start time; a new one
            // gets the selected date but the current time as its start.
            DnevnikRada workday = dbHelper.getDnevnikRada(dateInt);
            if (workday == null) {
                workday = new DnevnikRada();
                workday.init();
                workday.datum = dateInt;
                workday.vrijemePocetka = new Date();
            }
            // Clearing the end time reopens a day that had already been finished, so starting
            // again on that date continues the same record.
            workday.vrijemeKraja = null;

            Lazy<Context> context = KoinJavaComponent.inject(Context.class);

            workday.status = 1;

            GPS gps = LocationHelper.getLocation();
            workday.gps = gps;
            // stored in meters
            float start = Float.parseFloat(kilometers);
            // Text such as 12.5 becomes 12500 meters; non-numeric or null text throws before the
            // record is saved, ending the Completable with an error.
            workday.kilometriPocetak = (long) (start * 1000);
            workday.pocetak = 1;

            // Extra data is replaced with a fresh zero/null instance, so a reused record does not
            // keep its old values.
            WorkdayExtraData extraData = new WorkdayExtraData(0L, null);
            workday.extraData = extraData.convertToExtraData();
            workday.latitudeStart = (gps != null) ? gps.latitude : null;
            workday.longitudeStart = (gps != null) ? gps.longitude : null;
            workday.startStatus = 1;

            // Saving comes before the rest-period steps that pass workday.id on.
            dbHelper.saveDnevnikRada(dbHelper.getDatabase(), workday);

            WorkdayHelper.setAlarmForFinishingDay(context.getValue());

            // Notifications and rest-period records use separate flags, so either can run without
            // the other.
            if (configHelper.isRestPeriodAlertEnabled()) {
                FeedModel.scheduleRestPeriodNotifications(workday.id);
            }

            if (configHelper.isRestPeriodEnabled()) {
                dbHelper.createRestPeriodForWorkday(workday.id);
                RestPeriodWriteWorker.Companion.scheduleWork(context.getValue());
            }

            emitter.onComplete();
        });
    }

    /**
     * Completes without doing anything unless a workday is in progress, the breadcrumb service is
     * not running, defaults has imaGeoTragove set to 1 and the user is not impersonated.
     */
    public Completable startWorkfoceTracker() {
        return Completable.create(emitter -> {
            CDefaults defaults = (CDefaults) dbHelper.getAppDictionary("defaults");

            if (WorkdayHelper.getWorkingTimeState() == Constants.WORKTIME_IN_PROGRESS &&
                    !BreadcrumbService.serviceWorking &&
                    defaults.imaGeoTragove == 1 && !PreferenceManager.getInstance().isImpersonificated()) {
                Lazy<Context> context = KoinJavaComponent.inject(Context.class);
                WorkdayHelper.startBreadcrumbCollect(context.getValue());
            }

            emitter.onComplete();
        });
    }

    public Completable resumeWorkday() {
        return Completable.create(emitter -> {
            long pausedTime = PreferenceManager.getInstance().getPausedTime();
            Date currentTime = DateTimeUtil.getDateTime();

            // calculate pause time in minutes
            float pauseTime = (currentTime.getTime() - new Date(pausedTime).getTime()) / 60000.0f;
            // Rounds to whole minutes with a floor of one: 20 seconds is 0.33, rounds to 0 and is
            // stored as 1, while 90 seconds is 1.5 and rounds to 2.
            float roundedPauseTime = Math.round(pauseTime);
            if (roundedPauseTime == 0.0f) roundedPauseTime = 1;

            // The returned record supplies the pause total and id used by the steps below.
            DnevnikRada workday = WorkdayHelper.updateWorkdayInDb(false, roundedPauseTime, pausedTime, PreferenceManager.getInstance().getMileage(), currentTime.getTime());

            // pauseTotal is treated as minutes and stored as milliseconds, so 15 becomes 900000.
            PreferenceManager.getInstance().setPausedTimeSum(workday.pauseTotal * 60000L);

            Lazy<Context> context = KoinJavaComponent.inject(Context.class);
            WorkdayHelper.stopBreadcrumbPauseService(context.getValue());
            NotificationHelper.hideWorkdayPausedNotification(context.getValue());

            //Rest period
            FeedModel.resumeScheduledRestPeriodNotification(workday.id);

            emitter.onComplete();
        });
    }

    // endregion

}
