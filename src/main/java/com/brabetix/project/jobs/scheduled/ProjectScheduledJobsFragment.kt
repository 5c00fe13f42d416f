/*
 * Shows the scheduled visits handed to the constructor, either as an empty-state panel or as a
 * list, and opens the details screen for a tapped visit. onCreateView turns each ScheduleItem into
 * a list row with a formatted time string. It hands the rows to ScheduleListAdapter and registers
 * this fragment as its listener, so taps come back through onScheduleClicked. That method packs
 * ids and a date into a Bundle and starts ScheduleDetailsActivity.
 */
package com.brabetix.project.jobs.scheduled

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.data.entity.schedule.ScheduleStatus
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.scheduling.schedule.R
import com.brabetix.scheduling.schedule.details.ScheduleDetailsActivity
import com.brabetix.scheduling.schedule.list.adapter.ScheduleListAdapter
import com.brabetix.scheduling.schedule.list.adapter.ScheduleListItem
import java.text.DateFormat
import java.util.Date

class ProjectScheduledJobsFragment(private val projectScheduleVisits: List<ScheduleItem> = emptyList()) : Fragment(), ScheduleListAdapter.ScheduleListListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = LayoutInflater.from(activity).inflate(R.layout.project_scheduled_jobs_fragment, container, false)
        val schedulerVisitsEmptyScreen = rootView.findViewById<LinearLayout>(R.id.scheduledVisitsEmptyScreen)
        val rvProjectScheduledVisits = rootView.findViewById<RecyclerView>(R.id.rvProjectScheduledVisits)
        // With an empty list only the empty panel is shown, and no adapter or layout manager is
        // attached.
        if (projectScheduleVisits.isEmpty()) {
            schedulerVisitsEmptyScreen.show()
            rvProjectScheduledVisits.hide()
        } else {
            val items = projectScheduleVisits.map {
                // A null time shows the "any" string. Zero duration shows only the start time,
                // unless the status is PLANNED or UNPLANNED. Every other case shows a start and an
                // end: 09:00 with duration 90 adds 90 * 60000 ms, so the end is 10:30. A PLANNED
                // visit with duration 0 gets two identical lines.
                val timeString = when {
                    it.time == null -> getString(com.brabetix.core.R.string.any)
                    // it.time is smart-cast to non-null here because the first branch already
                    // caught null.
                    it.duration == 0 && it.status != ScheduleStatus.PLANNED && it.status != ScheduleStatus.UNPLANNED -> DateTimeUtil.getStringTimeFromStandardFormat(DateFormat.SHORT, it.time)
                    // Start and end time on separate lines; duration is in minutes
                    else -> DateTimeUtil.getStringTimeFromStandardFormat(DateFormat.SHORT, it.time) + "\n" +
                        DateTimeUtil.getStringTimeFromStandardFormat(DateFormat.SHORT, Date(it.time.time + it.duration * 60000))
                }
                ScheduleListItem.ScheduleType(it, timeString)
            }.toMutableList<ScheduleListItem>()
            // Taps on rows are routed to onScheduleClicked; the "view all upcoming" callback is
            // left empty.
            val adapter = ScheduleListAdapter().apply { setListener(this@ProjectScheduledJobsFragment) }
            val manager = LinearLayoutManager(context)
            adapter.submitList(items)
            rvProjectScheduledVisits.adapter = adapter
            rvProjectScheduledVisits.layoutManager = manager
        }
        return rootView
    }

    override fun onScheduleClicked(scheduleItem: ScheduleItem) {
        val intent = Intent(context, ScheduleDetailsActivity::class.java)
        val bundle = Bundle()
        // This checks the item's type, not its status: UNPLANNED sends the id as "visit_id", any
        // other type as "schedule_id".
        if (scheduleItem.type == ScheduleItem.Type.UNPLANNED) bundle.putString("visit_id", scheduleItem.id)
        else bundle.putString("schedule_id", scheduleItem.id)
        bundle.putString("place_id", scheduleItem.placeId)
        bundle.putString("project_id", scheduleItem.projectId)
        // calendarDayDate is preferred and time is the fallback. One of them must be non-null, or
        // the !! throws.
        bundle.putLong("calendar_day_schedule_date", scheduleItem.calendarDayDate?.time ?: scheduleItem.time!!.time)
        // This flag is always true from this screen.
        bundle.putBoolean("schedule_details_open_from_place", true)
        intent.putExtras(bundle)
        requireActivity().startActivity(intent)
    }

    override fun onViewAllUpcomingClicked() {
        // Not needed
    }

    companion object {
        /**
         * Passes the list straight to the constructor, which is where onCreateView reads it.
         */
        fun getInstance(projectScheduleVisits: List<ScheduleItem>): Fragment {
            return ProjectScheduledJobsFragment(
                projectScheduleVisits = projectScheduleVisits
            )
        }
    }
}
