package com.brabetix.messaging

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.entity.Representative
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.util.StringHelper
import com.brabetix.messaging.chat.ChatActivity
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
 * Chat as Ana uses it, with Max's app on the same realtime database: from the chat list she picks Max, the chat
 * opens, she writes, Max answers, and both messages stand in the chat in order.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ChatJobTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StandInServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StandInServer.stop()
        }

        /** Runs the main looper until the condition holds: the database calls back there, the app's streams run on io. */
        fun waitFor(what: String, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
                Thread.sleep(20)
            }
        }

        fun read(ref: DatabaseReference): DataSnapshot {
            var snapshot: DataSnapshot? = null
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

    private val ana = StringHelper.getMD5Hash("ana@northwind.example")
    private val max = StringHelper.getMD5Hash("max@northwind.example")
    private lateinit var company: DatabaseReference

    @Before
    fun signIn() {
        // What a sign-in and the first read leave on the device: the rep and the company's reps
        val db = DbHandler.getDbHandler()
        db.setAppDictionary(null, "putnik", "{\"id\":\"P-ANA\",\"putnik\":\"Ana Novak\",\"tvrtka\":\"Northwind Field\"," +
            "\"active\":1,\"confirmed\":1,\"email\":\"ana@northwind.example\",\"TvrtkaRowId\":\"C-NORTH\"}")
        for ((id, name) in listOf("P-ANA" to "Ana Novak", "P-MAX" to "Max Petrov")) {
            db.saveRepresentative(null, Representative().apply {
                idRow = id
                this.name = name
                email = name.substringBefore(' ').lowercase() + "@northwind.example"
                active = 1
                idRowCompany = "C-NORTH"
            })
        }
        company = FirebaseDatabase.getInstance().getReference(ConfigHelper.getInstance().companyRowId)
        // Each rep's app keeps the rep's record in the chat database
        company.child("Employee").child(ana).setValue(mapOf("Name" to "Ana Novak", "Email" to "ana@northwind.example"))
        company.child("Employee").child(max).setValue(mapOf("Name" to "Max Petrov", "Email" to "max@northwind.example"))
    }

    @After
    fun tearDown() {
        company.setValue(null)
        Start.endProcess()
    }

    @Test
    fun anaStartsAChatWithMaxAndBothMessagesStandInOrder() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ChatListFragment()).commitNow()
        host.findViewById<View>(R.id.fabNewChat).performClick()
        val selectIntent = shadowOf(host).nextStartedActivity
        assertEquals(SelectUserActivity::class.java.name, selectIntent.component!!.className)

        // Ana's colleagues, without herself: Max
        val select = Robolectric.buildActivity(SelectUserActivity::class.java, selectIntent).setup().get()
        val users = select.findViewById<RecyclerView>(R.id.rvUsers)
        waitFor("the colleagues") { users.adapter!!.itemCount > 0 && users.childCount > 0 }
        assertEquals(1, users.adapter!!.itemCount)
        assertEquals("Max Petrov", users.getChildAt(0).findViewById<TextView>(R.id.tvUsername).text.toString())
        users.getChildAt(0).findViewById<View>(R.id.llUserContainer).performClick()
        val picked = shadowOf(select).resultIntent
        assertTrue(select.isFinishing)

        shadowOf(host).receiveResult(selectIntent, Activity.RESULT_OK, picked)
        var chatIntent: Intent? = null
        waitFor("the new chat to open") { shadowOf(host).nextStartedActivity?.also { chatIntent = it } != null }
        val chatId = chatIntent!!.getStringExtra("chatId")!!
        val members = read(company.child("Chat").child(chatId).child("Members")).children.map { it.key }.toSet()
        assertEquals(setOf(ana, max), members)

        val chat = Robolectric.buildActivity(ChatActivity::class.java, chatIntent).setup().get()
        waitFor("the chat title") { chat.title?.toString() == "Max Petrov" }
        chat.findViewById<MentionEditText>(R.id.etChatMessageInput).setText("Samples arrive on Monday")
        val send = chat.findViewById<View>(R.id.btnSendMessage)
        assertTrue(send.isEnabled)
        send.performClick()

        val messages = company.child("Messages").child(chatId)
        waitFor("Ana's message") { read(messages).children.count() == 1 }
        // Max answers from his app
        messages.push().setValue(mapOf("Text" to "Thanks, Ana", "UserId" to max, "Timestamp" to ServerValue.TIMESTAMP))

        val list = chat.findViewById<RecyclerView>(R.id.rvChatMessages)
        waitFor("both messages on screen") { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvChatMessage).text.toString() }
        assertEquals(listOf("Samples arrive on Monday", "Thanks, Ana"), shown)
        val stored = read(messages).children.toList()
        assertEquals(ana, stored[0].getValue(com.brabetix.messaging.model.Message::class.java)!!.userId)
        // The chat is listed for both reps
        assertTrue(read(company.child("Employee").child(max).child("Chats")).children.any { it.key == chatId })
    }
}
