package com.brabetix.android.ui.feed

import java.util.Date

/**
 * The feed screen as FeedPresenter drives it: the workday bar and its dialogs, workforce tracking,
 * and the unread chat badge.
 */
interface FeedView {

    fun refreshFeed()

    /**
     * mode is the working-time state (0 not started, 1 running, 2 ended, 3 paused); text is the
     * worked time shown next to it.
     */
    fun setupWorktimeBar(mode: Int, text: String)

    fun showRestPeriodReminderDialog(dnevnikRadaId: String)

    fun openManualWorktimeDialog(mode: Int)

    fun openPauseDialog()

    fun showRestPeriodPauseDialog(visitInProgress: Boolean, unfinishedTasks: Boolean)

    fun openResumeDialog()

    fun showWorkdayPausedNotification()

    fun hideWorkdayPausedNotification()

    fun startWriteSync()

    fun openCheckInPauseDialog(unfinishedTasks: Boolean)

    fun openAutoWorktimeDialog(mode: Int)

    fun showConfirmEndWorkdayDialog(
        realEndTime: Date?,
        mileage: String?,
        manualEntry: Boolean,
        checkOutAfterEndWorkday: Boolean
    )

    fun startWorkforceTracker()

    fun stopWorkforceTracker()

    fun showUnreadMessagesCount(numberOfUnreadMessages: Long)

    fun hideUnreadMessagesCount()
}
