/*
 * Integer codes: 0 to 5 are non-negative states, while -1, -10, -11 and -400 are separate negative
 * codes; all values are distinct, so callers can compare them with ==.
 */
package com.brabetix.core.data.local;

public class DataStatus {
    public static final int STATUS_CACHE = 0;
    public static final int STATUS_READY = 1;
    public static final int STATUS_SENT = 2;
    public static final int STATUS_DELETE = 3, STATUS_BROKEN_PHOTO = 4;
    public static final int STATUS_WAITING_TO_BE_MARKED_FOR_SYNC = 5;

    public static final int UNKNOWN_ISSUE_UNSENT_ACTIVITIES_STATUS = -1;
    public static final int VALIDATION_ISSUE = -400;
    public static final int ORDER_DOCUMENT_WITHOUT_ITEM_ATTRIBUTE_STATUS = -10;
    public static final int ACTIVITIES_WITH_UNKNOWN_LOCATION = -11;
}
