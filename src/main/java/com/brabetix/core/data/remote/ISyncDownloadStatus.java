package com.brabetix.core.data.remote;

/**
 * Interface for notification about status changes
 */
public interface ISyncDownloadStatus {
	/**
	 * Triggered when status is updated
	 * 
	 * @param status new status
	 */
	void statusUpdated(int status);
}
