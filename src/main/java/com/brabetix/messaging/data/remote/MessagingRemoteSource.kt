/*
 * Reads and writes chat data in a Firebase Realtime Database, offering plain writes, Rx
 * Completables and live Rx streams. Every path sits under one root node named by the company row
 * id. Employee/<user>/Chats/<chat> holds per-user state such as timestamps, mute and last read
 * message. Chat/<chat> holds members, admins, typing flags, owner and name. Messages/<chat> and
 * Photos/<chat> hold message bodies under the same push key. Chat lists are built by streaming the
 * user's chat ids, reading each chat node once, then reading each member's Employee record to fill
 * in members, title and photo.
 */
package com.brabetix.messaging.data.remote

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ServerValue
import com.brabetix.core.R
import com.brabetix.core.data.entity.messaging.RepChat
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.exception.AdminLeavingGroupException
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.util.FirebaseUtils
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.rx.DataSnapshotMapper
import com.brabetix.core.util.rx.RxFirebase
import com.brabetix.core.util.rx.RxFirebaseChildEvent
import com.brabetix.messaging.data.MessagingRepository
import com.brabetix.messaging.model.Chat
import com.brabetix.messaging.model.Message
import com.brabetix.messaging.model.MessageFlag
import com.brabetix.messaging.model.Rep
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

