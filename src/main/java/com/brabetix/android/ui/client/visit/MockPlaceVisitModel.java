/*
 * Supplies fixed, in-memory answers for every PlaceVisitModel call, with no database, network or
 * preferences behind them. One shared instance holds mutable fields that callers in this package
 * set directly, and reset() puts every one back to its default. Only getInitialFeedItems and
 * getCurrentFilterParams read that state; the other methods return constants, empty results or
 * immediate completion, and most of them ignore the place id they are given. Because state lives
 * in a singleton, values set by one caller stay visible to the next until reset() runs.
 */
package com.brabetix.android.ui.client.visit;

import androidx.annotation.NonNull;

import com.brabetix.core.data.entity.FeedFilterParams;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.FeedServerRequest;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.schedule.ScheduleItem;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.exception.NoMoreDataException;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class MockPlaceVisitModel implements PlaceVisitModel {

    /**
     * Read by getInitialFeedItems; null or empty makes that call fail with NoDataException.
     */
    ArrayList<FeedItem> feedItems;

    boolean checkedIn;

    int finishedTasks;
    int totalTasks;

    public CheckInResult checkInResult;
    public Exception checkInException;

    public boolean canCheckOut;

    private FeedFilterParams filterParams = new FeedFilterParams();

    /**
     * The one place every getPlaceById call returns, filled once in the private constructor.
     */
    private final Lokacija PLACE = new Lokacija();

    private static MockPlaceVisitModel INSTANCE;

    boolean showCoachmark;


    /**
     * Private, so getInstance is the only way to obtain the object, and PLACE is filled exactly
     * once.
     */
    private MockPlaceVisitModel() {
        PLACE.id = "place-id";
        PLACE.adresa1 = "Some Address 123";
        PLACE.naziv = "Place Name";
        PLACE.attributions = "Photographer";
        PLACE.s3URL = "http://via.placeholder.com/700x300";
        PLACE.latitude = 46.12;
        PLACE.longitude = 16.60;
    }

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards, so
     * state set earlier survives across callers.
     */
    public static MockPlaceVisitModel getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MockPlaceVisitModel();
        }

        return INSTANCE;
    }

    /**
     * Restores every mutable field to its initial value; filterParams gets a new object, so
     * references handed out earlier by getCurrentFilterParams no longer track this model.
     */
    public void reset() {
        feedItems = null;
        checkedIn = false;
        finishedTasks = 0;
        totalTasks = 0;

        checkInResult = null;
        checkInException = null;

        canCheckOut = false;

        filterParams = new FeedFilterParams();

        showCoachmark = false;
    }

    @NonNull
    @Override
    public Single<Lokacija> getPlaceById(@NonNull String placeId) {
        // Ignores placeId and always emits the same PLACE object.
        return Single.just(PLACE);
    }

    @NonNull
    @Override
    public Single<ArrayList<FeedItem>> getHeaderItems(@NonNull String placeId) {
        // Unlike the database-backed model, both header items are always added, with no config or
        // check-in condition.
        ArrayList<FeedItem> headerItems = new ArrayList<>();

        headerItems.add(FeedItem.createPlaceHeaderItem());
        headerItems.add(FeedItem.createConstantActivityItem(placeId));

        return Single.just(headerItems);
    }

    @NonNull
    @Override
    public Single<List<FeedItem>> getInitialFeedItems(@NonNull String placeId) {
        // An empty list is treated the same as null, so callers see NoDataException rather than an
        // empty feed.
        if (feedItems == null || feedItems.isEmpty()) {
            return Single.error(new NoDataException());
        } else {
            return Single.just(feedItems);
        }
    }

    @NonNull
    @Override
    public Single<List<FeedItem>> loadMoreItems(@NonNull String placeId, @NonNull FeedItem lastFeedItem, boolean loadFromServer) {
        // Paging always ends at once, whatever the last item or the server flag.
        return Single.error(new NoMoreDataException());
    }

    @NonNull
    @Override
    public Single<FeedServerRequest> refreshItems(@NonNull String placeId) {
        return Single.just(new FeedServerRequest());
    }

    @NonNull
    @Override
    public Single<String> uploadCoverPhoto(String photoTempPath, @NonNull String placeId) {
        return Single.just("http://via.placeholder.com/750x320");
    }

    @Override
    public Single<FeedFilterParams> getCurrentFilterParams() {
        // Emits the current filterParams object itself, so changes made to it by a subscriber
        // persist until reset().
        return Single.just(filterParams);
    }

    @Override
    public Completable clearFilter() {
        return Completable.complete();
    }

    @Override
    public Maybe<FeedItem> checkForNewActivitiesInVisit() {
        return Maybe.empty();
    }

    @Override
    public void startPostCheckOutActions() {
        // noop
    }

    @Override
    public Completable setTimerForCoachmark() {
        return Completable.complete();
    }

    @NonNull
    @Override
    public Single<ArrayList<ScheduleItem>> getScheduledItems(@NonNull String placeId) {
        return Single.just(new ArrayList<ScheduleItem>());
    }

    @Override
    public void setCheckInOrImplicitDialogShown(@NonNull String locationId) {
        // noop
    }

    @Override
    public boolean shouldShowCheckInOrImplicitDialog(@NonNull String locationId) {
        // Always false, so the check-in or implicit-activity dialog is never offered; the matching
        // setter does nothing.
        return false;
    }
}
