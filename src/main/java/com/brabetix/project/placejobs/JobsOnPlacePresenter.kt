/*
 * Loads one place and its available jobs on dispatcher.io, then turns each job into a
 * JobOnPlaceViewModel of display strings, resource ids and visibility flags for a JobsOnPlaceView.
 * getJobs fetches the place first and keeps it in a field, because every row reads its place name,
 * code, address and distance from that field while the list is built. attachView must run before
 * getJobs finishes, since the view is a lateinit property used to show rows or the empty screen.
 * Tapping a row logs an analytics event and asks the view to open the claim screen with the job's
 * end date.
 */
package com.brabetix.project.placejobs

import android.text.format.DateUtils
import android.view.View
import com.brabetix.core.BaseDisposable
import com.brabetix.core.R
import com.brabetix.core.data.entity.AvailableJobModel
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Priority
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.data.ProjectsRepository
import com.brabetix.data.SchedulingRepository
import com.brabetix.project.ProjectHelper
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class JobsOnPlacePresenter(schedulerProvider: BaseSchedulerProvider) : BaseDisposable(schedulerProvider), KoinComponent {

    private val projectsRepository: ProjectsRepository by inject()
    private val scheduleRepository: SchedulingRepository by inject()
    private val projectHelper: ProjectHelper by inject()
    private val lokaliseHelper: LokaliseHelper by inject()

    /**
     * Set by getJobs before any rows are built. If the lookup returns null, the place fields in
     * each row become empty strings and the distance is left out.
     */
    private var place: Lokacija? = null
    private lateinit var view: JobsOnPlaceView
    var resultCode: Int = 0

    fun attachView(view: JobsOnPlaceView) {
        this.view = view
    }

    /**
     * The two lookups run one after the other, not in parallel, so place is already set when
     * onGetProjectDetailsObjectSuccess reads it.
     */
    fun getJobs(placeId: String): Job = launch {
        place = getPlaceDetails(placeId)
        val jobs = getJobsForPlace(placeId)
        onGetProjectDetailsObjectSuccess(jobs)
    }

    private suspend fun getJobsForPlace(placeId: String): ArrayList<AvailableJobModel> {
        return withContext(dispatcher.io) {
            projectsRepository.getJobsForPlace(placeId, false)
        }
    }

    private suspend fun getPlaceDetails(placeId: String): Lokacija? {
        return withContext(dispatcher.io) {
            scheduleRepository.getLokacijaById(placeId)
        }
    }

    /**
     * An empty list shows the empty screen instead. Otherwise it builds one view model per job, in
     * input order, and passes the count along with the list.
     */
    fun onGetProjectDetailsObjectSuccess(jobs: ArrayList<AvailableJobModel>) {
        if (jobs.isNotEmpty()) {
            val modelList = ArrayList<JobOnPlaceViewModel>()
            for (job in jobs) {
                modelList.add(
                    JobOnPlaceViewModel(
                        projectName = job.projectModel?.name ?: "",
                        dateAndTime = dateAndTime(job),
                        placeName = place?.naziv ?: "",
                        placeId = " \u00B7 #${place?.sifra ?: ""}",
                        placeInfo = place?.adresa1 ?: "",
                        distanceInfo = distanceInfo(),
                        duration = duration(job),
                        payRateInfo = payRate(job),
                        bonusInfo = projectHelper.projectBonus(job.projectModel),
                        priorityLabelVisibility = priorityLabelVisibility(job),
                        priorityLabelText = priorityLabelText(job),
                        priorityLabelColor = priorityLabelColor(job),
                        materialsLabelVisibility = materialsLabelVisibility(job),
                        materialsLabelText = R.string.project_materials_required,
                        materialsLabelColor = R.color.project_materials_required_background_color,
                        brandLabelVisibility = brandLabelVisibility(job),
                        brandLabelText = job.projectModel?.brandName ?: "",
                        brandLabelColor = R.color.project_brand_name_background_color,
                        job = job,
                        callback = { openClaimScheduleActivity(it) }

                    )
                )
            }

            view.showJobs(modelList, modelList.size)
        } else {
            view.showEmptyScreen()
        }
    }

    /**
     * Only a job with isDueDate exactly false and its own date gets day, month and time window; a
     * null isDueDate falls through to the project start date. If there is neither, the result is
     * an empty string.
     */
    private fun dateAndTime(job: AvailableJobModel): String {
        if (job.isDueDate == false && job.date != null) {
            return DateTimeUtil.getDayAndMonthFromDate(job.date) + time(job)
        }

        if (!job.projectModel?.startDateTime.isNullOrEmpty()) {
            val startDate = DateTimeUtil.getDateWithNoTime(DateTimeUtil.parseISODateTime(job.projectModel?.startDateTime))
            // The time is stripped from startDate but not from Date(), so a project that starts
            // today counts as already started. Today at midnight is before the current moment, and
            // the row shows "due by" with the end date.
            return if (startDate.before(Date())) {
                lokaliseHelper.getStringFromLokalise(R.string.project_details_due_by) + " " + DateTimeUtil.getDayAndMonthFromDate(getDateEnd(job))
            } else {
                DateTimeUtil.getDayAndMonthFromDate(DateTimeUtil.getDateWithNoTime(
                    DateTimeUtil.parseISODateTime(job.projectModel?.startDateTime))) + " - " + DateTimeUtil.getStringDateFromStandardFormat(DateFormat.DEFAULT,
                    getDateEnd(job)
                )
            }
        }

        return ""
    }

    /**
     * Prefers the job's own date and falls back to projectDate. The result can be null when both
     * are missing.
     */
    fun getDateEnd(job: AvailableJobModel): Date? {
        return if (job.date != null) job.date else job.projectDate
    }

    /**
     * The result starts with ", " so that dateAndTime can append it straight after the day and
     * month. With a visitEstimatedDuration of 90, the end time is the parsed start plus 90 × 60000
     * ms. With no duration, only the start is shown. With no startTime, the localized any-time
     * text is shown.
     */
    fun time(job: AvailableJobModel): String {
        if (!job.startTime.isNullOrEmpty()) {
            job.projectModel?.visitEstimatedDuration?.let {
                return ", ${job.startTime} - ${DateTimeUtil.getStringTimeFromStandardFormat(
                    DateFormat.SHORT,
                    Date(DateTimeUtil.fromServerISOTime(job.startTime).time + it * DateUtils.MINUTE_IN_MILLIS)
                )}"
            } ?: run {
                return ", ${job.startTime}"
            }
        }

        return ", " + lokaliseHelper.getStringFromLokalise(R.string.any_time)
    }

    private fun distanceInfo(): String {
        val location = LocationHelper.getLocation()

        if (location != null) {

            if (place != null) {
                val lat = place!!.latitude
                val lng = place!!.longitude

                // A place at 0,0 is treated as having no coordinates. Distance appears only when
                // the device location and a place with nonzero coordinates are both present.
                if (lat != 0.0 || lng != 0.0)
                    return " \u00B7 " + LocationHelper.calculateDistance(
                        lat,
                        lng,
                        location.latitude,
                        location.longitude,
                        null
                    )
            }
        }

        return ""
    }


    fun payRate(job: AvailableJobModel): String {
        // Shown only when the flag is exactly true; a null flag or a missing project hides the pay
        // rate.
        return if (job.projectModel?.payrateVisibleToRepresentatives == true) projectHelper.payRateWithCurrency(
            job.projectModel, false
        ) else ""
    }

    private fun duration(job: AvailableJobModel): String {
        job.projectModel?.visitEstimatedDuration?.let { duration ->
            return DateTimeUtil.getFormattedTimeFromMinutes(duration)
        } ?: run {
            return ""
        }
    }

    fun priorityLabelVisibility(job: AvailableJobModel): Int {
        // Any priority other than high or medium, or none at all, hides the label. The medium text
        // and colour fallbacks below are therefore visible only for medium-priority jobs.
        return when (job.projectModel?.priority) {
            Priority.HIGH.value, Priority.MEDIUM.value -> View.VISIBLE
            else -> View.GONE
        }
    }

    fun priorityLabelText(job: AvailableJobModel): Int {
        return if (job.projectModel?.priority == Priority.HIGH.value) R.string.project_high_priority
        else R.string.project_medium_priority
    }

    fun priorityLabelColor(job: AvailableJobModel): Int {
        return if (job.projectModel?.priority == Priority.HIGH.value) R.color.project_priority_background_color
        else R.color.project_medium_priority_background_color
    }

    fun materialsLabelVisibility(job: AvailableJobModel): Int {
        return if (job.projectModel?.visitMaterialsRequired == true) View.VISIBLE else View.GONE
    }

    fun brandLabelVisibility(job: AvailableJobModel): Int {
        return if (!job.projectModel?.brandName.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Logs the analytics event before handing the job and its end date, which may be null, to the
     * view.
     */
    private fun openClaimScheduleActivity(model: AvailableJobModel) {
        val properties = HashMap<String, Any>()
        properties["screenName"] = "project details"
        BrabetixAnalytics.logTrack("Clicked available job", "Jobs", properties)

        view.openClaimScheduleActivity(model, getDateEnd(model))

    }

}
