/*
 * Carries what is needed to open one feed entry: an item id, its type, a back link, an optional
 * location id, a display name set after construction and a draft flag. DogadjajOpenerHelper
 * switches on the type and reads the other fields.
 */
package com.brabetix.android.entity;

import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;

public class DataLink {

    public final String itemId;
    public final DogadjajTypeEnum dogadjajType;
    public final String backLink;
    public final String locationId;
    public String displayFeedName;

    public boolean isDraft;

    /**
     * locationId is left null and isDraft stays false.
     */
    public DataLink(String itemId, DogadjajTypeEnum dogadjajType, String backLink) {
        this.itemId = itemId;
        this.dogadjajType = dogadjajType;
        this.backLink = backLink;
        this.locationId = null;
    }

    public DataLink(String itemId, DogadjajTypeEnum dogadjajType, String backLink, String locationId) {
        this.itemId = itemId;
        this.dogadjajType = dogadjajType;
        this.backLink = backLink;
        this.locationId = locationId;
    }

    /**
     * The only constructor that sets isDraft; locationId is null.
     */
    public DataLink(String itemId, DogadjajTypeEnum dogadjajType, String backLink, boolean isDraft) {
        this.itemId = itemId;
        this.dogadjajType = dogadjajType;
        this.backLink = backLink;
        this.isDraft = isDraft;
        this.locationId = null;
    }
}
