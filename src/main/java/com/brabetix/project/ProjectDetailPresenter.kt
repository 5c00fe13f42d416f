/*
 * Loads one project's details for a detail screen and hands the results to an attached view: pay
 * and duration tiles, the task list, available jobs grouped by location, and scheduled visits.
 * Each fetch runs on the io scheduler, delivers on the ui scheduler and is registered through
 * addDisposable. attachView must come before any fetch, because every success and error path
 * touches the view. The task fetch starts only after details arrive. Jobs and schedule fetches
 * start together when the jobs-board flag is on. Any failed fetch closes the screen and logs the
 * error.
 */
package com.brabetix.project

import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.AvailableJobModel
import com.brabetix.core.data.entity.BonusType
import com.brabetix.core.data.entity.PayrateType
import com.brabetix.core.data.entity.ProjectModel
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.schedule.CalendarDay
import com.brabetix.core.data.entity.schedule.ScheduleEntry
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LaunchDarklyHelper
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.data.ProjectsRepository
import com.brabetix.data.model.LocationModel
import com.brabetix.data.model.ProjectTaskModel
import com.brabetix.project.tiles.Tile

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import java.util.Currency
import java.util.Date

class ProjectDetailPresenter(schedulerProvider: BaseSchedulerProvider) : BaseDisposable(schedulerProvider), KoinComponent {

    private val projectsModel: ProjectsRepository by inject()
    private val numberHelper: NumberHelper by inject()
    /**
     * Reading this before attachView throws UninitializedPropertyAccessException, including from a
     * late callback.
     */
    private lateinit var view: ProjectDetailView
    var resultCode: Int = 0

    fun attachView(view: ProjectDetailView) {
        this.view = view
    }

    fun getProjectDetails(projectId: String) {
        addDisposable(projectsModel.getProjectDetailsSingle(projectId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { project -> onGetProjectDetailsObjectSuccess(project) },
                { e -> handleError(e) })
        )
    }

    /**
     * When the flag is off, neither fetch runs and the tabs are hidden. sortByPlaceId is passed on
     * unchanged, with an empty default.
     */
    fun getAvailableJobsAndSchedules(projectId: String, gps: GPS?, sortByPlaceId: String? = "") {
        val isJobBoardEnabled = LaunchDarklyHelper.isProjectsJobsBoard()
        if (isJobBoardEnabled) {
            view.setupJobsScheduleTabs()
            getProjectJobs(projectId, gps, sortByPlaceId)
            getScheduledVisits(projectId)
        } else {
            view.hideJobsScheduleTabs()
        }
    }

