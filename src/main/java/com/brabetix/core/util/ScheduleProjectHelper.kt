/*
 * Decides whether a row made from a template should get the unfinished visit's project id. It
 * reads that visit, its schedule tasks and its activity rows from DbHandler. It returns the
 * project id only when some task's entityId equals the template and no other row already uses that
 * template or document type.
 */
package com.brabetix.core.util

import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.local.DbHandler

object ScheduleProjectHelper {

	fun addProjectId(templateId: String, documentTypeId: String?, fiaRowId: String): String? {
		val activeVisit: Obilazak? = DbHandler.getDbHandler().getUnfinishedVisit()

		var hasTemplate = false
		var hasTemplateAlreadyAdded = false
		// Without a visit, project id and schedule id, both flags stay false and the result is
		// null.
		if (activeVisit != null && !StringHelper.isNullOrEmpty(activeVisit.projectId) && !StringHelper.isNullOrEmpty(activeVisit.scheduleId)) {
			val tasks = DbHandler.getDbHandler().getScheduleTasks(activeVisit.scheduleId)
			if (tasks != null && tasks.isNotEmpty()) {
				val activities = DbHandler.getDbHandler().getFeedItemWithActivities(activeVisit.id)
				for (task in tasks) {
					if (task.entityId == templateId) {
						hasTemplate = true
					}

					for (activity in activities.activities) {
						// another row with this template, or with the given document type, means the template is already added
						if (
								((task.entityId == templateId &&
										task.entityId ==
										activity.secondaryId &&
										fiaRowId != activity.id))
								||
								((task.entityId == templateId &&
										!documentTypeId.isNullOrEmpty() &&
										activity.documentTypeId ==
										(documentTypeId.toInt()))
										&& fiaRowId != activity.id))
						{
							// The break ends only the inner loop, but the flag stays true for the
							// rest of the task loop.
							hasTemplateAlreadyAdded = true
							break
						}
					}
				}
			}
		}

		// Example: the template is in the tasks and only fiaRowId's own row matches, so the result
		// is projectId. If a second row has that secondaryId, the result is null.
		return if (activeVisit != null && !hasTemplateAlreadyAdded && hasTemplate) {
			activeVisit.projectId
		} else {
			null
		}
	}
}
