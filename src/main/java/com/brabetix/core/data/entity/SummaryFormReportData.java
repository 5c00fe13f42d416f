package com.brabetix.core.data.entity;

public class SummaryFormReportData {

    /**
     * numberOfOccurrences is held as text, not as a number.
     */
    public String formName;
    public String numberOfOccurrences;
}
