/*
 * Mutable territory options: several flags plus the selected territory's name and path, which stay
 * null until set.
 */
package com.brabetix.android.entity;

public class TerritoryFilter {

    public boolean isTerritoryHierarchyEnabled;
    public String selectedTerritoryName;
    public String selectedTerritoryPath;
    public boolean hasMoreThanOneTerritory;

    public boolean repCanAccessUnassignedPlaces;
    public boolean otherTerritoriesVisible;

}
