/*
 * Drives a details screen for one schedule entry, unclaimed job or visit: start loads the project,
 * place, schedule and visit named by the lateinit ids, derives a visit status and the button
 * flags, then publishes a list of row view models in data. The screen reacts through the many
 * LiveData actions, which carry dialog, snack bar, toast, navigation and close signals. Deleting,
 * recurring exceptions, job claiming and every check-in variant run as RxJava chains that
 * subscribe on the io scheduler and observe on the ui scheduler. Their failures end in handleError
 * or handleCheckInError, and both of these first post the hide-progress action. Every lateinit id,
 * calendarDayDate and jobStartTime must be assigned before start or any action method runs.
 */
package com.brabetix.scheduling.schedule.details

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabetix.android.ui.client.checkin.CheckInUseCase
import com.brabetix.android.ui.client.visit.CheckInResult
import com.brabetix.core.BaseDisposable
import com.brabetix.core.CheckInError
import com.brabetix.core.Constants
import com.brabetix.core.R
import com.brabetix.core.data.entity.CPutnik
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.ProjectModel
import com.brabetix.core.data.entity.schedule.CalendarDay
import com.brabetix.core.data.entity.schedule.ScheduleEntry
import com.brabetix.core.data.entity.schedule.ScheduleStatus
import com.brabetix.core.data.entity.schedule.ScheduleTaskType
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.remote.response.ClaimJobResponseException
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.exception.CheckInException
import com.brabetix.core.exception.NoInternetException
import com.brabetix.core.exception.NoLocationException
import com.brabetix.core.exception.NoScheduleException
import com.brabetix.core.repository.ServerSyncModel
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.ResourceHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.data.ProjectsRepository
import com.brabetix.data.SchedulingRepository
import com.brabetix.data.model.ProjectTaskModel
import com.brabetix.project.ProjectHelper
import com.brabetix.scheduling.schedule.R as ScheduleR
import io.reactivex.Completable
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin resolves the repositories and helpers lazily through inject, so each is looked up on first
 * use. The scheduler and dispatcher providers go to BaseDisposable, and launch, dispatcher,
 * schedulerProvider and addDisposable come from it.
 */
