/*
 * Read-only holder of a schedule header row's text, integer visibility flags, visit status and two
 * click callbacks, tagged with the SCHEDULE_HEADER layout type.
 */
package com.brabetix.scheduling.schedule.details

class ScheduleHeaderViewModel(
    val placeName: String,
    val placeAddress: String,
    val scheduleDescription: String,
    val addressVisibility: Int,
    val descriptionVisibility: Int,
    val projectNotStartedVisibility: Int,
    val visitStatusType: VisitStatusType,
    val calendarDate: String,
    val remoteCheckInVisibility: Int,
    val callbackPlaceName: () -> Unit,
    val callbackAddress: () -> Unit,
) : ScheduleItemViewModel {
  override val layoutType = LayoutType.SCHEDULE_HEADER
}
