/*
 * Plain holder of public, mutable fields: search text, paging size, two GPS points, day count,
 * status, territory, tag and account filters, and display flags used when loading places; it has
 * no logic, and unset fields keep Java's zero, false or null.
 */
package com.brabetix.core.util;

import com.brabetix.core.data.entity.Account;
import com.brabetix.core.data.entity.extended.GPS;

import java.util.List;

public class LoadPlacesParams {

    public String searchText;

    public int selectedOptionParam;

    public int size;

    public GPS myLocation;
    public GPS mapLocation;

    public int numberOfDays;

    public boolean showOnlyPlacesWithJobs;

    public boolean directlyAssignedToMe;

    public boolean numberOfJobsNeeded;

    public boolean showDistance;

    public String statusi;
    public String statusNaziv;

    public String territoryPath;
    public String territoryName;

    public boolean showOnlyAvailableJobs;

    public String tagovi;

    public List<Account> accounts;

}
