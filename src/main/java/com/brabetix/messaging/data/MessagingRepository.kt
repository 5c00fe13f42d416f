/*
 * Sits between the local and remote messaging sources and keeps an in-memory cache of chats, split
 * into a private map and a group map and read through the merged `cachedChats` view. Chat details
 * come from the cache first and are fetched remotely only on a miss, and remote results are then
 * cached. Remote observers keep the cached `Chat` objects current: members, admins, last message
 * and deletion. Message events go through mention parsing and become `MessageItem`s, with sender
 * names and avatars looked up in the cached chat, so a chat should be loaded through
 * `getChatDetails` before its messages are mapped.
 */
package com.brabetix.messaging.data

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.ServerValue
import com.brabetix.core.data.entity.messaging.RepChat
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.rx.RxFirebaseChildEvent
import com.brabetix.messaging.data.local.IMessagingLocalSource
import com.brabetix.messaging.data.remote.IMessagingRemoteSource
import com.brabetix.messaging.model.Chat
import com.brabetix.messaging.model.Message
import com.brabetix.messaging.model.MessageItem
import com.brabetix.messaging.model.Rep
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe

class MessagingRepository(private val localSource: IMessagingLocalSource,
                          private val remoteSource: IMessagingRemoteSource) {
    /**
     * Lazily filled copy of the local user id. Because the getter retries while it is null or
     * empty, an empty id is re-read from `localSource` on every access.
     */
    private var hashedEmail: String? = null
    private val privateChatCache: MutableMap<String, Chat> = mutableMapOf()
    private val groupChatCache: MutableMap<String, Chat> = mutableMapOf()
    val currentUserId: String?
        get() {
            if (hashedEmail.isNullOrEmpty()) {
                hashedEmail = localSource.getCurrentUserId()
            }
            return hashedEmail
        }

    /**
     * Emits every chat cached at call time, then, once that completes, each remote chat id
     * resolved to details and re-emitted for every last-message update. A chat may therefore be
     * emitted twice: once from the cache and again from the remote stream.
     */
    fun observeAllActiveChats(): Flowable<Chat> {
        // `cachedChats` builds a new map here, so the chats emitted are the ones cached when the
        // method is called, not when it is subscribed.
        val allCachedChats: Flowable<Chat> = Flowable.fromIterable<Chat>(cachedChats.values)

        val userChatListFlowable = remoteSource.getUserChatList()
                .flatMapMaybe { this.getChatDetails(it) }
        // The result selector pairs each last-message emission with the chat it belongs to, so
        // `mapLastMessage` can update that chat.
        val remoteUserChatHistoryFlowable = userChatListFlowable.flatMap(
                { remoteSource.observeLastMessage(it) },
                { chat, message -> mapLastMessage(message, chat) }
        )

        return Flowable.concat(allCachedChats, remoteUserChatHistoryFlowable)
    }

    /**
     * Mutates the chat in place, and that is usually the cached instance. For example, with a
     * previous last message "a", a new message "b" and a last-read id of "a", `isInvalidate`
     * becomes true and the chat is marked as having unread messages. For `EMPTY_MESSAGE`, only
     * `lastMessage` is replaced.
     */
    private fun mapLastMessage(message: Message, chat: Chat): Chat {
        // Identity comparison: only the companion instance itself counts as empty. An equal but
        // separate `Message()` is treated as a real message.
        if (message !== EMPTY_MESSAGE) {
            if (chat.lastMessage != null) {
                if (message.key != chat.lastMessage!!.key) {
                    chat.isInvalidate = true
                }
            }
            chat.setHasUnreadMessages(message.key != remoteSource.getLastReadMessageId(chat))
        }
        chat.lastMessage = message
        return chat
    }

    fun getChatDetails(chatId: String): Maybe<Chat> {
        @Suppress("CheckResult")
        val remoteChatHistory = remoteSource.getChatDetails(chatId)
                .doOnSuccess { cacheChat(it) }
        // `switchIfEmpty` subscribes to the remote call only when the cache lookup completes
        // empty, so a cache hit never reaches the network.
        return getCachedChat(chatId).switchIfEmpty(remoteChatHistory)
    }

    /**
     * A chat goes into exactly one map, chosen by `isGroupChat`.
     */
    private fun cacheChat(chat: Chat) {
        if (chat.isGroupChat) {
            groupChatCache[chat.id] = chat
        } else {
            privateChatCache[chat.id] = chat
        }
    }

    fun getChatMembers(chatId: String): MutableList<Rep>? {
        // Returns a new list of the cached member objects, or null when the chat is not cached.
        return cachedChats[chatId]?.members?.values?.toMutableList()
    }

    /**
     * For private chats, returns the id of a cached private chat whose members include every given
     * rep, compared with `Rep` equality. Only cached chats are searched, and a chat with extra
     * members also matches. Group chats always create a new chat. Reps with a null or blank email
     * are not added remotely.
     */
    fun createNewChat(members: ArrayList<Rep>, groupChat: Boolean): String {
        if (!groupChat) {
            val existingChat = privateChatCache.values.firstOrNull { it.members.values.containsAll(members) }
            if (existingChat != null) {
                return existingChat.id
            }
        }

        return remoteSource.createNewChat(groupChat).also { chatId ->
            members.forEach { rep ->
                if (!rep.email.isNullOrBlank()) {
                    remoteSource.addRepToNewChat(chatId, rep.email!!)
                }
            }
        }
    }

    /**
     * Photo events skip mention parsing and do not update the cached last message.
     */
    fun observeLastPhotoMessages(chatId: String, timestampStart: Long): Flowable<RxFirebaseChildEvent<MessageItem>> = remoteSource.observeLastPhotoMessages(chatId, timestampStart)
            .map { mapToMessageItem(chatId, it) }

    /**
     * merge and connect company user list with messaging user list
     * @param adminIds: Admin reps of the chat
     * @param ownerId:  @param adminIds has priority. If adminIds not available only the rep with ownerId will be admin
     */
    fun getAllUsers(adminIds: ArrayList<String>? = null, ownerId: String? = null): Flowable<List<Rep>> {
        // `Flowable.just` reads the company users when this method is called, and emits them once.
        // Because of this, the zip below produces at most one list.
        val companyUserList: Flowable<List<Rep>> = Flowable.just<List<Rep>>(localSource.getAllCompanyUsers())

        val allMessagingUsers = remoteSource.getAllMessagingUsers()

        return Flowable.zip<List<Rep>, List<Rep>, List<Rep>>(companyUserList, allMessagingUsers) { companyUsers, messagingUsers ->
            companyUsers.map { companyUser ->
                val repIndex = messagingUsers.indexOf(companyUser)
                if (repIndex != -1) {
                    companyUser.isOnline = messagingUsers[repIndex].isOnline
                    companyUser.isRegistered = true
                    companyUser.id = messagingUsers[repIndex].id

                    // If `adminIds` is non-empty, a user is admin when their id is in it.
                    // Otherwise, if `ownerId` is set, only the owner is admin. Otherwise `isAdmin`
                    // keeps its existing value. Unmatched company users are returned unchanged.
                    when {
                        // adminIds has priority over ownerId
                        !adminIds.isNullOrEmpty() -> companyUser.isAdmin = adminIds.contains(companyUser.id)

                        !StringHelper.isNullOrEmpty(ownerId) -> companyUser.isAdmin = ownerId == messagingUsers[repIndex].id
                    }
                }
                companyUser
            }
        }
    }

    /**
     * Updates, in order, the passed rep, the cached member with the same id (if any), and then the
     * remote admin list.
     */
    fun setChatAdmin(chatId: String, rep: Rep, isAdmin: Boolean) {
        rep.isAdmin = isAdmin

        cachedChats[chatId]?.members?.get(rep.id)?.isAdmin = isAdmin

        if (isAdmin) {
            remoteSource.giveAdminRightsToRep(chatId, rep)
        } else {
            remoteSource.removeAdminRightsFromRep(chatId, rep)
        }
    }

    /**
     * Returns the current user's settings entry for this chat. When the user id is null or there
     * is no entry, it returns a new `RepChat` that is not attached to the chat, so changes to it
     * are not kept.
     */
    fun getChatSettingsForRep(chat: Chat): RepChat = currentUserId?.let { chat.members[it]?.chats?.get(chat.id) }
            ?: RepChat()

    /**
     * Null when the chat is not cached.
     */
    fun getChatSettingsForRep(chatId: String): RepChat? = cachedChats[chatId]?.let { getChatSettingsForRep(it) }

    val isUsingPhotos: Boolean
        get() = localSource.isUsingPhotos()

    fun observeUserTypingInChat(chatId: String): Flowable<HashMap<String, Boolean>> = remoteSource.setTypingIndicatorListener(chatId)

    /**
     * Ignores the current user's own flag. In a group with typers {u2: true, u3: true, u4: false},
     * this gives their member names joined by ", " and followed by the typing string. More than
     * two typers give the multiple-typing string, and none gives "". Names follow `chat.members`
     * order, and typers missing from members are not named.
     */
    fun createTypingMessage(typingUsersMap: HashMap<String, Boolean>?, chat: Chat): String {
        if (typingUsersMap == null) return ""
        if (chat.isGroupChat) {
            val filteredTypingUserMap = typingUsersMap.filterKeys { t -> t != currentUserId }
            val finalizedTypingUserMap = filteredTypingUserMap.filterValues { v -> v }
            var typingMessage = ""
            when {
                finalizedTypingUserMap.size > 2 -> {
                    typingMessage = LokaliseHelper.getInstance().getStringFromLokalise(com.brabetix.core.R.string.messaging_group_subtitle_multiple_typing)!!
                }
                finalizedTypingUserMap.isNotEmpty() -> {
                    val typingString = LokaliseHelper.getInstance().getStringFromLokalise(com.brabetix.core.R.string.messaging_group_subtitle_user_typing)
                    val typingReps = chat.members.filterKeys { t -> finalizedTypingUserMap.keys.contains(t) }
                    typingMessage = typingReps.values.map { mapValue -> mapValue.name }
                            .joinToString(postfix = " $typingString")
                }
            }
            return typingMessage
        } else {
            val filteredTypingUserMap = typingUsersMap.filterKeys { t -> t != currentUserId }
            if (filteredTypingUserMap.containsValue(true)) {
                return LokaliseHelper.getInstance().getStringFromLokalise(com.brabetix.core.R.string.messaging_private_subtitle_user_typing)!!
            }
        }
        return ""
    }

    /**
     * `flatMap` lets detail lookups overlap, so members may be added in a different order than
     * their ids arrived. Reps without an id are passed on but not cached.
     */
    fun observeChatMemberAddedChanges(chatId: String): Flowable<Rep> {
        return remoteSource.observeMemberChanges(chatId)
                .flatMap { repId ->
                    remoteSource.getUserDetails(repId)
                }.doOnNext { rep: Rep ->
                    rep.id?.let { newMember ->
                        cachedChats[chatId]?.addMember(newMember, rep)
                    }
                }
    }

    fun observeChatDeletion(chatId: String): Flowable<Boolean> {
        return remoteSource.observeChatDeletion(chatId)
                .doOnNext { removeCachedChat(chatId) }
    }

    /**
     * Only ADDED and REMOVED events reach the subscriber. ADDED adds the event key as an admin id,
     * and any other remaining event removes it.
     */
    fun observeChatAdminChanges(chatId: String): Flowable<RxFirebaseChildEvent<DataSnapshot>> {
        return remoteSource.observeAdminChanges(chatId)
                .filter { it.eventType != RxFirebaseChildEvent.EventType.CHANGED }
                .filter { it.eventType != RxFirebaseChildEvent.EventType.MOVED }
                .doOnNext {
                    if (it.eventType === RxFirebaseChildEvent.EventType.ADDED) addChatAdmin(chatId, it.key)
                    else removeChatAdmin(chatId, it.key)
                }
    }

    /**
     * Mentions are parsed before the cached last message is set, so that message already holds the
     * bold markup.
     */
    fun observeChatMessages(chatId: String, timestampStart: Long, timestampEnd: Long): Flowable<RxFirebaseChildEvent<MessageItem>> {
        return remoteSource.observeLastMessages(chatId, timestampStart, timestampEnd)
                .map { parseMentions(it) }
                .doOnNext { setLastMessageToChat(chatId, it.value) }
                .map { mapToMessageItem(chatId, it) }
    }

    /**
     * Name and avatar fall back to "" when the chat or the sender is not cached.
     */
    private fun mapToMessageItem(chatId: String, it: RxFirebaseChildEvent<Message>): RxFirebaseChildEvent<MessageItem> {
        val message = it.value
        val userName = cachedChats[chatId]?.members?.get(message.userId)?.name ?: ""
        val userAvatar = cachedChats[chatId]?.members?.get(message.userId)?.avatar ?: ""
        val isMessageMine = message.userId == currentUserId
        val messageText = message.text
        val thumbnailUrl = message.thumbnailUrl

        return RxFirebaseChildEvent(it.key, MessageItem(it.key, message.timestamp, userName, messageText, isMessageMine, userAvatar, message.attachmentUrl, thumbnailUrl, message.getMessageFlag(), message.isDeleted), it.previousChildName, it.eventType)
    }

    /**
     * Same remote query as `observeChatMessages`, but it leaves the cached last message untouched.
     */
    fun loadChatMessagesHistory(chatId: String, timestampStart: Long, timestampEnd: Long): Flowable<RxFirebaseChildEvent<MessageItem>> {
        return remoteSource.observeLastMessages(chatId, timestampStart, timestampEnd)
                .map { parseMentions(it) }
                .map { mapToMessageItem(chatId, it) }
    }

    private fun parseMentions(it: RxFirebaseChildEvent<Message>): RxFirebaseChildEvent<Message> {
        val mentions = it.value.mentions
        var text = it.value.text ?: ""
        if (mentions?.isNotEmpty() == true && text?.isNotEmpty() == true) {
            // If the text has no '@', `index` starts at -1.
            var index = text.indexOf("@")
            for (mention in mentions) {
                if (mention.isValid()) {
                    val mentionName = mention.getName()
                    val startIndex = index + 1
                    val endIndex = startIndex + (mentionName?.length ?: 0)
                    if (endIndex <= text.length && StringHelper.emptySpaceBeforeIndex(text, index)) {
                        //check if text contains mentions name
                        val mentionFound = text.substring(startIndex, endIndex)
                        if (mentionFound.equals(mention.getName(), true)) {
                            var textStart = text.substring(0, index)
                            val textEnd = text.substring(endIndex)
                            val mentionText = "<b>@${text.substring(startIndex, endIndex)}</b>" //mark mention as bold
                            text = "$textStart$mentionText$textEnd"

                            //move index to next mention - add length of <b></b>
                            index = text.indexOf("@", index + 5)
                            continue
                        }
                    }

                    if (!text.isNullOrEmpty()) {
                        // No match: move on to the '@' after the current one.
                        index = text.indexOf("@", startIndex)
                    }
                } else {
                    if (!text.isNullOrEmpty()) {
                        //try find next '@'
                        index = text.indexOf("@", index + 1)
                    }
                }
            }
            // Writes the marked-up text back into the event's own message and returns the same
            // event.
            it.value.text = text
        }
        return it
    }

    /**
     * If the details lookup is empty, `remoteSource.leaveChat` is never called, but the cache
     * entry is still removed on completion.
     */
    fun leaveChat(chatId: String): Completable {
        return getChatDetails(chatId)
                .flatMapCompletable { chat -> remoteSource.leaveChat(chat) }
                .doOnComplete { removeCachedChat(chatId) }
    }

    fun joinChat(chatId: String, callback: () -> Unit) {
        // Resets the current user's `timestampEnd` before the remote join. This happens only when
        // the chat is cached and the user has a settings entry.
        cachedChats[chatId]?.let { getChatSettingsForRep(it).timestampEnd = 0L }
        remoteSource.joinChat(chatId, callback)
    }

    fun muteChat(chatId: String, muted: Boolean, callback: () -> Unit) = remoteSource.muteChat(chatId, muted, callback)

    fun setLastReadChatMessage(chatId: String, messageId: String) = remoteSource.setLastReadMessage(chatId, messageId)

    /**
     * Reps missing an email or an id are skipped silently. The cache is updated before the remote
     * call.
     */
    fun addRepsToChat(chatId: String, reps: ArrayList<Rep>) {
        reps.forEach { rep ->
            val repEmail = rep.email
            val repId = rep.id
            if (!repEmail.isNullOrEmpty() && !repId.isNullOrEmpty()) {
                addChatMember(chatId, rep, repId)
                remoteSource.addRepToExistingChat(chatId, repEmail)
            }
        }
    }

    fun setTypingIndicator(chatId: String, typing: Boolean) {
        remoteSource.setTyping(chatId, typing)
    }

    fun sendMessage(chatId: String, message: Message) {
        remoteSource.sendMessage(chatId, message)
    }

    fun sendPhotoMessage(chatId: String, message: Message): Completable = remoteSource.sendPhotoMessage(chatId, message)

    fun sendPhotoMessage(chatId: String, photoUrl: String): Completable = remoteSource.sendPhotoMessage(chatId, photoUrl)

    fun deleteMessage(chatId: String, messageId: String) = remoteSource.deleteMessage(chatId, messageId)

    /**
     * The cached last message is cleared immediately, even if the returned `Completable` is never
     * subscribed. The chat's start timestamp becomes the Firebase server time.
     */
    fun deleteAllMessages(chatId: String): Completable {
        cachedChats[chatId]?.lastMessage = null

        return remoteSource.setChatTimestampStart(chatId, ServerValue.TIMESTAMP)
    }

    fun deleteChat(chatId: String) {
        remoteSource.deleteChat(chatId)
    }

    fun setNewChatTitle(chatId: String, title: String) {
        remoteSource.setNewChatTitle(chatId, title)
        //update cache
        groupChatCache[chatId]?.title = title
    }

    /**
     * Builds a new merged map on every access, and group entries win on a shared id. Writes must
     * go to the underlying maps, which is why the helpers below update both.
     */
    private val cachedChats: Map<String, Chat>
        get() = privateChatCache + groupChatCache

    /**
     * `Maybe.create` defers the lookup until subscription.
     */
    private fun getCachedChat(chatId: String): Maybe<Chat> = Maybe.create<Chat> { emitter ->
            val chat = cachedChats[chatId]
            if (chat != null) {
                emitter.onSuccess(chat)
            } else {
                emitter.onComplete()
            }
        }

    /**
     * A chat id can live in either map, so both are cleared.
     */
    private fun removeCachedChat(chatId: String) {
        privateChatCache.remove(chatId)
        groupChatCache.remove(chatId)
    }

    private fun addChatAdmin(chatId: String, repId: String) {
        privateChatCache[chatId]?.addAdmin(repId)
        groupChatCache[chatId]?.addAdmin(repId)
    }

    private fun removeChatAdmin(chatId: String, repId: String) {
        privateChatCache[chatId]?.adminIds?.remove(repId)
        groupChatCache[chatId]?.adminIds?.remove(repId)
    }

    private fun addChatMember(chatId: String, rep: Rep, repId: String) {
        privateChatCache[chatId]?.addMember(repId, rep)
        groupChatCache[chatId]?.addMember(repId, rep)
    }

    private fun setLastMessageToChat(chatId: String, message: Message) {
        privateChatCache[chatId]?.lastMessage = message
        groupChatCache[chatId]?.lastMessage = message
    }

    /**
     * Passes the item's current attachment and thumbnail URLs to the remote source.
     */
    fun generateNewPreSignedUrl(chatId: String, message: MessageItem): Completable {
        return remoteSource.generateNewPreSignedUrl(chatId, message.id, message.attachmentUrl, message.thumbnailUrl)
    }

    companion object {
        /**
         * Sentinel that `mapLastMessage` recognises by identity.
         */
        val EMPTY_MESSAGE = Message()
    }
}