    /**
     * Tiles are built synchronously before rendering. The task request needs project.projectId, so
     * it can only be chained here.
     */
    private fun onGetProjectDetailsObjectSuccess(project: ProjectModel) {
        view.showProjectDetails(project, prepareTiles(project))
        addDisposable(projectsModel.getProjectTasks(project.projectId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ tasks ->
                onGetTasksObjectSuccess(tasks)
            }, { e -> handleError(e) })
        )
    }

    private fun onGetTasksObjectSuccess(tasks: List<ProjectTaskModel>) {
        view.showTasks(tasks)
    }

    fun getProjectJobs(projectId: String, gps: GPS?, sortByPlaceId: String? = "") {
        addDisposable(projectsModel.getJobsForProject(projectId, gps, sortByPlaceId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onGetProjectJobsObjectSuccess(it, gps)
            }, { e -> handleError(e) })
        )
    }

    /**
     * Distances are written into the LocationModel keys in place, so the map given to the view
     * carries them. Without GPS, distances stay as they were.
     */
    private fun onGetProjectJobsObjectSuccess(
            jobs: LinkedHashMap<LocationModel, ArrayList<AvailableJobModel>>,
            currentGPSlocation: GPS?) {

        if (currentGPSlocation != null) {
            for (locationModel in jobs.keys) {
                val distance = LocationHelper.calculateDistance(locationModel.latitude, locationModel.longitude,
                    currentGPSlocation.latitude.toDouble(), currentGPSlocation.longitude.toDouble(), null)
                locationModel.distance = distance
            }
        }

        // Sums the job lists across all locations. For example, two locations with 3 and 2 jobs
        // give 5, and an empty map gives 0. The same count feeds both the list and the jobs tile.
        var numberOfJobs = 0
        for (value in jobs.values) {
            numberOfJobs += value.size
        }

        view.showJobs(jobs, numberOfJobs)
        view.updateJobTile(numberOfJobs)
    }

    fun getScheduledVisits(projectId: String) {
        addDisposable(projectsModel.getScheduleItemsForProject(projectId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onGetScheduledVisitsSuccess(it)
            }, { e -> handleError(e) })
        )
    }

    private fun onGetScheduledVisitsSuccess(scheduleEntries: ArrayList<ScheduleEntry>) {
        val scheduleItem = transformToCalendarDay(scheduleEntries)
        val scheduled = scheduleItem.toScheduleItems(true, true, false, true, false)
        view.showScheduledVisits(scheduled)
    }

    /**
     * Puts every entry into a single CalendarDay anchored at the current moment. A realized
     * due-date entry is dropped. An unrealized one goes to the due-date list if it ends after now.
     * If it ends earlier today, it goes to anytime. If it has no end date or ended on an earlier
     * day, it is dropped. All-day entries go to anytime and all others to timed.
     */
    private fun transformToCalendarDay(scheduleEntries: ArrayList<ScheduleEntry>): CalendarDay {
        val calendarDay = CalendarDay(Date(), false)

        for (scheduleEntry in scheduleEntries) {
            val endDateExists = scheduleEntry.dateEnd != null
            if (scheduleEntry.isDueDate) {
                if (!scheduleEntry.isRealized) {
                    // before() is tested first. A due entry ending later today lands in the
                    // due-date list; only one already past today reaches the same-day branch.
                    if (endDateExists && calendarDay.date.before(scheduleEntry.dateEnd)) {
                        calendarDay.addDueDateScheduleEntry(scheduleEntry)
                    }
                    else if (endDateExists && DateTimeUtil.isSameDay(calendarDay.date, scheduleEntry.dateEnd)) {
                        calendarDay.addAnyTimeScheduleEntries(scheduleEntry)
                    }
                }
            }
            else if (scheduleEntry.isAllDay) {
                calendarDay.addAnyTimeScheduleEntries(scheduleEntry)
            }
            else {
                calendarDay.addTimedScheduleEntry(scheduleEntry)
            }
        }

        return calendarDay
    }

    /**
     * The screen is closed before logging. The logged message embeds the throwable's toString
     * rather than its stack trace.
     */
    private fun handleError(t: Throwable) {
        view.finishActivity()
        BrabetixAnalytics.log(Exception("Error when fetching project details: $t"))
    }

    /**
     * Final order is: jobs tile if enabled, then pay tile, then bonus tile, then duration, then
     * maximum paid duration. The duration tile is always added, using 15 minutes when no estimate
     * is set.
     */
    private fun prepareTiles(project: ProjectModel): ArrayList<Tile> {
        val tiles = ArrayList<Tile>()
        val paidDuration = project.paidDuration
        var tracksVisitDuration = false
        val projectsJobsBoard = LaunchDarklyHelper.isProjectsJobsBoard()
        // The "?" value is a placeholder until updateJobTile supplies the real count.
        val jobTile = if (projectsJobsBoard) Tile(Tile.TileText.JOBS, "?") else null

        // Pay tiles appear only when the rate is visible and a type is set. A type matching none
        // of the four branches adds no pay tile and no bonus tile.
        if (project.payrateVisibleToRepresentatives && !StringHelper.isNullOrEmpty(project.payrateType)) {
            val payrate = project.payrate
            val isHourly = project.payrateType == PayrateType.HOURLY.value

            if (isHourly) {
                // A null, zero or negative rate gives a notSpecified tile instead of a formatted
                // amount.
                if (payrate != null && payrate > 0) {
                    tiles.add(Tile(Tile.TileText.HOURLY_RATE, numberHelper.addCurrencyAndFormatNumber(payrate)))
                } else {
                    tiles.add(Tile(Tile.TileText.HOURLY_RATE).apply { notSpecified = true })
                }
                tracksVisitDuration = true
            } else if (project.payrateType == PayrateType.FLAT.value) {
                if (payrate != null && payrate > 0) {
                    tiles.add(Tile(Tile.TileText.FLAT_RATE, numberHelper.addCurrencyAndFormatNumber(payrate)))
                } else {
                    tiles.add(Tile(Tile.TileText.FLAT_RATE).apply { notSpecified = true })
                }
            } else if (project.payrateType == PayrateType.HOURLY_REPRESENTATIVE_RATE.value) {
                // Shows only the currency symbol of the configured ISO code. Currency.getInstance
                // throws for a code it does not recognize.
                tiles.add(Tile(Tile.TileText.HOURLY_RATE, Currency.getInstance(ConfigHelper.getInstance().currencyISOCode).getSymbol()))
                tracksVisitDuration = true

                addBonusTile(project, tiles)
            } else if (project.payrateType == PayrateType.FLAT_DURATION.value) {
                val tile = Tile(Tile.TileText.PAYS, Currency.getInstance(ConfigHelper.getInstance().currencyISOCode).getSymbol())
                // The pay tile also carries the estimated duration, using the same 15-minute
                // fallback as the duration tile.
                tile.additionalTileTextInfo = DateTimeUtil.getFormattedTimeFromMinutes(project.visitEstimatedDuration ?: 15)
                tiles.add(tile)

                addBonusTile(project, tiles)
            }
        }

        // Maximum paid duration is shown only for the two hourly types with a positive
        // paidDuration. For example, HOURLY with 120 adds the tile, while FLAT with 120 does not.
        var isWorkingHourVisible = tracksVisitDuration && paidDuration != null && paidDuration > 0
        isWorkingHourVisible = isWorkingHourVisible &&
                                    (project.payrateType == PayrateType.HOURLY.value
                                            || project.payrateType == PayrateType.HOURLY_REPRESENTATIVE_RATE.value)

        tiles.add(Tile(Tile.TileText.DURATION, DateTimeUtil.getFormattedTimeFromMinutes(project.visitEstimatedDuration ?: 15)))
        // The repeated null check lets paidDuration smart-cast to a non-null value for formatting.
        if (isWorkingHourVisible && paidDuration != null) {
            tiles.add(Tile(Tile.TileText.MAXIMUM_PAID_DURATION, DateTimeUtil.getFormattedTimeFromMinutes(paidDuration)))
        }
        if (projectsJobsBoard && jobTile != null) {
            // Inserting at index 0 puts the jobs tile ahead of the pay tiles added earlier.
            tiles.add(0, jobTile)
        }

        return tiles
    }

    /**
     * Only the hourly and flat-amount bonus types add a tile; a null or other bonusType adds
     * nothing. It is reached only from the representative-rate and flat-duration branches.
     */
    private fun addBonusTile(project: ProjectModel, tiles: ArrayList<Tile>) {
        val bonusType = project.bonusType
        if (bonusType != null) {
            when {
                bonusType == BonusType.HOURLY.value -> bonusAmount(Tile.TileText.HOURLY_BONUS, project, tiles)
                bonusType == BonusType.FLAT_AMOUNT.value -> bonusAmount(Tile.TileText.BONUS, project, tiles)
            }
        }
    }

    /**
     * A null amount adds no tile. A zero amount is still formatted and shown, since there is no
     * positive check.
     */
    private fun bonusAmount(typeBonus: Tile.TileText, project: ProjectModel, tiles: ArrayList<Tile>) {
        project.bonusAmount?.let { flatBonus ->
            tiles.add(Tile(typeBonus, numberHelper.addCurrencyAndFormatNumber(flatBonus)))
        }
    }
}
