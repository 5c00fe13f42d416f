package com.brabetix.core.data.remote

import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.util.StringHelper
import com.brabetix.core.data.entity.messaging.UnreadMessages
import com.brabetix.core.util.FirebaseUtils
import com.brabetix.core.util.rx.RxFirebase
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable

/**
 * The app's own record in the company's realtime database: `<companyRowId>/Employee/<hash of the rep's email>`, the node the chat
 * screens read as a Rep (Name, Email, Avatar, IsOnline), with the device's push token under FCMTokens. Chats under it
 * are left to the messaging code. Nothing is written until a rep and a company are known.
 */
class CoreFirebaseRepository(private val firebaseDatabase: FirebaseDatabase, private val configHelper: ConfigHelper) {

    private fun employee(): DatabaseReference? {
        val companyRowId = configHelper.companyRowId
        val userId = FirebaseUtils.getHashedEmail()
        if (StringHelper.isNullOrEmpty(companyRowId) || StringHelper.isNullOrEmpty(userId)) {
            return null
        }
        return firebaseDatabase.getReference(companyRowId).child("Employee").child(userId)
    }

    /** Writes the signed-in rep's name, email, avatar and this device's push token. */
    fun updateUserData() {
        val employee = employee() ?: return
        employee.child("Name").setValue(configHelper.putnikNaziv)
        employee.child("Email").setValue(configHelper.representativeEmail)
        employee.child("Avatar").setValue(configHelper.avatarUrl)
        val token = PreferenceManager.getInstance().fcmToken
        if (!StringHelper.isNullOrEmpty(token)) {
            employee.child("FCMTokens").child(token).setValue(true)
        }
    }

    /** Removes this device's push token, so no more chat pushes reach it (logout). */
    fun removeFCMToken() {
        val token = PreferenceManager.getInstance().fcmToken
        if (!StringHelper.isNullOrEmpty(token)) {
            employee()?.child("FCMTokens")?.child(token)?.removeValue()
        }
    }

    fun setOnlineStatus(isOnline: Boolean) {
        employee()?.child("IsOnline")?.setValue(isOnline)
    }

    /**
     * One emission per chat of the signed-in user (`Employee/<hashed email>/Chats`, as the chat screens read it), and
     * again whenever the chat's messages change: the number of messages after the chat's LastReadMessageId (all of
     * them when none was read). Left chats (TimestampEnd set) are skipped.
     */
    fun observeUnreadMessages(): Observable<UnreadMessages> {
        val companyRowId = configHelper.companyRowId
        val userId = FirebaseUtils.getHashedEmail()
        if (StringHelper.isNullOrEmpty(companyRowId) || userId == null) {
            return Observable.empty()
        }
        val root = firebaseDatabase.getReference(companyRowId)
        return RxFirebase.observeSingleValueEvent(root.child("Employee").child(userId).child("Chats"))
            .flatMapObservable { chats -> Observable.fromIterable(chats.children.toList()) }
            .filter { chat -> chat.children.none { it.key == "TimestampEnd" } && chat.key != null }
            .flatMap { chat ->
                val lastRead = chat.children.firstOrNull { it.key == "LastReadMessageId" }?.value as String?
                RxFirebase.observeValueEvent(root.child("Messages").child(chat.key!!), BackpressureStrategy.LATEST)
                    .map { messages ->
                        val keys = messages.children.mapNotNull { it.key }.sorted()
                        val unread = if (lastRead == null) keys.size else keys.count { it > lastRead }
                        UnreadMessages(chat.key!!, unread.toLong())
                    }
                    .toObservable()
            }
    }
}
