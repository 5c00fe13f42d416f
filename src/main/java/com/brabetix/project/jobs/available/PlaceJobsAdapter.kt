/*
 * Shows one location's available jobs as a list whose first row is a header with the place's name,
 * address and distance, followed by one row per job. getItemViewType picks the row kind from the
 * position, onCreateViewHolder builds the matching binding, and onBindViewHolder maps each adapter
 * position back to a job index. Tapping a job row logs an analytics event and opens
 * ScheduleDetailsActivity through the shared result launcher, so whatever registered that launcher
 * receives the outcome.
 */
package com.brabetix.project.jobs.available

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.data.entity.AvailableJobModel
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.data.model.LocationModel
import com.brabetix.scheduling.schedule.R
import com.brabetix.scheduling.schedule.databinding.JobContentItemBinding
import com.brabetix.scheduling.schedule.databinding.LocationJobHeaderItemBinding
import com.brabetix.scheduling.schedule.details.ScheduleDetailsActivity
import java.util.Date

class PlaceJobsAdapter(
    var locationModel: LocationModel,
    var availableJobs: ArrayList<AvailableJobModel>,
    var resultLauncher: ActivityResultLauncher<Intent>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Layout resource IDs serve as the view types, so onCreateViewHolder can compare viewType
     * directly against the same IDs.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) R.layout.location_job_header_item else R.layout.job_content_item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LayoutInflater.from(parent.context).inflate(viewType, parent, false).let {
            if (viewType == R.layout.location_job_header_item) {
                HeaderViewHolder(
                    LocationJobHeaderItemBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            } else {
                ContentHolder(
                    JobContentItemBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's type decides what is bound: the header needs only the location, while job
        // rows also need their job and the launcher.
        if (holder is HeaderViewHolder) {
            holder.bind(locationModel)
        } else if (holder is ContentHolder) {
            // Position 0 is the header, so jobs are shifted by one
            val availableJob = availableJobs[position - 1]
            holder.bind(availableJob, locationModel, resultLauncher)
        }
    }

    /**
     * One extra row is counted for the header, so an empty job list still yields a count of 1 and
     * shows only the header; with 3 jobs, positions 1 to 3 map to indices 0 to 2.
     */
    override fun getItemCount() = availableJobs.size + 1

    /**
     * Binds one job row by showing its date and wiring the click that opens that job's schedule
     * details.
     */
    class ContentHolder(private val view: JobContentItemBinding) : RecyclerView.ViewHolder(view.root) {
        fun bind(
            availableJob: AvailableJobModel,
            locationModel: LocationModel,
            resultLauncher: ActivityResultLauncher<Intent>,
        ) {
            // Prefers the job's own date and falls back to projectDate; when both are null, date
            // stays null.
            val date: Date? =
                if (availableJob.date != null) availableJob.date else availableJob.projectDate
            // Comparing with true treats a null isDueDate the same as false, so only an explicit
            // true adds the due-by prefix.
            if (availableJob.isDueDate == true) {
                view.tvJobDate.text = view.root.context.getString(com.brabetix.core.R.string.project_details_due_by) +
                        " " + DateTimeUtil.getDayAndMonthFromDate(date)
            } else {
                view.tvJobDate.text = DateTimeUtil.getDayAndMonthFromDate(date)
            }

            view.root.setOnClickListener {
                BrabetixAnalytics.logTrack(
                    "Clicked available job", "Jobs", hashMapOf(
                        "screenName" to "place jobs tab",
                    )
                )
                // The extras carry the place, project, visit, due-date flag and start time to the
                // details screen.
                val intent = Intent(view.root.context, ScheduleDetailsActivity::class.java)
                val bundle = Bundle()
                bundle.putString("place_id", locationModel.rowid)
                bundle.putString("project_id", availableJob.projectId)
                // When neither date is set, the current time is sent instead, so this extra always
                // holds a timestamp.
                bundle.putLong(
                    "calendar_day_schedule_date",
                    date?.time ?: Date().time
                )
                bundle.putString("job_visit_id", availableJob.visitId)
                // A null flag is sent as false, matching the label choice above.
                bundle.putBoolean("job_is_due_date", availableJob.isDueDate == true)
                bundle.putString("job_start_time", availableJob.startTime)
                intent.putExtras(bundle)
                // Launching through the launcher rather than starting the activity directly lets
                // the registering screen handle what the details screen returns.
                resultLauncher.launch(intent)
            }
        }
    }

    /**
     * The header row is filled only from the location model and has no click handling.
     */
    class HeaderViewHolder(private val view: LocationJobHeaderItemBinding) :
        RecyclerView.ViewHolder(view.root) {
        fun bind(locationModel: LocationModel) {
            view.tvPlaceName.text = locationModel.name
            view.tvPlaceAddress.text = locationModel.address
            view.tvDistance.text = locationModel.distance
        }
    }



}
