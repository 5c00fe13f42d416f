/*
 * Requests the calendar subscription email for the attached view and turns the outcome into one of
 * four view messages. It checks the network first, so no request is made when offline. Otherwise
 * it runs the repository call on the io scheduler, handles the result on the ui scheduler, and
 * tracks it with addDisposable. A ScheduleSubscriptionException is examined for a no-email code.
 * Any other failure, or any other code, falls back to the generic failure message.
 */
package com.brabetix.account.schedule

import com.brabetix.account.data.AccountRepository
import com.brabetix.account.data.model.ScheduleSubscriptionErrorResponse
import com.brabetix.account.data.model.ScheduleSubscriptionException
import com.brabetix.core.BaseDisposable
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.schedulers.BaseSchedulerProvider

class ScheduleSettingsPresenter(
    private val repository: AccountRepository,
    private val networkHelper: NetworkHelper,
    schedulerProvider: BaseSchedulerProvider
) : BaseDisposable(schedulerProvider) {

    /**
     * Null until attachView is called. Every callback uses a safe call, so results that arrive
     * with no view are silently dropped.
     */
    private var view: ScheduleSettingsView? = null

    fun attachView(view: ScheduleSettingsView) {
        this.view = view
    }

    fun requestCalendarSubscriptionEmail() {
        // When offline, the request is skipped and only the no-connection message is shown.
        if (networkHelper.checkNetworkConnection()) {
            addDisposable(
                repository.requestCalendarSubscription()
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        view?.showCalendarSubscriptionSuccessMessage()
                    }, { e ->
                        // Handle errors, check specifically for
                        // ScheduleSubscriptionException and show appropriate messages
                        if (e is ScheduleSubscriptionException) {
                            // Only this exception type carries a server error body worth
                            // inspecting.
                            val errorResponse = e.errorResponse
                            handleScheduleSubscriptionError(errorResponse)
                        } else {
                            view?.showCalendarSubscriptionFailedMessage()
                        }
                    })
            )
        } else {
            view?.showNoInternetConnectionMessage()
        }
    }

    private fun handleScheduleSubscriptionError(errorResponse: ScheduleSubscriptionErrorResponse) {
        // The message list may be null, and that case is handled by the == true check below.
        val messages = errorResponse.errors.messages

        // If messages contain "NO_EMAIL_IN_EMPLOYEE_ACCOUNT_SPECIFIED", show the corresponding message
        if (messages?.contains("NO_EMAIL_IN_EMPLOYEE_ACCOUNT_SPECIFIED") == true) {
            view?.showNoEmailSpecifiedMessage()
        } else {
            // For any other error, show a generic failure message
            view?.showCalendarSubscriptionFailedMessage()
        }
    }
}
