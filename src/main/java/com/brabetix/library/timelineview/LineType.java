package com.brabetix.library.timelineview;

/**
 * Which parts of the vertical line a TimelineView row draws: the first row has no line above its
 * marker, the last none below, a single row none at all.
 */
public enum LineType {
    BEGIN,
    END,
    NORMAL,
    ONLYONE
}
