/*
 * A mutable row of the route list. Its Type says what the row is, and for that type the place,
 * title, scheduled time and leg (a RouteType) are filled. The visited, new, edited and removed
 * flags and the counter are plain state that callers set, and nothing here derives one from
 * another. A row can also hold further rows of the same class in newItems.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.LokacijaListView;

import java.util.Date;
import java.util.List;

/**
 * A row of the day's route: a place to visit (with its scheduled time and the leg that leads to it) or a title/separator row.
 */
public class RouteListItem {

    /**
     * The kinds of rows of the route list.
     */
    public enum Type {
        start,
        start_place,
        place,
        place_optimized,
        destination,
        gps_title,
        optimized_title,
        separator
    }

    /**
     * Only the type is set here. Every other field starts at Java's default: null references,
     * false flags and a counter of 0.
     */
    public RouteListItem(Type type) {
        this.type = type;
    }

    private Type type;
    private LokacijaListView place;
    private String title;
    private Date scheduledTime;
    private Date createdDateTimeUTC;
    private RouteType route;
    private boolean visited;
    private boolean isNew;
    private boolean edited;
    private boolean removed;
    private int counter;
    /**
     * Rows of the same class nested under this one. The list is null until setNewItems is called.
     */
    private List<RouteListItem> newItems;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public LokacijaListView getPlace() {
        return place;
    }

    public void setPlace(LokacijaListView place) {
        this.place = place;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(Date scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public Date getCreatedDateTimeUTC() {
        return createdDateTimeUTC;
    }

    public void setCreatedDateTimeUTC(Date createdDateTimeUTC) {
        this.createdDateTimeUTC = createdDateTimeUTC;
    }

    public RouteType getRoute() {
        return route;
    }

    public void setRoute(RouteType route) {
        this.route = route;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * The field is named isNew but its setter is setNew, and isNew() reads that same field.
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public List<RouteListItem> getNewItems() {
        return newItems;
    }

    public void setNewItems(List<RouteListItem> newItems) {
        this.newItems = newItems;
    }
}
