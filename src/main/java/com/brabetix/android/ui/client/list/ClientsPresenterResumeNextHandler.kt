package com.brabetix.android.ui.client.list

// Refreshes the check-in label when the presenter resumes.
internal class ClientsPresenterResumeNextHandler(private val presenter: ClientsPresenter) {
    /**
     * A suspend call, so it can only run inside a coroutine.
     */
    suspend operator fun invoke() {
        presenter.updateCheckInLabel()
    }
}
