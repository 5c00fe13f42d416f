/*
 * Immutable pair of a title and a number kept as text, both set once in the constructor and
 * exposed only through getters.
 */
package com.brabetix.android.entity;

public class SummaryTeamEffortData {

    private final String teamEffortTitle;

    private final String teamEffortNumber;

    public SummaryTeamEffortData(String teamEffortTitle, String teamEffortNumber){
        this.teamEffortTitle = teamEffortTitle;
        this.teamEffortNumber = teamEffortNumber;
    }

    public String getTeamEffortTitle() {
        return teamEffortTitle;
    }

    public String getTeamEffortNumber() {
        return teamEffortNumber;
    }
}
