/*
 * Rejects child events of type MOVED and passes every other event type, for use as a stream
 * filter.
 */
package com.brabetix.messaging.chat

import com.google.firebase.database.DataSnapshot
import com.brabetix.core.util.rx.RxFirebaseChildEvent

internal object ChatAdminsNotMovedFilter: (RxFirebaseChildEvent<DataSnapshot>) -> Boolean {

    override fun invoke(event: RxFirebaseChildEvent<DataSnapshot>): Boolean =
        event.eventType != RxFirebaseChildEvent.EventType.MOVED
}
