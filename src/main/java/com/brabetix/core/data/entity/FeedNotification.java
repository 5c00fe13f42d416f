/*
 * Holds one feed notification as public fields, with save and get delegating to
 * saveFeedNotification and getFeedNotification on SpDbHelper.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.local.SpDbHelper;

import java.util.ArrayList;
import java.util.Date;

public class FeedNotification extends Entity {
    public Date dateTimeUTC;
    public String textRowId;
    public String feedItemRowID;
    public String feedItemClientRowID;
    public String feedItemClientName;
    public String locationName;
    public String postText;
    public long generation;
    public String authorPutnikRowID;
    public String authorReferentRowID;
    public long authorReferentId;
    public String readFlag;
    public String billboardSubject;
    public String avatarUrl;
    public String documentTypeName;
    public String authorName;
    public String feedItemAuthor;
    public int numberOfRestPosters;
    public int activityTypeId;
    public String notificationType;
    public ArrayList<NotificationPosterName> listOfPosters;
    public String feedItemActivityRowID;
    public int eventTypeId;
    public int feedItemTypeID;

    /**
     * Defaults to false; it is the only field given an initial value here.
     */
    public boolean isLoader = false;


    public void save(SpDbHelper database) {
        database.saveFeedNotification(this);
    }

    public static FeedNotification get(SpDbHelper database, String id) {
        return database.getFeedNotification(id);
    }

}
