/*
 * Immutable holder tying finished and total task counts to the schedule and place they were
 * counted for.
 */
package com.brabetix.android.ui.client.visit;

public class ScheduledTasksStatus {

	final int finishedTasks;
	final int totalTasks;
	final String scheduleId;
	final String placeId;

	public ScheduledTasksStatus(int finishedTasks, int totalTasks, String scheduleId, String placeId) {
		this.finishedTasks = finishedTasks;
		this.totalTasks = totalTasks;
		this.scheduleId = scheduleId;
		this.placeId = placeId;
	}
}
