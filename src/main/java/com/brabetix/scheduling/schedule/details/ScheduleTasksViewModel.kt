/*
 * Holds a titled list of project tasks as a SCHEDULE_TASK row.
 */
package com.brabetix.scheduling.schedule.details

import com.brabetix.data.model.ProjectTaskModel

class ScheduleTasksViewModel(
    val title: String,
    val tasks: List<ProjectTaskModel>
) : ScheduleItemViewModel {
  override val layoutType = LayoutType.SCHEDULE_TASK
}
