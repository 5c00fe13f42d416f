/*
 * Backs a place visit screen with data from the local database, the feed server, shared
 * preferences and app config. Feed reads share one path: getFilterParams rebuilds the filter from
 * saved preferences on every call, the local store is queried with it, and only paging and refresh
 * go to the server through requestFeedItems, whose results are then read back from the local
 * store. Most public methods wrap blocking work in Single, Maybe or Completable, so nothing runs
 * until subscription and the caller's scheduler decides which thread does the database and network
 * work. Cover-photo upload chains a file copy, an upload, a URL fetch, a local save and a queued
 * update event.
 */
package com.brabetix.android.ui.client.visit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabetix.android.common.ServiceStarter;
import com.brabetix.android.helpers.FeedHelper;
import com.brabetix.android.ui.feed.FeedFragment;
import com.brabetix.android.ui.photo.PhotoModel;
import com.brabetix.core.AppController;
import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.FeedFilterParams;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.FeedServerRequest;
import com.brabetix.core.data.entity.LogData;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.FeedItemType;
import com.brabetix.core.data.entity.schedule.ScheduleItem;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.NetworkService;
import com.brabetix.core.data.remote.RestClient;
import com.brabetix.core.data.remote.ServerActionEnum;
import com.brabetix.core.exception.CircuitBreakerException;
import com.brabetix.core.exception.CoverPhotoUploadException;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.exception.NoFilteredDataException;
import com.brabetix.core.exception.NoLocationException;
import com.brabetix.core.exception.NoMoreDataException;
import com.brabetix.core.helpers.FilterHelper;
import com.brabetix.core.router.IDataRouter;
import com.brabetix.core.util.AmazonHelper;
import com.brabetix.core.util.ClearFilterHelper;
import com.brabetix.core.util.ClientHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.NotificationHelper;
import com.brabetix.core.util.SPJsonWriter;
import com.squareup.picasso.Picasso;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class PlaceVisitModelImpl implements PlaceVisitModel {
    private final SpDbHelper dbHelper;
    private final PhotoModel photoModel;
    private final NetworkService networkService;
    /**
     * Resolved through Koin only on the first getValue(), which happens inside getScheduledItems
     * at subscription time, not at construction.
     */
    private Lazy<IDataRouter> dataRouter = KoinJavaComponent.inject(IDataRouter.class);

    public PlaceVisitModelImpl(SpDbHelper dbHelper, PhotoModel photoModel, NetworkService networkService) {
        this.dbHelper = dbHelper;
        this.photoModel = photoModel;
        this.networkService = networkService;
    }

    @NonNull
    @Override
    public Single<Lokacija> getPlaceById(@NonNull String placeId) {
        // Any exception from the lookup, not only a missing row, is reported as
        // NoLocationException, so callers cannot tell a database failure from an unknown id.
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(dbHelper.getLokacijaById(placeId));
            } catch (Exception e) {
                emitter.tryOnError(new NoLocationException());
            }
        });
    }

    @NonNull
    @Override
    public Single<ArrayList<ScheduleItem>> getScheduledItems(@NonNull String placeId) {

        // A failure inside checkScheduledItemsWithoutUnplanned is not caught here; Single.create
        // passes an exception thrown from its lambda to the subscriber as an error.
        return Single.create(emitter ->
                emitter.onSuccess(dataRouter.getValue().checkScheduledItemsWithoutUnplanned(placeId)));
    }

    @NonNull
    @Override
    public Single<ArrayList<FeedItem>> getHeaderItems(@NonNull String placeId) {
        return Single.create(emitter -> {
            ArrayList<FeedItem> headerItems = new ArrayList<>();

            // The place header is always first; the constant activity item follows only when
            // config allows implicit activity and the user is not checked in to this place.
            headerItems.add(FeedItem.createPlaceHeaderItem());
            if (ConfigHelper.getInstance().implicitActivityAllowed() && ClientHelper.isNotCheckedInToPlace(placeId))
                headerItems.add(FeedItem.createConstantActivityItem(placeId));

            emitter.onSuccess(headerItems);
        });
    }

    @NonNull
    @Override
    public Single<List<FeedItem>> getInitialFeedItems(@NonNull String placeId) {
        return Single.create(emitter -> {
            // A null last row id makes this the first page of the feed.
            List<FeedItem> newActivities = dbHelper.getFeedItemsForPlace(getFilterParams(placeId, null));

            if (!newActivities.isEmpty()) {
                // A lone new_location item is an error when the client-list filter is on, but
                // otherwise passes through with no history item prepended.
                if (newActivities.size() == 1 && newActivities.get(0).feedItemType == FeedItemType.new_location) {
                    if (PreferenceManager.getInstance().getFilteringCL()) {
                        emitter.tryOnError(new NoFilteredDataException());
                        return;
                    }
                } else if (newActivities.get(0).feedItemType == FeedItemType.new_activity) {
                    if (newActivities.size() > 1) {
                        newActivities.add(0, FeedItem.createFeedHistoryItem(newActivities.get(1).dateTimeLocal));
                    } else {
                        if (PreferenceManager.getInstance().getFilteringCL()) {
                            emitter.tryOnError(new NoFilteredDataException());
                            return;
                        } else {
                            newActivities.add(0, FeedItem.createFeedHistoryItem(newActivities.get(0).dateTimeLocal));
                        }
                    }
                } else {
                    // Any other first item gets a history item dated from itself, e.g. [visit at
                    // 09:00] becomes [history 09:00, visit 09:00].
                    newActivities.add(0, FeedItem.createFeedHistoryItem(newActivities.get(0).dateTimeLocal));
                }

                emitter.onSuccess(FeedHelper.generateOtherDataForFeed(newActivities, null));
            } else {
                // An empty result reports NoFilteredDataException while filtering is on, since the
                // filter may be hiding items; otherwise NoDataException carries the place name for
                // display.
                if (PreferenceManager.getInstance().getFilteringCL()) {
                    emitter.tryOnError(new NoFilteredDataException());
                } else {
                    try {
                        Lokacija lokacija = dbHelper.getLokacijaById(placeId);
                        emitter.tryOnError(new NoDataException(lokacija.naziv));
                    } catch (NoDataException e) {
                        // If the place itself cannot be loaded, the empty feed is reported as
                        // NoLocationException instead.
                        emitter.tryOnError(new NoLocationException());
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public Single<List<FeedItem>> loadMoreItems(@NonNull String placeId, @NonNull FeedItem lastFeedItem, boolean loadFromServer) {
        return Single.create(emitter -> {
            List<FeedItem> newActivities = dbHelper.getFeedItemsForPlace(getFilterParams(placeId, lastFeedItem.id));

            // The server is contacted only when the local page is empty and loadFromServer is
            // true; an empty local page without that flag ends paging with NoMoreDataException.
            if (!newActivities.isEmpty() || !loadFromServer) {
                if (newActivities.isEmpty()) {
                    emitter.tryOnError(new NoMoreDataException());
                } else {
                    emitter.onSuccess(FeedHelper.generateOtherDataForFeed(newActivities, lastFeedItem));
                }
            } else {
                // The same filter, starting after lastFeedItem, is sent to the server.
                FeedServerRequest serverRequest = requestFeedItems(getFilterParams(placeId, lastFeedItem.id));
                switch (serverRequest.errorCode) {
                    case OK: {
                        // Success with zero items also ends paging; with one or more, the page is
                        // read again from the local store, so the returned items come from
                        // dbHelper rather than from the response.
                        if (serverRequest.numFeedItemsReceived > 0) {
                            newActivities = dbHelper.getFeedItemsForPlace(getFilterParams(placeId, lastFeedItem.id));
                            emitter.onSuccess(FeedHelper.generateOtherDataForFeed(newActivities, lastFeedItem));
                        } else {
                            emitter.tryOnError(new NoMoreDataException());
                        }
                        break;
                    }
                    case CIRCUIT_BREAKER:
                        emitter.tryOnError(new CircuitBreakerException());
                        break;
                    default:
                        // Any other error code fails with a plain Exception whose message is the
                        // enum constant's name.
                        emitter.tryOnError(new Exception(serverRequest.errorCode.name()));
                        break;
                }
            }
        });
    }

    @NonNull
    @Override
    public Single<FeedServerRequest> refreshItems(@NonNull String placeId) {
        return Single.create(emitter -> {
            // Refresh always asks for the first page, with no last row id, and hands the whole
            // request object to the subscriber on OK.
            FeedServerRequest serverRequest = requestFeedItems(getFilterParams(placeId, null));

            switch (serverRequest.errorCode) {
                case OK:
                    emitter.onSuccess(serverRequest);
                    break;
                case CIRCUIT_BREAKER:
                    emitter.tryOnError(new CircuitBreakerException());
                    break;
                default:
                    emitter.tryOnError(new Exception(serverRequest.errorCode.name()));
                    break;
            }
        });
    }

    /**
     * Runs synchronously on the calling thread and times the server call; the elapsed time is
     * logged with the current network type after the response returns.
     */
    private FeedServerRequest requestFeedItems(FeedFilterParams filterParams) {
        final FeedServerRequest request = new FeedServerRequest();

        // Each server page asks for 20 feed items.
        request.numFeedItemsRequested = 20;
        // The company id comes from app config, not from filterParams.companyId.
        request.companyId = ConfigHelper.getInstance().getCompanyId();

        request.locationId = filterParams.placeId;
        request.lastFeedItemRowId = filterParams.lastFeedItemRowId;

        request.dateFrom = filterParams.dateFrom;
        request.dateTo = filterParams.dateTo;

        request.filterValue = filterParams.filterValue;

        request.formTemplateId = filterParams.formTemplateId;
        // The two fields are spelled differently, so the name mismatch here is expected.
        request.retailAuditTemplateId = filterParams.retailAuditTemplatId;
        request.salesDocumentId = filterParams.salesDocumentId;

        request.representativeId = filterParams.repId;

        LogData logData = new LogData()
                .startCounting();

        FeedServerRequest response = AppController.serverReadFeed(request);

        logData
                .endCounting("ServerFeedService sync");
        NetworkHelper.getInstance()
                .saveToLogWithNetworkType(logData);

        return response;
    }

    @NonNull
    @Override
    public Single<String> uploadCoverPhoto(String photoTempPath, @NonNull String placeId) {
        // Steps run in order: load the place, resize the photo, upload it, fetch the new URL, save
        // the place, queue an update event; a failure after the place lookup, other than a null
        // JSON result, falls through to CoverPhotoUploadException.
        return Single.create(emitter -> {
            Lokacija lokacija;

            try {
                lokacija = dbHelper.getLokacijaById(placeId);
            } catch (NoDataException e) {
                // Without a place there is nothing to attach the photo to, so the upload is never
                // attempted.
                emitter.tryOnError(new NoLocationException());
                return;
            }

            String photoId = photoModel.generatePhotoId();

            File photoFile = photoModel.copyAndResizePhoto(photoTempPath, photoId, true, false);

            AmazonHelper amazonHelper = new AmazonHelper();
            // Only a return value of 0 is treated as a successful upload; any other value skips
            // straight to CoverPhotoUploadException.
            if (amazonHelper.sendLocationCoverPhoto(photoFile, lokacija.id) == 0) {
                RestClient restClient = new RestClient(ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler());
                restClient.addParam("guid", lokacija.id);

                try {
                    // Asks the server for the place's current image URL, keyed by the place id
                    // sent as guid.
                    int s3UrlRequestStatus = restClient.execute(RestClient.RequestMethod.GET, ServerActionEnum.PLACE_S3_URL);

                    // A status other than 200, or an exception from the request, leaves the place
                    // unchanged and ends with CoverPhotoUploadException.
                    if (s3UrlRequestStatus == 200) {
                        lokacija.s3URL = ((String) restClient.getResponseParsed()).trim();
                        // The stored attribution is cleared along with the URL change.
                        lokacija.attributions = null;
                        // The place is saved before the JSON check, so if building the JSON fails
                        // the local record already holds the new URL.
                        dbHelper.saveLokacija(null, lokacija);

                        // A null JSON object ends with a generic Exception and no update event is
                        // queued.
                        JSONObject jObj = SPJsonWriter.parseContactForPlacePicker(lokacija);
                        if (jObj != null) {
                            Dogadjaj dogadjaj = new Dogadjaj();
                            dogadjaj.init();

                            // The event records a place update for the same placeId, with the JSON
                            // copy of the place as its extra data.
                            dogadjaj.tip = DogadjajTypeEnum.updateKupac;
                            dogadjaj.lokacijaId = placeId;
                            dogadjaj.gps = null;
                            dogadjaj.status = 1;
                            dogadjaj.extra = jObj.toString();

                            dbHelper.saveDogadjaj(null, dogadjaj);

                            // Drops Picasso's cached image for this URL, so the new photo is
                            // fetched even if the URL string has not changed.
                            Picasso.get().invalidate(lokacija.s3URL);

                            emitter.onSuccess(lokacija.s3URL);
                            return;
                        } else {
                            emitter.tryOnError(new Exception("Error uploading new cover photo"));
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            emitter.tryOnError(new CoverPhotoUploadException());
        });
    }

    /**
     * Rebuilt from preferences and config on every call, so a filter change applies to the next
     * query with no cached state to clear.
     */
    private FeedFilterParams getFilterParams(@Nullable String placeId, @Nullable String lastFeedItemRowId) {
        FeedFilterParams filterParams = new FeedFilterParams();

        filterParams.placeId = placeId;

        filterParams.lastFeedItemRowId = lastFeedItemRowId;

        filterParams.dateFrom = FilterHelper.INSTANCE.getDateString(PreferenceManager.getInstance().getDateFromCL());
        filterParams.dateTo = FilterHelper.INSTANCE.getDateString(PreferenceManager.getInstance().getDateToCL());

        // When checkFilteringByRep returns false for this screen, the config's putnik id is used;
        // otherwise the rep row id saved in preferences.
        filterParams.repId =
                (!FilterHelper.INSTANCE.checkFilteringByRep("client_feed_fragment")
                        ? ConfigHelper.getInstance().getPutnikId()
                        : PreferenceManager.getInstance().getPutnikRowIdCL());

        filterParams.filterValue = PreferenceManager.getInstance().getDogadajVrstaIdCL();

        filterParams.retailAuditTemplatId = PreferenceManager.getInstance().getRetailAuditRowIdCL();
        filterParams.formTemplateId = PreferenceManager.getInstance().getAnketaRowIdCL();
        filterParams.salesDocumentId = PreferenceManager.getInstance().getSalesDocumentRowIdCL();

        filterParams.companyId = PreferenceManager.getInstance().getCompany("client_feed_fragment");

        return filterParams;
    }

    @Override
    public Single<FeedFilterParams> getCurrentFilterParams() {
        // defer postpones reading preferences until subscription, so each subscriber sees the
        // filter as it is then, not as it was when this method was called.
        return Single.defer(() -> Single.just(getFilterParams(null, null)));
    }

    @Override
    public Completable clearFilter() {
        // The filter is cleared only when the Completable is subscribed.
        return Completable.fromAction(ClearFilterHelper.INSTANCE::clearFilterCE);
    }

    @Override
    public Maybe<FeedItem> checkForNewActivitiesInVisit() {
        return Maybe.create(emitter -> {
            // A null result completes the Maybe with no value, meaning no visit is in progress.
            FeedItem result = dbHelper.getFeedItemVisitInProgress();
            if (result != null) {
                emitter.onSuccess(result);
            } else {
                emitter.onComplete();
            }
        });
    }

    @Override
    public void startPostCheckOutActions() {
        // The Context is looked up through Koin and resolved only when the notification is hidden.
        Lazy<Context> contextLazy = KoinJavaComponent.inject(Context.class);

        // Marks the feed for refresh before the server write/read is started, then removes the
        // check-in notification.
        FeedFragment.setFlagsToRefreshFeed();
        ServiceStarter.callServerWriteRead();

        NotificationHelper.hideCheckInOutNotification(contextLazy.getValue());
    }

    @Override
    public Completable setTimerForCoachmark() {
        // Completes once after 1500 ms; with no scheduler given, RxJava runs the timer on its
        // computation scheduler.
        return Completable.timer(1500, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean shouldShowCheckInOrImplicitDialog(@NonNull String locationId) {
        // The stored value is a date string per location; a null or different value shows the
        // dialog, so it appears at most once per date string, e.g. a value saved on an earlier day
        // returns true again.
        String date = PreferenceManager.getInstance().getShowCheckIn(locationId);
        return date == null || !date.equals(DateTimeUtil.getDateForPreferences(new Date()));
    }

    @Override
    public void setCheckInOrImplicitDialogShown(@NonNull String locationId) {
        // Saves today's date string for this location, which makes
        // shouldShowCheckInOrImplicitDialog return false until that string changes.
        PreferenceManager.getInstance()
                .setShowCheckIn(locationId, DateTimeUtil.getDateForPreferences(new Date()));
    }
}
