package com.brabetix.core.data.entity;

public class SummaryPriceScanReportData {

    /**
     * numberOfOccurrences is held as text, not as a number.
     */
    public String priceScanName;
    public String numberOfOccurrences;
}
