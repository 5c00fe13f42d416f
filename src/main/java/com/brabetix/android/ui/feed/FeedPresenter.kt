package com.brabetix.android.ui.feed

import android.content.Context
import com.brabetix.android.ui.client.checkin.CheckInUseCase
import com.brabetix.android.ui.worktime.WorktimeModel
import com.brabetix.android.ui.worktime.restperiod.RestPeriodUseCase
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.remote.CoreFirebaseRepository
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.NotificationHelper
import com.brabetix.core.util.WorkdayHelper
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * Workday logic of the feed screen: the bar's state and text, starting, pausing, resuming and
 * ending the day (checking out of an open visit first when the user agrees), and the unread chat
 * count. Working-time states are those of WorkdayHelper.getWorkingTimeState: 0 not started,
 * 1 running, 2 ended, 3 paused.
 */
class FeedPresenter(
    private val view: FeedView,
    private val repository: CoreFirebaseRepository,
    schedulerProvider: BaseSchedulerProvider,
    private val checkInUseCase: CheckInUseCase
) : BaseDisposable(schedulerProvider) {

    private val model = FeedModel()
    private val configHelper: ConfigHelper = ConfigHelper.getInstance()
    private val unreadCounts = mutableMapOf<String, Long>()

    fun onResume() {
        refreshWorktimeBar()
        if (WorkdayHelper.getWorkingTimeState() == STATE_PAUSED) {
            view.showWorkdayPausedNotification()
        }
        view.startWorkforceTracker()
        observeUnreadMessages()
    }

    /**
     * Called every minute and after each feed sync: redraws the worked time.
     */
    fun onRefresh() {
        refreshWorktimeBar()
    }

    private fun refreshWorktimeBar() {
        val state = WorkdayHelper.getWorkingTimeState()
        var text = ""
        if (state == STATE_RUNNING || state == STATE_ENDED) {
            val workday = DbHandler.getDbHandler().getDnevnikRada(DateTimeUtil.getDate(null))
            if (workday != null) {
                text = WorkdayHelper.getWorkdayTime(workday)
                val mileage = model.mileage
                if (mileage.isNotEmpty()) text += ", $mileage"
            }
        }
        view.setupWorktimeBar(state, text)
    }

    /**
     * The workday card: starts the day when none is running; ends it (after the rest periods of
     * the day are reviewed, when there are any left) when it runs or is paused.
     */
    fun workdayClicked() {
        when (WorkdayHelper.getWorkingTimeState()) {
            STATE_NOT_STARTED -> {
                if (configHelper.manualMileageAndTimeAllowed()) view.openManualWorktimeDialog(STATE_NOT_STARTED)
                else view.openAutoWorktimeDialog(STATE_NOT_STARTED)
            }
            STATE_RUNNING, STATE_PAUSED -> {
                if (!configHelper.isRestPeriodEnabled()) {
                    showWorkdayDialog()
                    return
                }
                val restPeriodUseCase = KoinJavaComponent.inject<RestPeriodUseCase>(RestPeriodUseCase::class.java).value
                addDisposable(
                    restPeriodUseCase.getActiveRestPeriodWarning()
                        .map { DbHandler.getDbHandler().getDnevnikRada(DateTimeUtil.getDate(null)).id }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(
                            { workdayId -> view.showRestPeriodReminderDialog(workdayId) },
                            { throwable -> Timber.d(throwable) },
                            { showWorkdayDialog() }
                        )
                )
            }
            else -> Unit
        }
    }

    /**
     * The dialog that ends the day: with time and mileage entry when the company allows manual
     * values, otherwise a plain confirmation.
     */
    fun showWorkdayDialog() {
        if (configHelper.manualMileageAndTimeAllowed()) view.openManualWorktimeDialog(STATE_RUNNING)
        else view.openAutoWorktimeDialog(STATE_RUNNING)
    }

    /**
     * Values entered in the manual worktime dialog: they start the day, or end it after asking
     * about the open visit.
     */
    fun onWorkdayDialogClick(time: Date, mileage: String, manualEntry: Boolean) {
        if (WorkdayHelper.getWorkingTimeState() == STATE_NOT_STARTED) {
            workdayDialogClicked(time, mileage, manualEntry, false)
        } else {
            shouldCheckOutAfterEndWorkday(time, mileage, manualEntry)
        }
    }

    /**
     * Asks to confirm the end of the day; with a visit in progress the confirmation says the visit
     * is checked out too.
     */
    fun shouldCheckOutAfterEndWorkday(realEndTime: Date?, mileage: String?, manualEntry: Boolean) {
        addDisposable(
            Single.fromCallable { model.feedItemVisitInProgress != null }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { visitInProgress -> view.showConfirmEndWorkdayDialog(realEndTime, mileage, manualEntry, visitInProgress) },
                    { throwable -> Timber.d(throwable) }
                )
        )
    }

    /**
     * Starts the day when none runs, otherwise ends it, checking out of the open visit first when
     * asked. A null mileage counts as 0; manualEntry means the time and odometer were typed in.
     */
    fun workdayDialogClicked(time: Date?, mileage: String?, manualEntry: Boolean, checkOutAfterEndWorkday: Boolean) {
        val starting = WorkdayHelper.getWorkingTimeState() == STATE_NOT_STARTED
        val action = if (starting) {
            Completable.fromAction { WorkdayHelper.startWorkday(time, mileage ?: "0", manualEntry) }
        } else {
            Completable.fromAction {
                if (checkOutAfterEndWorkday) {
                    model.feedItemVisitInProgress?.let { visit ->
                        checkInUseCase.finishCurrentVisit(visit.locationId).blockingAwait()
                        NotificationHelper.hideCheckInOutNotification(context())
                    }
                }
                WorkdayHelper.endWorkday(time, if (mileage.isNullOrEmpty()) "0" else mileage, manualEntry)
            }
        }
        addDisposable(
            action
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        if (starting) view.startWorkforceTracker() else view.stopWorkforceTracker()
                        checkGeofencing()
                        refreshWorktimeBar()
                        view.startWriteSync()
                        view.refreshFeed()
                    },
                    { throwable -> Timber.d(throwable) }
                )
        )
    }

    /**
     * The pause/resume control. Pausing with a visit in progress offers to check out first; with
     * rest periods on, the rest-period notice comes first; otherwise the pause dialog shows unless
     * the user chose not to see it again.
     */
    fun pauseOrResumeClicked() {
        when (WorkdayHelper.getWorkingTimeState()) {
            STATE_PAUSED -> view.openResumeDialog()
            STATE_RUNNING -> addDisposable(
                Single.fromCallable { model.feedItemVisitInProgress != null }
                    .flatMap { visitInProgress ->
                        if (visitInProgress) model.checkForScheduledTasks(null).map { Pair(true, it) }
                        else Single.just(Pair(false, false))
                    }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { (visitInProgress, unfinishedTasks) ->
                            when {
                                configHelper.isRestPeriodEnabled() -> view.showRestPeriodPauseDialog(visitInProgress, unfinishedTasks)
                                visitInProgress -> view.openCheckInPauseDialog(unfinishedTasks)
                                PreferenceManager.getInstance().getPauseDialogShow() -> pauseWorkday()
                                else -> view.openPauseDialog()
                            }
                        },
                        { throwable -> Timber.d(throwable) }
                    )
            )
            else -> Unit
        }
    }

    /**
     * The pause dialog was confirmed; its check box asks not to show it again.
     */
    fun pauseDialogClicked(doNotShowAgain: Boolean) {
        if (doNotShowAgain) PreferenceManager.getInstance().setShowPauseDialog()
        pauseWorkday()
    }

    /**
     * Checks out of the visit in progress and pauses the day. Unfinished mandatory tasks block it:
     * the dialog only told the user so.
     */
    fun checkOutFromPlaceAndPause() {
        addDisposable(
            model.checkForScheduledTasks(null)
                .map { unfinishedTasks ->
                    val blocked = unfinishedTasks && configHelper.areScheduleTasksMandatory()
                    if (!blocked) model.checkOutAndPauseWorkday()
                    !blocked
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { checkedOut -> if (checkedOut) pauseWorkday() },
                    { throwable -> Timber.d(throwable) }
                )
        )
    }

    private fun pauseWorkday() {
        addDisposable(
            Completable.fromAction {
                val now = Date()
                model.setPausedTime(now.time)
                WorkdayHelper.updateWorkdayInDb(true, 0.0, now.time, model.mileageInMeters, 0L)
                model.createBreadcrumbWithPauseFlag()
            }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        view.showWorkdayPausedNotification()
                        refreshWorktimeBar()
                        view.startWriteSync()
                        view.refreshFeed()
                    },
                    { throwable -> Timber.d(throwable) }
                )
        )
    }

    fun resumeDialogClicked() {
        addDisposable(
            WorktimeModel(DbHandler.getDbHandler(), configHelper).resumeWorkday()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        refreshWorktimeBar()
                        view.startWorkforceTracker()
                        view.startWriteSync()
                        view.refreshFeed()
                    },
                    { throwable -> Timber.d(throwable) }
                )
        )
    }

    /**
     * "Are you at ...?" place fences run while the day runs and the notification is on; otherwise
     * they are removed.
     */
    fun checkGeofencing() {
        val geofenceHelper = LocationHelper.getGeofenceHelper()
        if (WorkdayHelper.getWorkingTimeState() == STATE_RUNNING && PreferenceManager.getInstance().getAutoCheckInNotification()) {
            geofenceHelper.startGeofencing()
        } else if (geofenceHelper.isGeofencingActive) {
            geofenceHelper.stopGeofencing()
        }
    }

    /**
     * Sums the unread messages over all chats; the badge shows while the sum is above zero.
     */
    private fun observeUnreadMessages() {
        if (!configHelper.isMessagingEnabled()) {
            view.hideUnreadMessagesCount()
            return
        }
        addDisposable(
            repository.observeUnreadMessages()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { unread ->
                        unreadCounts[unread.chatId] = unread.unreadCount
                        val total = unreadCounts.values.sum()
                        if (total > 0) view.showUnreadMessagesCount(total) else view.hideUnreadMessagesCount()
                    },
                    { throwable -> Timber.d(throwable) }
                )
        )
    }

    private fun context(): Context = KoinJavaComponent.inject<Context>(Context::class.java).value

    private companion object {
        const val STATE_NOT_STARTED = 0
        const val STATE_RUNNING = 1
        const val STATE_ENDED = 2
        const val STATE_PAUSED = 3
    }
}
