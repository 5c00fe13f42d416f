/*
 * Common type for schedule rows; layoutType picks each row's layout.
 */
package com.brabetix.scheduling.schedule.details

interface ScheduleItemViewModel {
  val layoutType: LayoutType
}
