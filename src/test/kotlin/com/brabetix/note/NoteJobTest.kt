/*
 * An end-to-end Robolectric test of the client-note flow, driven through Android views and the
 * Compose semantics tree. One StandInServer runs for the whole class and records the rows the app
 * writes. Before each test, setUp signs in through Start, keeps the returned SpDbHelper and turns
 * on accessibility so that Compose builds semantics. The test checks in at a visit and submits an
 * empty note, then a written one. It checks the local row and the sent payload, and reopens the
 * note from the feed. The private helpers find Compose roots, click nodes by label and poll the
 * main looper until a value appears.
 */
package com.brabetix.note

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.brabetix.android.R
import com.brabetix.android.entity.DataLink
import com.brabetix.android.helpers.DogadjajOpenerHelper
import com.brabetix.android.ui.client.visit.PlaceVisitActivity
import com.brabetix.android.ui.worktime.WorktimeModel
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.note.ui.NoteActivity
import com.brabetix.start.Start
import java.time.Duration
import java.util.Date
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import server.standin.StandInServer

/**
 * A client note from the visit: checked in at Corner Market (the seed's place), the visit's new note opens the note
 * screen (Compose), an empty note is not taken, a written one is saved, sent on the write and the screen goes back to
 * the visit; from the feed the note opens in preview and its edit opens the text again.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@OptIn(ExperimentalComposeUiApi::class)
class NoteJobTest {

    companion object {
        /**
         * This server is shared by every test in the class, and the test reads the rows sent to it
         * through writtenRows.
         */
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
    }

    private lateinit var db: SpDbHelper

    @Before
    fun setUp() {
        // as with a screen reader on: Compose keeps each screen's semantics tree (the texts and actions read below)
        ViewRootForTest.onViewCreatedCallback = { it.forceAccessibilityForTesting(true) }
        db = Start.signedIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).setEnabled(true)
        Start.standAt(43.5084, 16.4402, 10_000)
    }

    @After
    fun tearDown() {
        // The callback is a static property, so clearing it here keeps it from reaching later
        // tests in the same process.
        ViewRootForTest.onViewCreatedCallback = null
        Start.endProcess()
    }

    @Test
    fun aNoteWrittenAtTheVisitIsSavedSentAndOpensInPreviewFromTheFeed() {
        // blockingAwait waits for the Completable to finish, so worktime has started before the
        // visit screen is built.
        KoinJavaComponent.get<WorktimeModel>(WorktimeModel::class.java).startWorktime(Date(), "0").blockingAwait()
        val visit = Robolectric.buildActivity(PlaceVisitActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PlaceVisitActivity::class.java).putExtra("LokacijaId", "L-CORNER")).setup().get()
        visit.findViewById<View>(R.id.newCheckInButton).performClick()
        waitFor { visit.findViewById<View>(R.id.checkOutLayout).visibility == View.VISIBLE }

        visit.newActivityClicked(DogadjajTypeEnum.poruka, true)   // the note button of the checked-in visit's activity bar
        val note = open(waitFor { shadowOf(visit).nextStartedActivity })
        // click compares node text for exact equality, so the label must match the case that the
        // semantics tree reports.
        val submit = note.getString(com.brabetix.core.R.string.submit).uppercase()
        click(note, submit)   // nothing written yet: not taken
        idle()
        // The empty submit must leave no row of type biljeskaKupac for this place.
        assertNull(db.noteAt("L-CORNER"))

        // This types the way a keyboard would, through the SetText action of the first node that
        // has one; the !! throws if that action carries no lambda.
        nodes(note).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("Manager asks for a second promo stand"))
        idle()
        click(note, submit)

        // back to the visit (the workday's own screens may come up beside it)
        waitFor { generateSequence { shadowOf(note).nextStartedActivity }.firstOrNull { it.component?.className == PlaceVisitActivity::class.java.name } }
        val noteId = waitFor { db.noteAt("L-CORNER") }
        // This retries until the server holds a Dogadjaj row keyed by the local note id; the
        // note's fields sit under its "data" object.
        val sent = waitFor { server.writtenRows("Dogadjaj")[noteId] }.getAsJsonObject("data")
        assertEquals("Manager asks for a second promo stand", sent["opis"].asString)
        assertEquals("L-CORNER", sent["lokacijaId"].asString)

        // the feed opens it as the note it is: in preview, with an edit for its writer
        DogadjajOpenerHelper.openDogadjaj(DataLink(noteId, DogadjajTypeEnum.porukaKlijent, null, false), visit,
            FeedItemActivity.get(db, noteId), null, "L-CORNER")
        // The intent from openDogadjaj is read from the application's shadow, not the visit's.
        val preview = open(waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity })
        assertTrue(texts(preview).contains("Manager asks for a second promo stand"))
        click(preview, preview.getString(com.brabetix.core.R.string.client_edit).uppercase())
        val field = waitFor { nodes(preview).firstOrNull { SemanticsActions.SetText in it.config } }
        assertEquals("Manager asks for a second promo stand", field.config[SemanticsProperties.EditableText].text)
    }

    /**
     * This returns the first matching id, or null when the cursor is empty; use closes the cursor
     * in both cases.
     */
    private fun SpDbHelper.noteAt(place: String): String? =
        database.rawQuery("select id from Dogadjaj where lokacijaId = ? and tip = ?", arrayOf(place, DogadjajTypeEnum.biljeskaKupac.toString()))
            .use { if (it.moveToFirst()) it.getString(0) else null }

    private fun open(intent: Intent): Activity {
        // The !! throws if the intent names no component, and the assertion fails if the intent
        // opens any screen other than NoteActivity.
        assertEquals(NoteActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(NoteActivity::class.java, intent).setup().get()
        // takeIf yields null until some node carries Text, so open returns only after the screen
        // has composed visible text.
        waitFor { nodes(activity).takeIf { list -> list.any { SemanticsProperties.Text in it.config } } }
        return activity
    }

    /**
     * With merging enabled, child semantics fold into their clickable parent, so a button's label
     * shows on the node that has OnClick.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> = composeRoots(activity.window.decorView).flatMap { root ->
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    /**
     * This is a depth-first walk of the view tree. A RootForTest is returned as it is and is not
     * searched further.
     */
    private fun composeRoots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Each node gives one line, its Text entries and EditableText joined by spaces, so the
     * contains check at 125 is a substring match over all nodes.
     */
    private fun texts(activity: Activity): String = nodes(activity).joinToString("\n") { node ->
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)))
            .joinToString(" ") { it.text }
    }

    private fun click(activity: Activity, label: String) {
        // first throws NoSuchElementException when no clickable node carries exactly this label.
        val node = nodes(activity).first { n ->
            SemanticsActions.OnClick in n.config && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label }
        }
        node.config[SemanticsActions.OnClick].action!!()
        idle()
    }

    private fun idle() {
        // Five rounds each sleep 20 ms of real time, for background threads, and advance the main
        // looper by 50 ms, so one call moves the clock 250 ms.
        repeat(5) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun <T> waitFor(value: () -> T?): T {
        repeat(200) {
            // false counts as not ready, so Boolean conditions such as the one at 101 can be
            // polled too; any other non-null value is returned.
            value()?.takeIf { it != false }?.let { return it }
            idle()
        }
        // This is reached after 200 rounds of idle, at least 20 s of real sleep and 50 s of looper
        // time, and it fails the test.
        throw AssertionError("not reached")
    }
}
