/*
 * Checks FilesRepository and the file screens against one StandInServer shared by the whole class.
 * The tests cover folder and search listings, a client's files, downloading a file and reusing the
 * stored copy, a failed download, and what still works with no network. setUp signs in through
 * Start, then takes the repository from Koin's GlobalContext. downloads counts the server's
 * requests for one file's content before and after a block, which is how the tests tell a new
 * download from a reused copy. The screen tests poll with idleMainLooper and Thread.sleep because
 * their results do not appear in a single idle pass.
 */
package com.brabetix.files

import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.core.net.toFile
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.router.INavigationRouter
import com.brabetix.files.data.FilesRepository
import com.brabetix.files.data.exceptions.NoInternetConnectionException
import com.brabetix.files.viewer.FilesPreviewActivity
import com.brabetix.start.Start
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLooper
import server.standin.StandInServer

/**
 * The document library against the backend stand-in: the root folder, a subfolder, a search, a
 * client's files, a download kept for the next opening (and fetched again once gone from the device), a file whose
 * download fails, and what is left offline.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in's TLS runs on the JDK's own provider
class FilesBrowseTest {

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
    }

    private lateinit var repository: FilesRepository

    @Before
    fun setUp() {
        Start.signedIn()
        // Resolved only after Start.signedIn, because GlobalContext.get() throws when no Koin
        // context has been started.
        repository = GlobalContext.get().get()
    }

    @After
    fun tearDown() {
        Start.endProcess()
    }

    /** The downloads of the file's content the server received while the block ran (the stand-in serves the class). */
    private fun <T> downloads(fileId: String, block: () -> T): Pair<T, Int> {
        // Matches request entries case-insensitively by their ending /filesservice/content/ plus
        // the id. It counts under server.received's own lock, the same lock one test holds to
        // stall an answer.
        val count = { synchronized(server.received) { server.received.count { it.lowercase().endsWith("/filesservice/content/" + fileId.lowercase()) } } }
        val before = count()
        val result = block()
        // The block runs synchronously, so its blockingGet finishes before the second count. With
        // one match before and two after, the pair's second value is 1.
        return result to count() - before
    }

    @Test
    fun browsesSearchesAndKeepsADownloadedFile() {
        val root = repository.getFilesByFolderId(null).blockingGet()
        assertEquals(setOf("Price lists", "Promo calendar.txt"), root.files.map { it.name }.toSet())

        val folder = repository.getFilesByFolderId("FL-DIR").blockingGet()
        assertEquals(setOf("pricelist.txt", "Old price list.txt"), folder.files.map { it.name }.toSet())

        // PRICE in capitals matches Price lists, pricelist.txt and Old price list.txt, so the
        // search ignores case and reaches files inside the subfolder.
        val found = repository.getFilesBySearch(null, "PRICE").blockingGet()
        assertEquals(setOf("Price lists", "pricelist.txt", "Old price list.txt"), found.files.map { it.name }.toSet())

        // a client's files: those the read linked to the place
        assertEquals(listOf("Promo calendar.txt"), repository.getFilesBySearch("L-CORNER", null).blockingGet().files.map { it.name })

        // A single content request for FL-1 is expected. The text is read from the file behind the
        // returned local URI.
        val (downloaded, fetched) = downloads("FL-1") { repository.getFile("FL-1", "FV-1", false).blockingGet() }
        assertTrue(downloaded.localUri!!.toFile().readText().contains("Sparkling water"))
        assertEquals(1, fetched)

        // Same modification time on the server: the stored copy opens, nothing is downloaded.
        val (again, fetchedAgain) = downloads("FL-1") { repository.getFile("FL-1", "FV-1", false).blockingGet() }
        assertEquals(downloaded.localUri, again.localUri)
        assertEquals(0, fetchedAgain)
    }

    @Test
    fun aClientsFilesTileListsItsFilesOnScreen() {
        val type = GlobalContext.get().get<INavigationRouter>().provideFilesBrowserActivity()   // as the place's Files tile starts it
        // The LokacijaId extra names L-CORNER, the client whose repository search returns only
        // Promo calendar.txt.
        val window = Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).putExtra("LokacijaId", "L-CORNER")).setup().get().window.decorView
        // Polls up to 400 rounds, about 20 seconds, for a row whose fileName text equals Promo
        // calendar.txt. Only the RecyclerView's laid-out children are searched.
        val name = (0 until 400).firstNotNullOfOrNull {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
            window.findViewById<RecyclerView>(R.id.recyclerFiles)?.children?.map { it.findViewById<TextView>(R.id.fileName) }?.firstOrNull { it.text == "Promo calendar.txt" }
        }
        val shown = Rect()
        // Checks that the view is bound, shown, has a visible rectangle of non-zero height, and
        // ends above the window's bottom edge.
        assertTrue(name != null && name.isShown && name.getGlobalVisibleRect(shown) && shown.height() > 0 && shown.bottom <= window.height)
    }

    @Test
    fun aFileStillOpensWhenItsScreenWasPausedDuringTheDownload() {
        val app = RuntimeEnvironment.getApplication()
        // as the file list starts it; a call comes in before the server answers (it answers once the lock is released)
        val preview = synchronized(server.received) {
            Robolectric.buildActivity(FilesPreviewActivity::class.java, Intent(app, FilesPreviewActivity::class.java)
                .putExtra("extra_file_id", "FL-1").putExtra("extra_file_version_id", "FV-1").putExtra("extra_file_name", "pricelist.txt"))
                .setup().pause().resume().get()
        }
        // nextStartedActivity is null until something starts, so firstNotNullOfOrNull stops at the
        // first started intent. It gives null after 400 rounds.
        val opened = (0 until 400).firstNotNullOfOrNull {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
            shadowOf(preview).nextStartedActivity
        }
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        // After passing the file on as a VIEW intent, the preview finishes itself.
        assertTrue(preview.isFinishing)
    }

    @Test
    fun aFileTheServerCannotDeliverFails() {
        // test().await() waits for the Single to end and collects its errors instead of throwing
        // as blockingGet would. One error and one request mean the server was asked once and the
        // failure was passed on.
        val (errors, fetched) = downloads("FL-3") { repository.getFile("FL-3", "FV-3", false).test().await().errors() }
        assertEquals(1, errors.size)
        assertEquals(1, fetched)
    }

    @Test
    fun aStoredCopyDeletedFromTheDeviceIsDownloadedAgain() {
        // Downloads FL-1, then deletes the file behind the returned localUri.
        repository.getFile("FL-1", "FV-1", false).blockingGet().localUri!!.toFile().delete()

        val (again, fetched) = downloads("FL-1") { repository.getFile("FL-1", "FV-1", false).blockingGet() }
        assertTrue(again.localUri!!.toFile().exists())
        // Counts 1 although FL-1 was already fetched in this test, because downloads counts only
        // the requests made inside its block.
        assertEquals(1, fetched)
    }

    @Test
    fun offlineOnlyStoredFilesAreListedAndOpened() {
        repository.getFile("FL-1", "FV-1", false).blockingGet()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // A null active network makes ConnectivityManager report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        // Only pricelist.txt comes back, flagged isOfflineFiles, though online the same search
        // would also match Old price list.txt.
        val found = repository.getFilesBySearch(null, "PRICELIST").blockingGet()
        assertTrue(found.isOfflineFiles)
        assertEquals(listOf("pricelist.txt"), found.files.map { it.name })
        assertTrue(repository.getFile("FL-1", "FV-1", false).blockingGet().existsLocally)
        // FL-2 was never fetched here, so the call fails with NoInternetConnectionException.
        // single() requires exactly one error.
        assertTrue(repository.getFile("FL-2", "FV-2", false).test().await().errors().single() is NoInternetConnectionException)
    }
}
