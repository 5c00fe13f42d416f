/*
 * Holds one process-wide route list; reads return a copy, and a write clears the old list before
 * storing a copy of the new one, or null.
 */
package com.brabetix.scheduling.routing

import com.brabetix.core.data.entity.RouteListItem

object RoutingDataSource {

    private var storedRouteItems: MutableList<RouteListItem>? = null

    fun getRouteItems(): List<RouteListItem>? {
        return storedRouteItems?.toList()
    }

    fun setRouteItems(routeItems: List<RouteListItem>?) {
        if (storedRouteItems != null) {
            storedRouteItems!!.clear()
        }
        storedRouteItems = routeItems?.toMutableList()
    }
}
