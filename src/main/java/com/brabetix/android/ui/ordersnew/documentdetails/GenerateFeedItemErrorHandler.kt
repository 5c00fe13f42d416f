/*
 * Wraps DocumentDetailsPresenter.handleError as a (Throwable) -> Unit callback and forwards every
 * error it receives.
 */
package com.brabetix.android.ui.ordersnew.documentdetails

internal class GenerateFeedItemErrorHandler(private val presenter: DocumentDetailsPresenter) :
    (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        presenter.handleError(exception)
    }
}
