/*
 * Exercises chat under Robolectric against the realtime database, with the other reps' apps
 * simulated by writing straight into the company's node. The tests seed data through the chat and
 * message helpers and the signedIn setup. They open screens either through the feed or through
 * openFromPush, then read the database back with read. waitFor is the single wait used throughout:
 * it idles the main looper, checks the condition, polls every 20 ms and fails with a named
 * timeout. tearDown clears the whole company node and ends the process, so each test starts from
 * the two colleagues written in colleagues().
 */
package com.brabetix.messaging

import android.app.Activity
import android.graphics.Bitmap
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.remote.AuthType
import com.brabetix.core.data.remote.NetworkServiceImpl
import com.brabetix.core.util.LoginHelper
import com.brabetix.messaging.gallery.ChatGalleryActivity
import java.io.File
import java.io.FileOutputStream
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.brabetix.core.exception.AdminLeavingGroupException
import com.brabetix.messaging.data.MessagingRepository
import com.brabetix.messaging.model.MessageFlag
import com.brabetix.messaging.model.Rep
import com.brabetix.messaging.users.ManageUsersActivity
import com.brabetix.messaging.users.SelectGroupChatUsersActivity
import org.junit.Assert.assertFalse
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.android.controller.ActivityController
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.entity.Representative
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.util.StringHelper
import com.brabetix.messaging.chat.ChatActivity
import com.brabetix.messaging.chatlist.ChatListAdapter
import com.brabetix.messaging.chatlist.ChatListFragment
import com.brabetix.messaging.users.SelectUserActivity
import com.brabetix.messaging.util.mentions.MentionEditText
import com.brabetix.start.Start
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import server.standin.StandInServer

