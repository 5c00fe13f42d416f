/*
 * Runs one chat screen. attachView supplies the ChatView and chat id, and it must be called before
 * start or any other method, because both are lateinit. start then subscribes to the repository
 * for the title and send state, live messages, mention suggestions, typing, member changes, chat
 * deletion and admin changes. Repository work is subscribed on the io scheduler and view updates
 * are observed on the ui scheduler. Every subscription goes through addDisposable, so stop
 * releases them together. Sending a text message runs as a coroutine. Photo sending can go through
 * a confirmation dialog, controlled by the shared dontShowPhotoDialog flag.
 */
package com.brabetix.messaging.chat

import com.brabetix.android.ui.photo.PhotoModel
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.exception.AdminLeavingGroupException
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.rx.RxFirebaseChildEvent
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.messaging.data.MessagingRepository
import com.brabetix.messaging.model.Chat
import com.brabetix.messaging.model.Mention
import com.brabetix.messaging.model.Message
import com.brabetix.messaging.model.MessageItem
import com.brabetix.messaging.model.Rep
import com.brabetix.messaging.util.mentions.MentionResult
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import com.brabetix.messaging.chat.parseMentionsFromMessage as extractMentions

/**
 * Keeps mutable per-screen state: the attached view and chat id, the last history timestamp
 * requested, and the photo-dialog flag used by both photo flows.
 */
