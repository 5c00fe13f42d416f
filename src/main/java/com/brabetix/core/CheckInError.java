/*
 * Enumerates twelve check-in error kinds, including an IGNORE value, as plain constants with no
 * fields or methods.
 */
package com.brabetix.core;

public enum CheckInError {
    DISTANCE_HIGHER_THAN_RADIUS,
    LOCATION_WITHOUT_GPS,
    GPS_UNAVAILABLE,
    CHECKED_IN_OTHER_PLACE,
    OLD_GPS_READING,
    MULTIPLE_SCHEDULES,
    UNFINISHED_TASKS,
    WORKTIME,
    CHECK_IN_WITHOUT_FEED,
    CLAIM_JOB_BEFORE_CONTINUE,
    DRAFTS_REMAINING,
    IGNORE
}
