/*
 * Maps each visit outcome to a message string, a background drawable, a View visibility and an
 * icon drawable, given as Android resource IDs or View constants.
 */
package com.brabetix.scheduling.schedule.details

import android.view.View
import com.brabetix.core.R

enum class VisitStatusType(
    val visitStatusMessage: Int,
    val visitStatusBackground: Int,
    val visitStatusVisibility: Int,
    val visitStatusIcon: Int
) {
  VISIT_COMPLETED(
      R.string.visit_completed_on,
      R.drawable.green_rounded_background,
      View.VISIBLE,
      R.drawable.schedule_completed
  ),

  VISIT_MISSED(
      R.string.visit_missed_on,
      R.drawable.red_rounded_background,
      View.VISIBLE,
      R.drawable.schedule_missed
  ),

  VISIT_UNPLANNED(
      R.string.unplanned_visit_completed_on,
      R.drawable.blue_light_rounded_background,
      View.VISIBLE,
      R.drawable.schedule_unplanned
  ),

  /**
   * NONE reuses the completed message, background and icon, but with View.GONE as its visibility.
   */
  NONE(
      R.string.visit_completed_on,
      R.drawable.green_rounded_background,
      View.GONE,
      R.drawable.schedule_completed
  )
}
