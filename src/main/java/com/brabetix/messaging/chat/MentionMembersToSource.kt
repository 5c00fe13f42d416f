/*
 * Turns a member collection into an Observable that emits each member in the collection's
 * iteration order.
 */
package com.brabetix.messaging.chat

import com.brabetix.messaging.model.Rep
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object MentionMembersToSource: (Collection<Rep>) -> ObservableSource<Rep> {

    override fun invoke(members: Collection<Rep>): ObservableSource<Rep> {
        return Observable.fromIterable(members)
    }
}
