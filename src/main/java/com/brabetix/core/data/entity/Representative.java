/*
 * Plain mutable record with public fields for ids, display and contact text, language, key, team
 * ids and two int flags; it has no behaviour or validation.
 */
package com.brabetix.core.data.entity;

import java.util.List;

public class Representative {
    public long id;
    public long idCompany;
    public String name;
    public String avatar;
    public String email;
    public String language;
    public String key;
    public List<String> teamIds;
    public int active;
    public int isVisibleInFilters;
    public String idRow;
    public String idRowBusinessUnit;
    public String idRowCompany;
}
