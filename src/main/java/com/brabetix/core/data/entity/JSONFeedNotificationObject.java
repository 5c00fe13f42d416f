/*
 * Wraps a list of FeedNotification objects in the single field feedNotificationList.
 */
package com.brabetix.core.data.entity;

import java.util.ArrayList;

public class JSONFeedNotificationObject {
    public ArrayList<FeedNotification> feedNotificationList;
}
