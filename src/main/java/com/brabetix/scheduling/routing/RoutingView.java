/*
 * Callbacks RoutingPresenter uses to drive the routing screen; it calls every method except
 * refreshItems and onNavigationPressed.
 */
package com.brabetix.scheduling.routing;

import com.brabetix.core.data.entity.RouteListItem;

import java.util.List;

public interface RoutingView {
    void showProgress();
    void hideProgress();

    void onError();

    void onError(String error);

    void showDestinationDialog(List<RouteListItem> items);

    void showTutorial();

    void addMarkersToMap(List<RouteListItem> items);

    void addItems(List<RouteListItem> items);

    void refreshItems();

    void showRoute(String polyline);

    void onNavigationPressed(int position);
}
