/*
 * Loads the route list for one date from the SchedulingRepository off the main thread, using a
 * repository that Koin injects lazily. It hands the result to a Listener on the main thread. A
 * null result and an empty result are both reported as an error.
 */
package com.brabetix.scheduling.routing;

import android.os.AsyncTask;

import com.brabetix.core.data.entity.RouteListItem;
import com.brabetix.data.SchedulingRepository;

import java.util.Date;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

class GetRouteScheduleTask extends AsyncTask<Void, Void, List<RouteListItem>> {

    /**
     * Lazy, so the repository is resolved on the first getValue call inside doInBackground.
     */
    private Lazy<SchedulingRepository> repository = KoinJavaComponent.inject(SchedulingRepository.class);
    private Listener listener;
    private boolean optimized;
    private final boolean includeGps;
    private final Date selectedDate;

    GetRouteScheduleTask(Date selectedDate, Listener listener, boolean optimizedActive, boolean includeGps) {
        this.listener = listener;
        this.optimized = optimizedActive;
        this.includeGps = includeGps;
        this.selectedDate = selectedDate;
    }

    @Override
    protected List<RouteListItem> doInBackground(Void... params) {
        // The optimized flag chooses between the two repository queries. Both receive the date,
        // but includeGps reaches only getRouteItemsOptimized.
        return optimized
                ? repository.getValue().getRouteItems(selectedDate)
                : repository.getValue().getRouteItemsOptimized(includeGps, selectedDate);
    }

    @Override
    protected void onPostExecute(List<RouteListItem> list) {

        if (list == null || list.isEmpty()) {
            listener.onError();
        } else {
            listener.onSuccess(list);
        }
    }

    /**
     * Replacing the listener before onPostExecute runs sends the result to the new one.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Affects the query only if called before the background work reads the flag.
     */
    public void setOptimized(boolean optimized) {
        this.optimized = optimized;
    }

    public boolean isOptimized() {
        return optimized;
    }

    public Listener getListener() {
        return listener;
    }

    public interface Listener {
        void onSuccess(List<RouteListItem> routes);

        void onError();
    }
}
