/*
 * Immutable carrier pairing a list of route items with an exception message; the constructor
 * stores both references as given, with no copying or null checks.
 */
package com.brabetix.core.data.entity;

import java.util.List;

public class RouteResult {
    private final List<RouteListItem> items;
    private final String exceptionMsg;

    public RouteResult(List<RouteListItem> items, String exceptionMsg) {
        this.items = items;
        this.exceptionMsg = exceptionMsg;
    }

    public List<RouteListItem> getItems() {
        return items;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }
}
