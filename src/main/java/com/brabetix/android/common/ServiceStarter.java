/*
 * Gives the app one static place to start background server work, with no shared state, so the
 * methods can be called independently and in any order. Most methods forward their arguments to a
 * worker's scheduleWork method. callServerWriteReadFeed instead packs its filters into Intent
 * extras and starts ServerWriteReadFeedService as a foreground service. callServerFeed changes an
 * empty distributor filter to null before it forwards. Both feed starters return without doing
 * anything when given a null Context.
 */
package com.brabetix.android.common;

import android.content.Context;
import android.content.Intent;

import com.brabetix.android.services.ServerWriteReadFeedService;
import com.brabetix.android.services.workers.SendFcmTokenToBrabetixWorker;
import com.brabetix.android.services.workers.ServerFeedNotificationWorker;
import com.brabetix.android.services.workers.ServerFeedWorker;
import com.brabetix.android.services.workers.ServerWriteReadWorker;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.util.StringHelper;

import org.koin.java.KoinJavaComponent;

public class ServiceStarter {

    /**
     * Takes no Context from the caller and resolves one from the Koin container, so it can be
     * called from code that holds no Context; the second argument is always false here.
     */
    public static void callServerWriteRead() {
        Context context = KoinJavaComponent.<Context>inject(Context.class).getValue();
        ServerWriteReadWorker.scheduleWork(context, false);
    }

    /**
     * Needs no Context and passes both arguments through unchanged, so the token is not checked
     * here.
     */
    public static void sendFcmTokenToBrabetix(boolean isRegisterAction, String token) {
        SendFcmTokenToBrabetixWorker.scheduleWork(isRegisterAction, token);
    }

    /**
     * Each argument travels as an Intent extra under a fixed key string, and the receiver finds
     * the values by those keys, not by parameter names: firstRowId is stored as AnketaRowID,
     * publisherTenantId as lastFeedItemRowId and search as filterSecondary.
     */
    public static void callServerWriteReadFeed(
            Context context,
            int numItems,
            String firstRowId,
            String oldestRowId,
            String salesDocumentRowId,
            String distributorUserRowId,
            String enrollmentRowId,
            String territoryId,
            String locationId,
            String dateFrom,
            String dateTo,
            String publisherTenantId,
            String search,
            int type,
            int feedRequestBy,
            String territoryPathFilter,
            String territoryPathsAllFilter
    ) {
        // A null Context means no Intent is built and no service is started, and the caller gets
        // no signal that nothing ran.
        if (context == null) return;

        // The Intent is built against the application context, so it does not hold a reference to
        // the calling screen.
        Intent service = new Intent(context.getApplicationContext(), ServerWriteReadFeedService.class);
        service.putExtra("numItems", numItems);
        service.putExtra("AnketaRowID", firstRowId);
        service.putExtra("RetailAuditRowID", oldestRowId);
        service.putExtra("SalesDocumentID", salesDocumentRowId);
        service.putExtra("TvrtkaID", distributorUserRowId);
        service.putExtra("PutnikRowID", enrollmentRowId);
        service.putExtra("territoryId", territoryId);
        service.putExtra("locationId", locationId);
        service.putExtra("dateFrom", dateFrom);
        service.putExtra("dateTo", dateTo);
        service.putExtra("lastFeedItemRowId", publisherTenantId);
        service.putExtra("filterSecondary", search);
        service.putExtra("DogadjajVrstaID", type);
        service.putExtra("feedRequestBy", feedRequestBy);
        service.putExtra("territoryPathFilter", territoryPathFilter);
        service.putExtra("territoryPathsAllFilter", territoryPathsAllFilter);
        // Starting a foreground service needs API level 26 or higher, and the platform expects the
        // started service to move itself to the foreground soon after it starts.
        context.startForegroundService(service);
    }

    /**
     * Passes the same filters in the same order to ServerFeedWorker's companion object, but also
     * passes a FeedItem repost filter and has no search argument, unlike callServerWriteReadFeed.
     */
    public static void callServerFeed(
            Context context,
            int numItems,
            String firstRowId,
            String oldestRowId,
            String salesDocumentRowId,
            String distributorUserRowId,
            String enrollmentRowId,
            String territoryId,
            String locationId,
            String dateFrom,
            String dateTo,
            FeedItem itemToRepostFilter,
            String publisherTenantId,
            int type,
            int feedRequestBy,
            String territoryPathFilter,
            String territoryPathsAllFilter
    ) {
        if (context == null) return;
        // An empty distributor ID is sent as null, so "" and null reach the worker in the same
        // form, while a value such as "42" passes through unchanged.
        String distributorUserRowIdFilter = StringHelper.isNullOrEmpty(distributorUserRowId) ? null : distributorUserRowId;
        ServerFeedWorker.Companion.scheduleWork(
                context,
                numItems,
                firstRowId,
                oldestRowId,
                salesDocumentRowId,
                distributorUserRowIdFilter,
                enrollmentRowId,
                territoryId,
                locationId,
                dateFrom,
                dateTo,
                itemToRepostFilter,
                publisherTenantId,
                type,
                feedRequestBy,
                territoryPathFilter,
                territoryPathsAllFilter
        );
    }

    public static void callServerFeedNotifications() {
        // The constant 2 is the only argument the notification worker receives from here.
        ServerFeedNotificationWorker.scheduleWork(2);
    }
}
