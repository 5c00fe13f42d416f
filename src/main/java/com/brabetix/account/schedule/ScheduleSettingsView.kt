package com.brabetix.account.schedule

/**
 * Callbacks for the four outcomes of a calendar subscription request.
 */
interface ScheduleSettingsView {
    fun showCalendarSubscriptionSuccessMessage()
    fun showCalendarSubscriptionFailedMessage()
    fun showNoInternetConnectionMessage()
    fun showNoEmailSpecifiedMessage()
}
