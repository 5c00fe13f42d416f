/*
 * Fetches the route destinations for a date in the background and reports them to a Listener on
 * the main thread, choosing among three callbacks.
 */
package com.brabetix.scheduling.routing;

import android.os.AsyncTask;

import com.brabetix.core.data.entity.RouteListItem;
import com.brabetix.core.data.entity.RouteResult;
import com.brabetix.data.SchedulingRepository;

import java.util.Date;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

class GetScheduleDestinationsTask extends AsyncTask<Void, Void, RouteResult> {

    private Lazy<SchedulingRepository> repository = KoinJavaComponent.inject(SchedulingRepository.class);
    private final Listener listener;
    private final Date selecetedDate;

    GetScheduleDestinationsTask(Date selectedDate, Listener listener) {

        this.listener = listener;
        selecetedDate = selectedDate;
    }

    @Override
    protected RouteResult doInBackground(Void... params) {
        // Runs on the worker thread, where the lazy repository is resolved on first use.
        return repository.getValue().getRouteDestinationItems(selecetedDate);
    }

    @Override
    protected void onPostExecute(RouteResult routeResult) {

        // Non-empty items go to onSuccess. A result with no items passes its exception message to
        // onError(String), and a null result calls the no-argument onError.
        if (routeResult != null && !routeResult.getItems().isEmpty()) {
            listener.onSuccess(routeResult.getItems());
        } else if (routeResult != null) {
            listener.onError(routeResult.getExceptionMsg());
        } else {
            listener.onError();
        }
    }

    interface Listener {
        void onSuccess(List<RouteListItem> routes);

        void onError();

        void onError(String errorMessage);
    }
}
