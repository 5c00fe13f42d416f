/*
 * Declares the Firebase-backed operations the messaging data layer needs: streams of users, chats,
 * messages, typing and membership changes, and one-shot writes for sending, admin rights, muting,
 * leaving and deleting. Observations return Flowable streams, one-shot reads return Maybe or
 * Single, and writes either return nothing, take a callback, or return Completable.
 */
package com.brabetix.messaging.data.remote

import com.google.firebase.database.DataSnapshot
import com.brabetix.core.util.rx.RxFirebaseChildEvent
import com.brabetix.messaging.model.Chat
import com.brabetix.messaging.model.Message
import com.brabetix.messaging.model.Rep
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.HashMap

/**
 *
 * Remote messaging source for app communication with Firebase DB
 *
 */
interface IMessagingRemoteSource {
    fun getAllMessagingUsers(): Flowable<List<Rep>>

    /**
     * Maybe lets the lookup finish without a chat.
     */
    fun getChatDetails(chatId: String): Maybe<Chat>

    /**
     * Returns a nullable String rather than a reactive type, so callers get the result as soon as
     * the call returns.
     */
    fun sendMessage(chatId: String, message: Message): String?

    fun observeChatDeletion(chatId: String): Flowable<Boolean>

    fun observeLastMessage(chat: Chat): Flowable<Message>

    /**
     * Takes a start and an end timestamp, while the photo variant below takes only a start.
     */
    fun observeLastMessages(
        chatId: String,
        timestampStart: Long,
        timestampEnd: Long
    ): Flowable<RxFirebaseChildEvent<Message>>

    fun observeLastPhotoMessages(chatId: String, timestampStart: Long): Flowable<RxFirebaseChildEvent<Message>>

    fun setLastReadMessage(chatId: String, messageId: String)

    fun setTyping(chatId: String, typing: Boolean)

    fun setTypingIndicatorListener(chatId: String): Flowable<HashMap<String, Boolean>>

    fun giveAdminRightsToRep(chatId: String, rep: Rep)

    fun removeAdminRightsFromRep(chatId: String, rep: Rep)

    fun addRepToExistingChat(chatId: String, repEmail: String)

    fun createNewChat(groupChat: Boolean): String

    fun addRepToNewChat(chatId: String, repEmail: String)

    fun getAllActiveChats(): Flowable<Chat>

    fun fillChatMembersDetails(chat: Chat): Single<Chat>

    fun observeAdminChanges(chatId: String): Flowable<RxFirebaseChildEvent<DataSnapshot>>

    fun observeMemberChanges(chatId: String): Flowable<String>

    fun setNewChatTitle(chatId: String, title: String)

    fun leaveChat(chat: Chat): Completable

    /**
     * joinChat and muteChat report completion through a plain callback instead of a Completable.
     */
    fun joinChat(chatId: String, callback: () -> Unit)

    fun getUserDetails(repId: String): Flowable<Rep>

    fun deleteMessage(chatId: String, messageId: String): Completable

    fun getLastReadMessageId(chat: Chat): String?

    fun muteChat(chatId: String, muted: Boolean, callback: () -> Unit)

    fun deleteChat(chatId: String)

    fun isCurrentRep(rep: Rep): Boolean

    fun sendPhotoMessage(chatId: String, message: Message): Completable

    /**
     * Overload that takes a photo URL instead of a built Message.
     */
    fun sendPhotoMessage(chatId: String, photoUrl: String): Completable

    fun generateNewPreSignedUrl(
        chatId: String,
        messageId: String?,
        attachmentKey: String?,
        thumbnailKey: String?
    ): Completable

    /**
     * timestampStart is typed Any, so any value type is accepted.
     */
    fun setChatTimestampStart(chatId: String, timestampStart: Any): Completable

    fun getUserChatList(): Flowable<String>

    fun getCurrentUserId(): String?
}
