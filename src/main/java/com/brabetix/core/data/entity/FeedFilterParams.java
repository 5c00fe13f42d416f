/*
 * Parameter holder for a feed query, filled by callers through its public fields; numItems is a
 * fixed 20 on every instance.
 */
package com.brabetix.core.data.entity;

public class FeedFilterParams {

    public final int numItems = 20;
    public int filterValue;
    public String dateFrom;
    public String dateTo;
    public String repId;
    public String placeId;
    public String companyId;
    public String salesDocumentId;
    public String formTemplateId;
    public String retailAuditTemplatId;
    public String lastFeedItemRowId;
}
