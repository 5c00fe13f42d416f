/*
 * Carries the chart series for a summary report as string arrays: the x-axis labels and three
 * value series. It also holds the day span that decides how many x points the chart has. Setters
 * store the given arrays by reference, and getters return them as they are.
 */
package com.brabetix.core.data.entity.extended;

public class JsonChartSummaryData {

	/**
	 * Day span of the report; it stays 0 until set, which selects the hourly layout.
	 */
	private int chartDayDifference;
	
	private String[] chartXAxisValues;
	private String[] chartTimeAtClientValues;
	private String[] chartVisitedClientsValues;
	private String[] chartTotalActivitiesValues;
	
	public int getChartDayDifference() {
		return chartDayDifference;
	}
	
	// 24 hourly dots for a single day, otherwise one dot per day
	public int getNumberOfXDots() {
		// Both end days are counted, so a difference of 6 gives 7 dots; 0 or any negative value
		// falls back to 24.
		return chartDayDifference > 0 ? (chartDayDifference + 1) : 24;
	}
	
	public void setChartDayDifference(int chartDayDifference) {
		this.chartDayDifference = chartDayDifference;
	}
	
	public String[] getChartXAxisValues() {
		return chartXAxisValues;
	}
	
	public void setChartXAxisValues(String[] chartXAxisValues) {
		this.chartXAxisValues = chartXAxisValues;
	}
	
	public String[] getChartTimeAtClientValues() {
		return chartTimeAtClientValues;
	}
	
	public void setChartTimeAtClientValues(String[] chartTimeAtClientValues) {
		this.chartTimeAtClientValues = chartTimeAtClientValues;
	}
	
	public String[] getChartVisitedClientsValues() {
		return chartVisitedClientsValues;
	}
	
	public void setChartVisitedClientsValues(String[] chartVisitedClientsValues) {
		this.chartVisitedClientsValues = chartVisitedClientsValues;
	}
	
	public String[] getChartTotalActivitiesValues() {
		return chartTotalActivitiesValues;
	}
	
	public void setChartTotalActivitiesValues(String[] chartTotalActivitiesValues) {
		this.chartTotalActivitiesValues = chartTotalActivitiesValues;
	}
	
}
