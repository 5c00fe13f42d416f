/*
 * Refreshes schedules through IDataRouter and, for accounts with projects, also brands, projects
 * and jobs. The fetch is placed between two setScheduleRemiders calls with the current entries,
 * passing true before and false after. A static serviceWorking flag under the class lock keeps
 * overlapping runs in the process from fetching at the same time. Every path returns success,
 * including no network and the overlap case, so WorkManager never retries this work.
 */
package com.brabetix.android.services.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brabetix.core.asynctask.ScheduleRemindersTask;
import com.brabetix.core.data.entity.LogData;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.router.IDataRouter;
import com.brabetix.core.util.NetworkHelper;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ServerGetScheduleWorker extends Worker {

    private static final String TAG = "read_schedule_job";

    /**
     * Koin resolves the router lazily, on the first getValue() call inside doWork.
     */
    private Lazy<IDataRouter> dataRouter = KoinJavaComponent.inject(IDataRouter.class);

    private static boolean serviceWorking = false;

    public ServerGetScheduleWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {

        if (NetworkHelper.getInstance().checkNetworkConnection()) {

            synchronized (ServerGetScheduleWorker.class) {
                // A second run that arrives while one is active returns success immediately and
                // does no work.
                if(serviceWorking)
                    return Result.success();

                serviceWorking = true;
            }

            // The entries are re-read for each call, so the false call after the fetch sees
            // whatever the router calls stored.
            ScheduleRemindersTask.setScheduleRemiders(ScheduleRemindersTask.getScheduleEntries(),true);

            // The timing covers only the router calls, not the reminder updates.
            LogData log = new LogData().startCounting();
            dataRouter.getValue().getSchedules();

            // Get Brands, Projects and Jobs only if account has projects
            if(ConfigHelper.getInstance().hasProjects()){
                dataRouter.getValue().getBrands();
                dataRouter.getValue().getProjects();
                dataRouter.getValue().getJobs();
            }

            log.endCounting("ServerGetScheduleWorker sync");
            NetworkHelper.getInstance().saveToLogWithNetworkType(log);

            ScheduleRemindersTask.setScheduleRemiders(ScheduleRemindersTask.getScheduleEntries(),false);
            synchronized (ServerGetScheduleWorker.class) {
                serviceWorking = false;
            }
        }
        return Result.success();
    }

    /**
     * There is no input data, because doWork reads none.
     */
    public static void scheduleWork() {
        Lazy<Context> context = KoinJavaComponent.inject(Context.class);
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ServerGetScheduleWorker.class)
                .addTag(TAG)
                .setConstraints(
                        new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                )
                .build();

        WorkManager.getInstance(context.getValue()).enqueue(workRequest);

    }
}
