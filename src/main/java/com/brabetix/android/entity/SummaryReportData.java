/*
 * Immutable header data for one activity on the summary report, with optional lists of form, price
 * scan and document type sub items. The four-argument constructor leaves all three lists null,
 * while the seven-argument one stores the lists it is given. The list getters never return null:
 * when a list is null they build a new empty ArrayList on each call.
 */
package com.brabetix.android.entity;

import com.brabetix.core.data.entity.SummaryDocumentTypeReportData;
import com.brabetix.core.data.entity.SummaryFormReportData;
import com.brabetix.core.data.entity.SummaryPriceScanReportData;

import java.util.ArrayList;

/**
 * Model class for items inside Summary Report page
 */
public class SummaryReportData {

    private final String activityName;

    private final String numberOfActivities;

    private final int activityIconResourceId;

    private final int color;

    /**
     * Any of these may be null, so code in this class should read them through the getters rather
     * than directly.
     */
    private ArrayList<SummaryFormReportData> listOfFormsSubItems;
    private ArrayList<SummaryPriceScanReportData> listOfPriceScanSubItems;
    private ArrayList<SummaryDocumentTypeReportData> listOfDocumentTypesSubItems;

    /**
     * Leaves all three sub item lists null, so their getters return empty lists.
     */
    public SummaryReportData(String activityName, String numberOfActivities, int activityIconResourceId, int color){
        this.activityName = activityName;
        this.numberOfActivities = numberOfActivities;
        this.activityIconResourceId = activityIconResourceId;
        this.color = color;
    }

    public SummaryReportData(String activityName, String numberOfActivities, int activityIconResourceId, int color,
                             ArrayList<SummaryFormReportData> listOfFormsSubItems,
                             ArrayList<SummaryPriceScanReportData> listOfPriceScanSubItems,
                             ArrayList<SummaryDocumentTypeReportData> listOfDocumentTypesSubItems){
        this.activityName = activityName;
        this.numberOfActivities = numberOfActivities;
        this.activityIconResourceId = activityIconResourceId;
        this.color = color;
        // The lists are stored by reference, so later changes to the caller's lists show through
        // the getters.
        this.listOfFormsSubItems = listOfFormsSubItems;
        this.listOfPriceScanSubItems = listOfPriceScanSubItems;
        this.listOfDocumentTypesSubItems = listOfDocumentTypesSubItems;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getNumberOfActivities() {
        return numberOfActivities;
    }

    public int getActivityIconResourceId(){
        return activityIconResourceId;
    }

    public int getColor() {
        return color;
    }

    public ArrayList<SummaryFormReportData> getListOfFormsSubItems() {
        if(listOfFormsSubItems != null){
            return listOfFormsSubItems;
        } else{
            // A new list is made on each call, so adding to it stores nothing in this object, and
            // two calls return different lists.
            return new ArrayList<>();
        }
    }

    public ArrayList<SummaryPriceScanReportData> getListOfPriceScanSubItems() {
        if(listOfPriceScanSubItems != null){
            return listOfPriceScanSubItems;
        } else{
            return new ArrayList<>();
        }
    }

    public ArrayList<SummaryDocumentTypeReportData> getListOfDocumentTypeSubItems() {
        if(listOfDocumentTypesSubItems != null){
            return listOfDocumentTypesSubItems;
        } else{
            return new ArrayList<>();
        }
    }
}
