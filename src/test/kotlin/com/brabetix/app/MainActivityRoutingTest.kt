/*
 * Launches MainActivity under Robolectric with chosen intent extras and stored dictionary entries,
 * then checks where it goes: the ForceUpdateActivity gate, PlaceVisitActivity, a bottom-navigation
 * graph, or the More badge colour. Each test begins in signedIn, which calls Start.startProviders
 * and stores a "putnik" entry, and each ends in Start.endProcess. Every dictionary write is
 * followed by ConfigHelper's invalidate before an activity is launched. The last test hands a push
 * to FcmListenerService and builds MainActivity from the posted notification's content intent.
 */
package com.brabetix.app

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.fragment.NavHostFragment
import com.brabetix.android.ui.ForceUpdateActivity
import com.brabetix.android.ui.client.visit.PlaceVisitActivity
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.start.Start
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.standin.StandInServer

/**
 * MainActivity's force-update gate and the intent extras (and pushes) it routes, through the app as
 * BrabetixApplication joins it.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityRoutingTest {

    /**
     * JUnit makes a new instance for each test, so this is read again per test from the
     * application Robolectric sets up.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun signedIn() {
        Start.startProviders()
        // MainActivity opens only for a signed-in rep: the first download has stored who it is
        DbHandler.getDbHandler().setAppDictionary(null, "putnik",
            """{"id":"P-ANA","putnik":"Ana","tvrtka":"Northwind","active":1,"confirmed":1,"email":"ana@northwind.example","S3Avatar":null}""")
        // In this class, every DbHandler dictionary write is followed by this invalidate call
        // before MainActivity is launched.
        ConfigHelper.getInstance().invalidate()
    }

    @After
    fun tearDown() {
        Start.endProcess()
    }

    /**
     * Stores the JSON under "nadogradnja" through the handler's own database, where signedIn
     * passes null, then invalidates ConfigHelper; callers set latestVersion, lastOkVersion and
     * versionCheck.
     */
    private fun saveVersionData(json: String) {
        val db = DbHandler.getDbHandler()
        db.setAppDictionary(db.database, "nadogradnja", json)
        ConfigHelper.getInstance().invalidate()
    }

    /**
     * setup() takes the activity through create, start, resume and visible. With no argument the
     * explicit intent carries no extras.
     */
    private fun launch(extras: Bundle = Bundle()): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java).putExtras(extras))
            .setup().get()

    /**
     * Idles the main looper first so any pending navigation has run. hierarchy walks from the
     * current destination up through its parent graphs, so a graph id matches any screen inside
     * it. The !! fails the test when there is no current destination.
     */
    private fun MainActivity.inGraph(graphId: Int): Boolean {
        ShadowLooper.idleMainLooper()
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return navHost.navController.currentDestination!!.hierarchy.any { it.id == graphId }
    }

    @Test
    fun appBelowLastOkVersionIsBlockedByTheForceUpdateScreen() {
        // The test name treats the app as below a lastOkVersion of 999.0.0, so the gate must start
        // ForceUpdateActivity.
        saveVersionData("""{"latestVersion":"999.0.0","lastOkVersion":"999.0.0","versionCheck":0}""")

        val next = shadowOf(launch()).nextStartedActivity

        assertEquals(ForceUpdateActivity::class.java.name, next.component?.className)
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so the gate replaces MainActivity
        // instead of sitting on top of it.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun appAboveLastOkVersionIsNotBlocked() {
        saveVersionData("""{"latestVersion":"999.0.0","lastOkVersion":"0.0.1","versionCheck":0}""")

        val next = shadowOf(launch()).nextStartedActivity

        // nextStartedActivity may be null when nothing starts, hence the safe calls. The test only
        // requires that whatever starts is not ForceUpdateActivity.
        assertNotEquals(ForceUpdateActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun goToPlaceOpensThePlaceWithoutCheckIn() {
        val next = shadowOf(launch(Bundle().apply { putString("GoToPlace", "place-7") })).nextStartedActivity

        assertEquals(PlaceVisitActivity::class.java.name, next.component?.className)
        assertEquals("place-7", next.getStringExtra("LokacijaId"))
        // The extra is read with a default of true, so this passes only if MainActivity put false
        // explicitly.
        assertFalse(next.getBooleanExtra("feed_check_in_on_enter", true))
    }

    @Test
    fun geofencePlaceCarriesTheCheckInFlagAndWinsOverALaterExtra() {
        // The bundle holds a geofence place and a schedule_date together. The started activity
        // still carries place-8, so the place route takes precedence.
        val extras = Bundle().apply {
            putString("GeofenceGoToPlace", "place-8")
            putBoolean("feed_check_in_on_enter", true)
            putString("schedule_date", "2026-12-20")
        }
        val next = shadowOf(launch(extras)).nextStartedActivity

        assertEquals("place-8", next.getStringExtra("LokacijaId"))
        // Read with a default of false, so true here means the flag was passed on from the extras.
        assertTrue(next.getBooleanExtra("feed_check_in_on_enter", false))
    }

    @Test
    fun theScheduleTabShowsOnlyForACompanyWithVisitPlans() {
        fun tabs(activity: MainActivity) = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).menu
            .let { menu -> (0 until menu.size()).map { menu.getItem(it).title.toString() } }
        // With no CalendarVisitPlans key stored, the menu has three tabs.
        assertEquals(listOf("Feed", "Places", "More"), tabs(launch()))

        // A Kotlin raw string keeps both backslashes, and JSON decodes each pair to one, so the
        // stored key has single backslashes between its parts.
        DbHandler.getDbHandler().setAppDictionary(null, "keyValues",
            """{"CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CalendarVisitPlans\\Enabled":"True"}""")
        ConfigHelper.getInstance().invalidate()
        val activity = launch()
        assertEquals(listOf("Feed", "Places", "Schedule", "More"), tabs(activity))

        // each tab opens its screen
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        // inGraph matches the destination itself as well as its parents, so the More id passes
        // whether it names a graph or a single screen.
        for (tab in listOf(R.id.brabetix_module_places_list_nav_graph, R.id.schedule_nav_graph, R.id.moreNavigationFragment_dest)) {
            nav.selectedItemId = tab
            assertTrue(activity.inGraph(tab))
        }
    }

    @Test
    fun scheduleDateOpensTheScheduleTab() {
        // schedule_date alone, with no place extra, selects the schedule graph, even though
        // signedIn stores no CalendarVisitPlans key.
        val activity = launch(Bundle().apply { putString("schedule_date", "2026-12-20") })

        assertTrue(activity.inGraph(R.id.schedule_nav_graph))
    }

    @Test
    fun onlyAnUnresolvedMobileIncidentTurnsTheMoreBadgeRed() {
        // This class has no @BeforeClass server, so this test starts StandInServer itself. The
        // finally block stops it even when an assertion fails.
        val server = StandInServer.start()
        try {
            server.addIncident("[Web] Reports load slowly")
            // Each colour is read from a newly launched MainActivity after the incident is added.
            // The [Web] incident keeps the badge turquoise.
            assertEquals(ContextCompat.getColor(context, com.brabetix.core.R.color.turqouise), moreBadgeColour(launch()))

            server.addIncident("[Mobile] Sync is delayed")
            assertEquals(ContextCompat.getColor(context, com.brabetix.core.R.color.red), moreBadgeColour(launch()))
        } finally {
            StandInServer.stop()
        }
    }

    /** The More tab's badge once the status page has answered (its first colour is set then). */
    private fun moreBadgeColour(activity: MainActivity): Int {
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        // Polls up to 200 times, 50 ms apart, which is about 10 seconds. Each round idles the main
        // looper so posted callbacks run. Thread.sleep lets real time pass for work that does not
        // run on that looper.
        for (i in 0 until 200) {
            if (nav.getBadge(R.id.moreNavigationFragment_dest) != null) break
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        // If the badge never appeared, the !! throws here.
        return nav.getBadge(R.id.moreNavigationFragment_dest)!!.backgroundColor
    }

    @Test
    fun chatPushOpensTheChatListThroughMainActivity() {
        // The push is built from a raw Bundle and handed straight to onMessageReceived, with no
        // FCM connection involved.
        val push = RemoteMessage(Bundle().apply {
            putString("chatId", "chat-3")
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Ana")
            putString("gcm.n.body", "Hello")
        })
        Robolectric.setupService(FcmListenerService::class.java).onMessageReceived(push)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails the test unless exactly one notification was posted.
        val posted = shadowOf(manager).allNotifications.single()
        // savedIntent is the intent the PendingIntent was made from, so it can be checked and
        // reused without firing it.
        val opened = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opened.component?.className)

        // Launching MainActivity with that same intent covers the whole path from the push to the
        // messaging graph.
        val activity = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        assertTrue(activity.inGraph(com.brabetix.messaging.R.id.messaging_nav_graph))
    }
}
