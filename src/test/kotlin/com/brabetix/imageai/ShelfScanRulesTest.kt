/*
 * Checks two shelf-scan rules beneath the screens. The repository's session start is called twice
 * with the same position and then with a changed one. The view model's submit is made without a
 * check-in at the place. Each test signs in before it starts and ends the process afterwards.
 */
package com.brabetix.imageai

import android.os.Looper
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.ShelfScanType
import com.brabetix.imageai.ui.main.data.ImageAIRepository
import com.brabetix.imageai.ui.main.data.StorePositionStatus
import com.brabetix.imageai.ui.main.viewModel.DialogActionType
import com.brabetix.imageai.ui.main.viewModel.ImageAIModel
import com.brabetix.imageai.ui.main.viewModel.ImageAIViewModel
import com.brabetix.start.Start
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.standin.StandInServer

/**
 * The shelf scan's rules at the server and before it: a session start the server already holds counts as started (a
 * retry after a lost answer), one it refuses does not, and a scan is not submitted without a check-in at the place.
 */
@RunWith(RobolectricTestRunner::class)
class ShelfScanRulesTest {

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

    @Before
    fun setUp() {
        Start.signedIn()
    }

    @After
    fun tearDown() {
        Start.endProcess()
    }

    @Test
    fun aSessionStartTheServerAlreadyHoldsCountsAsStartedAndARefusedOneDoesNot() {
        val repository = KoinJavaComponent.get<ImageAIRepository>(ImageAIRepository::class.java)
        // A position with one photo and the status NOT_STARTED, whose random first argument is its
        // image session id.
        val position = ImageAIModel.StorePositionModel(UUID.randomUUID().toString(), "SP-1", "Location 1",
            SelectionItem("IC-BEV", "Beverages"), Date(), Date(), listOf(MultiPhotoAnswer("PH-1", 1, "", 0.0)),
            StorePositionStatus.NOT_STARTED, null, null, null, null, null, 0)
        val type = ShelfScanType.REAL_TIME
        runBlocking {
            assertEquals(StorePositionStatus.IMAGE_SESSION_STARTED, repository.startImageActivitySession("A-1", "V-1", "L-CORNER", position, type))
            // The same call with the same session id must again report the session as started.
            assertEquals(StorePositionStatus.IMAGE_SESSION_STARTED, repository.startImageActivitySession("A-1", "V-1", "L-CORNER", position, type))
            // An empty category and a fresh session id make the server refuse, which must map to
            // FAILED_IMAGE_SESSION_NOT_STARTED.
            position.category = SelectionItem("", "")
            position.imageSessionId = UUID.randomUUID().toString()
            assertEquals(StorePositionStatus.FAILED_IMAGE_SESSION_NOT_STARTED, repository.startImageActivitySession("A-1", "V-1", "L-CORNER", position, type))
        }
    }

    @Test
    fun aScanIsNotSubmittedWithoutACheckInAtThePlace() {
        val vm = KoinJavaComponent.get<ImageAIViewModel>(ImageAIViewModel::class.java)
        vm.placeId = "L-PLAZA"
        // The model is built directly with no products and no positions, for a place the test
        // never checks in at.
        vm.imageAIModel = ImageAIModel("A-2", "A-2", "L-PLAZA", emptyList(), emptyList(), syncStatus = 0, shelfScanType = ShelfScanType.REAL_TIME)
        await(vm.submitTapped())
        assertEquals(DialogActionType.CheckInRequired, vm.dialogActionTypeObservable.value)
        // The server's map is checked under the lowercase id "a-2" for the model's "A-2".
        assertFalse(server.imageAIActivities().containsKey("a-2"))
    }

    private fun await(job: kotlinx.coroutines.Job) {
        // Polls every 20 ms, idling the main looper each time, for at most 10 s; the final
        // assertion fails if the job has not completed by then.
        val deadline = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(job.isCompleted)
    }
}
