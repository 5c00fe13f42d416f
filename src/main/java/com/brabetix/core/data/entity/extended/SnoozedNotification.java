/*
 * Pairs a location id with a time in two final fields assigned once by the constructor.
 */
package com.brabetix.core.data.entity.extended;

import java.util.Date;

public class SnoozedNotification {
    public final String locationId;
    public final Date time;

    public SnoozedNotification(String locationId, Date time) {
        this.locationId = locationId;
        this.time = time;
    }
}
