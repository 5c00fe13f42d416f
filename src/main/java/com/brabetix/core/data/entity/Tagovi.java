/*
 * Holder of an id, a name and a list of tags, plus four constant tag-category name strings.
 */
package com.brabetix.core.data.entity;

import java.util.List;

public class Tagovi {

    public static final String NAZIV_TAG_ARTIKL = "PROIZVODTAG";
    public static final String NAZIV_TAG_ORDER = "DOKUMENTTAG";
    public static final String NAZIV_TAG_LOKACIJA = "KUPACLOKACIJATAG";
    public static final String NAZIV_TAG_PHOTO = "FOTOTAG";
    public String id;
    public String naziv;
    public List<String> tagoviList;
}
