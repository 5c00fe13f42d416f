/*
 * Pulls new feed notifications from the server, marks them as read there, and shows them as a
 * system notification unless the teams check says otherwise. It then broadcasts UPDATE and
 * SERVER_FEED_COMPLETE locally. The static serviceWorking flag, read and written under the class
 * lock, lets only one fetch run at a time in the process; an overlapping run returns success
 * without broadcasting. A result of OK or NO_DATA leads to broadcasts with Result 0 and success.
 * No network leads to an error notification, broadcasts with Result 1 and failure.
 */
package com.brabetix.android.services.workers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brabetix.core.AppController;
import com.brabetix.core.data.entity.FeedNotification;
import com.brabetix.core.data.entity.FeedServerRequest;
import com.brabetix.core.data.entity.LogData;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.NotificationHelper;

import java.util.ArrayList;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ServerFeedNotificationWorker extends Worker {

    private static final String TAG = "notifications_job";

    /**
     * The flag is static, so all worker instances in the process share it.
     */
    private static boolean serviceWorking = false;

    private final Context context;
    private final WorkerParameters params;

    public ServerFeedNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.params = workerParams;
    }

    private void showFeedNotification(ArrayList<FeedNotification> feedNotifications) {

        // Notifications are suppressed when isUseTeamsEnabledWithLDCheck() is true. The broadcasts
        // are still sent.
        if(!ConfigHelper.getInstance().isUseTeamsEnabledWithLDCheck())
            NotificationHelper.showFeedNotification(feedNotifications, context);
    }

    @Override
    public Result doWork() {

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // scheduleWork never sets numItems, so requests enqueued through it always get 20. Later
        // code reads only feedRequestBy from this object, for the completion broadcasts.
        final FeedServerRequest request = new FeedServerRequest(
                params.getInputData().getInt("numItems",20),
                params.getInputData().getInt("feedRequestBy",1)
                );

        ResponseType response;
        ArrayList<FeedNotification> feedItems = null;

        // Timing starts before the network check, so the no-network path is logged as well.
        LogData log = new LogData().startCounting();

        if (NetworkHelper.getInstance().checkNetworkConnection()) {

            // Check and set happen under one lock, so only one of two concurrent runs gets past.
            // The other returns before the try block and leaves the flag alone.
            synchronized (ServerFeedNotificationWorker.class) {
                if(serviceWorking)
                    return Result.success();

                serviceWorking = true;
            }
            // The finally block clears the flag even if a server call throws.
            try {

            feedItems = AppController.serverNotifications(ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler(), false);
            // A null list becomes NO_DATA. An empty list is OK, with nothing to mark as read.
            if (feedItems != null) {
                response = ResponseType.OK;
                if (feedItems.size() > 0) {
                    if (feedItems.size() == 1) {
                        FeedServerRequest tempRequest = new FeedServerRequest();
                        tempRequest.feedItemId = feedItems.get(0).feedItemRowID;
                        AppController.serverReadFeed(tempRequest);
                    } else {
                        // The ids are joined as quoted, comma-separated values and sent once, when
                        // i reaches the last item. For example, ids 7, 9 and 12 produce
                        // "'7','9','12'".
                        int i = 1;
                        StringBuilder itemsList = new StringBuilder();
                        for (FeedNotification feedItem : feedItems) {
                            FeedServerRequest tempRequest = new FeedServerRequest();
                            if (i == feedItems.size()) {
                                itemsList.append("'").append(feedItem.feedItemRowID).append("'");
                                tempRequest.feedItemsList = itemsList.toString();
                                AppController.serverReadFeed(tempRequest);
                            } else {
                                itemsList.append("'").append(feedItem.feedItemRowID).append("',");
                            }
                            i++;
                        }

                    }
                }
            } else {
                response = ResponseType.NO_DATA;
            }
            } finally {
                synchronized (ServerFeedNotificationWorker.class) {
                    serviceWorking = false;
                }
            }

        } else {
            response = ResponseType.NO_INTERNET_CONNECTION;
        }

        log.endCounting("ServerFeedNotificationWorker sync");
        NetworkHelper.getInstance().saveToLogWithNetworkType(log);


        // NO_DATA takes the success path, with feedItemsReceivedSize set to 0.
        if(response == ResponseType.OK || response == ResponseType.NO_DATA){

            if(feedItems != null && feedItems.size() > 0){
                showFeedNotification(feedItems);
            }

            Intent intent = new Intent("com.brabetix.android.UPDATE");
            intent.putExtra("Result", 0);
            localBroadcastManager.sendBroadcast(intent);
            Intent completeIntent = new Intent("com.brabetix.android.SERVER_FEED_COMPLETE");
            completeIntent.putExtra("feedItemsReceivedSize", feedItems != null ? feedItems.size() : 0);
            completeIntent.putExtra("feedRequestBy", request.feedRequestBy);
            completeIntent.putExtra("Result", 0);
            localBroadcastManager.sendBroadcast(completeIntent);

        }
        else {

            // response can only be OK, NO_DATA or NO_INTERNET_CONNECTION, so this branch always
            // reports the no-connection error.
            NotificationHelper.errorInSyncNotification(context, notificationManager, ResponseType.NO_INTERNET_CONNECTION);

            Intent intent = new Intent("com.brabetix.android.UPDATE");
            intent.putExtra("Result", 1);
            localBroadcastManager.sendBroadcast(intent);

            Intent completeIntent = new Intent("com.brabetix.android.SERVER_FEED_COMPLETE");
            completeIntent.putExtra("errorCode", ResponseType.NO_INTERNET_CONNECTION);
            completeIntent.putExtra("feedRequestBy", request.feedRequestBy);
            localBroadcastManager.sendBroadcast(completeIntent);

            // Failure ends the work without a retry. The listeners have already been told through
            // the broadcasts.
            return Result.failure();
        }

        return Result.success();

    }

    /**
     * requestedBy is returned unchanged in the completion broadcasts, so listeners can tell which
     * caller triggered the run.
     */
    public static void scheduleWork(int requestedBy) {
        Data.Builder builder = new Data.Builder();
        builder.putInt("feedRequestBy", requestedBy);
        Lazy<Context> context = KoinJavaComponent.inject(Context.class);
        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(ServerFeedNotificationWorker.class)
                    .setInputData(builder.build())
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
