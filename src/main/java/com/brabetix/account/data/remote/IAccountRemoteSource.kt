/*
 * Contract for requesting a calendar subscription, where the returned Completable signals success
 * or failure.
 */
package com.brabetix.account.data.remote

import io.reactivex.Completable

interface IAccountRemoteSource {
    fun requestCalendarSubscription(): Completable
}
