/*
 * Summary report payload with chartData for the chart series, a long set of counters and durations
 * kept as preformatted strings, and three lists of per-form, per-price-scan and per-document-type
 * report rows. It has no logic; the fields are public and start null.
 */
package com.brabetix.core.data.entity.extended;

import com.brabetix.core.data.entity.SummaryDocumentTypeReportData;
import com.brabetix.core.data.entity.SummaryFormReportData;
import com.brabetix.core.data.entity.SummaryPriceScanReportData;

import java.util.ArrayList;

public class JsonSummaryReportData {

    /**
     * Chart series and day span; JsonChartSummaryData.getNumberOfXDots turns the span into the
     * number of points.
     */
    public JsonChartSummaryData chartData;

    public String daysActive;
    public String numberOfOrders;
    public String totalSalesCurrency;
    public String numberOfPhotos;
    public String numberOfForms;
    public String numberOfPriceScans;
    public String numberOfClientNotes;
    public String numberOfTotalVisitsDone;
    public String numberOfClientVisits;
    public String numberOfClientVisitsAvg;
    public String numberOfNewClients;
    public String numberOfActivities;
    public String numberOfActivitiesAvg;
    /**
     * Time at clients is split into separate hour and minute strings, as is working time below.
     */
    public String timeAtClientHours;
    public String timeAtClientMinutes;
    public String workingTimeHours;
    public String workingTimeMin;
    public String totalMileage;
    public String visitedClients;
    public String numberOfUnscheduledVisited;
    public String numberOfScheduledVisited;
    public String numberOfScheduled;
    public String numberOfStatusChanged;
    public String numberOfMissedVisits;

    public ArrayList<SummaryFormReportData> formReportDataList;
    public ArrayList<SummaryPriceScanReportData> priceScanReportDataList;
    public ArrayList<SummaryDocumentTypeReportData> documentTypeReportDataList;
}
