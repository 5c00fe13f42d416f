/*
 * Runs the routing screen for one date and feeds results to RoutingView. start either reuses the
 * cached route list and polyline from SchedulingRepository, first reconciling them with freshly
 * fetched schedule items, or fetches the schedule and builds a new route through RouteTask.
 * Success paths end in routeListener, which saves the result, inserts newly scheduled places and
 * draws markers, list rows and the polyline. selectedDate is set only by start and read by
 * startOptimization, getDestinationItems, requestRoute and the listeners, so start must run first.
 */
package com.brabetix.scheduling.routing;

import androidx.core.util.Pair;

import com.brabetix.core.R;
import com.brabetix.core.data.entity.RouteInfo;
import com.brabetix.core.data.entity.RouteListItem;
import com.brabetix.core.util.LokaliseHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;
import com.brabetix.data.SchedulingRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

class RoutingPresenter {

    private final RoutingModel model;
    private final RoutingView view;
    /**
     * Resolved through Koin on the first getValue call, not at construction.
     */
    private Lazy<SchedulingRepository> repository = KoinJavaComponent.inject(SchedulingRepository.class);
    private Date selectedDate;

    RoutingPresenter(RoutingView view, RoutingModel model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Timeline mode always skips the cache and clears the timeline-interrupted flag for the date
     * before requesting a new route.
     */
    void start(boolean timeline, Date date) {
        selectedDate = date;
        view.showProgress();
        List<RouteListItem> oldItems = repository.getValue().getRoutingList(date);
        String polyline = repository.getValue().getRoutePolyline(date);
        // The cache is used only when a non-empty list and a non-empty polyline exist and timeline
        // is false.
        if (oldItems != null && oldItems.size() > 0 && !StringHelper.isNullOrEmpty(polyline) && !timeline) {
            BrabetixAnalytics.Companion.log("analytics_route_log", Pair.create("analytics_route_log_type", "CacheRoute"));
            model.getScheduleItems(selectedDate, new GetRouteScheduleTask.Listener() {
                @Override
                public void onSuccess(List<RouteListItem> list) {
                    // The cached list is mutated in place, then shown with its cached polyline;
                    // timeline is always false on this path, so the route is passed as not
                    // optimized and flagged as coming from cache.
                    checkRemovedItems(oldItems, list);
                    routeListener.onRequestSuccess(oldItems, polyline, timeline, true);
                }

                @Override
                public void onError() {
                    view.onError();
                    view.hideProgress();
                }
            }, true, true);
        } else {
            BrabetixAnalytics.Companion.log("analytics_route_log", Pair.create("analytics_route_log_type", "GoogleRoute"));
            // A freshly requested route starts out marked not optimized; only a later RouteTask
            // result can set the flag again.
            repository.getValue().saveRouteOptimized(false, selectedDate);
            if (timeline) {
                repository.getValue().saveRouteTimelineInterrupted(false, selectedDate);
            }
            model.getScheduleItems(selectedDate, listener, false, true);
        }
    }

    /**
     * Compares only place and place_optimized items by place id and writes the outcome into
     * oldItems, whose index 0 is the header and receives the new places. Example: old [header, A,
     * B] against fetched [A, C] marks B removed, adds C to the header's new items and flags the
     * route interrupted. Callers must pass a non-empty oldItems.
     */
    private void checkRemovedItems(List<RouteListItem> oldItems, List<RouteListItem> list) {
        List<RouteListItem> newItems = new ArrayList<>();
        // Starts at 1 so the header is never matched or flagged; the local removed is true when
        // the old place still exists in the fetched list.
        for (int i = 1; i < oldItems.size(); i++) {
            boolean removed = false;
            boolean edited = false;
            for (int j = 0; j < list.size(); j++) {
                if (((oldItems.get(i).getType() == RouteListItem.Type.place_optimized) || oldItems.get(i).getType() == RouteListItem.Type.place) &&
                        ((list.get(j).getType() == RouteListItem.Type.place_optimized) || list.get(j).getType() == RouteListItem.Type.place) &&
                        oldItems.get(i).getPlace().id.equals(list.get(j).getPlace().id)) {
                    removed = true;
                    oldItems.get(i).setVisited(list.get(j).isVisited());
                    // A changed scheduled time copies the new time and creation time onto the
                    // cached item and marks the route interrupted.
                    if (checkifScheduleIsChanged(oldItems.get(i).getScheduledTime(), list.get(j).getScheduledTime())) {
                        oldItems.get(i).setScheduledTime(list.get(j).getScheduledTime());
                        oldItems.get(i).setCreatedDateTimeUTC(list.get(j).getCreatedDateTimeUTC());
                        oldItems.get(i).setEdited(true);
                        repository.getValue().saveRouteInterrupted(true, selectedDate);
                        edited = true;
                    }
                    break;
                }
            }
            // A cached place missing from the fetched list is flagged removed rather than deleted,
            // so it stays in the shown list.
            if (!removed && ((oldItems.get(i).getType() == RouteListItem.Type.place) || (oldItems.get(i).getType() == RouteListItem.Type.place_optimized))) {
                oldItems.get(i).setRemoved(true);
                repository.getValue().saveRouteInterrupted(true, selectedDate);
            }
            // Clears an edited flag left over from an earlier reconcile when the time now matches.
            if (!edited && ((oldItems.get(i).getType() == RouteListItem.Type.place) || (oldItems.get(i).getType() == RouteListItem.Type.place_optimized)))
                oldItems.get(i).setEdited(false);
        }
        for (int i = 0; i < list.size(); i++) {
            boolean isNewItem = true;
            for (int j = 0; j < oldItems.size(); j++) {
                if (((list.get(i).getType() == RouteListItem.Type.place_optimized) || list.get(i).getType() == RouteListItem.Type.place) &&
                        ((oldItems.get(j).getType() == RouteListItem.Type.place_optimized) || oldItems.get(j).getType() == RouteListItem.Type.place) &&
                        list.get(i).getPlace().id.equals(oldItems.get(j).getPlace().id)) {
                    isNewItem = false;
                    list.get(i).setVisited(oldItems.get(j).isVisited());
                    break;
                }
            }
            // Only unvisited places not already flagged new count as new, so repeated reconciles
            // don't add the same place twice.
            if (isNewItem && (list.get(i).getType() == RouteListItem.Type.place || list.get(i).getType() == RouteListItem.Type.place_optimized) && !list.get(i).isVisited() && !list.get(i).isNew()) {
                list.get(i).setNew(true);
                newItems.add(list.get(i));
            }
        }
        oldItems.get(0).setNewItems(newItems);
    }

    /**
     * Null means unscheduled: two nulls are unchanged, one null against a time counts as changed.
     */
    public boolean checkifScheduleIsChanged(Date oldDate, Date date) {
        if (oldDate == null && date == null) {
            return false;
        } else if (date == null || oldDate == null) {
            return true;
        } else return !oldDate.equals(date);
    }

    /**
     * The destination id is kept in the model so optimizeListener can pass it to RouteTask.
     */
    public void startOptimization(String id) {
        model.setDestinationId(id);
        view.showProgress();
        model.getScheduleItems(selectedDate, optimizeListener, false, false);
    }


    public void getDestinationItems() {
        view.showProgress();
        model.getScheduleDestinationItems(selectedDate, dialogListener);
    }

    void requestRoute(List<RouteListItem> items) {
        view.showProgress();
        // Any explicit route request clears the timeline-interrupted flag before the model builds
        // the route.
        repository.getValue().saveRouteTimelineInterrupted(false, selectedDate);
        model.getRoute(routeListener, items, selectedDate);
    }

    public GetRouteScheduleTask.Listener getOptimizeListener() {
        return optimizeListener;
    }

    public GetScheduleDestinationsTask.Listener getDialogListener() {
        return dialogListener;
    }

    private final GetRouteScheduleTask.Listener optimizeListener = new GetRouteScheduleTask.Listener() {
        @Override
        public void onSuccess(List<RouteListItem> list) {
            // Optimized routes need the header at index 0 and the start point at index 1 before
            // RouteTask runs.
            list.add(0, model.getRoutingHeaderItem());
            list.add(1, model.getStartDestinationItem());
            new RouteTask(routeListener, list, true, model.getDestinationId(), selectedDate).start();
        }

        @Override
        public void onError() {
            view.onError();
            view.hideProgress();
        }
    };

    private final GetRouteScheduleTask.Listener listener = new GetRouteScheduleTask.Listener() {
        @Override
        public void onSuccess(List<RouteListItem> list) {
            // The plain route gets only the header at index 0 and is built as not optimized.
            list.add(0, model.getRoutingHeaderItem());
            new RouteTask(routeListener, list, false, selectedDate).start();
        }

        @Override
        public void onError() {
            view.onError();
            view.hideProgress();
        }
    };

    private final RouteTask.Listener routeListener = new RouteTask.Listener() {
        @Override
        public void onRequestSuccess(List<RouteListItem> list, String polyline, boolean optimized, boolean isFromCacheApi) {
            // With no polyline only the optimized flag is stored; the list itself is saved only
            // alongside a polyline.
            if (polyline == null) {
                repository.getValue().saveRouteOptimized(optimized, selectedDate);
            } else {
                repository.getValue().saveRoutingList(list, selectedDate, polyline, optimized, isFromCacheApi);
            }

            // New places held by the header make the route no longer optimized; those still
            // flagged new are inserted right after the header.
            if (list != null && list.size() > 0 && list.get(0).getNewItems() != null && list.get(0).getNewItems().size() > 0) {
                repository.getValue().saveRouteOptimized(false, selectedDate);
                list.addAll(1, list.get(0).getNewItems().stream().filter(x -> x.isNew()).collect(Collectors.toList()));
            }

            // Markers get the full list; the trailing gps_title item is dropped only from the list
            // rows.
            view.addMarkersToMap(list);

            if (list.get(list.size() - 1).getType() == RouteListItem.Type.gps_title) {
                list.remove(list.size() - 1);
            }
            view.addItems(list);
            if (!StringHelper.isNullOrEmpty(polyline)) {
                view.showRoute(polyline);
            }
            view.hideProgress();
            if (!model.isTutorialShown())
                view.showTutorial();
        }

        @Override
        public void onRequestError(String responseString) {
            view.hideProgress();
            view.onError(responseString);
        }

        @Override
        public void onRequestError() {
            view.onError();
        }
    };

    private final GetScheduleDestinationsTask.Listener dialogListener = new GetScheduleDestinationsTask.Listener() {
        @Override
        public void onSuccess(List<RouteListItem> list) {
            view.hideProgress();
            view.showDestinationDialog(list);
        }

        @Override
        public void onError(String apiError) {
            view.onError(apiError);
            view.hideProgress();
        }

        @Override
        public void onError() {
            // With no API message, a localized routing error string is shown instead.
            view.onError(LokaliseHelper.getInstance().getStringFromLokalise(R.string.routing_error_msg));
            view.hideProgress();
        }
    };

    public RouteInfo getRouteInfo(Date date) {
        return repository.getValue().getRouteInfo(date);
    }

    public void resetRoutingListAndPolyline(Date date) {
        repository.getValue().resetRoutingListAndPolyline(date);
    }
}
