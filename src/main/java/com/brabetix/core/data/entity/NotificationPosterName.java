/*
 * Wraps one immutable poster name set in the constructor.
 */
package com.brabetix.core.data.entity;

public class NotificationPosterName {
    public final String posterName;

    public NotificationPosterName(String posterName) {
        this.posterName = posterName;
    }
}