class MessagingRemoteSource(firebaseDatabase: FirebaseDatabase, configHelper: ConfigHelper) :
    IMessagingRemoteSource {

    /**
     * Root for every read and write in this class, so data from one company row id never mixes
     * with another.
     */
    private val dbReference: DatabaseReference = firebaseDatabase.getReference(configHelper.companyRowId)

    /**
     * Every per-user path and member key below uses this id, and most methods pass it to
     * requireNotNull, so a null id makes them throw IllegalArgumentException.
     */
    override fun getCurrentUserId(): String? {
        return FirebaseUtils.getHashedEmail()
    }

    /**
     * Refuses to let the last admin leave: a chat whose only admin is the current user fails, and
     * so does a chat with no admins owned by the current user. Example: adminIds = [me] fails,
     * while adminIds = [me, other] lets me leave.
     */
    override fun leaveChat(chat: Chat): Completable {
        return Completable.create {
            if (isCurrentUserOnlyAdmin(chat)) {
                it.tryOnError(AdminLeavingGroupException())
            } else if (chat.adminIds.isEmpty() && getCurrentUserId() == chat.ownerId) {
                // chat without admins whose owner is the current user
                it.tryOnError(AdminLeavingGroupException())
            } else {
                val userId = getCurrentUserId()
                requireNotNull(userId)

                val outgoingMessage = Message().apply {
                    setMessageFlag("LEFT_CHAT")
                }
                // The LEFT_CHAT message is pushed before membership changes, so other members'
                // last-message views can render a "left" system line.
                sendMessage(chat.id, outgoingMessage)

                // The server-side end timestamp closes this user's message window, and the message
                // queries below use it as their upper bound.
                dbReference.child("Employee")
                        .child(userId)
                        .child("Chats")
                        .child(chat.id)
                        .child("TimestampEnd")
                        .setValue(ServerValue.TIMESTAMP)
                dbReference.child("Chat")
                        .child(chat.id)
                        .child("Admins")
                        .child(userId)
                        .removeValue()
                // The member key is kept with value false rather than removed, and getChatDetails
                // adds every Members key whatever its value.
                dbReference.child("Chat")
                        .child(chat.id)
                        .child("Members")
                        .child(userId)
                        .setValue(false)
                dbReference.child("Chat")
                        .child(chat.id)
                        .child("MemberProperties")
                        .child(userId)
                        .child("IsActiveInChat")
                        .setValue(false)
                // Completes as soon as the writes are issued; it does not wait for the database to
                // acknowledge them.
                it.onComplete()
            }
        }
    }

    /**
     * True only when adminIds holds exactly one entry and that entry is the current user.
     */
    private fun isCurrentUserOnlyAdmin(chat: Chat): Boolean {
        return chat.adminIds.size == 1 && chat.adminIds[0] == getCurrentUserId()
    }

    /**
     * The callback runs when the TimestampEnd removal finishes; the Members write is issued
     * independently and is not awaited.
     */
    override fun joinChat(chatId: String, callback: () -> Unit) {
        val userId = getCurrentUserId()
        requireNotNull(userId)
        // Employee
        // 1. Remove TimestampEnd
        dbReference.child("Employee")
                .child(userId)
                .child("Chats")
                .child(chatId)
                .child("TimestampEnd")
                .removeValue { _, _ -> callback() }
        // Chat
        // 1. Set Members.<md5> to true
        dbReference.child("Chat")
                .child(chatId)
                .child("Members")
                .child(userId)
                .setValue(true)
    }

    /**
     * Only the per-user IsMuted flag changes, so muting affects this user alone; the callback
     * fires on write completion, whether it succeeded or failed.
     */
    override fun muteChat(chatId: String, muted: Boolean, callback: () -> Unit) {
        val userId = getCurrentUserId()
        requireNotNull(userId)
        // Employee
        // 1. Set IsMuted
        dbReference.child("Employee")
                .child(userId)
                .child("Chats")
                .child(chatId)
                .child("IsMuted")
                .setValue(muted) { _, _ -> callback() }
    }

    /**
     * Emits the whole IsTyping map (user id to flag) on every change; DROP discards updates while
     * the consumer is busy.
     */
    override fun setTypingIndicatorListener(chatId: String): Flowable<HashMap<String, Boolean>> {
        return RxFirebase.observeValueEvent(dbReference.child("Chat")
                .child(chatId)
                .child("IsTyping"),
                BackpressureStrategy.DROP)
                // A chat where nobody has typed yet has no IsTyping node: nobody is typing
                .map { it.value as HashMap<String, Boolean>? ?: HashMap() }
    }

    override fun setLastReadMessage(chatId: String, messageId: String) {
        val userId = getCurrentUserId()
        requireNotNull(userId)
        dbReference.child("Employee")
                .child(userId)
                .child("Chats")
                .child(chatId)
                .child("LastReadMessageId")
                .setValue(messageId)
    }

    /**
     * Member keys are the MD5 of the email, which isCurrentRep compares against getCurrentUserId.
     */
    override fun addRepToNewChat(chatId: String, repEmail: String) {
        val repMD5Hash = StringHelper.getMD5Hash(repEmail)
        dbReference.child("Chat")
                .child(chatId)
                .child("Members")
                .child(repMD5Hash)
                .setValue(true)
    }

    /**
     * Unlike addRepToNewChat, this also pushes a JOINED_CHAT message attributed to the added rep
     * rather than to the current user.
     */
    override fun addRepToExistingChat(chatId: String, repEmail: String) {
        val repHashedEmail = StringHelper.getMD5Hash(repEmail)

        // add member
        dbReference.child("Chat")
                .child(chatId)
                .child("Members")
                .child(repHashedEmail)
                .setValue(true)

        // add joined message
        val joinedMessage = Message().apply {
            userId = repHashedEmail
            setMessageFlag("JOINED_CHAT")
        }
        dbReference.child("Messages")
                .child(chatId)
                .push()
                .setValue(joinedMessage.toMap())
    }

    override fun setTyping(chatId: String, typing: Boolean) {
        val userId = getCurrentUserId()
        requireNotNull(userId)
        // Chat
        // 1. Set IsTyping.<md5>
        dbReference.child("Chat")
                .child(chatId)
                .child("IsTyping")
                .child(userId)
                .setValue(typing)
    }

    /**
     * Overwrites message.userId with the current user. push() makes the key on the client, so it
     * exists before the write reaches the server; a null or empty key skips the write and is
     * returned as is.
     */
    override fun sendMessage(chatId: String, message: Message): String? {
        message.userId = getCurrentUserId()
        // Messages
        // 1. Push
        val key = dbReference.child("Messages")
                .child(chatId)
                .push()
                .key

        key?.let {
            if (key.isNotEmpty()) {
                dbReference.child("Messages")
                        .child(chatId)
                        .child(key)
                        .setValue(message.toMap())
            }
        }

        return key
    }

    /**
     * The thumbnail key is the photo key prefixed with "T". For example, "abc.jpg" becomes
     * "Tabc.jpg", and both keys are turned into full URLs under the media base.
     */
    override fun sendPhotoMessage(chatId: String, photoUrl: String): Completable {
        return Completable.fromAction {
            val realPhotoUrl = StringHelper.createPhotoUrl("https://media.example/", photoUrl)
            val realThumbnailUrl = StringHelper
                .createPhotoUrl("https://media.example/", "T" + photoUrl)
            val message = Message(realPhotoUrl, photoUrl, realThumbnailUrl,
                    "T" + photoUrl)
            sendPhotoMessageToFirebase(chatId, message)
        }
    }

    override fun sendPhotoMessage(chatId: String, message: Message): Completable {
        return Completable.fromAction {
            sendPhotoMessageToFirebase(chatId, message)
        }
    }

    /**
     * Stores the same map under Photos with the Messages push key, so deleteMessage and
     * generateNewPreSignedUrl can address both copies by one messageId.
     */
    private fun sendPhotoMessageToFirebase(chatId: String, message: Message) {
        message.userId = getCurrentUserId()
        // Messages
        // 1. Push
        val key = sendMessage(chatId, message)
        // Photo
        // 1. Set
        if (key != null && key.isNotEmpty()) {
            dbReference.child("Photos")
                    .child(chatId)
                    .child(key)
                    .setValue(message.toMap())
        }
    }

    /**
     * Soft delete: the body stays, and only an IsDeleted flag is set.
     */
    override fun deleteMessage(chatId: String, messageId: String): Completable {
        // Messages
        // 1. Set IsDeleted
        // Photos
        // 1. Set IsDeleted, if exists
        val messageDeletedReference =
                dbReference.child("Messages")
                        .child(chatId)
                        .child(messageId)
                        .child("IsDeleted")

        val photoDeletedReference = dbReference.child("Photos")
                .child(chatId)
                .child(messageId)
                .child("IsDeleted")
        // andThen sets the Photos flag only after the Messages flag completes, so a failed first
        // write skips the second.
        return RxFirebase
                .setValue(messageDeletedReference, true)
                .andThen(RxFirebase.setValueIfExists(photoDeletedReference, true))
    }

    /**
     * Emits the user id of each change. The Members stream keeps only ADDED events, while the
     * MemberProperties stream passes every child event type. Ids already present when the
     * listeners attach may also arrive as ADDED.
     */
    override fun observeMemberChanges(chatId: String): Flowable<String> {
        // Chat
        // 1. onChildAdded Members - member joined
        // 2. any child event on MemberProperties - member left
        // Merge

        val childAdded = RxFirebase
                .observeChildEvent(dbReference.child("Chat")
                        .child(chatId)
                        .child("Members"), BackpressureStrategy.BUFFER)
                .filter { it.eventType == RxFirebaseChildEvent.EventType.ADDED }
                .map { it.key }

        val childRemoved = RxFirebase
                .observeChildEvent(dbReference.child("Chat")
                        .child(chatId)
                        .child("MemberProperties"), BackpressureStrategy.BUFFER)
                .map { it.key }
        return childAdded.mergeWith(childRemoved)
    }

    /**
     * Keeps emitting the rep each time its Employee node changes, with the snapshot key copied
     * into rep.id.
     */
    override fun getUserDetails(repId: String): Flowable<Rep> {
        return RxFirebase.observeValueEvent(
                dbReference.child("Employee").child(repId),
                BackpressureStrategy.BUFFER)
                .map { mapRepWithId(it) }
    }

    override fun observeLastMessages(chatId: String, timestampStart: Long, timestampEnd: Long): Flowable<RxFirebaseChildEvent<Message>> {
        val query = getChatMessagesQuery(chatId, timestampStart, timestampEnd)
        return RxFirebase.observeChildEvent(query, Message::class.java, BackpressureStrategy.BUFFER)
    }

    /**
     * A timestampEnd of 0 means the user is still in the chat, so only the lower bound applies.
     * Example: start 1000 and end 0 gives the newest 50 messages with Timestamp at least 1000; end
     * 5000 limits them to 1000 through 5000.
     */
    private fun getChatMessagesQuery(chatId: String, timestampStart: Long, timestampEnd: Long): Query {
        return if (timestampEnd == 0L) {
            dbReference.child("Messages")
                    .child(chatId)
                    .orderByChild("Timestamp")
                    .startAt(timestampStart)
                    .limitToLast(50)
        } else {
            dbReference.child("Messages")
                    .child(chatId)
                    .orderByChild("Timestamp")
                    .startAt(timestampStart)
                    .endAt(timestampEnd)
                    .limitToLast(50)
        }
    }

    /**
     * Does nothing, yet still completes, when there is no network or when attachmentKey or
     * messageId is null or empty. Otherwise it rewrites both URL fields in Messages and Photos.
     */
    override fun generateNewPreSignedUrl(chatId: String, messageId: String?, attachmentKey: String?, thumbnailKey: String?): Completable {
        return Completable.fromAction {
            if (NetworkHelper.getInstance().checkNetworkConnection()) {
                if (attachmentKey != null && attachmentKey.isNotEmpty() && messageId != null && messageId.isNotEmpty()
                ) {
                    val realPhotoUrl = StringHelper.createPhotoUrl("https://media.example/", attachmentKey)
                    val realThumbnailUrl = StringHelper
                            .createPhotoUrl("https://media.example/", "T" + thumbnailKey)
                    // Messages
                    // 1. Update AttachmentUrl
                    dbReference.child("Messages")
                            .child(chatId)
                            .child(messageId)
                            .child("AttachmentUrl")
                            .setValue(realPhotoUrl)
                    // Photos
                    // 1. Update AttachmentUrl
                    dbReference.child("Photos")
                            .child(chatId)
                            .child(messageId)
                            .child("AttachmentUrl")
                            .setValue(realPhotoUrl)
                    // Messages
                    // 1. Update ThumbnailUrl
                    dbReference.child("Messages")
                            .child(chatId)
                            .child(messageId)
                            .child("ThumbnailUrl")
                            .setValue(realThumbnailUrl)
                    // Photos
                    // 1. Update ThumbnailUrl
                    dbReference.child("Photos")
                            .child(chatId)
                            .child(messageId)
                            .child("ThumbnailUrl")
                            .setValue(realThumbnailUrl)
                }
            }
        }
    }

    /**
     * Chats that produce no value from getChatDetails drop out, and each remaining chat is passed
     * through fillChatMembersDetails.
     */
    override fun getAllActiveChats(): Flowable<Chat> {
        return getUserChatList()
                .flatMapMaybe { getChatDetails(it) }
                .filter { chat -> chat.memberIds != null }
                .flatMapSingle { chat -> fillChatMembersDetails(chat) }
    }

    /**
     * Joins the other members' names with ", ". Example: Ann, Bob and me gives "Ann, Bob".
     */
    internal fun createTitle(members: Map<String, Rep>): String {
        // generate title from all participants but exclude me
        val meId = getCurrentUserId()
        return members.values.filter { it.id != meId }.map { it.name }.joinToString()
    }

    /**
     * Takes the avatar of the first non-self entry in the map's iteration order, or null when the
     * current user is the only member.
     */
    internal fun createChatPhoto(members: Map<String, Rep>): String? {
        // use the avatar of the first participant other than me
        val meId = getCurrentUserId()
        return members.filterKeys { k -> k != meId }.values.firstOrNull()?.avatar
    }

    /**
     * Each change to the user's Chats node re-emits every chat id. LATEST keeps only the newest
     * snapshot under backpressure, and an empty list ends the stream with NoDataException.
     */
    override fun getUserChatList(): Flowable<String> {
        val userId = getCurrentUserId()
        requireNotNull(userId)
        // Employee
        // 1. onDataChange Chats
        val chatsReference = dbReference.child("Employee")
                .child(userId)
                .child("Chats")
                .orderByChild("LastReadMessageId")
        return RxFirebase.observeValueEvent(chatsReference, BackpressureStrategy.LATEST)
                .map<List<String>>(DataSnapshotMapper.listOf(String::class.java) { it.key })
                .map<List<String>> {
                    if (it.isEmpty()) throw NoDataException()
                    it
                }.flatMapIterable<String> { it }
    }

    /**
     * A null push key throws IllegalArgumentException before anything is written. OwnerId is set
     * only for group chats.
     */
    override fun createNewChat(groupChat: Boolean): String {
        // Chat
        // 1. Push & generate new ID
        val chatId = dbReference.child("Chat")
                .push()
                .key ?: throw IllegalArgumentException()

        dbReference.child("Chat")
                .child(chatId)
                .child("IsGroupChat")
                .setValue(groupChat)

        if (groupChat) {
            dbReference.child("Chat")
                    .child(chatId)
                    .child("OwnerId")
                    .setValue(getCurrentUserId())
        }

        return chatId
    }

    /**
     * Reads the chat node once. The chat is filled from the keys it recognises, and any other
     * child is ignored.
     */
    override fun getChatDetails(chatId: String): Maybe<Chat> {
        // Chat
        // 1. For Each
        // a. Members
        // b. OwnerId
        // c. IsGroupChat
        // d. ChatName
        // e. Admins
        return RxFirebase
                .observeSingleValueEvent(dbReference.child("Chat")
                        .child(chatId))
                .map { snapshot ->
                    val chat = Chat(chatId)

                    snapshot.children.forEach {
                        when (it.key) {
                            "Members" -> it.children.forEach {
                                val memberId = it.key
                                // Null or empty child keys are skipped, so memberIds holds only
                                // usable ids.
                                if (!memberId.isNullOrEmpty()) {
                                    chat.addMemberId(memberId)
                                }
                            }
                            "OwnerId" -> chat.ownerId = it.getValue(String::class.java)
                            "IsGroupChat" -> chat.isGroupChat = it.getValue(
                                    Boolean::class.java) ?: false
                            "ChatName" -> chat.title = it.getValue(String::class.java)
                            "Admins" -> it.children.forEach { child ->
                                val adminId = child.key
                                if (!adminId.isNullOrEmpty()) {
                                    chat.addAdmin(adminId)
                                }
                            }
                        }
                    }

                    // A chat with no Members node leaves memberIds null or empty; the filter below
                    // then completes the Maybe empty instead of emitting.
                    chat
                }
                .filter { chat ->
                    chat.memberIds?.isNotEmpty() ?: false
                }
                .flatMap { chat ->
                    fillChatMembersDetails(chat).toMaybe()
                }
    }

    /**
     * Reads each member's Employee node once and collects the results into a map keyed by snapshot
     * key. A member whose read emits nothing is absent from the map.
     */
    override fun fillChatMembersDetails(chat: Chat): Single<Chat> {
        return Observable.fromIterable(chat.memberIds)
                .map { repId -> dbReference.child("Employee").child(repId) }
                .flatMapMaybe { repRef -> RxFirebase.observeSingleValueEvent(repRef) }
                .toMap({ key ->
                    val dataSnapshotKey = key.key
                    // The snapshot key becomes the map key, so an empty key throws
                    // IllegalArgumentException and fails the Single.
                    require(!dataSnapshotKey.isNullOrEmpty())
                    return@toMap dataSnapshotKey!!
                }, { repSnapshot ->
                    return@toMap mapRepWithId(repSnapshot)
                })
                .map { reps ->
                    chat.members = reps

                    // Generate chat title
                    if (chat.title.isNullOrEmpty()) {
                        // A stored ChatName wins; a derived title is used only when no name is
                        // set.
                        chat.title = createTitle(reps)
                    }
                    // Only one-to-one chats get a derived photo; group chats keep whatever
                    // chatPhotoUrl they already had.
                    if (!chat.isGroupChat) {
                        chat.chatPhotoUrl = createChatPhoto(reps)
                    }

                    chat
                }
    }

    /**
     * A snapshot with no Rep value throws a NullPointerException at the !!, which errors the
     * enclosing stream.
     */
    private fun mapRepWithId(repSnapshot: DataSnapshot): Rep {
        return repSnapshot.getValue(Rep::class.java)!!.also {
            it.id = repSnapshot.key
        }
    }

    /**
     * Sets chat.isMuted from the current user's RepChat as a side effect before subscribing. With
     * no stored RepChat for this chat, a default RepChat supplies the timestamps and mute flag.
     */
    override fun observeLastMessage(chat: Chat): Flowable<Message> {
        val me = chat.members[getCurrentUserId()]
        val repChat = me?.chats?.get(chat.id) ?: RepChat()
        chat.isMuted = repChat.isMuted

        return RxFirebase.observeValueEvent(
                getLastMessageQuery(chat.id, repChat.timestampStart, repChat.timestampEnd),
                BackpressureStrategy.LATEST).map {
                    return@map mapLastMessage(chat, it)
                }
    }

    /**
     * Same window rules as getChatMessagesQuery, but limitToLast(1) returns only the newest
     * message in the window.
     */
    private fun getLastMessageQuery(chatId: String, timestampStart: Long, timestampEnd: Long): Query {
        return if (timestampEnd != 0L) {
            dbReference
                    .child("Messages")
                    .child(chatId)
                    .orderByChild("Timestamp")
                    .startAt(timestampStart)
                    .endAt(timestampEnd)
                    .limitToLast(1)
        } else {
            dbReference
                    .child("Messages")
                    .child(chatId)
                    .orderByChild("Timestamp")
                    .startAt(timestampStart)
                    .limitToLast(1)
        }
    }

    /**
     * Returns the first child that decodes to a Message, with its key set. Children that decode to
     * null are skipped, and with no usable child the shared EMPTY_MESSAGE is returned.
     */
    private fun mapLastMessage(chat: Chat, it: DataSnapshot): Message {
        val lastMessage = MessagingRepository.EMPTY_MESSAGE
        val iterator = it.children.iterator()

        while (iterator.hasNext()) {
            val next = iterator.next()
            val message = next.getValue(Message::class.java) ?: continue
            message.key = next.key

            // Flagged messages get generated text in place of any stored text. An unflagged
            // message with empty text is treated as a photo.
            if (message.getMessageFlag() != null) {
                message.text = createSystemMessage(chat, message)
            } else {
                if (StringHelper.isNullOrEmpty(message.text)) {
                    message.text = "Sent photo"
                }
            }
            return message
        }

        return lastMessage
    }

    /**
     * Any flag other than JOINED_CHAT is rendered as a "left" message. A member missing from
     * chat.members passes a null name to the string.
     */
    private fun createSystemMessage(chat: Chat, lastMessage: Message): String {
        val stringResource = if (lastMessage.getMessageFlag() == MessageFlag.JOINED_CHAT) {
            if (lastMessage.userId == getCurrentUserId()) {
                LokaliseHelper.getInstance().getStringFromLokalise(R.string.chat_list_you_have_joined)
            } else {
                LokaliseHelper.getInstance().getStringFromLokalise(R.string.chat_list_member_joined,
                        chat.members[lastMessage.userId]?.name)
            }
        } else {
            if (lastMessage.userId == getCurrentUserId()) {
                LokaliseHelper.getInstance().getStringFromLokalise(R.string.chat_list_you_have_left)
            } else {
                LokaliseHelper.getInstance().getStringFromLokalise(R.string.chat_list_member_left,
                        chat.members[lastMessage.userId]?.name)
            }
        }
        return stringResource
    }

    /**
     * Null when the current user is not in chat.members. It throws a NullPointerException when
     * that member's chats map is null.
     */
    override fun getLastReadMessageId(chat: Chat): String? {
        return chat.members[getCurrentUserId()]?.let { it.chats!![chat.id]?.lastReadMessageId }
    }

    override fun setNewChatTitle(chatId: String, title: String) {
        dbReference.child("Chat")
                .child(chatId)
                .child("ChatName")
                .setValue(title)
    }

    /**
     * Takes Any so that either a Long or ServerValue.TIMESTAMP can be written. The Completable
     * follows the result of that write.
     */
    override fun setChatTimestampStart(chatId: String, timestampStart: Any): Completable {
        val userId = getCurrentUserId()
        requireNotNull(userId)
        return RxFirebase.setValue(dbReference.child("Employee")
                .child(userId)
                .child("Chats")
                .child(chatId)
                .child("TimestampStart"), timestampStart)
    }

    /**
     * Hashes the rep's email and compares the result with the current user id.
     */
    override fun isCurrentRep(rep: Rep): Boolean {
        val repHashedEmail = StringHelper.getMD5Hash(rep.email)
        return repHashedEmail == getCurrentUserId()
    }

    /**
     * Emits the whole Employee list on every change. rep.id is filled only when both email and
     * name are non-empty, and an entry that decodes to null stays in the list as null.
     */
    override fun getAllMessagingUsers(): Flowable<List<Rep>> {
        return RxFirebase.observeValueEvent(dbReference
                .child("Employee"),
                DataSnapshotMapper.listOf(Rep::class.java) {
                    val rep = it.getValue(Rep::class.java)
                    if (!rep?.email.isNullOrEmpty() && !rep?.name.isNullOrEmpty()) {
                        rep?.id = it.key
                    }
                    return@listOf rep
                }, BackpressureStrategy.BUFFER)
    }

    /**
     * Removes the whole chat node. Messages, Photos and the Employee entries for this chat are
     * left untouched.
     */
    override fun deleteChat(chatId: String) {
        dbReference.child("Chat")
                .child(chatId)
                .removeValue()
    }

    /**
     * Emits true for each removed child of the chat node. Deleting the whole node removes its
     * children too.
     */
    override fun observeChatDeletion(chatId: String): Flowable<Boolean> {
        return RxFirebase.observeChildEvent(dbReference.child("Chat")
                .child(chatId), BackpressureStrategy.LATEST)
                .filter { it.eventType == RxFirebaseChildEvent.EventType.REMOVED }
                .map { true }
    }

    /**
     * A timestampStart of 0 returns every photo in the chat; otherwise only photos with Timestamp
     * at or after the start.
     */
    override fun observeLastPhotoMessages(chatId: String, timestampStart: Long): Flowable<RxFirebaseChildEvent<Message>> {
        val query = if (timestampStart != 0L) {
            dbReference.child("Photos")
                    .child(chatId)
                    .orderByChild("Timestamp")
                    .startAt(timestampStart)
        } else {
            dbReference.child("Photos")
                    .child(chatId)
        }
        return RxFirebase.observeChildEvent(query, Message::class.java, BackpressureStrategy.BUFFER)
    }

    /**
     * Writes the current user into Admins as well as the rep, and throws IllegalArgumentException
     * if the current id is null, before the rep is touched.
     */
    override fun giveAdminRightsToRep(chatId: String, rep: Rep) {
        getCurrentUserId()?.also { userId ->
            dbReference.child("Chat")
                    .child(chatId)
                    .child("Admins")
                    .child(userId)
                    .setValue(true)
        } ?: throw IllegalArgumentException()

        // A null or blank rep id skips the rep write silently.
        rep.id?.let { id ->
            if (id.isNotBlank()) {
                dbReference.child("Chat")
                        .child(chatId)
                        .child("Admins")
                        .child(id)
                        .setValue(true)
            }
        }
    }

    override fun removeAdminRightsFromRep(chatId: String, rep: Rep) {
        // A null or blank rep id makes this a no-op.
        rep.id?.let { id ->
            if (id.isNotBlank()) {
                dbReference.child("Chat")
                        .child(chatId)
                        .child("Admins")
                        .child(id)
                        .removeValue()
            }
        }
    }

    /**
     * Passes raw child events through, so callers see each admin id as added, changed or removed.
     */
    override fun observeAdminChanges(chatId: String): Flowable<RxFirebaseChildEvent<DataSnapshot>> {
        return RxFirebase.observeChildEvent(dbReference.child("Chat")
                .child(chatId)
                .child("Admins"), BackpressureStrategy.BUFFER)
    }
}
