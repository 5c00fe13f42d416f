/*
 * Contract for the data behind a place visit screen: the place itself, header and feed items with
 * paging and server refresh, scheduled items, cover-photo upload, feed filters, and small helpers
 * for check-out, coachmark timing and a once-per-period dialog. Most calls return RxJava types, so
 * the work runs only when a caller subscribes and failures arrive as error signals rather than
 * thrown exceptions. It has a database-backed implementation and a fixed-data mock in this
 * package.
 */
package com.brabetix.android.ui.client.visit;

import androidx.annotation.NonNull;

import com.brabetix.core.data.entity.FeedFilterParams;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.FeedServerRequest;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.schedule.ScheduleItem;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface PlaceVisitModel {

    @NonNull
    Single<Lokacija> getPlaceById(@NonNull String placeId);

    @NonNull
    Single<ArrayList<FeedItem>> getHeaderItems(@NonNull String placeId);

    @NonNull
    Single<List<FeedItem>> getInitialFeedItems(@NonNull String placeId);

    @NonNull
    Single<List<FeedItem>> loadMoreItems(@NonNull String placeId, @NonNull FeedItem lastFeedItem, boolean loadFromServer);

    @NonNull
    Single<FeedServerRequest> refreshItems(@NonNull String placeId);

    @NonNull
    Single<String> uploadCoverPhoto(String photoTempPath, @NonNull String placeId);

    @NonNull
    Single<ArrayList<ScheduleItem>> getScheduledItems(@NonNull String placeId);

    Single<FeedFilterParams> getCurrentFilterParams();

    Completable clearFilter();

    Maybe<FeedItem> checkForNewActivitiesInVisit();

    void startPostCheckOutActions();

    Completable setTimerForCoachmark();

    /**
     * Paired with setCheckInOrImplicitDialogShown, which records that the dialog was shown so this
     * check can later return false.
     */
    boolean shouldShowCheckInOrImplicitDialog(@NonNull String locationId);

    void setCheckInOrImplicitDialogShown(@NonNull String locationId);
}
