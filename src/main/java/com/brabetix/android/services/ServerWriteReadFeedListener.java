/*
 * Single callback that receives a write-read feed call's response type along with its request
 * object and a list of feed notifications.
 */
package com.brabetix.android.services;

import com.brabetix.core.data.entity.FeedNotification;
import com.brabetix.core.data.entity.FeedServerRequest;
import com.brabetix.core.data.remote.response.ResponseType;

import java.util.ArrayList;

public interface ServerWriteReadFeedListener {
    void doOnPostExecute(ResponseType respType, FeedServerRequest feedServerRequest, ArrayList<FeedNotification> feedNotifications);
}
