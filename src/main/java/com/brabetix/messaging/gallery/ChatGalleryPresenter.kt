/*
 * Streams a chat's photo messages to the view on the UI thread. It loads the chat details, derives
 * the settings and then observes photos from their timestampStart, dropping deleted items.
 * attachView must come before start, since both fields are lateinit. Each subscription is tracked
 * with addDisposable and released by stop.
 */
package com.brabetix.messaging.gallery

import com.brabetix.core.BaseDisposable
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.messaging.data.MessagingRepository
import com.brabetix.messaging.model.MessageItem

class ChatGalleryPresenter(
    private val repository: MessagingRepository,
    schedulerProvider: BaseSchedulerProvider
) : BaseDisposable(schedulerProvider) {

    private lateinit var view: ChatGalleryView

    private lateinit var chatId: String

    fun attachView(view: ChatGalleryView, chatId: String) {
        this.view = view
        this.chatId = chatId
    }

    fun start() {
        // The steps run in order: details, then settings, then a child-event stream starting at
        // timestampStart. The filter also drops removal events whose value is marked deleted.
        val source = repository.getChatDetails(chatId)
            .map { repository.getChatSettingsForRep(it) }
            .flatMapPublisher { repository.observeLastPhotoMessages(chatId, it.timestampStart) }
            .subscribeOn(schedulerProvider.io())
            .filter { !it.value.isDeleted }
            .observeOn(schedulerProvider.ui())
            .subscribe({ view.addPhoto(it) }, { })

        addDisposable(source)
    }

    fun generateNewPreSignedUrl(message: MessageItem) {
        // The request runs on io, and its result is not used here.
        val source = repository.generateNewPreSignedUrl(chatId, message)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.io())
            .subscribe({ }, { })

        addDisposable(source)
    }

    fun stop() {
        dispose()
    }
}
