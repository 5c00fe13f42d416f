/*
 * Exposes the calendar subscription request to callers by delegating straight to the injected
 * remote source.
 */
package com.brabetix.account.data

import com.brabetix.account.data.remote.IAccountRemoteSource
import io.reactivex.Completable

class AccountRepository(
    private val remoteSource: IAccountRemoteSource
) {

    fun requestCalendarSubscription(): Completable = remoteSource.requestCalendarSubscription()

}
