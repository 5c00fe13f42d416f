/*
 * Immutable holder for one summary row: a color int plus header, count and average text, each set
 * once in the constructor and read through getters.
 */
package com.brabetix.android.entity;

public class SummaryActivitiesData {

    private final int color;

    private final String headerText;

    /**
     * Held as a String, so the getter returns it exactly as it was passed in.
     */
    private final String textNumber;

    private final String textAvg;

    public SummaryActivitiesData(final int color, final String headerText, final String textNumber, final String textAvg) {
        this.color = color;
        this.headerText = headerText;
        this.textNumber = textNumber;
        this.textAvg = textAvg;
    }

    public int getColor() {
        return color;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getTextNumber() {
        return textNumber;
    }

    public String getTextAvg() {
        return textAvg;
    }
}
