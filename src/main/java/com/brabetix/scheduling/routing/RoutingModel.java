/*
 * Routing screen helper: it creates the header and start rows, holds the chosen destination id,
 * and reads a tutorial-shown flag from PreferenceManager. It also starts background tasks that
 * load the schedule, the destinations and the route, and hands their results to the given
 * listeners.
 */
package com.brabetix.scheduling.routing;

import com.brabetix.core.data.entity.RouteListItem;
import com.brabetix.core.data.local.PreferenceManager;

import java.util.Date;
import java.util.List;

class RoutingModel {

    private String destinationId = null;

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    RouteListItem getRoutingHeaderItem() {
        return new RouteListItem(RouteListItem.Type.optimized_title);
    }

    public RouteListItem getStartDestinationItem() {
        return new RouteListItem(RouteListItem.Type.start);
    }

    /**
     * Starts a RouteTask on the given items for that date; the result reaches the listener, not
     * the caller.
     */
    void getRoute(RouteTask.Listener listener, List<RouteListItem> items, Date selectedDate) {
        RouteTask task = new RouteTask(listener, items, false, selectedDate);
        task.start();
    }

    void getScheduleItems(Date selectedDate, GetRouteScheduleTask.Listener listener, boolean isEdittable, boolean startFromCurrentLocation) {
        new GetRouteScheduleTask(selectedDate, listener, isEdittable, startFromCurrentLocation).execute();
    }

    void getScheduleDestinationItems(Date selectedDate, GetScheduleDestinationsTask.Listener listener) {
        new GetScheduleDestinationsTask(selectedDate, listener).execute();
    }

    boolean isTutorialShown() {
        return PreferenceManager.getInstance().isTutorialShown(6);
    }
}
