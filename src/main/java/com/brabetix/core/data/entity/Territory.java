package com.brabetix.core.data.entity;

/**
 * Plain holder. hasParent is a short while active is a boolean. isAddedToView is UI state stored
 * beside the data.
 */
public class Territory {
    /**
     * TerritoryRowId of Territory
     */
    public String territoryRowId;
    /**
     * TerritoryId of Territory
     **/
    public String territoryId;
    /**
     * Name of Territory
     **/
    public String name;
    /**
     * Path of Territory
     **/
    public String path;
    /**
     * Whether Territory is active
     */
    public boolean active;
    /**
     * Path of parent Territory
     */
    public String parentPath;

    /**
     * Indicate whether Territory has parent or not
     */
    public short hasParent;

    /**
     * Represent if item is added to UI
     */
    public boolean isAddedToView;
}
