/*
 * An immutable bundle that pairs a loaded schedule entry with three flags: whether it can be
 * edited, whether entries can be added or deleted, and whether it is read-only.
 */
package com.brabetix.scheduling.schedule.edit;

import com.brabetix.core.data.entity.schedule.ScheduleEntry;

class EditScheduleInitResult {
	final ScheduleEntry entry;
	final boolean canEdit;
	final boolean canAddOrDelete;
	final boolean readOnly;

	public EditScheduleInitResult(ScheduleEntry entry, boolean canEdit, boolean canAddOrDelete, boolean readOnly) {
		this.entry = entry;
		this.canEdit = canEdit;
		this.canAddOrDelete = canAddOrDelete;
		this.readOnly = readOnly;
	}
}
