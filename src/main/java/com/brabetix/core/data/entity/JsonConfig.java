/*
 * Groups defaults, generation, two dates and three change flags for territories, teams and user
 * teams.
 */
package com.brabetix.core.data.entity;

import java.util.Date;

public class JsonConfig {
    public CDefaults defaults;
    public CGeneration generation;
    public Date salesData;
    public Date productCategory;

    public boolean territoriesHasChanges;
    public boolean teamsHasChanges;
    public boolean userTeamsHasChanges;
}