/**
 * Chat as Ana uses it, with her colleagues' apps on the same realtime database: signed in, she opens the chat list with
 * the feed's chat icon, picks Max among the colleagues of the first read, the chat opens, she writes, Max answers, both
 * messages stand in the chat in order, and a mention she writes later shows in bold in the list. Then the rules it rests on: the list's order
 * and unread marks, who may leave a group, managing admins and members, mentions.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ChatJobTest {

    /**
     * Holds the server shared by every test and the two wait helpers that the test methods use.
     */
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            server = StandInServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StandInServer.stop()
        }

        /** Runs the main looper until the condition holds: the database calls back there, the app's streams run on io. */
        fun waitFor(what: String, seconds: Int = 10, condition: () -> Boolean) {
            // The condition is checked right after each idle and before the deadline, so a
            // condition met on the last pass still passes; the milliseconds are computed as a
            // Long.
            val end = System.currentTimeMillis() + seconds * 1000L
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
                Thread.sleep(20)
            }
        }

        fun read(ref: DatabaseReference): DataSnapshot {
            var snapshot: DataSnapshot? = null
            // A one-shot listener fills snapshot when the data arrives; onCancelled does nothing,
            // so a cancelled read ends only in waitFor's timeout.
            ref.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    snapshot = dataSnapshot
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
            waitFor("a read of $ref") { snapshot != null }
            return snapshot!!
        }
    }

    /**
     * Reps are keyed in the database by StringHelper.getMD5Hash of their email; these keys are
     * used for members, admins, typing flags and senders.
     */
    private val ana = StringHelper.getMD5Hash("ana@northwind.example")
    private val max = StringHelper.getMD5Hash("max@northwind.example")
    private val eva = StringHelper.getMD5Hash("eva@northwind.example")
    /** The seed company's node in the chat database. */
    private val company: DatabaseReference = FirebaseDatabase.getInstance().getReference("C-NORTH")

    @Before
    fun colleagues() {
        // Each rep's app keeps the rep's record in the chat database
        company.child("Employee").child(max).setValue(mapOf("Name" to "Max Petrov", "Email" to "max@northwind.example"))
        company.child("Employee").child(eva).setValue(mapOf("Name" to "Eva Kos", "Email" to "eva@northwind.example"))
    }

    /** What a sign-in and the first read leave on the device: the rep and the company's reps; Ana's record in the chat database. */
    private fun signedIn() {
        val db = DbHandler.getDbHandler()
        // Stores the rep's profile JSON under "putnik", with TvrtkaRowId set to the company node
        // used throughout.
        db.setAppDictionary(null, "putnik", "{\"id\":\"P-ANA\",\"putnik\":\"Ana Novak\",\"tvrtka\":\"Northwind Field\"," +
            "\"active\":1,\"confirmed\":1,\"email\":\"ana@northwind.example\",\"TvrtkaRowId\":\"C-NORTH\"}")
        // Three reps get ids 1 to 3 from withIndex plus one; each email is the lowercased first
        // name, so it matches the hashed keys above.
        for ((number, rep) in listOf("P-ANA" to "Ana Novak", "P-MAX" to "Max Petrov", "P-EVA" to "Eva Kos").withIndex()) {
            val (id, name) = rep
            db.saveRepresentative(null, Representative().apply {
                this.id = number + 1L   // the rep's number
                idRow = id
                this.name = name
                email = name.substringBefore(' ').lowercase() + "@northwind.example"
                active = 1
                idRowCompany = "C-NORTH"
            })
        }
        // The signed-in rep's own record in the chat database, present only in tests that call
        // signedIn.
        company.child("Employee").child(ana).setValue(mapOf("Name" to "Ana Novak", "Email" to "ana@northwind.example"))
    }

    @After
    fun tearDown() {
        // Clearing the company node removes the chats, messages and employees a test wrote, so the
        // next test's colleagues() starts from an empty node.
        company.setValue(null)
        Start.endProcess()
    }

    /** The chat list from the feed's chat icon: it shows on the feed's toolbar (item 3, its view the menu's action view) and is tapped. */
    private fun openChatList(main: AppCompatActivity): RecyclerView {
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        // The icon is found as view id 3 inside the toolbar and is tapped only once it is shown
        // and has a width, that is, after it has been laid out.
        waitFor("the feed's chat icon") { toolbar.findViewById<View>(3)?.let { it.isShown && it.width > 0 } == true }
        toolbar.findViewById<View>(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main.findViewById(R.id.rvChatList)
    }

    /** The chat the given screen opens next. */
    private fun nextChat(from: Activity): ActivityController<ChatActivity> {
        var chatIntent: Intent? = null
        // nextStartedActivity consumes the intent when it is non-null, so the intent is captured
        // inside the condition.
        waitFor("the chat to open") { shadowOf(from).nextStartedActivity?.also { chatIntent = it } != null }
        return Robolectric.buildActivity(ChatActivity::class.java, chatIntent).setup()
    }

    /**
     * Returns the substrings under bold StyleSpans in the order getSpans gives them; text that is
     * not Spanned throws on the cast.
     */
    private fun bold(text: CharSequence) = (text as Spanned).getSpans(0, text.length, StyleSpan::class.java).filter { it.style == Typeface.BOLD }
        .map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }

    @Test
    fun anaStartsAChatWithMaxFromTheChatListAndHerMentionShowsInBoldThere() {
        // Signs in through the app's own flow and gets the main screen, cast because openChatList
        // needs an AppCompatActivity.
        val main = Start.signIn("ana@northwind.example", "Ana-pass-1") as AppCompatActivity
        openChatList(main)
        main.findViewById<View>(R.id.fabNewChat).performClick()
        val selectIntent = shadowOf(main).nextStartedActivity
        assertEquals(SelectUserActivity::class.java.name, selectIntent.component!!.className)

        // Ana's colleagues from the first read, without herself; none has an avatar, so each shows the placeholder
        val select = Robolectric.buildActivity(SelectUserActivity::class.java, selectIntent).setup().get()
        val users = select.findViewById<RecyclerView>(R.id.rvUsers)
        // Two rows: the signed-in rep is left out of the three reps stored on the device.
        waitFor("the colleagues") { users.childCount == 2 }
        assertEquals(listOf("Eva Kos", "Max Petrov"), rows(users, R.id.tvUsername).map { it.text.toString() })
        // Every row's avatar must have a drawable even though no rep has an avatar.
        assertTrue((0 until 2).all { users.getChildAt(it).findViewById<ImageView>(R.id.ivAvatar).drawable != null })
        // Row 1 is the second colleague in the list; picking a row finishes the select screen with
        // its result.
        users.getChildAt(1).findViewById<View>(R.id.llUserContainer).performClick()
        assertTrue(select.isFinishing)

        // The select screen's result is handed to the main screen by hand, which then starts the
        // chat.
        shadowOf(main).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).resultIntent)
        val opened = nextChat(main)
        val chat = opened.get()
        val chatId = chat.intent.getStringExtra("chatId")!!
        // The new chat's Members must hold exactly the two reps.
        assertEquals(setOf(ana, max), read(company.child("Chat").child(chatId).child("Members")).children.map { it.key }.toSet())
        waitFor("the chat title") { chat.title?.toString() == "Max Petrov" }
        val send = chat.findViewById<View>(R.id.btnSendMessage)
        assertFalse(send.isEnabled)   // nothing typed yet
        chat.findViewById<MentionEditText>(R.id.etChatMessageInput).setText("Samples arrive on Monday")
        send.performClick()

        val messages = company.child("Messages").child(chatId)
        // Waits until the sent message is in the database before the reply is simulated.
        waitFor("Ana's message") { read(messages).children.count() == 1 }
        // Max types, then answers from his app
        company.child("Chat").child(chatId).child("IsTyping").child(max).setValue(true)
        val typing = chat.getString(com.brabetix.core.R.string.messaging_private_subtitle_user_typing)
        waitFor("Max typing") { chat.findViewById<Toolbar>(R.id.toolbar).subtitle?.toString() == typing }
        // ServerValue.TIMESTAMP has the database set the time of the reply.
        messages.push().setValue(mapOf("Text" to "Thanks, Ana", "UserId" to max, "Timestamp" to ServerValue.TIMESTAMP))

        val shown = chat.findViewById<RecyclerView>(R.id.rvChatMessages)
        // Both the adapter count and the bound children must reach 2 before the rows are read.
        waitFor("both messages on screen") { shown.adapter!!.itemCount == 2 && shown.childCount == 2 }
        assertEquals(listOf("Samples arrive on Monday", "Thanks, Ana"), rows(shown, R.id.tvChatMessage).map { it.text.toString() })
        // The first stored message must belong to the signed-in rep.
        assertEquals(ana, read(messages).children.first().getValue(com.brabetix.messaging.model.Message::class.java)!!.userId)
        // The chat is listed for both reps
        assertTrue(read(company.child("Employee").child(max).child("Chats")).children.any { it.key == chatId })

        // Back to the feed and to the chat list again: the chat is there; Ana opens it and mentions Max
        opened.pause().stop().destroy()
        // The chat screen was torn down first; back then returns to the feed, where the list is
        // opened again.
        main.onBackPressedDispatcher.onBackPressed()
        val list = openChatList(main)
        // The chat list row must show the reply as the last message.
        waitFor("the chat in the list") { rows(list, R.id.tvChatLastMessage).map { it.text.toString() } == listOf("Thanks, Ana") }
        list.getChildAt(0).findViewById<View>(R.id.card).performClick()
        val again = nextChat(main).get()
        // The mention is typed as plain text; the bold check below expects the app to recognise it
        // as a mention.
        again.findViewById<MentionEditText>(R.id.etChatMessageInput).setText("@Max Petrov see you then")
        again.findViewById<View>(R.id.btnSendMessage).performClick()
        waitFor("the mention in bold in the list") {
            rows(list, R.id.tvChatLastMessage).single().text.let { it.toString() == "@Max Petrov see you then" && bold(it) == listOf("@Max Petrov") }
        }
    }

    /** A chat as the database holds it: members (true while in the chat), admins, owner, name. */
    private fun chat(id: String, members: Map<String, Boolean>, group: Boolean, owner: String? = null, admins: List<String> = listOf(), name: String? = null) {
        // Members map each rep's hash to true while in the chat and to false after leaving; owner,
        // name and admins are written only when given, admins as a map from hash to true.
        val node = mutableMapOf<String, Any>("IsGroupChat" to group, "Members" to members)
        owner?.let { node["OwnerId"] = it }
        name?.let { node["ChatName"] = it }
        if (admins.isNotEmpty()) node["Admins"] = admins.associateWith { true }
        company.child("Chat").child(id).setValue(node)
    }

    private fun message(chatId: String, from: String, text: String, timestamp: Any): String {
        // push() creates a new child key, which is returned so a test can mark it as the last
        // read; timestamp is either a Long or ServerValue.TIMESTAMP.
        val ref = company.child("Messages").child(chatId).push()
        ref.setValue(mapOf("Text" to text, "UserId" to from, "Timestamp" to timestamp))
        return ref.key!!
    }

    /** A chat push: the main screen opens the chat list tab with the chat's id, and the chat opens on top. */
    private fun openFromPush(chatId: String): ChatActivity {
        // An empty host activity whose list fragment gets a chatId argument, which makes it start
        // that chat; the chat screen is built from the started intent.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ChatListFragment().apply { arguments = android.os.Bundle().apply { putString("chatId", chatId) } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        var chatIntent: Intent? = null
        waitFor("the chat to open") { shadowOf(host).nextStartedActivity?.also { chatIntent = it } != null }
        return Robolectric.buildActivity(ChatActivity::class.java, chatIntent).setup().get()
    }

    /**
     * One TextView per bound row, in child order; rows that are not bound are not included.
     */
    private fun rows(list: RecyclerView, id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id) }

    @Test
    fun chatListShowsTheNewestChatFirstAndUnreadChatsInBold() {
        signedIn()
        chat("C1", mapOf(ana to true, max to true), group = false)
        chat("C2", mapOf(ana to true, max to true, eva to true), group = true, owner = ana, name = "Launch team")
        // C1's only message is marked read below; C2's newer message stays unread.
        val read = message("C1", max, "Old news", 1_700_000_000_000L)
        message("C2", eva, "Fresh news", 1_700_000_100_000L)
        // LastReadMessageId pointing at C1's only message marks that chat as read.
        company.child("Employee").child(ana).child("Chats").child("C1").setValue(mapOf("TimestampStart" to 0L, "LastReadMessageId" to read))

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ChatListFragment()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.rvChatList)
        waitFor("both chats") { list.childCount == 2 }
        // Newest first: C2 at the later timestamp, then C1, whose private chat is named after the
        // other member.
        assertEquals(listOf("Launch team", "Max Petrov"), rows(list, R.id.tvChatName).map { it.text.toString() })
        assertEquals(listOf("Fresh news", "Old news"), rows(list, R.id.tvChatLastMessage).map { it.text.toString() })
        val adapter = list.adapter as ChatListAdapter
        assertEquals(listOf(true, false), adapter.items.map { it.hasUnreadMessages() })

        // Max writes again: his chat comes first, unread
        message("C1", max, "New offer", ServerValue.TIMESTAMP)
        waitFor("Max's chat on top") { rows(list, R.id.tvChatLastMessage).firstOrNull()?.text.toString() == "New offer" }
        assertEquals(listOf("Max Petrov", "Launch team"), rows(list, R.id.tvChatName).map { it.text.toString() })
        assertEquals(listOf(true, true), adapter.items.map { it.hasUnreadMessages() })
    }

    @Test
    fun theOnlyAdminAndAnOwnerWithoutAdminsCannotLeaveAMemberCan() {
        signedIn()
        val repository = GlobalContext.get().get<MessagingRepository>()
        // In G1 the rep is the only admin, in G2 she owns the chat with no admins, and in G3
        // another rep owns it and is its admin.
        chat("G1", mapOf(ana to true, max to true), group = true, owner = max, admins = listOf(ana))
        chat("G2", mapOf(ana to true, max to true), group = true, owner = ana)
        chat("G3", mapOf(ana to true, max to true), group = true, owner = max, admins = listOf(max))

        // Both refusals must leave her Members entry at true.
        for (chatId in listOf("G1", "G2")) {
            val leaving = repository.leaveChat(chatId).test()
            waitFor("$chatId to answer") { leaving.isTerminated }
            leaving.assertError(AdminLeavingGroupException::class.java)
            assertEquals(true, read(company.child("Chat").child(chatId).child("Members").child(ana)).value)
        }
        val leaving = repository.leaveChat("G3").test()
        waitFor("G3 to answer") { leaving.isTerminated }
        leaving.assertComplete()
        // Leaving sets her entry to false rather than removing it, stamps TimestampEnd on her chat
        // record and posts exactly one LEFT_CHAT message from her.
        waitFor("Ana out of G3") { read(company.child("Chat").child("G3").child("Members").child(ana)).value == false }
        assertTrue(read(company.child("Employee").child(ana).child("Chats").child("G3").child("TimestampEnd")).value as Long > 0)
        val left = read(company.child("Messages").child("G3")).children.single().getValue(com.brabetix.messaging.model.Message::class.java)!!
        assertEquals(ana, left.userId)
        assertEquals(MessageFlag.LEFT_CHAT, left.getMessageFlag())
    }

    @Test
    fun anAdminManagesParticipantsAndCanAddBackAMemberWhoLeft() {
        signedIn()
        // The third colleague is in Members as false and has a TimestampEnd on her chat record, so
        // she has left.
        chat("G1", mapOf(ana to true, max to true, eva to false), group = true, owner = max, admins = listOf(ana), name = "Launch team")
        company.child("Employee").child(eva).child("Chats").child("G1").setValue(mapOf("TimestampStart" to 0L, "TimestampEnd" to 1_700_000_000_000L))
        val chatActivity = openFromPush("G1")
        waitFor("the chat") { chatActivity.title?.toString() == "Launch team" }
        // The participants screen is started from the chat's menu item and built from that intent.
        shadowOf(chatActivity).clickMenuItem(R.id.messaging_participants)
        var manageIntent: Intent? = null
        waitFor("the participants") { shadowOf(chatActivity).nextStartedActivity?.also { manageIntent = it } != null }

        val manage = Robolectric.buildActivity(ManageUsersActivity::class.java, manageIntent).setup().get()
        val users = manage.findViewById<RecyclerView>(R.id.rvUsers)
        waitFor("the colleagues") { users.childCount == 2 }
        // The list shows the two other members, in this order.
        assertEquals(listOf("Max Petrov", "Eva Kos"), rows(users, R.id.tvUsername).map { it.text.toString() })
        val boxes = (0 until 2).map { users.getChildAt(it).findViewById<CheckBox>(R.id.checkboxUser) }
        // Max is in the chat; Eva left it and can be added again
        assertEquals(listOf(true, false), boxes.map { it.isChecked })
        // A current member is checked and disabled; the one who left is unchecked and enabled, so
        // she can be picked again.
        assertEquals(listOf(false, true), boxes.map { it.isEnabled })

        // Done with nobody picked: the screen says so and stays
        shadowOf(manage).clickMenuItem(SelectGroupChatUsersActivity.ACTION_DONE)
        // Done with nobody picked shows the no-members toast and keeps the screen open.
        assertEquals(manage.getString(com.brabetix.core.R.string.messaging_no_members_selected), ShadowToast.getTextOfLatestToast())
        assertFalse(manage.isFinishing)

        // Max becomes an admin
        users.getChildAt(0).findViewById<View>(R.id.llUserContainer).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The long press and the confirm button make the first member an admin; Admins must then
        // hold exactly both keys.
        waitFor("Max as admin") { read(company.child("Chat").child("G1").child("Admins")).children.map { it.key }.toSet() == setOf(ana, max) }

        // Picking the one who left and tapping Done finishes the screen with her as the only added
        // rep in "reps".
        users.getChildAt(1).findViewById<View>(R.id.llUserContainer).performClick()
        shadowOf(manage).clickMenuItem(SelectGroupChatUsersActivity.ACTION_DONE)
        assertTrue(manage.isFinishing)
        @Suppress("UNCHECKED_CAST")
        val added = shadowOf(manage).resultIntent.getSerializableExtra("reps") as ArrayList<Rep>
        assertEquals(listOf("Eva Kos"), added.map { it.name })
    }

    @Test
    fun aMemberWithoutAnEmailMakesNoOtherColleagueAMember() {
        signedIn()
        // A rep record with a name but no email, put into the group below.
        val tablet = StringHelper.getMD5Hash("tablet@northwind.example")
        company.child("Employee").child(tablet).setValue(mapOf("Name" to "Shop tablet"))
        chat("G1", mapOf(ana to true, max to true, tablet to true), group = true, owner = ana, admins = listOf(ana), name = "Launch team")
        val chatActivity = openFromPush("G1")
        waitFor("the chat") { chatActivity.title?.toString() == "Launch team" }
        shadowOf(chatActivity).clickMenuItem(R.id.messaging_participants)
        var manageIntent: Intent? = null
        waitFor("the participants") { shadowOf(chatActivity).nextStartedActivity?.also { manageIntent = it } != null }
        val users = Robolectric.buildActivity(ManageUsersActivity::class.java, manageIntent).setup().get().findViewById<RecyclerView>(R.id.rvUsers)
        // Only two rows: the member without an email is not listed, and the colleague outside the
        // chat is unchecked.
        waitFor("the colleagues") { users.childCount == 2 }
        // Max is in the chat; Eva never was and can be added
        assertEquals(listOf("Max Petrov", "Eva Kos"), rows(users, R.id.tvUsername).map { it.text.toString() })
        assertEquals(listOf(true, false), (0 until 2).map { users.getChildAt(it).findViewById<CheckBox>(R.id.checkboxUser).isChecked })
    }

    @Test
    fun mentionsMatchTheLongestNameAndShowInBold() {
        signedIn()
        val maxP = StringHelper.getMD5Hash("maxp@northwind.example")
        // A second rep whose name extends the first's; the text mentions both and also holds an
        // email address containing @.
        company.child("Employee").child(maxP).setValue(mapOf("Name" to "Max Petrovic", "Email" to "maxp@northwind.example"))
        chat("G1", mapOf(ana to true, max to true, maxP to true), group = true, owner = ana, name = "Launch team")
        val chatActivity = openFromPush("G1")
        waitFor("the chat") { chatActivity.title?.toString() == "Launch team" }
        chatActivity.findViewById<MentionEditText>(R.id.etChatMessageInput).setText("@Max Petrovic and @Max Petrov, write to me@northwind.example")
        chatActivity.findViewById<View>(R.id.btnSendMessage).performClick()

        val messages = company.child("Messages").child("G1")
        waitFor("the message") { read(messages).children.count() == 1 }
        val mentions = read(messages).children.single().getValue(com.brabetix.messaging.model.Message::class.java)!!.mentions!!
        // Three mentions in text order: the longer name matches the longer-named rep, the shorter
        // one the other rep, and the @ inside the email matches nobody and is not valid.
        assertEquals(listOf(maxP, max, null), mentions.map { it.getId() })
        assertEquals(listOf(true, true, false), mentions.map { it.isValid() })

        val list = chatActivity.findViewById<RecyclerView>(R.id.rvChatMessages)
        waitFor("the message on screen") { list.childCount == 1 }
        val text = rows(list, R.id.tvChatMessage).single().text
        // Only the two valid mentions are bold, and the displayed text is the sent text unchanged.
        assertEquals(listOf("@Max Petrovic", "@Max Petrov"), bold(text))
        assertEquals("@Max Petrovic and @Max Petrov, write to me@northwind.example", text.toString())
    }

    @Test
    fun aMentionRunningPastTheEndOfItsTextLeavesTheChatShowingIt() {
        signedIn()
        chat("C1", mapOf(ana to true, max to true), group = false)
        // The stored mention's display name is longer than the text after its @, and the screen
        // must still show the raw text.
        company.child("Messages").child("C1").push().setValue(mapOf("Text" to "Call @Max", "UserId" to max, "Timestamp" to ServerValue.TIMESTAMP,
            "Mentions" to listOf(mapOf("UserId" to max, "DisplayName" to "Max Petrov", "IsValid" to true))))
        val list = openFromPush("C1").findViewById<RecyclerView>(R.id.rvChatMessages)
        waitFor("the message on screen") { list.childCount == 1 }
        assertEquals("Call @Max", rows(list, R.id.tvChatMessage).single().text.toString())
    }

    @Test
    fun aPhotoSentToTheChatIsUploadedAndShownInTheGallery() {
        signedIn()
        // Uploads ask the backend for storage keys: Ana is signed in on this device
        ConfigHelper.getInstance().simSerialWithGUID
        // A real token is fetched and saved for the signed-in rep before the upload asks the
        // backend for storage keys.
        LoginHelper.saveToken(NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance())
            .getAuthToken("ana@northwind.example", "Ana-pass-1", AuthType.standard, null).blockingGet())
        chat("C1", mapOf(ana to true, max to true), group = false)
        val chatActivity = openFromPush("C1")
        waitFor("the chat") { chatActivity.title?.toString() == "Max Petrov" }
        val photo = File(chatActivity.cacheDir, "shelf.jpg")
        // A 64 by 48 JPEG written to the cache serves as the picked image.
        FileOutputStream(photo).use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        // Calls the picker callback directly with the path and the file name; the confirmation
        // dialog that opens is then submitted.
        chatActivity.onSingleImageSelected(androidx.core.util.Pair(photo.absolutePath, "shelf.jpg"), null)
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSubmit).performClick()

        val messages = company.child("Messages").child("C1")
        // The upload helper looks at each transfer every 2 s
        waitFor("the photo message", seconds = 40) { read(messages).children.count() == 1 }
        val sent = read(messages).children.single()
        val message = sent.getValue(com.brabetix.messaging.model.Message::class.java)!!
        val photoId = message.attachmentKey!!
        // The attachment URL ends in the key, and the thumbnail URL ends in T followed by the key.
        assertEquals("https://media.example/$photoId", message.attachmentUrl)
        assertEquals("https://media.example/T$photoId", message.thumbnailUrl)
        // The photo is also listed under Photos for the chat by the message's key.
        assertTrue(read(company.child("Photos").child("C1")).children.any { it.key == sent.key })
        // received is read under a lock on itself; its PUT requests must be exactly for the key
        // and the T-prefixed key.
        val uploads = synchronized(server.received) { server.received.filter { it.startsWith("PUT ") } }
        assertEquals(setOf(photoId, "T$photoId"), uploads.map { it.substringAfterLast('/') }.toSet())

        shadowOf(chatActivity).clickMenuItem(15) // the gallery
        // The gallery is built from the intent that the menu item started and must list the one
        // photo.
        val gallery = Robolectric.buildActivity(ChatGalleryActivity::class.java, shadowOf(chatActivity).nextStartedActivity).setup().get()
        val grid = gallery.findViewById<RecyclerView>(R.id.rvChatGallery)
        waitFor("the photo in the gallery") { grid.adapter!!.itemCount == 1 }
    }

    @Test
    fun aRepWithoutAnEmailIsToldChatNeedsOne() {
        signedIn()
        // Rewrites the rep's profile with an empty email, then invalidates ConfigHelper before the
        // list is shown.
        DbHandler.getDbHandler().setAppDictionary(null, "putnik", "{\"id\":\"P-ANA\",\"putnik\":\"Ana Novak\",\"tvrtka\":\"Northwind Field\"," +
            "\"active\":1,\"confirmed\":1,\"email\":\"\",\"TvrtkaRowId\":\"C-NORTH\"}")
        ConfigHelper.getInstance().invalidate()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ChatListFragment()).commitNow()
        // The list shows the no-email notice and hides the new-chat button.
        assertTrue(host.findViewById<View>(R.id.rlNoEmail).isShown)
        assertFalse(host.findViewById<View>(R.id.fabNewChat).isShown)
    }
}
