/*
 * Receives each photo child event from the presenter, one call per event.
 */
package com.brabetix.messaging.gallery

import com.brabetix.core.util.rx.RxFirebaseChildEvent
import com.brabetix.messaging.model.MessageItem

interface ChatGalleryView {
    fun addPhoto(photoEvent: RxFirebaseChildEvent<MessageItem>)
}
