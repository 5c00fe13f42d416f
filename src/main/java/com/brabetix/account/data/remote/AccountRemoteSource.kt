/*
 * Sends the calendar subscription email request through Koin-injected API calls and rewrites its
 * failures. An HTTP error whose body parses as a ScheduleSubscriptionErrorResponse becomes a
 * ScheduleSubscriptionException, and every other error passes through unchanged.
 */
package com.brabetix.account.data.remote

import com.google.gson.Gson
import com.brabetix.account.data.model.ScheduleSubscriptionErrorResponse
import com.brabetix.account.data.model.ScheduleSubscriptionException
import com.brabetix.core.data.remote.APICalls
import com.brabetix.core.data.remote.BaseAPIConstants
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import retrofit2.HttpException

class AccountRemoteSource : IAccountRemoteSource, KoinComponent {

    /**
     * Resolved lazily by Koin and first read when api is resolved.
     */
    private val apiConstants: BaseAPIConstants by inject()

    /**
     * Lazy as well, so the first requestCalendarSubscription call builds APICalls with the
     * services base URL as its parameter.
     */
    private val api: APICalls by inject {
        parametersOf(apiConstants.servicesBaseUrl)
    }

    override fun requestCalendarSubscription(): Completable {
        return api
            .requestCalendarSubscriptionEmail()
            .compose(transformCalendarSubscriptionError())
    }

    // Maps an HTTP error body to ScheduleSubscriptionException; falls back to the original error if it can't be parsed
    private fun transformCalendarSubscriptionError(): CompletableTransformer {
        return CompletableTransformer { upstream ->
            upstream.onErrorResumeNext { throwable ->
                if (throwable is HttpException) {
                    // Both response() and errorBody() may be null, so json can end up null.
                    val response = throwable.response()
                    val json = response?.errorBody()?.string()

                    try {
                        // Gson returns null for null or empty json, so the !! below throws, and
                        // the catch passes on the original HttpException, as it does for malformed
                        // JSON.
                        val errorResponse = Gson()
                            .fromJson(json, ScheduleSubscriptionErrorResponse::class.java)
                        Completable.error(ScheduleSubscriptionException(errorResponse!!))
                    } catch (jsonEx: Exception) {
                        Completable.error(throwable)
                    }

                } else {
                    // Errors that carry no HTTP response reach subscribers unchanged.
                    Completable.error(throwable)
                }
            }
        }
    }
}
