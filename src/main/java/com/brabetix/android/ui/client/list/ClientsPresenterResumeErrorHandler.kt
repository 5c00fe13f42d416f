/*
 * Stateless singleton error callback whose invocation has no effect.
 */
package com.brabetix.android.ui.client.list

internal object ClientsPresenterResumeErrorHandler: (Throwable)->Unit {
    override operator fun invoke(error: Throwable) {
        // Errors are ignored.
    }
}
