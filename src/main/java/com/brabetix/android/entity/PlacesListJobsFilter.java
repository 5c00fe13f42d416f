/*
 * Three mutable job filter flags, all false until set.
 */
package com.brabetix.android.entity;

public class PlacesListJobsFilter {

    public boolean jobsEnabled;
    public boolean showOnlyJobsAvailableNow;
    public boolean showOnlyPlacesWithJobs;

}
