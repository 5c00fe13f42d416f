/*
 * Carries the parameters and result counters of one feed request. It holds what to ask for,
 * filters, dates and ids, plus counts, an error code and lists of updated and new item ids. Each
 * constructor starts numFeedItemsReceived at 0 and errorCode at ResponseType.OK.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.remote.response.ResponseType;

import java.util.ArrayList;

public class FeedServerRequest {
    public int numFeedItemsRequested;
    public int numFeedItemsReceived;

    public boolean requestActiveVisit;
    public String formTemplateId;
    public String territoryPath;
    public String territoryPathAll;
    public String locationId;
    public String territoryId;
    public String representativeId;
    public String companyId;
    public String feedItemId;

    public String dateTo;
    public String dateFrom;

    public int filterValue;
    public String filterSecondary;

    public String salesDocumentId;
    public ResponseType errorCode;

    public int feedRequestBy;

    public ArrayList<String> updatedItems;
    public ArrayList<String> newItems;

    public String lastFeedItemReceived;
    public String lastFeedItemRowId;

    public String feedItemsList;
    public String retailAuditTemplateId;

    /**
     * Values meant for feedRequestBy. The no-argument constructor leaves feedRequestBy at 0, which
     * matches none of them.
     */
    public static final int FEED_REQUEST_BY_FEED = 1;
    public static final int FEED_REQUEST_BY_NOTIFICATIONS = 2;
    public static final int FEED_REQUEST_BY_FEED_LOAD_MORE = 4;
    public static final int FEED_REQUEST_BY_FEED_FILTER = 6;

    public FeedServerRequest() {
        numFeedItemsRequested = 0;
        numFeedItemsReceived = 0;
        errorCode = ResponseType.OK;
    }

    /**
     * numFeedItemsRequested and feedRequestBy come from the caller; every other field keeps its
     * Java default apart from the two initialised ones.
     */
    public FeedServerRequest(int numFeedItemsRequested, int feedRequestBy) {
        numFeedItemsReceived = 0;
        errorCode = ResponseType.OK;
        this.numFeedItemsRequested = numFeedItemsRequested;
        this.feedRequestBy = feedRequestBy;
    }

    /**
     * Sets dateFrom to the same string as dateTo, so both bounds are equal; for example, dateTo
     * "X" gives dateFrom "X". territoryPathAll is set to null explicitly.
     */
    public FeedServerRequest(int filterValue, String dateTo) {
        numFeedItemsRequested = 0;
        numFeedItemsReceived = 0;
        errorCode = ResponseType.OK;
        this.filterValue = filterValue;
        this.territoryPathAll = null;
        this.dateTo = dateTo;
        this.dateFrom = dateTo;
    }

}
