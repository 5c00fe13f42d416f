package com.brabetix.messaging.chatlist

import com.brabetix.core.BaseDisposable
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.messaging.data.MessagingRepository
import com.brabetix.messaging.model.Chat
import com.brabetix.messaging.model.Rep

/**
 * Presenter for chat list screen
 *
 */
class ChatListPresenter(
    private val repository: MessagingRepository,
    schedulerProvider: BaseSchedulerProvider
): BaseDisposable(schedulerProvider) {

    /**
     * attachView must run before start, openChat or createChat, since the lateinit view is read
     * there and access before assignment throws.
     */
    private lateinit var view: ChatListView

    fun attachView(view: ChatListView) {
        this.view = view
    }

    fun start() {
        val currentRepEmail = repository.currentUserId
        // A rep without an email (no id, or the empty hash of a missing email) gets the no-email screen and no chat
        // subscription.
        if (currentRepEmail.isNullOrEmpty()) {
            view.showNoEmailScreen()
        } else {
            view.showEmptyScreen()

            // The empty screen stays until a chat arrives whose last message is neither null nor
            // the EMPTY_MESSAGE instance (compared by identity); chats failing that check are
            // never shown.
            val disposable = repository.observeAllActiveChats()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ chat ->
                    if (chat.lastMessage != null && chat.lastMessage !== MessagingRepository.EMPTY_MESSAGE) {
                        view.updateItem(chat)
                        view.hideEmptyScreen()
                    }
                }, { e ->
                    handleErrors(e)
                })

            addDisposable(disposable)
        }
    }

    fun createChat(members: java.util.ArrayList<Rep>, groupChat: Boolean) {
        val chatId = repository.createNewChat(members, groupChat)
        // Opens the chat with the id returned by createNewChat; its details arrive asynchronously.
        openChat(chatId)
    }

    fun openChat(chatId: String) {

        val disposable = repository.getChatDetails(chatId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ chat ->
                view.openChat(chat)
            }, { _ ->
                // The chat list stays as it is when the chat details cannot be loaded.
            })

        addDisposable(disposable)
    }

    private fun handleErrors(throwable: Throwable) {
        // Only NoDataException changes the view; other errors leave it unchanged.
        if (throwable is NoDataException) {
            view.showEmptyScreen()
        }
    }

}
