/*
 * Pushes breadcrumb data and other pending records to the server as periodic background work.
 * schedulePeriodicWork registers a repeating request under a shared tag, and cancelPeriodicWork
 * removes requests by that tag. Each run of doWork checks connectivity and claims a process-wide
 * busy flag. It then makes two server writes through AppController with the current app config and
 * database handler, and releases the flag.
 */
package com.brabetix.core.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brabetix.core.AppController;
import com.brabetix.core.data.entity.BreadcrumbSettings;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.util.NetworkHelper;

import java.util.concurrent.TimeUnit;

/**
 * Job scheduler for breadcrumb transfer and sending remaining data that for some reason are
 * still not sent to server
 */
public class ServerWriteBreadcrumbWorker extends Worker {

    private static final String TAG = "breadcrumb_write_job_one";
    /**
     * Scheduling and cancelling share this tag, so one cancel call removes every periodic request
     * created here.
     */
    private static final String TAG_PERIODIC = "breadcrumb_write_job_periodic";

    /**
     * Static and volatile so that overlapping runs in this process see one flag. It is set under
     * the class lock and cleared after both writes.
     */
    private static volatile boolean serviceWorking = false;

    public ServerWriteBreadcrumbWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        if (NetworkHelper.getInstance().checkNetworkConnection()) {
            // The check and the set happen under one lock, so two runs cannot both see false. The
            // run that loses returns success without writing.
            synchronized (ServerWriteBreadcrumbWorker.class) {
                if (serviceWorking) {
                    return Result.success();
                }
                serviceWorking = true;
            }
            // first writing of breadcrumb
            AppController.serverWriteBreadcrumb(ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler());
            //second in case some new data came in meantime
            AppController.serverWrite(ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler());
            serviceWorking = false;
            return Result.success();
        }
        return Result.failure();

    }

    public static void schedulePeriodicWork(Context context, BreadcrumbSettings breadcrumbSettings) {
        // syncIntervals is read as minutes, and WorkManager raises any periodic interval below its
        // 15-minute minimum to that value. Calling this again adds another periodic request rather
        // than replacing the old one.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(ServerWriteBreadcrumbWorker.class, breadcrumbSettings.syncIntervals, TimeUnit.MINUTES)
                .addTag(TAG_PERIODIC)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    public static void cancelPeriodicWork(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG_PERIODIC);
    }
}