@Suppress("TooManyFunctions")
class ChatPresenter(
    internal val repository: MessagingRepository,
    private val photoModel: PhotoModel,
    private val preferenceManager: PreferenceManager,
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider) {
    /**
     * Set only by attachView. Any use before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var chatId: String

    // timestamp of the last history request, a repeated request for the same timestamp is skipped
    var lastTimestampLoaded: Long = -1

    /**
     * Loaded from preferences when start runs, and set to true when the user ticks the save option
     * in either photo dialog. While it is true, both photo flows skip the dialog.
     */
    var dontShowPhotoDialog: Boolean = false

    private lateinit var view: ChatView

    /**
     * Replaces any earlier view and chat id, so later subscriptions use these values.
     */
    fun attachView(view: ChatView, chatId: String) {
        this.view = view
        this.chatId = chatId
    }

    /**
     * getMessages throws synchronously when chat settings are missing, so in that case the
     * observers after it are never set up. A non-null message is sent as a photo message once the
     * observers before it are running.
     */
    fun start(message: Message? = null) {
        initScreen()
        getMessages()
        observeMentions()
        observeTypingIndicator()
        observeMemberChanges()
        showPhotoDialogAndCheckPhotoShare(message)
        observeDeletingCurrentChat()
        observeChatAdmins()
    }

    /**
     * The photo choice depends only on the repository flag. Send enablement waits for the chat
     * details, and errors from that lookup are ignored.
     */
    fun initScreen() {
        if (repository.isUsingPhotos) {
            view.enableSendingPhotos()
        } else {
            view.setNoPhotosInEditionDialog()
        }

        val chatTitleDisposable = repository.getChatDetails(chatId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ chat ->
                view.setTitle(chat.title)

                // A timestampEnd of 0 is read as still participating. Any other value, for example
                // a recorded end time, disables the input.
                if (repository.getChatSettingsForRep(chat).timestampEnd == 0L) {
                    view.enableSendingMessages()
                } else {
                    view.disableSendingMessages()
                }
            }, { })
        addDisposable(chatTitleDisposable)
    }

    private fun observeTypingIndicator() {
        // Each typing emission fetches the chat details again and maps them through
        // TypingMessageCreator, together with this presenter and the current typers, to build the
        // subtitle. An error ends the stream silently.
        val typingDisposable = repository.observeUserTypingInChat(chatId)
            .subscribeOn(schedulerProvider.io())
            .flatMapMaybe { usersTyping ->
                repository.getChatDetails(chatId).map(TypingMessageCreator(this, usersTyping))
            }.observeOn(schedulerProvider.ui())
            .subscribe({
                view.setSubtitle(it)
            }, {
                // ignore chat subtitle error
            })
        addDisposable(typingDisposable)
    }

    private fun observeMemberChanges() {
        // Subscribing keeps the member-added stream running, but its elements are discarded. There
        // is no error callback, so an error goes to RxJavaPlugins as
        // OnErrorNotImplementedException.
        val chatMemberChangesDisposable = repository.observeChatMemberAddedChanges(chatId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.io())
            .ignoreElements()
            .subscribe()
        addDisposable(chatMemberChangesDisposable)
    }

    private fun observeDeletingCurrentChat() {
        // Every deletion emission for this chat tells the view, which receives the chat id.
        val chatDeletedDisposable = repository.observeChatDeletion(chatId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe {
                view.currentChatDeleted(chatId)
            }
        addDisposable(chatDeletedDisposable)
    }

    private fun observeChatAdmins() {
        // Only events whose key and event type are both non-null get through, and only the current
        // user's own entry changes the menu. REMOVED drops the admin menu; every other event type
        // adds it.
        val adminDisposable = repository.observeChatAdminChanges(chatId)
            .subscribeOn(schedulerProvider.io())
            .filter { it.key != null }
            .filter { it.eventType != null }
            .observeOn(schedulerProvider.ui())
            .subscribe {
                if (it.key == repository.currentUserId) {
                    view.invalidateOptionsMenu()
                    if (it.eventType == RxFirebaseChildEvent.EventType.REMOVED) {
                        view.removeAdminOptionsMenu()
                    } else {
                        view.addAdminOptionsMenu()
                    }
                }
            }

        addDisposable(adminDisposable)
    }

    /**
     * The chat details are fetched once before switching to the view's mention queries.
     * switchMapSingle cancels a pending lookup when a newer query arrives, so only the latest
     * query's suggestions reach the view.
     */
    fun observeMentions() {
        val modifyMessageDisposable = repository.getChatDetails(chatId)
            .subscribeOn(schedulerProvider.io())
            .filter { it != null }
            .flatMapObservable {
                view.getMentionObservable()
            }
            .switchMapSingle { mentionQuery ->
                if (mentionQuery.indexOfMention == -1) {
                    // An indexOfMention of -1 means no mention is being typed. Passing -1 through
                    // tells the subscriber to hide the suggestions.
                    Single.just(MentionResult().apply { indexOfMention = -1 })
                } else {
                    // Suggestions are the chat members other than the current user whose names
                    // start with the text typed after the '@'.
                    repository.getChatDetails(chatId)
                        .map { it.members.values.toList() }
                        .flatMapObservable { Observable.fromIterable(it) }
                        .filter { it.id != repository.currentUserId }
                        .filter(MentionNameMatch(mentionQuery))
                        .filter { it != null }
                        .toList()
                        .map {
                            MentionResult(
                                reps = it,
                                indexOfMention = mentionQuery.indexOfMention
                            )
                        }
                }
            }
            .observeOn(schedulerProvider.ui())
            .subscribe { mentionResult ->
                if (mentionResult.indexOfMention == -1) {
                    // Shared sentinel check: -1 from either branch hides the list; any other index
                    // opens suggestions anchored at that position.
                    view.hideMentionSuggestions()
                } else {
                    view.showMentionSuggestions(mentionResult.reps, mentionResult.indexOfMention)
                }
            }
        addDisposable(modifyMessageDisposable)
    }

    /**
     * The preference is read first so that either send path sees it. A message with an attachment
     * URL is sent as it is. Otherwise its file path must be non-empty, or require throws
     * IllegalArgumentException.
     */
    private fun showPhotoDialogAndCheckPhotoShare(messagePhoto: Message?) {
        dontShowPhotoDialog = preferenceManager.dontShowPhotoDialogMessaging
        val uri = messagePhoto?.filePath
        if (messagePhoto != null) {
            if (!StringHelper.isNullOrEmpty(messagePhoto.attachmentUrl)) {
                sendPhotoMessageDirectlyFromPhotoReview(messagePhoto)
            } else {
                require(!uri.isNullOrEmpty()) { "Messaging photo file and url invalid" }
                sendPhotoMessage(uri)
            }
        }
    }

    fun getMessages() {
        // timestamp of chat start and end from repository is needed for querying user participation period of chat
        val timestamps = repository.getChatSettingsForRep(chatId)
            ?: throw IllegalArgumentException("Failed getting chat settings")

        // Only messages inside the rep's participation window are observed. For example, with
        // start 1000 and end 0, messages from 1000 onward are added one by one. No error callback
        // is given.
        val messagesDisposable = repository.observeChatMessages(chatId, timestamps.timestampStart, timestamps.timestampEnd)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe {
                view.addMessage(it)
            }
        addDisposable(messagesDisposable)
    }

    fun getMoreMessages(lastMessageTimestamp: Long) {
        // Guards against repeated scroll triggers. Two calls with 1500 start only one load. The
        // timestamp is recorded before the load finishes, so a failed load for 1500 is not retried
        // with the same value.
        if (lastMessageTimestamp == lastTimestampLoaded) {
            return
        }

        lastTimestampLoaded = lastMessageTimestamp
        // The settings are resolved from fresh chat details. History runs from the participation
        // start up to lastMessageTimestamp - 1; for example, a value of 1500 loads messages up to
        // 1499. Errors are ignored.
        val messagesDisposable = repository.getChatDetails(chatId)
            .subscribeOn(schedulerProvider.io())
            .map { repository.getChatSettingsForRep(it) }
            .flatMapPublisher {
                // - 1 leaves out the message at lastMessageTimestamp itself
                repository.loadChatMessagesHistory(chatId, it.timestampStart, lastMessageTimestamp - 1)
            }
            .observeOn(schedulerProvider.ui())
            .subscribe({
                view.addMessage(it)
            }, { })
        addDisposable(messagesDisposable)
    }

    fun leaveChat() {
        // On success the screen closes. Errors go to handleError, which reacts only to an admin
        // trying to leave.
        val leaveDisposable = repository.leaveChat(chatId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                {
                    // left successfully
                    view.finish()
                },
                { throwable ->
                    handleError(throwable)
                }
            )
        addDisposable(leaveDisposable)
    }

    fun joinChat() {
        // After the join succeeds, message observation starts again with the new settings, and
        // both the menu and the input controls are re-enabled.
        repository.joinChat(chatId) {
            getMessages()
            // update not-participating views
            view.invalidateOptionsMenu()
            view.enableSendingMessages()
            view.enableSendingPhotos()
        }
    }

    fun checkMuteSettings() {
        // Missing settings do nothing. An unmuted chat asks the user through a dialog, while a
        // muted chat is unmuted straight away.
        val chatSettings = repository.getChatSettingsForRep(chatId)
        if (chatSettings != null) {
            if (!chatSettings.isMuted) {
                view.showMuteDialog()
            } else {
                setMuted(false)
            }
        }
    }

    fun setMuted(muted: Boolean) {
        val chatSettings = repository.getChatSettingsForRep(chatId)
        if (chatSettings != null) {
            // The flag is changed on the settings object from the repository before the new value
            // is persisted. The menu is rebuilt in the callback so that the mute label follows.
            chatSettings.isMuted = muted
            repository.muteChat(chatId, chatSettings.isMuted) {
                view.invalidateOptionsMenu()
            }
        }
    }

    fun generateNewPreSignedUrl(message: MessageItem) {
        // Results and errors are both dropped, and it observes on io because the view is never
        // touched.
        val generateUrlDisposable = repository.generateNewPreSignedUrl(chatId, message)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.io())
            .subscribe({ }, { })
        addDisposable(generateUrlDisposable)
    }

    fun addRepsToChat(reps: ArrayList<Rep>) {
        repository.addRepsToChat(chatId, reps)
    }

    // MESSAGE INPUT -----------------------------
    fun messageTextChanged(text: String) {
        // The predicate trims every character up to and including a space, control characters
        // among them. For example, "  \n" becomes empty, so typing is cleared and sending is
        // disabled.
        if (text.trim { it <= ' ' }.isNotEmpty()) {
            setTyping(true)
        } else {
            setTyping(false)
        }
    }

    /**
     * The remote typing flag and the send button always change together, so the button state
     * follows whether there is non-blank text.
     */
    private fun setTyping(typing: Boolean) {
        repository.setTypingIndicator(chatId, typing)
        if (typing) {
            view.enableSendButton()
        } else {
            view.disableSendButton()
        }
    }

    /**
     * Mentions are parsed from the text on the io dispatcher. Existing mentions are kept, with
     * null treated as empty, and the parsed ones are appended before sending. The returned Job
     * lets a caller wait for or cancel the send.
     */
    fun sendMessage(message: Message): Job = launch {
        val messageMentions = parseMentionsFromMessage(message)
        message.mentions = message.mentions.orEmpty() + messageMentions
        repository.sendMessage(chatId, message)
    }

    private suspend fun parseMentionsFromMessage(message: Message): List<Mention> =
        withContext(dispatcher.io) {
            extractMentions(message)
        }

    fun messageLongClick(message: MessageItem) {
        // The author can always delete their own message. For another user's message, the dialog
        // opens only when the current user is an admin or the owner; otherwise nothing happens.
        if (message.isCurrentUserMessage) {
            view.showDeleteMessageDialog(message.id)
        } else {
            val messageLongClickDisposable = repository.getChatDetails(chatId)
                .map {
                    isUserAdmin(it, repository.currentUserId)
                }
                .filter {
                    it
                }
                .subscribe {
                    view.showDeleteMessageDialog(message.id)
                }
            addDisposable(messageLongClickDisposable)
        }
    }

    fun deleteMessage(messageId: String) {
        // There is no callback, so the view is not told directly about the outcome.
        val deleteDisposable = repository.deleteMessage(chatId, messageId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe()
        addDisposable(deleteDisposable)
    }

    /**
     * Analytics are logged on every call. With the dialog allowed and a thumbnail present, the
     * send waits for the user's choice. Otherwise the message is sent at once, and failures show
     * an error. If the view returns no dialog observable, nothing is sent.
     */
    private fun sendPhotoMessageDirectlyFromPhotoReview(message: Message) {
        BrabetixAnalytics.log("send_as_message_finished")
        val uri = message.thumbnailUrl
        if (!dontShowPhotoDialog && !uri.isNullOrEmpty()) {
            view.showPhotoUploadDialog(uri)
            view.getPhotoUploadDialogObservable()?.let { photoDialogObservable ->
                val uploadCompletable = photoDialogObservable.subscribeOn(schedulerProvider.ui())
                    .flatMapMaybe { photoDialogModel ->
                        if (photoDialogModel.uploadImage) {
                            // Ticking save persists the choice and updates the field, so later
                            // photos in this presenter skip the dialog.
                            if (photoDialogModel.saveHideDialogToSharedPrefs) {
                                preferenceManager.setDontShowPhotoDialogMessaging()
                                this.dontShowPhotoDialog = true
                            }
                            Maybe.just(message)
                        } else {
                            // Declining yields an empty Maybe, so nothing reaches
                            // flatMapCompletable.
                            Maybe.empty()
                        }
                    }.doOnComplete {
                        // This fires when the dialog stream completes, which can happen before the
                        // send inside flatMapCompletable finishes.
                        view.finish()
                    }
                    .flatMapCompletable {
                        repository.sendPhotoMessage(chatId, it)
                    }
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        {
                            // no-op
                        },
                        {
                            view.showError()
                        }
                    )
                addDisposable(uploadCompletable)
            }
        } else {
            val disposable = repository.sendPhotoMessage(chatId, message)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        // no-op
                    },
                    {
                        view.showError()
                    }
                )
            addDisposable(disposable)
        }
    }

    fun sendPhotoMessage(uri: String?) {
        // Progress is shown before either branch. Without the dialog, uploadPhoto shows it again.
        // Declining in the dialog ends with an empty result and a normal completion, so the
        // completion callback still hides the progress.
        view.showProgressBar()
        if (!dontShowPhotoDialog) {
            view.showPhotoUploadDialog(uri)
            view.getPhotoUploadDialogObservable()?.let { photoDialogObservable ->
                val uploadCompletable = photoDialogObservable.subscribeOn(schedulerProvider.ui())
                    .flatMapMaybe { photoDialogModel ->
                        if (photoDialogModel.uploadImage) {
                            if (photoDialogModel.saveHideDialogToSharedPrefs) {
                                preferenceManager.setDontShowPhotoDialogMessaging()
                                this.dontShowPhotoDialog = true
                            }
                            // Subscribing on io moves the following photo upload off the ui
                            // thread.
                            Maybe.just(uri).subscribeOn(schedulerProvider.io())
                        } else {
                            Maybe.empty()
                        }
                    }
                    .flatMapObservable { photoModel.uploadPhoto(it) }
                    .flatMapCompletable {
                        repository.sendPhotoMessage(chatId, it)
                    }
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        {
                            view.hideProgressBar()
                        },
                        {
                            view.showError()
                            view.hideProgressBar()
                        }
                    )
                addDisposable(uploadCompletable)
            }
        } else {
            uploadPhoto(uri)
        }
    }

    /**
     * Uploads the file and sends each result. Progress is hidden on both completion and failure,
     * so the spinner cannot stay up after an error.
     */
    private fun uploadPhoto(uri: String?) {
        view.showProgressBar()

        val disposable = photoModel.uploadPhoto(uri).subscribeOn(schedulerProvider.io())
            .flatMapCompletable {
                repository.sendPhotoMessage(chatId, it)
            }
            .observeOn(schedulerProvider.ui())
            .subscribe(
                {
                    view.hideProgressBar()
                },
                {
                    view.showError()
                    view.hideProgressBar()
                }
            )
        addDisposable(disposable)
    }

    fun deleteChatClicked() {
        // Admins and owners get the admin deletion dialog; everyone else gets the user dialog.
        val deleteClickDisposable = repository.getChatDetails(chatId).subscribeOn(schedulerProvider.io())
            .map { isUserAdmin(it, repository.currentUserId) }
            .observeOn(schedulerProvider.ui())
            .subscribe {
                if (it == true) {
                    view.showDeleteConversationAsAdminDialog()
                } else {
                    view.showDeleteConversationAsUserDialog()
                }
            }
        addDisposable(deleteClickDisposable)
    }

    fun deleteChatMessages() {
        // On success the view is told that the chat was deleted. There is no error callback.
        val deleteDisposable = repository.deleteAllMessages(chatId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe {
                view.currentChatDeleted(chatId)
            }
        addDisposable(deleteDisposable)
    }

    fun deleteWholeChat() {
        // The call is made without waiting for or reporting any result.
        repository.deleteChat(chatId)
    }

    private fun handleError(throwable: Throwable) {
        // Only AdminLeavingGroupException has a reaction; other errors are dropped.
        when (throwable) {
            is AdminLeavingGroupException -> view.showOnlyAdminLeavingGroupDialog()
        }
    }

    fun stop() {
        // Disposes everything that was registered through addDisposable.
        dispose()
    }

    fun manageParticipantsClicked() {
        val participantsDisposable = repository.getChatDetails(chatId).subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe {
                // The view receives all members together with the owner id and the admin ids, so
                // it can mark roles itself.
                view.openManagingParticipants(it.members.values, it.ownerId, it.adminIds)
            }
        addDisposable(participantsDisposable)
    }

    fun onCreateOptionsMenu() {
        val menuDisposable = repository.getChatDetails(chatId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe {
                // The flag passed to the group menu is true when timestampEnd is 0. Admin entries
                // are added only for admins or the owner, and private chats get just the mute
                // state.
                val repChat = repository.getChatSettingsForRep(it)
                val userEndedConvo = repChat.timestampEnd == 0L
                if (it.isGroupChat) {
                    view.addGroupOptionsMenu(userEndedConvo, repChat.isMuted)
                    // add admin buttons
                    val isAdmin: Boolean = isUserAdmin(it, repository.currentUserId)
                    if (isAdmin) {
                        view.addAdminOptionsMenu()
                    }
                } else {
                    view.addPrivateOptionsMenu(repChat.isMuted)
                }
            }
        addDisposable(menuDisposable)
    }

    /**
     * An owner counts as an admin even when missing from adminIds. A null user id matches the
     * owner only if ownerId is also null.
     */
    private fun isUserAdmin(
        chat: Chat,
        currentUserId: String?
    ) = chat.adminIds.contains(currentUserId) || (currentUserId == chat.ownerId)

    fun pause(lastMessageId: String?) {
        // Null or empty ids are skipped, so a screen paused with no messages leaves the stored
        // read position as it was.
        if (!lastMessageId.isNullOrEmpty()) {
            repository.setLastReadChatMessage(chatId, lastMessageId)
        }
    }
}
