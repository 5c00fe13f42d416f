/*
 * Immutable holder for a check-in outcome: the visit's feed item, its schedule entry, and two
 * flags that decide whether a coachmark and a check-in notification are shown.
 */
package com.brabetix.android.ui.client.visit;

import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;

public class CheckInResult {
    public final FeedItem visitFeedItem;
    public final ScheduleEntry entry;
    /**
     * The two flags are package-private, so only classes in this package can read them, while the
     * feed item and entry are public.
     */
    final boolean showCoachmark;
    final boolean showCheckInNotifiaction;

    public CheckInResult(FeedItem visitFeedItem, ScheduleEntry entry, boolean showCoachmark, boolean showCheckInNotifiaction) {
        this.visitFeedItem = visitFeedItem;
        this.entry = entry;
        this.showCoachmark = showCoachmark;
        this.showCheckInNotifiaction = showCheckInNotifiaction;
    }
}
