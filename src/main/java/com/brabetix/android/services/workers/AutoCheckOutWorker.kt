/*
 * Checks, after a delay, whether the device has moved far enough from a place to end an unfinished
 * visit automatically, and ends it if so. scheduleWork enqueues one unique delayed job that
 * carries the place coordinates. startWork reads those coordinates, checks location permission and
 * takes the last fused location. It compares the distance to the configured check-in radius plus a
 * buffer, then either calls the check-out use case or re-enqueues itself through
 * scheduleNextWorker. The result is delivered asynchronously through a CallbackToFutureAdapter
 * completer, so every branch has to set it exactly once or the work never finishes.
 */
package com.brabetix.android.services.workers

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.android.gms.location.LocationServices
import com.google.common.util.concurrent.ListenableFuture
import com.brabetix.android.common.ServiceStarter
import com.brabetix.android.ui.client.checkin.CheckInUseCase
import com.brabetix.android.ui.feed.FeedFragment
import com.brabetix.core.R
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.NotificationHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class AutoCheckOutWorker(
    private val context: Context,
    private val workerParameters: WorkerParameters
) : ListenableWorker(context, workerParameters), KoinComponent {

    /**
     * Place coordinates copied from the input data at the start of startWork. They are kept as
     * fields so scheduleNextWorker can re-enqueue with the same place, and both stay 0.0 until
     * then.
     */
    private var placeLatitude = 0.0
    private var placeLongitude = 0.0

    private val checkInUseCase: CheckInUseCase by inject()
    private val schedulerProvider: BaseSchedulerProvider by inject()
    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

    /**
     * Holds the check-out subscription; both subscribe callbacks clear it before completing the
     * future.
     */
    val disposables = CompositeDisposable()

    companion object {
        const val TAG = "auto_check_out_worker"
        // Fixes whose reported accuracy is above this many meters are rejected and retried; an
        // accuracy of 60 fails and 50 passes.
        const val MIN_ACCURACY_METERS = 50f
        // Retry delay in seconds, because scheduleWork passes it to setInitialDelay with
        // TimeUnit.SECONDS.
        const val DELAY = 45L
        // Added to the configured check-in radius; with a radius of 100 the check-out threshold
        // becomes 400.
        const val CHECK_OUT_BUFFER_METERS = 300

        // Enqueues under the unique name TAG with REPLACE, so at most one pending auto check-out
        // exists. A new call replaces the earlier request together with its coordinates, and the
        // delay is in seconds.
        fun scheduleWork(context: Context, delay: Long, placeLatitude: Double, placeLongitude: Double) {
            val data = Data.Builder().apply {
                putDouble("place_auto_check_out_latitude", placeLatitude)
                putDouble("place_auto_check_out_longitude", placeLongitude)
            }.build()

            val work = OneTimeWorkRequest.Builder(AutoCheckOutWorker::class.java)
                .setInputData(data)
                .setInitialDelay(delay, TimeUnit.SECONDS)
                .addTag(TAG)
                .build()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, work)
        }

        // Cancels any queued or running work tagged TAG, which stops the retry chain because
        // rescheduling only happens from inside startWork.
        fun cancelWorkerByTag(context: Context) {
            WorkManager.getInstance(context)
                .cancelAllWorkByTag(TAG)
        }
    }

    override fun startWork(): ListenableFuture<Result> {
        return CallbackToFutureAdapter.getFuture { completer ->

            // Check out only once the rep is farther away than the check-in radius plus a buffer
            val radius = ConfigHelper.getInstance().getCheckInRadius() + CHECK_OUT_BUFFER_METERS
            // A missing key yields 0.0, which the next check treats as no place given.
            placeLatitude = workerParameters.inputData.getDouble("place_auto_check_out_latitude", 0.0)
            placeLongitude = workerParameters.inputData.getDouble("place_auto_check_out_longitude", 0.0)

            // This exit does not reschedule, so the retry chain ends here.
            if (placeLatitude == 0.0 && placeLongitude == 0.0) {
                Timber.e("Place latitude and longitude is 0")
                completer.set(Result.failure())
                return@getFuture null
            }

            // Proceeds when either fine or coarse permission is granted; only when both are denied
            // does this run fail and retry after DELAY.
            if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Timber.e("LocationWorker Location permissions are not granted.")
                scheduleNextWorker()
                completer.set(Result.failure())
                return@getFuture null
            }

            // The last location can be null or too inaccurate, and both cases are retried below.
            fusedLocationClient.lastLocation
                .addOnSuccessListener { location: Location? ->
                    if (location != null) {
                        if (location.accuracy <= MIN_ACCURACY_METERS) {
                            val distance = LocationHelper.calculateDistanceBetweenLocations(
                                location.latitude, location.longitude, placeLatitude, placeLongitude)

                            // Strict comparison: a distance exactly equal to radius counts as
                            // still within range and leads to another retry.
                            if (distance > radius) {
                                // Only an unfinished visit stored locally can be checked out; if
                                // none exists this branch fails without rescheduling.
                                val unfinishedVisit = DbHandler.getDbHandler().getUnfinishedVisit()
                                if (unfinishedVisit != null) {
                                    // Stores the fix used for the decision before the check-out
                                    // request runs.
                                    LocationHelper.saveLastKnowLocationToPreferences(context, location)
                                    LocationHelper.setGpsLokacija(location)

                                    // The check-out runs on the io scheduler and its callbacks on
                                    // the ui scheduler; the future is completed only from those
                                    // callbacks.
                                    val checkOutSubscribe = checkInUseCase.autoCheckOut(unfinishedVisit)
                                        .subscribeOn(schedulerProvider.io())
                                        .observeOn(schedulerProvider.ui())
                                        .subscribe({
                                            // On success the user is notified, the feed is marked
                                            // for refresh, a write/read call is started and the
                                            // check-in/out notification is removed.
                                            NotificationHelper.showAutoCheckOutGeofenceNotification(
                                                context,
                                                unfinishedVisit.lokacijaNaziv,
                                                context.getString(R.string.auto_check_out_message),
                                                unfinishedVisit.lokacijaId
                                            )
                                            FeedFragment.setFlagsToRefreshFeed()
                                            ServiceStarter.callServerWriteRead()
                                            NotificationHelper.hideCheckInOutNotification(context)

                                            // Local broadcast carrying the place id, so in-process
                                            // receivers registered for this action can react.
                                            val intent = Intent("auto_check_out_geofence_intent")
                                            intent.putExtra("auto_check_out_place_id", unfinishedVisit.lokacijaId)
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

                                            // Records both positions and the place id as custom
                                            // keys, then logs a non-fatal exception named
                                            // AutoCheckOut that carries this context.
                                            BrabetixAnalytics.setCustomKey("userLatitude", location.latitude)
                                            BrabetixAnalytics.setCustomKey("userLongitude", location.longitude)
                                            BrabetixAnalytics.setCustomKey("placeLatitude", placeLatitude)
                                            BrabetixAnalytics.setCustomKey("placeLongitude", placeLongitude)
                                            BrabetixAnalytics.setCustomKey("placeId", unfinishedVisit.lokacijaId)
                                            BrabetixAnalytics.setRepDataForNonFatalLog(ConfigHelper.getInstance().getSimSerial(), ConfigHelper.getInstance().getPutnikId())
                                            BrabetixAnalytics.log(Exception("AutoCheckOut"))
                                            Timber.e("LocationWorker Out of range: Distance = $distance meters")
                                            disposables.clear()
                                            completer.set(Result.success())
                                        }, {
                                            // A failed check-out request is retried after DELAY
                                            // with the same coordinates.
                                            scheduleNextWorker()
                                            Timber.e("LocationWorker exception auto check out: ${it.message}")
                                            disposables.clear()
                                            completer.set(Result.failure())
                                        })
                                    disposables.add(checkOutSubscribe)

                                } else {
                                    Timber.e("LocationWorker Visit is not in progress anymore")
                                    completer.set(Result.failure())
                                }
                            } else {
                                // Still near the place, so the check runs again after DELAY.
                                scheduleNextWorker()
                                Timber.e("LocationWorker Within range: Distance = $distance meters")
                                completer.set(Result.failure())
                            }
                        } else {
                            scheduleNextWorker()
                            Timber.e("LocationWorker Location accuracy is insufficient: ${location.accuracy} meters")
                            completer.set(Result.failure())
                        }
                    } else {
                        scheduleNextWorker()
                        Timber.e("LocationWorker Failed to get location")
                        completer.set(Result.failure())
                    }
                }
                .addOnFailureListener { exception ->
                    scheduleNextWorker()
                    Timber.e("LocationWorker Error fetching location: ${exception.message}")
                    completer.set(Result.failure())
                }
        }
    }

    /**
     * Re-enqueues this worker with the stored coordinates after DELAY seconds; because of REPLACE
     * it supersedes any other pending request under TAG.
     */
    private fun scheduleNextWorker() {
        scheduleWork(context, DELAY, placeLatitude, placeLongitude)
    }
}