class ScheduleDetailsViewModel(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    /**
     * Caller-supplied ids where an empty string means not given; start and the actions test
     * isNotEmpty rather than null. Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException, and inside start that exception lands in the catch and
     * closes the screen.
     */
    lateinit var visitId: String
    lateinit var jobVisitId: String
    lateinit var placeId: String
    lateinit var projectId: String
    lateinit var scheduleId: String
    /**
     * Day the screen was opened for. It is shown in the header and date row, and it is also the
     * occurrence date for getVisitBySchedule, visitStatusType, createException,
     * deleteRecurringSchedule and claimJob.
     */
    lateinit var calendarDayDate: Date
    /**
     * Empty means the job has no fixed start. In that case scheduleStartTimeAndDuration shows the
     * any-time text, claimJob sends null, and getRepCanEditJob allows editing. A non-empty value
     * is parsed with DateTimeUtil.fromServerISOTime to work out an end time.
     */
    lateinit var jobStartTime: String
    /**
     * Set once in start and then read by the header row, canCheckIn, canCheckInRemote and the edit
     * flag; it stays null until start reaches that step.
     */
    private var visitStatusType: VisitStatusType? = null
    /**
     * Consulted only when schedule is null, because isDueDate prefers schedule.isDueDate.
     */
    var jobIsDueDate: Boolean = false
    var place: Lokacija? = null
    var schedule: ScheduleEntry? = null
    var project: ProjectModel? = null
    private var visit: Obilazak? = null
    private var representative: CPutnik? = null
    /**
     * Chooses in onEditClicked between offering the delete or unassign dialog and navigating to
     * the edit screen.
     */
    private var repCanAddOrDelete: Boolean = false

    private val projectsRepository: ProjectsRepository by inject()
    private val scheduleRepository: SchedulingRepository by inject()
    private val lokaliseHelper: LokaliseHelper by inject()
    private val resourceHelper: ResourceHelper by inject()
    private val configHelper: ConfigHelper by inject()
    private val projectHelper: ProjectHelper by inject()
    private val syncModel: ServerSyncModel by inject()
    private val checkInUseCase: CheckInUseCase by inject()
    private val networkHelper: NetworkHelper by inject()

    /**
     * Stays true until start finishes. If start throws before that point, the close action carries
     * the error text; after one successful run a failing start closes with an empty string
     * instead.
     */
    private var showErrorMessage = true

    /**
     * Replaced as a whole list by getViewData and never edited in place.
     */
    private val _data = MutableLiveData<List<ScheduleItemViewModel>>()
    val data: LiveData<List<ScheduleItemViewModel>>
        get() = _data

    private val _repCanEdit = MutableLiveData<Boolean>()
    val repCanEditOption: LiveData<Boolean>
        get() = _repCanEdit

    private val _checkInAction = MutableLiveData<Int>()
    val checkInAction: LiveData<Int>
        get() = _checkInAction

    private val _checkInRemoteAction = MutableLiveData<Int>()
    val checkInRemoteAction: LiveData<Int>
        get() = _checkInRemoteAction

    /**
     * The Triple holds the schedule button's visibility, its background drawable id and its text
     * colour id, in that order, and is set by canScheduleJob.
     */
    private val _scheduleAction = MutableLiveData<Triple<Int, Int, Int>>()
    val scheduleAction: LiveData<Triple<Int, Int, Int>>
        get() = _scheduleAction

    private val _placeDetailsNavigation = MutableLiveData<String>()
    val placeDetailsNavigation: LiveData<String>
        get() = _placeDetailsNavigation

    /**
     * Emits the whole place rather than its coordinates. openGoogleMaps posts it only when
     * latitude and longitude are not both 0.0.
     */
    private val _googleMapsNavigation = MutableLiveData<Lokacija>()
    val googleMapsNavigation: LiveData<Lokacija>
        get() = _googleMapsNavigation

    private val _projectDetailsNavigation = MutableLiveData<String>()
    val projectDetailsNavigation: LiveData<String>
        get() = _projectDetailsNavigation

    private val _editScheduleNavigation = MutableLiveData<Boolean>()
    val editScheduleNavigation: LiveData<Boolean>
        get() = _editScheduleNavigation

    /**
     * The close signal's value is the message text. Several paths post an empty string: a deleted
     * schedule, NoScheduleException, and a failed start after a successful one.
     */
    private val _closeScreenAction = MutableLiveData<String>()
    val closeScreenAction: LiveData<String>
        get() = _closeScreenAction

    /**
     * Carries one of the Constants result codes: JOB_CLAIMED_RESULT_CODE,
     * SYNC_SCHEDULES_FAILED_RESULT_CODE or JOB_ALREADY_TAKEN_RESULT_CODE.
     */
    private val _closeScreenWithResultCodeAction = MutableLiveData<Int>()
    val closeScreenWithResultCodeAction: LiveData<Int>
        get() = _closeScreenWithResultCodeAction

    private val _showRecurringDialogAction = MutableLiveData<Boolean>()
    val showRecurringDialogAction: LiveData<Boolean>
        get() = _showRecurringDialogAction

    private val _showEditDialogAction = MutableLiveData<String>()
    val showEditDialogAction: LiveData<String>
        get() = _showEditDialogAction

    private val _showProgressDialogAction = MutableLiveData<String>()
    val showProgressDialogAction: LiveData<String>
        get() = _showProgressDialogAction

    private val _hideProgressDialogAction = MutableLiveData<Boolean>()
    val hideProgressDialogAction: LiveData<Boolean>
        get() = _hideProgressDialogAction

    private val _showCheckInOptionDialogAction = MutableLiveData<Boolean>()
    val showCheckInOptionDialogAction: LiveData<Boolean>
        get() = _showCheckInOptionDialogAction

    private val _showGpsUnavailableSnackBarAction = MutableLiveData<Boolean>()
    val showGpsUnavailableSnackBarAction: LiveData<Boolean>
        get() = _showGpsUnavailableSnackBarAction

    private val _showPlaceWithoutGpsSnackBarAction = MutableLiveData<Boolean>()
    val showPlaceWithoutGpsSnackBarAction: LiveData<Boolean>
        get() = _showPlaceWithoutGpsSnackBarAction

    private val _showUserNotInRadiusSnackBarAction = MutableLiveData<Boolean>()
    val showUserNotInRadiusSnackBarAction: LiveData<Boolean>
        get() = _showUserNotInRadiusSnackBarAction

    /**
     * This action and the other dialog actions typed CheckInException pass the exception itself,
     * so the observer can read its fields.
     */
    private val _showCheckedInOnOtherPlaceDialogAction = MutableLiveData<CheckInException>()
    val showCheckedInOnOtherPlaceDialogAction: LiveData<CheckInException>
        get() = _showCheckedInOnOtherPlaceDialogAction

    private val _showGpsSearchingDialogAction = MutableLiveData<Boolean>()
    val showGpsSearchingDialogAction: LiveData<Boolean>
        get() = _showGpsSearchingDialogAction

    private val _openPlaceVisitActivityAction = MutableLiveData<CheckInResult>()
    val openPlaceVisitActivityAction: LiveData<CheckInResult>
        get() = _openPlaceVisitActivityAction

    private val _showUnableToCheckInDialogAction = MutableLiveData<String>()
    val showUnableToCheckInDialogAction: LiveData<String>
        get() = _showUnableToCheckInDialogAction

    private val _showCheckInWithoutFinishingTasksDialogAction = MutableLiveData<CheckInException>()
    val showCheckInWithoutFinishingTasksDialogAction: LiveData<CheckInException>
        get() = _showCheckInWithoutFinishingTasksDialogAction

    private val _showManualWorktimeDialogAction = MutableLiveData<CheckInException>()
    val showManualWorktimeDialogAction: LiveData<CheckInException>
        get() = _showManualWorktimeDialogAction

    private val _showAutoWorktimeDialogAction = MutableLiveData<CheckInException>()
    val showAutoWorktimeDialogAction: LiveData<CheckInException>
        get() = _showAutoWorktimeDialogAction

    private val _showResumeWorkdayDialogAction = MutableLiveData<CheckInException>()
    val showResumeWorkdayDialogAction: LiveData<CheckInException>
        get() = _showResumeWorkdayDialogAction

    /**
     * Holds a string resource id. The text-bearing actions above instead carry strings already
     * resolved through lokaliseHelper.
     */
    private val _showToastMessageAction = MutableLiveData<Int>()
    val showToastMessageAction: LiveData<Int>
        get() = _showToastMessageAction

    /**
     * Steps run in a fixed order because later ones read earlier results. The visit is found by
     * schedule first, and a non-empty visitId then replaces it. visitStatusType must be set before
     * the edit flag, canCheckIn, canCheckInRemote and getViewData read it. Each repository read
     * switches to dispatcher.io inside its helper, and the LiveData writes happen on start's own
     * context.
     */
    fun start() = launch {
        try {
            if (projectId.isNotEmpty()) {
                project = getProjectDetails()
            }
            if (placeId.isNotEmpty()) {
                place = getPlaceDetails()
            }
            if (scheduleId.isNotEmpty()) {
                schedule = getScheduleDetails()
                // Finds the visit for this schedule on calendarDayDate. If visitId is also given,
                // the next block overwrites it.
                visit = getVisitBySchedule()
            }
            if (visitId.isNotEmpty()) {
                visit = getVisitById()
            }
            // Only posts a close action and does not return, so the rest of start still runs after
            // it.
            isScheduleDeleted()
            representative = configHelper.getLoggedInUserInfo()
            visitStatusType = visitStatusType()
            // Editing is offered only when the config allows it, the status is NONE and a schedule
            // was loaded.
            _repCanEdit.value = getRepCanEdit() && visitStatusType == VisitStatusType.NONE && schedule != null
            repCanAddOrDelete = getRepCanAddOrDelete()
            // canCheckIn posts the check-in visibility and also returns the flag, which then picks
            // the schedule button's style.
            canScheduleJob(canCheckIn())
            canCheckInRemote()
            getViewData()
            // Reached only when every step above succeeded.
            showErrorMessage = false
        } catch (exception: Exception) {
            // Any exception from a load or from an unset lateinit id ends here.
            _closeScreenAction.value = if (showErrorMessage) lokaliseHelper.getStringFromLokalise(R.string.error_opening_a_schedule) else ""
        }
    }

    /**
     * Closes silently when the schedule is marked deleted and no visit was found for it. A deleted
     * schedule that does have a visit stays open.
     */
    fun isScheduleDeleted() {
        schedule?.let {
            if (it.isDeleted && visit == null) {
                _closeScreenAction.value = ""
            }
        }
    }

    /**
     * Rows are added in display order. The header and the date row are always present. The project
     * time frame, project, pay rate, materials, tasks and representative rows are added only when
     * their text is non-empty or their flag holds. Every helper reads the fields start loaded, so
     * this must run after those loads.
     */
    private fun getViewData() {
        val list: MutableList<ScheduleItemViewModel> = mutableListOf()

        list.add(
            ScheduleHeaderViewModel(
                placeName = placeName(),
                placeAddress = placeAddress(),
                scheduleDescription = scheduleDescription(),
                addressVisibility = addressVisibility(),
                descriptionVisibility = descriptionVisibility(),
                projectNotStartedVisibility = projectNotStartedVisibility(),
                visitStatusType = visitStatusType ?: VisitStatusType.NONE,
                calendarDate = calendarDayDate(),
                remoteCheckInVisibility = remoteCheckInVisibility(),
                callbackPlaceName = {
                    openPlaceDetailsScreen()
                },
                callbackAddress = {
                    openGoogleMaps()
                }
            )
        )

        // The date row is always present; its second line is the start time with the end or
        // duration from scheduleStartTimeAndDuration.
        list.add(
            ScheduleItemDetailViewModel(
                lokaliseHelper.getStringFromLokalise(R.string.date_and_time),
                dateAndTime(),
                scheduleStartTimeAndDuration(),
                View.VISIBLE,
                resourceHelper.getDrawable(ScheduleR.drawable.ic_calendar_icon),
                null,
                View.VISIBLE,
                View.GONE,
                null
            )
        )

        // projectTimeFrame is empty when there is no project or either date string is null or
        // empty, so the row is skipped.
        if (projectTimeFrame().isNotEmpty()) {
            list.add(
                ScheduleItemDetailViewModel(
                    lokaliseHelper.getStringFromLokalise(R.string.project_time_frame),
                    projectTimeFrame(),
                    "",
                    View.GONE,
                    resourceHelper.getDrawable(ScheduleR.drawable.ic_calendar_icon),
                    null,
                    View.VISIBLE,
                    View.GONE,
                    null
                )
            )
        }

        // The brand line is hidden when brandName is empty. Among the detail rows, this is the
        // only one with a tap callback, and the callback does nothing unless projectId is set.
        if (projectName().isNotEmpty()) {
            list.add(
                ScheduleItemDetailViewModel(
                    lokaliseHelper.getStringFromLokalise(R.string.project_name),
                    projectName(),
                    brandName(),
                    if (brandName().isEmpty()) View.GONE else View.VISIBLE,
                    resourceHelper.getDrawable(ScheduleR.drawable.ic_projects_icon_black),
                    project?.priority,
                    View.VISIBLE,
                    View.VISIBLE,
                    null,
                    callback = {
                        openProjectDetailsScreen()
                    }
                )
            )
        }

        // Needs both the representative-visibility flag and a non-null payrateType, because
        // paymentHeaderTitle is empty without one.
        if (isPayrateVisibleToRep() && paymentHeaderTitle().isNotEmpty()) {
            list.add(
                ScheduleItemDetailViewModel(
                    paymentHeaderTitle(),
                    projectHelper.payRateWithCurrency(project, true),
                    maxPaidDuration(),
                    maxPaidDurationVisibility(),
                    null,
                    null,
                    View.GONE,
                    View.GONE,
                    null
                )
            )
        }

        // Shown whenever the project's visitMaterialsRequired is true, even with no materials
        // text, because materials() then falls back to a default string.
        if (areMaterialsVisibleToRep()) {
            list.add(
                ScheduleItemDetailViewModel(
                    lokaliseHelper.getStringFromLokalise(R.string.project_materials),
                    materials(),
                    "",
                    View.GONE,
                    null,
                    null,
                    View.GONE,
                    View.GONE,
                    null,
                    true
                )
            )
        }

        // Comes from schedule tasks when a schedule has a task list, otherwise from the project's
        // visit tasks; see mapScheduleTaskToProjectTaskModel.
        val tasks = mapScheduleTaskToProjectTaskModel()

        if (tasks.isNotEmpty()) {
            list.add(
                ScheduleTasksViewModel(
                    title = lokaliseHelper.getStringFromLokalise(R.string.tasks_activity_title),
                    tasks = tasks
                )
            )
        }

        // Added only for a loaded schedule with a non-empty putnik name; jobs and visits without a
        // schedule get no representative row.
        if (representativeName().isNotEmpty() && schedule != null) {
            list.add(
                ScheduleItemDetailViewModel(
                    lokaliseHelper.getStringFromLokalise(R.string.system_settings_agent),
                    representativeName(),
                    "",
                    View.GONE,
                    null,
                    null,
                    View.VISIBLE,
                    View.GONE,
                    representative?.s3Avatar
                )
            )
        }

        _data.value = list
    }

    fun placeName(): String {
        return place?.naziv ?: ""
    }

    fun placeAddress(): String {
        return place?.adresa1 ?: ""
    }

    /**
     * The schedule note wins over the project's visitDescription. Only a null note falls through,
     * so an empty note yields an empty description and hides the line.
     */
    fun scheduleDescription(): String {
        return schedule?.note ?: project?.visitDescription ?: ""
    }

    private fun addressVisibility(): Int {
        return when (placeAddress().isEmpty()) {
            true -> View.GONE
            false -> View.VISIBLE
        }
    }

    private fun descriptionVisibility(): Int {
        return when (scheduleDescription().isEmpty()) {
            true -> View.GONE
            false -> View.VISIBLE
        }
    }

    /**
     * Falls back to the current time when there is no project or parsing gives null.
     */
    private fun projectStartDate(): Date {
        return DateTimeUtil.parseISODateTime(project?.startDateTime) ?: Date()
    }

    private fun projectEndDate(): Date {
        return DateTimeUtil.parseISODateTime(project?.endDateTime) ?: Date()
    }

    private fun projectNotStartedVisibility(): Int {
        // With the fallback to now, after(Date()) is false and the banner stays hidden; a start
        // two days ahead gives VISIBLE.
        return when (projectStartDate().after(Date())) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * A null visit or a false visitIsVirtual both give GONE.
     */
    private fun remoteCheckInVisibility(): Int {
        return when (visit?.visitIsVirtual == true) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * Both ends are formatted in DateFormat.MEDIUM and joined with " - ".
     */
    private fun projectTimeFrame(): String {
        return if (project?.startDateTime.isNullOrEmpty() || project?.endDateTime.isNullOrEmpty()) {
            ""
        } else {
            DateTimeUtil.getStringDateFromStandardFormat(
                DateFormat.MEDIUM,
                projectStartDate()
            ) + " - " + DateTimeUtil.getStringDateFromStandardFormat(
                DateFormat.MEDIUM,
                projectEndDate()
            )
        }
    }

    private fun calendarDayDate(): String {
        return DateTimeUtil.getStringDateFromStandardFormat(DateFormat.MEDIUM, calendarDayDate)
    }

    /**
     * Used only after the until label in dateAndTime. A schedule gives its dateEnd, a job with no
     * schedule gives calendarDayDate, and anything else gives an empty string.
     */
    private fun scheduleEndDate(): String {
        return if (schedule != null) {
            DateTimeUtil.getStringDateFromStandardFormat(DateFormat.MEDIUM, schedule?.dateEnd)
        } else if (jobVisitId.isNotEmpty()) {
            DateTimeUtil.getStringDateFromStandardFormat(DateFormat.MEDIUM, calendarDayDate)
        } else {
            ""
        }
    }

    /**
     * With a schedule, a CalendarDay for calendarDayDate builds the item and runs checkStatus on
     * it. A PLANNED status or any found visit maps to VISIT_COMPLETED, MISSED maps to
     * VISIT_MISSED, and anything else maps to NONE. Without a schedule, a visit means
     * VISIT_UNPLANNED. Only NONE lets check-in, remote check-in and editing through.
     */
    private fun visitStatusType(): VisitStatusType {
        return schedule?.let { scheduleEntry ->
            val scheduleItem = CalendarDay(calendarDayDate, false).run {
                val item = createScheduleItem(scheduleEntry)
                checkStatus(item)
                item
            }
            when {
                // A found visit shares the first branch, so it takes precedence over a MISSED
                // status.
                scheduleItem.status == ScheduleStatus.PLANNED || visit != null -> VisitStatusType.VISIT_COMPLETED
                scheduleItem.status == ScheduleStatus.MISSED -> VisitStatusType.VISIT_MISSED
                else -> VisitStatusType.NONE
            }
        } ?: when {
            visit != null -> VisitStatusType.VISIT_UNPLANNED
            else -> VisitStatusType.NONE
        }
    }

    /**
     * A due-date entry shows the until label followed by scheduleEndDate; any other entry shows
     * calendarDayDate.
     */
    private fun dateAndTime(): String {
        return if (isDueDate()) {
            lokaliseHelper.getStringFromLokalise(R.string.until) + " " + scheduleEndDate()
        } else {
            calendarDayDate()
        }
    }

    /**
     * Public date for the entry. For a due-date job without a schedule this returns null, because
     * schedule?.dateEnd is null.
     */
    fun selectedDate(): Date? {
        return if (isDueDate()) schedule?.dateEnd else calendarDayDate
    }

    /**
     * The schedule's own flag wins, and jobIsDueDate is used only when no schedule is loaded.
     */
    private fun isDueDate(): Boolean {
        return schedule?.isDueDate ?: jobIsDueDate
    }

    /**
     * Produces " · " followed by the formatted minutes, or an empty string when the project has no
     * estimated duration.
     */
    private fun projectDuration(): String {
        return project?.visitEstimatedDuration?.let { " · ${DateTimeUtil.getFormattedTimeFromMinutes(it)}" } ?: ""
    }

    /**
     * The first source present wins: schedule, then the visit start time, then a job, otherwise an
     * empty string. An all-day schedule shows the any-time text plus projectDuration. A timed
     * schedule shows its start and, as the end, time plus duration × MILISECONDS_IN_MINUTES
     * milliseconds, both in DateFormat.SHORT.
     */
    private fun scheduleStartTimeAndDuration(): String {
        return when {
            schedule != null -> {
                schedule?.run {
                    if (isAllDay) {
                        "${lokaliseHelper.getStringFromLokalise(R.string.clients_calendar_any_time)}${projectDuration()}"
                    } else {
                        "${DateTimeUtil.getStringTimeFromStandardFormat(
                            DateFormat.SHORT,
                            time
                        )} - ${DateTimeUtil.getStringTimeFromStandardFormat(
                            DateFormat.SHORT,
                            Date(time.time + duration * Constants.MILISECONDS_IN_MINUTES)
                        )}"
                    }
                } ?: ""
            }
            // A visit with an end shows the start and the end; a visit without one shows only its
            // start time.
            visit?.datumVrijemePoc != null -> {
                visit?.run {
                    when {
                        datumVrijemeKraj != null -> "${DateTimeUtil.getStringTimeFromStandardFormat(
                            DateFormat.SHORT,
                            datumVrijemePoc
                        )} - ${DateTimeUtil.getStringTimeFromStandardFormat(
                            DateFormat.SHORT,
                            datumVrijemeKraj
                        )}"
                        else -> DateTimeUtil.getStringTimeFromStandardFormat(
                            DateFormat.SHORT,
                            datumVrijemePoc
                        )
                    }
                } ?: ""
            }
            // For a job, an empty jobStartTime shows the any-time text. Otherwise the raw
            // jobStartTime string is followed by an end computed from its parsed time plus the
            // estimated duration, and with no estimate only jobStartTime is shown.
            jobVisitId.isNotEmpty() -> {
                when {
                    jobStartTime.isEmpty() -> "${lokaliseHelper.getStringFromLokalise(R.string.clients_calendar_any_time)}${projectDuration()}"
                    else -> {
                        project?.visitEstimatedDuration?.let { duration ->
                            "$jobStartTime - ${DateTimeUtil.getStringTimeFromStandardFormat(DateFormat.SHORT,
                                Date(DateTimeUtil.fromServerISOTime(jobStartTime).time + duration * Constants.MILISECONDS_IN_MINUTES)
                            )}"
                        } ?: jobStartTime
                    }
                }
            }
            else -> ""
        }
    }

    private fun projectName(): String {
        return project?.name ?: ""
    }

    private fun brandName(): String {
        return project?.brandName ?: ""
    }

    private fun isPayrateVisibleToRep(): Boolean {
        return project?.payrateVisibleToRepresentatives ?: false
    }

    /**
     * An empty result suppresses the pay rate row in getViewData.
     */
    private fun paymentHeaderTitle(): String {
        return if (project?.payrateType != null) {
            lokaliseHelper.getStringFromLokalise(R.string.project_pay_rate)
        } else {
            ""
        }
    }

    private fun maxPaidDurationVisibility(): Int {
        return when (maxPaidDuration().isEmpty()) {
            true -> View.GONE
            false -> View.VISIBLE
        }
    }

    /**
     * A null, zero or negative paidDuration gives an empty string, and maxPaidDurationVisibility
     * then hides the line.
     */
    private fun maxPaidDuration(): String {
        return project?.paidDuration?.let {
            if (it > 0) {
                lokaliseHelper.getStringFromLokalise(
                    R.string.project_maximum_paid_duration_is,
                    DateTimeUtil.getFormattedTimeFromMinutes(it)
                )
            } else {
                ""
            }
        } ?: ""
    }

    private fun areMaterialsVisibleToRep(): Boolean {
        return project?.visitMaterialsRequired ?: false
    }

    /**
     * A null or empty visitMaterials falls back to the materials-required text, so this never
     * returns an empty string.
     */
    private fun materials(): String {
        return project?.visitMaterials?.let {
            it.ifEmpty { lokaliseHelper.getStringFromLokalise(R.string.project_materials_required) }
        } ?: lokaliseHelper.getStringFromLokalise(R.string.project_materials_required)
    }

    /**
     * The fallback runs only when schedule or its tasks list is null. forEach returns Unit, which
     * is non-null, so a present but empty schedule task list yields no tasks and does not fall
     * back to the project's tasks.
     */
    private fun mapScheduleTaskToProjectTaskModel(): MutableList<ProjectTaskModel> {
        val tasks = mutableListOf<ProjectTaskModel>()

        schedule?.tasks?.let { scheduleTasks ->
            scheduleTasks.forEach {
                tasks.add(
                    ProjectTaskModel(
                        it.entityId,
                        it.type,
                        getTaskNote(it.taskNote, it.type)
                    )
                )
            }
        } ?: run {
            // Without schedule tasks, fall back to the project's visit tasks.
            project?.visitTasks?.let { jobTasks ->
                jobTasks.forEach {
                    tasks.add(
                        ProjectTaskModel(
                            it.entityId,
                            it.taskType,
                            getTaskNote(it.taskNote, it.taskType)
                        )
                    )
                }
            }
        }

        return tasks
    }

    /**
     * Null, empty and the literal text "null" all count as no note. Example: taskNote "null" with
     * type PHOTO.stringValue gives the act_photo text, and an unknown type gives an empty string.
     */
    private fun getTaskNote(taskNote: String?, type: String?): String {
        return if (taskNote.isNullOrEmpty() || taskNote == "null") {
            when (type) {
                ScheduleTaskType.NOTE.stringValue -> lokaliseHelper.getStringFromLokalise(R.string.act_note)
                ScheduleTaskType.PHOTO.stringValue -> lokaliseHelper.getStringFromLokalise(R.string.act_photo)
                else -> ""
            }
        } else {
            taskNote
        }
    }

    private fun representativeName(): String {
        return representative?.putnik ?: ""
    }

    /**
     * Does nothing without a schedule. A recurring schedule only raises the dialog, and nothing is
     * deleted until createException or deleteRecurringSchedule is called.
     */
    fun deleteClicked() {
        schedule?.let {
            if (it.isRecurring) {
                _showRecurringDialogAction.value = true
            } else {
                val params = HashMap<String, Any>()
                params["job"] = true
                // The analytics parameter job is always true on this path.
                BrabetixAnalytics.logTrack("Visit unassigned", "Projects", params)
                deleteSchedule()
            }
        }
    }

    /**
     * Deletes on the io scheduler, then starts a full sync with the schedules job. The close text
     * says unassigned when projectId is set and deleted otherwise. A failure goes to handleError,
     * where NoScheduleException closes the screen silently.
     */
    private fun deleteSchedule() {
        addDisposable(
            deleteSchedule(scheduleId)
                .subscribeOn(schedulerProvider.io())
                .andThen(syncModel.startFullSyncAndSchedulesJobInBackground())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    _closeScreenAction.value = if (projectId.isNotEmpty()) {
                        lokaliseHelper.getStringFromLokalise(R.string.visit_successfully_unassigned)
                    } else {
                        lokaliseHelper.getStringFromLokalise(R.string.visit_successfully_deleted)
                    }
                }, { handleError(it) })
        )
    }

    /**
     * Completes only when the repository returns non-null and otherwise signals
     * NoScheduleException. tryOnError skips delivery, instead of routing the error to
     * RxJavaPlugins, when the emitter is already disposed.
     */
    private fun deleteSchedule(scheduleId: String): Completable {
        return Completable.create {
            scheduleRepository.deleteSchedule(scheduleId)?.run {
                it.onComplete()
            } ?: run {
                it.tryOnError(NoScheduleException())
            }
        }
    }

    /**
     * Saves an exception for scheduleId on calendarDayDate, then starts a full sync without the
     * schedules job, and closes with the deleted text.
     */
    fun createException() {
        addDisposable(
            createScheduleException(scheduleId, calendarDayDate)
                .subscribeOn(schedulerProvider.io())
                .andThen(syncModel.startFullSyncJobInBackground())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    _closeScreenAction.value =
                        lokaliseHelper.getStringFromLokalise(R.string.visit_successfully_deleted)
                }, { handleError(it) })
        )
    }

    /**
     * An exception thrown by saveScheduleException inside Completable.create is delivered as
     * onError, so it reaches handleError.
     */
    private fun createScheduleException(scheduleId: String, exceptionDate: Date): Completable {
        return Completable.create {
            scheduleRepository.saveScheduleException(scheduleId, exceptionDate)
            it.onComplete()
        }
    }

    /**
     * Removes the recurring schedule relative to calendarDayDate, then runs the same full sync and
     * closes with the same text as createException.
     */
    fun deleteRecurringSchedule() {
        addDisposable(
            deleteRecurringSchedule(scheduleId, calendarDayDate)
                .subscribeOn(schedulerProvider.io())
                .andThen(syncModel.startFullSyncJobInBackground())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    _closeScreenAction.value =
                        lokaliseHelper.getStringFromLokalise(R.string.visit_successfully_deleted)
                }, { handleError(it) })
        )
    }

    /**
     * As with createScheduleException, a throw from the repository becomes onError, and the return
     * value is not checked.
     */
    private fun deleteRecurringSchedule(scheduleId: String, selectedDate: Date): Completable {
        return Completable.create {
            scheduleRepository.deleteRecurringSchedule(scheduleId, selectedDate)
            it.onComplete()
        }
    }

    /**
     * All three must hold: the status is NONE, calendarDayDate is today or the entry is due-date,
     * and there is either no project or one that has already started. Example: a non-due schedule
     * for tomorrow gives false and a GONE button.
     */
    private fun canCheckIn(): Boolean {
        val canCheckIn = visitStatusType == VisitStatusType.NONE
                && (DateTimeUtil.isSameDay(calendarDayDate, Date()) || isDueDate())
                && ((project != null && projectStartDate().before(Date())) || project == null)
        _checkInAction.value = if (canCheckIn) View.VISIBLE else View.GONE
        return canCheckIn
    }

    /**
     * The button is visible only for jobs. When check-in is also possible it gets the gray shape
     * and dark text, otherwise the default shape and white text.
     */
    private fun canScheduleJob(canCheckIn: Boolean) {
        val backgroundShape = if (canCheckIn) R.drawable.button_default_shape_gray else R.drawable.button_default_shape
        val textColor = if (canCheckIn) R.color.secondary_default_dark else R.color.white
        val visibility = if (jobVisitId.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        _scheduleAction.value = Triple(visibility, backgroundShape, textColor)
    }

    /**
     * Has the same conditions as canCheckIn, plus the company must use remote check-in and this
     * must not be a job. Jobs reach remote check-in through the option dialog in checkInClicked
     * instead.
     */
    private fun canCheckInRemote(): Boolean {
        val canCheckIn = visitStatusType == VisitStatusType.NONE
                && configHelper.isCompanyUsingRemoteCheckIn()
                && jobVisitId.isEmpty()
                && (DateTimeUtil.isSameDay(calendarDayDate, Date()) || isDueDate())
                && ((project != null && projectStartDate().before(Date())) || project == null)
        _checkInRemoteAction.value = if (canCheckIn) View.VISIBLE else View.GONE
        return canCheckIn
    }

    /**
     * With full add and delete rights, raises the dialog titled unassign when projectId is set and
     * delete otherwise; without them it navigates to editing.
     */
    fun onEditClicked() {
        if (repCanAddOrDelete) {
            _showEditDialogAction.value = if (projectId.isNotEmpty()) {
                lokaliseHelper.getStringFromLokalise(R.string.unassign_action)
            } else {
                lokaliseHelper.getStringFromLokalise(R.string.delete_visit)
            }
        } else {
            _editScheduleNavigation.value = true
        }
    }

    private fun openProjectDetailsScreen() {
        if (projectId.isNotEmpty()) {
            _projectDetailsNavigation.value = projectId
        }
    }

    private fun openPlaceDetailsScreen() {
        if (placeId.isNotEmpty()) {
            _placeDetailsNavigation.value = placeId
        }
    }

    /**
     * Coordinates of 0.0 and 0.0 are treated as missing, while a single non-zero value is enough
     * to navigate.
     */
    private fun openGoogleMaps() {
        place?.let {
            if (it.latitude != 0.0 || it.longitude != 0.0) {
                _googleMapsNavigation.value = it
            }
        }
    }

    /**
     * Each loader switches to dispatcher.io with withContext and resumes on start's context with
     * the result, which may be null.
     */
    private suspend fun getProjectDetails(): ProjectModel? = withContext(dispatcher.io) {
        projectsRepository.getProjectDetailsWithTasks(projectId)
    }

    private suspend fun getPlaceDetails(): Lokacija? = withContext(dispatcher.io) {
        scheduleRepository.getLokacijaById(placeId)
    }

    private suspend fun getScheduleDetails(): ScheduleEntry? = withContext(dispatcher.io) {
        scheduleRepository.getScheduleEntry(scheduleId)
    }

    private suspend fun getVisitBySchedule(): Obilazak? = withContext(dispatcher.io) {
        scheduleRepository.getVisitBySchedule(scheduleId, calendarDayDate)
    }

    private suspend fun getVisitById(): Obilazak? = withContext(dispatcher.io) {
        scheduleRepository.getVisitById(visitId)
    }

    private suspend fun getRepCanEdit(): Boolean = withContext(dispatcher.io) {
        getRepCanEditSchedule()
    }

    /**
     * Reads the full-control config off the main context; start stores the result in
     * repCanAddOrDelete.
     */
    private suspend fun getRepCanAddOrDelete(): Boolean = withContext(dispatcher.io) {
        configHelper.repHasFullControllSchedule()
    }

    private fun getRepCanEditSchedule(): Boolean {
        return configHelper.isRepsCanEditSchedule()
    }

    /**
     * A job without a schedule is editable when the config allows editing and the job is due-date
     * or has no start time.
     */
    fun getRepCanEditJob(): Boolean {
        return getRepCanEditSchedule() && (jobIsDueDate || jobStartTime.isEmpty())
    }

    /**
     * A job at a company using remote check-in raises the option dialog first; every other case
     * goes straight to checkInClicked(false).
     */
    fun checkInClicked() {
        if (configHelper.isCompanyUsingRemoteCheckIn() && jobVisitId.isNotEmpty()) {
            _showCheckInOptionDialogAction.value = true
        } else {
            checkInClicked(false)
        }
    }

    /**
     * The analytics params record whether the schedule has a projectId, and CheckInType is
     * "On-site" for either value of isRemote. A success opens the place visit, and every failure
     * is sorted by handleCheckInError.
     */
    fun checkInClicked(isRemote: Boolean) {
        val params = HashMap<String, Any>()
        params["project"] = schedule?.projectId != null
        params["CheckInType"] = "On-site"
        BrabetixAnalytics.logTrack("Check In via Visit Details", "Mobile", params)
        addDisposable(
            checkInUseCase.checkInToPlaceWithSchedule(placeId, schedule, jobVisitId, isRemote)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(this::handleCheckIn, this::handleCheckInError)
        )
    }

    /**
     * The use case takes checkedInPlaceId before placeId, the reverse of this method's parameter
     * order. The placeId parameter shadows the field.
     */
    fun replaceCheckIn(placeId: String, checkedInPlaceId: String, isRemote: Boolean) {
        addDisposable(
            checkInUseCase.replaceCheckInWithSchedule(checkedInPlaceId, placeId, schedule, jobVisitId, isRemote)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(this::handleCheckIn, this::handleCheckInError)
        )
    }

    /**
     * Has the same argument order as replaceCheckIn, but goes through the use case's force
     * variant.
     */
    fun forceReplaceCheckIn(placeId: String, checkedInPlaceId: String, isRemote: Boolean) {
        addDisposable(
            checkInUseCase.forceReplaceCheckInWithSchedule(checkedInPlaceId, placeId, schedule, jobVisitId, isRemote)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(this::handleCheckIn, this::handleCheckInError)
        )
    }

    /**
     * The date and mileage string are passed to the use case unchanged, together with the schedule
     * and jobVisitId.
     */
    fun startWorktimeAndCheckIn(placeId: String, date: Date, mileage: String, isRemote: Boolean) {
        addDisposable(
            checkInUseCase.startWorktimeAndCheckInWithSchedule(placeId, date, mileage, schedule, jobVisitId, isRemote)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(this::handleCheckIn, this::handleCheckInError)
        )
    }

    fun resumeWorkdayAndCheckIn(placeId: String, isRemote: Boolean) {
        addDisposable(
            checkInUseCase.resumeWorkdayAndCheckInWithSchedule(placeId, schedule, jobVisitId, isRemote)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(this::handleCheckIn, this::handleCheckInError)
        )
    }

    private fun handleCheckIn(result: CheckInResult) {
        _openPlaceVisitActivityAction.value = result
    }

    /**
     * Each step starts only after the previous one completes: the network check, then the claim
     * with the due-date flag, the ISO calendarDayDate and the start time or null, then the jobs
     * refresh, then the schedule sync. The sync's ResponseType decides the outcome, and any error
     * skips the rest and goes to handleError.
     */
    fun claimJob() {
        _showProgressDialogAction.value = lokaliseHelper.getStringFromLokalise(R.string.claim_job_progress)
        addDisposable(
            networkHelper.isConnectedOrThrow()
                .subscribeOn(schedulerProvider.io())
                .andThen(projectsRepository.claimJob(jobVisitId, jobIsDueDate, DateTimeUtil.toISODate(calendarDayDate), if (jobStartTime.isEmpty()) null else jobStartTime))
                .andThen(projectsRepository.getJobs())
                .andThen(syncModel.getSchedules())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onJobClaimed(it) }, { handleError(it) })
        )
    }

    /**
     * At this point the claim and the jobs refresh have already completed. An OK sync gives a
     * toast and JOB_CLAIMED_RESULT_CODE; any other response closes with
     * SYNC_SCHEDULES_FAILED_RESULT_CODE.
     */
    private fun onJobClaimed(responseType: ResponseType) {
        _hideProgressDialogAction.value = true
        if (responseType.value() == ResponseType.OK.value()) {
            _showToastMessageAction.value = R.string.claim_job_success
            _closeScreenWithResultCodeAction.value = Constants.JOB_CLAIMED_RESULT_CODE
        } else {
            _closeScreenWithResultCodeAction.value = Constants.SYNC_SCHEDULES_FAILED_RESULT_CODE
        }
    }

    /**
     * Called from handleError when the job was already taken. It refreshes the jobs list and then
     * closes with JOB_ALREADY_TAKEN_RESULT_CODE, and its own failures go back through handleError.
     */
    private fun callJobs() {
        addDisposable(
            networkHelper.isConnectedOrThrow()
                .subscribeOn(schedulerProvider.io())
                .andThen(projectsRepository.getJobs())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onJobsFetchSuccess() }, { handleError(it) })
        )
    }

    private fun onJobsFetchSuccess() {
        _closeScreenWithResultCodeAction.value = Constants.JOB_ALREADY_TAKEN_RESULT_CODE
    }

    /**
     * Reached on CLAIM_JOB_BEFORE_CONTINUE. It claims the job and syncs, loads the schedule entry
     * for jobVisitId, then checks in with that entry. Its errors return to handleCheckInError, so
     * another CLAIM_JOB_BEFORE_CONTINUE starts this method again.
     */
    private fun claimJobAndCheckIn(isRemote: Boolean) {
        _showProgressDialogAction.value = lokaliseHelper.getStringFromLokalise(R.string.checking_in)
        addDisposable(
            networkHelper.isConnectedOrThrow()
                .subscribeOn(schedulerProvider.io())
                .andThen(projectsRepository.claimJob(jobVisitId, jobIsDueDate, DateTimeUtil.toISODate(calendarDayDate), if (jobStartTime.isEmpty()) null else jobStartTime))
                .andThen(projectsRepository.getJobs())
                .andThen(syncModel.getSchedules())
                .flatMap { scheduleRepository.getScheduleEntryByJobVisitId(jobVisitId) }
                .flatMap { checkInUseCase.checkInToPlaceWithSchedule(placeId, it, jobVisitId, isRemote) }
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleCheckIn(it) }, { handleCheckInError(it) })
        )
    }

    /**
     * NoScheduleException closes silently, and no internet shows a toast. An unavailable service
     * shows a toast, and an already-taken job shows a toast and runs callJobs. Other claim
     * responses and all other throwables only hide the progress dialog.
     */
    private fun handleError(throwable: Throwable) {
        _hideProgressDialogAction.value = true
        when (throwable) {
            is NoScheduleException -> _closeScreenAction.value = ""
            is NoInternetException -> _showToastMessageAction.value = R.string.no_internet_tips_and_tricks
            is ClaimJobResponseException -> {
                when (throwable.claimJobResponse) {
                    ClaimJobResponseException.ClaimJobResponse.SERVICE_NOT_AVAILABLE -> _showToastMessageAction.value = R.string.error_server_unavailable
                    ClaimJobResponseException.ClaimJobResponse.JOB_ALREADY_TAKEN -> {
                        // Refresh the jobs from the server
                        _showToastMessageAction.value = R.string.claim_job_already_taken
                        callJobs()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Each CheckInError status maps to one UI action, and unlisted statuses are dropped.
     * NoLocationException shows a toast, and anything else falls through to handleError, which
     * hides progress once more.
     */
    private fun handleCheckInError(throwable: Throwable) {
        _hideProgressDialogAction.value = true
        when (throwable) {
            is CheckInException -> {
                when (throwable.status) {
                    CheckInError.GPS_UNAVAILABLE -> _showGpsUnavailableSnackBarAction.value = true
                    CheckInError.LOCATION_WITHOUT_GPS -> _showPlaceWithoutGpsSnackBarAction.value = true
                    CheckInError.CHECKED_IN_OTHER_PLACE -> _showCheckedInOnOtherPlaceDialogAction.value = throwable
                    CheckInError.DISTANCE_HIGHER_THAN_RADIUS -> _showUserNotInRadiusSnackBarAction.value = true
                    // Shows the searching dialog and starts a GPS search in the use case; nothing
                    // here retries the check-in.
                    CheckInError.OLD_GPS_READING -> {
                        _showGpsSearchingDialogAction.value = true
                        checkInUseCase.startSearchingForGps()
                    }
                    CheckInError.UNFINISHED_TASKS -> {
                        // Mandatory tasks block check-in, and the dialog gets checkedInPlaceName.
                        // Optional tasks show a dialog that carries the exception.
                        if (throwable.mandatoryTasks) {
                            _showUnableToCheckInDialogAction.value = throwable.checkedInPlaceName
                        } else {
                            _showCheckInWithoutFinishingTasksDialogAction.value = throwable
                        }
                    }
                    CheckInError.WORKTIME -> {
                        // Mode 0 picks the manual or the automatic worktime dialog according to
                        // manualMileageAndTimeAllowed. Mode 3 shows the resume dialog, and any
                        // other mode shows nothing.
                        when (throwable.worktimeMode) {
                            0 -> {
                                if (configHelper.manualMileageAndTimeAllowed()) {
                                    _showManualWorktimeDialogAction.value = throwable
                                } else {
                                    _showAutoWorktimeDialogAction.value = throwable
                                }
                            }
                            3 -> _showResumeWorkdayDialogAction.value = throwable
                        }
                    }
                    CheckInError.CHECK_IN_WITHOUT_FEED -> _showToastMessageAction.value = R.string.check_in_dogadjaj_without_feed_item
                    // Reuses the exception's isRemote flag so the claim-then-check-in chain keeps
                    // the chosen check-in type.
                    CheckInError.CLAIM_JOB_BEFORE_CONTINUE -> claimJobAndCheckIn(throwable.isRemote)
                    else -> {
                        // Just ignore
                    }
                }
            }
            is NoLocationException -> _showToastMessageAction.value = R.string.location_not_available
            else -> handleError(throwable)
        }
    }
}
