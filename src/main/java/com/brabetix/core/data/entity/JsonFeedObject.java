/*
 * Wraps a list of FeedItem objects in the single field feedItemList.
 */
package com.brabetix.core.data.entity;

import java.util.ArrayList;

public class JsonFeedObject {
    public ArrayList<FeedItem> feedItemList;
}
