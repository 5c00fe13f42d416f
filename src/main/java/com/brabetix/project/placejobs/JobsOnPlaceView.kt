/*
 * Screen contract for jobs at a place: show an empty state, show a list with its count, or open
 * scheduling for a clicked job with an optional date.
 */
package com.brabetix.project.placejobs

import com.brabetix.core.data.entity.AvailableJobModel
import java.util.Date

interface JobsOnPlaceView {
    fun showEmptyScreen()
    fun showJobs(jobs: List<JobOnPlaceViewModel>, numberOfJobs: Int)
    fun openClaimScheduleActivity(clickedJob: AvailableJobModel, date: Date?)
}
