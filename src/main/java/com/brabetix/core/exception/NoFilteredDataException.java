/*
 * Checked exception that, when created, builds a feed history item stamped with the current time
 * for the catcher.
 */
package com.brabetix.core.exception;

import com.brabetix.core.data.entity.FeedItem;

import java.util.Date;

public class NoFilteredDataException extends Exception {
	public final FeedItem historyItem;

	public NoFilteredDataException() {
		super();
		historyItem = FeedItem.createFeedHistoryItem(new Date());
	}
}
