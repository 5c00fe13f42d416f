/*
 * Supplies the feed screen's data as Singles for the presenter to schedule: the activity list,
 * fetched through GetNewActivitiesTask with the stored params, and the unfinished visit shown in
 * the ribbon, read from the local database.
 */
package com.brabetix.android.ui.client.feed;

import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.remote.NetworkService;
import com.brabetix.core.exception.NoDataException;

import io.reactivex.Single;

import java.util.List;

class FeedNewActivityModel {


    /**
     * Package-visible so that the presenter can read showForms and scheduleId.
     */
    final GetNewActivitiesTask.Params params;

    private final NetworkService networkService;

    FeedNewActivityModel(GetNewActivitiesTask.Params params, NetworkService networkService) {
        this.params = params;
        this.networkService = networkService;
    }

    Single<List<AnketaTransakcijaListView>> getActivities() {
        return new GetNewActivitiesTask().getNewActivities(params);
    }

    Single<Obilazak> getVisitForRibbon() {
        // The database read happens on subscription. A missing visit becomes a NoDataException
        // because a Single cannot emit null, and tryOnError skips the global error handler if the
        // subscriber has already disposed.
        return Single.create(emitter -> {
            Obilazak visit = DbHandler.getDbHandler().getUnfinishedVisit();
            if (visit != null) {
                emitter.onSuccess(visit);
            } else {
                emitter.tryOnError(new NoDataException());
            }
        });
    }
}
