package com.brabetix.android.ui.client.list

// Refreshes the check-in label when the presenter resumes.
internal class ClientsPresenterResumeCompleteHandler(private val presenter: ClientsPresenter) {
    /**
     * A suspend call, so the caller must launch it in a coroutine.
     */
    suspend operator fun invoke() {
        presenter.updateCheckInLabel()
    }
}
