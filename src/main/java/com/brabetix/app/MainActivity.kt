/*
 * Hosts the main screen, which is a navigation host with a bottom navigation bar, and runs the
 * start-up, resume and deep-link work around it. onCreate dispatches intent extras, attaches the
 * view model observers, builds the bottom menu, starts the location and notification permission
 * prompts, sets the crash-report user id, restores paused-workday state, schedules reminders and
 * finally starts MainViewModel. onResume registers a local broadcast receiver that onPause
 * unregisters, then runs the once-a-day checks, the update checks and the location refresh.
 * Permission methods carry PermissionsDispatcher annotations: the generated *WithPermissionCheck
 * helpers and the two-argument onRequestPermissionsResult route each result back to them. Most
 * state lives in the PreferenceManager, ConfigHelper and DbHandler singletons rather than in the
 * activity.
 */
package com.brabetix.app

import android.Manifest
import android.annotation.TargetApi
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.util.Pair
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.gson.Gson
import com.brabetix.android.common.ServiceStarter
import com.brabetix.android.ui.ForceUpdateActivity
import com.brabetix.android.ui.client.visit.PlaceVisitActivity
import com.brabetix.android.ui.feed.CommentsBottomSheetDialog
import com.brabetix.android.ui.feed.FeedModel
import com.brabetix.android.ui.worktime.restperiod.RestPeriodReminderDialog
import com.brabetix.app.main_viewmodel.MainViewModel
import com.brabetix.core.Constants
import com.brabetix.core.asynctask.ScheduleRemindersTask
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.WorkdayExtraData
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.remote.CoreFirebaseRepository
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.ui.dialogs.NewTwoButtonDialog
import com.brabetix.core.ui.view.CustomSnackBar
import com.brabetix.core.ui.view.SnackBarType
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.DeviceHelper
import com.brabetix.core.util.EnumUtil
import com.brabetix.core.util.FirebaseUtils
import com.brabetix.core.util.LaunchDarklyHelper
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.LoginHelper
import com.brabetix.core.util.NotificationHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.UnsentItemsErrorType
import com.brabetix.core.util.ViewHelper
import com.brabetix.core.util.WorkdayHelper
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.util.Calendar
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest

/**
 * Implements KoinComponent so that the by inject() delegates below resolve from the Koin
 * container.
 */
class MainActivity :
    BaseActivity(),
    KoinComponent {

    /**
     * Koin's inject() is lazy, so each dependency is resolved on first access, not at
     * construction.
     */
    private val dataRouter: IDataRouter by inject()
    /**
     * One view model instance serves every observer attached in onCreate, the resume-time
     * migration check and the broadcast receiver.
     */
    private val mainViewModel: MainViewModel by inject()

    /**
     * Assigned again in setUpBroadcastReceivers on every resume and read in onPause. The activity
     * lifecycle guarantees onResume runs before onPause, so the lateinit values are set by then.
     */
    private lateinit var mLocalBroadcastManager: LocalBroadcastManager
    /**
     * A new receiver object is created on each resume; onPause unregisters the one created by the
     * matching resume.
     */
    private lateinit var mReceiver: BroadcastReceiver
    /**
     * Set in setupBottomNavMenu. The unsent-items observer and checkBadge read it through safe
     * calls.
     */
    private var bottomNav: BottomNavigationView? = null
    /**
     * Built once and then kept. Later calls to getLocationPermissionDialog see it non-null and
     * only proceed with the pending request instead of showing it again.
     */
    private var locationPermissionDialog: AlertDialog? = null
    /**
     * Cached in the same way as the location dialog, so the notification explanation is built and
     * shown at most once per activity instance.
     */
    private var notificationPermissionDialog: AlertDialog? = null
    /**
     * Anchor view for the unsent-items snackbars; they are skipped while this is null.
     */
    private var mainLayout: LinearLayout? = null
    /**
     * Holds the most recent unsent-items snackbar so that selecting any bottom nav item can
     * dismiss it.
     */
    private var snackBar: Snackbar? = null
    /**
     * Keeps a strong reference to the Picasso target. Picasso holds targets only weakly, so
     * without this field the avatar callback could be collected before the image arrives.
     */
    private var avatarTarget: Target? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)

        // Extras are dispatched before the observers, menu and permission prompts below are set
        // up.
        intent.extras?.let {
            handleDeepLinks(it)
        }

        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
        val navController = navHostFragment?.navController

        // Without a nav controller the rest of setup is skipped, so there are no observers, no
        // bottom menu, no permission prompts and no view model start.
        if (navController == null) return

        // Needed by both unsent-items snackbars as their parent view.
        mainLayout = findViewById(R.id.main_activity_layout)

        //LaunchDarkly initialization
        setupLaunchDarkly()

        // Observers are attached here, before setupBottomNavMenu assigns bottomNav; their
        // callbacks read bottomNav only when they fire.
        observeChanges()

        //NavBar
        setupBottomNavMenu(navController)

        //Location
        startLocationPermissionCheck()

        // Shows the notification explanation dialog on newer Android versions, if the preference
        // still allows it.
        requestNotification()

        // Sets the crash-report user id, refreshes the Firebase user data and, when the conditions
        // are met, the online observer.
        setupFirebase()

        // Reloads today's paused state and mileage from the stored workday record into
        // preferences.
        setupWorkdayPaused()

        // Runs only when visit plans exist and reminders are not already marked active.
        setupScheduleReminders()

        // Started last, after every observer above has been attached.
        mainViewModel.start()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume and paired with the unregister in onPause, so broadcasts are
        // only handled while the activity is in the foreground.
        setUpBroadcastReceivers()
        // The body runs at most once per day, gated by the saved date.
        onePerDayChecks()
        // The Boolean result is ignored here; the method shows its own dialogs or the
        // forced-update screen itself.
        checkForceAndRegularUpdateFlag()
        // Catches a flexible update that finished downloading while the app was away and offers
        // the restart snackbar.
        setListenerForAppUpdate()
        // Reconnects the fused location provider and requests a fresh location on every resume.
        LocationHelper.connectFusedProvider(this)
        LocationHelper.findLocation()

        // Checks whether the migration dialog is already on screen under its tag; that is passed
        // to the view model along with the decision input.
        val isCurrentScreenOktaMigration = supportFragmentManager.findFragmentByTag(TAG_FRAGMENT_OKTA_MIGRATION) != null
        // Destructured through the androidx Pair component1/component2 imports: the first value
        // decides whether to show the dialog, the second whether a PIN lock is set.
        val (shouldShowOktaMigrationInfo, hasPinLock) = mainViewModel.shouldShowOktaMigrationInfo(isCurrentScreenOktaMigration)
        if (shouldShowOktaMigrationInfo) {
            // The dialog cannot be cancelled, so the user must pick an action. With a PIN lock the
            // dismiss button is hidden, which leaves only the action that logs out and ends the
            // process.
            NewTwoButtonDialog.newInstance(
                title = getString(com.brabetix.core.R.string.okta_migration_banner_title_text),
                subtitle = getString(com.brabetix.core.R.string.okta_migration_banner_body_text),
                actionOneText = getString(com.brabetix.core.R.string.update_password),
                actionTwoText = getString(com.brabetix.core.R.string.dialog_new_version_negative),
                actionOne = { logout() },
                actionTwo = { mainViewModel.saveOktaMigrationDismissTime() },
                isCancellable = false,
                actionTwoVisibility = if (hasPinLock) View.GONE else View.VISIBLE,
            ).show(supportFragmentManager, TAG_FRAGMENT_OKTA_MIGRATION)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration made in setUpBroadcastReceivers during onResume.
        mLocalBroadcastManager.unregisterReceiver(mReceiver)
    }

    override fun onPostResume() {
        super.onPostResume()
        // A null bundle has no rest-period action flag, so this only shows the reminder when one
        // is due and none is already showing.
        showRestPeriodReminderDialogIfActive(null)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Applies the same deep-link dispatch to intents delivered to an already running instance.
        intent.extras?.let {
            handleDeepLinks(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handle the result when the user is using flexible update and tap on "Start now in background".
        if (requestCode == REQUEST_CODE_UPDATE_FLEXIBLE && resultCode == RESULT_OK) {
            // Only the flexible-update request code together with RESULT_OK produces this toast;
            // every other result is left to the superclass.
            Toast.makeText(
                applicationContext,
                getString(com.brabetix.core.R.string.in_app_update_flexible_background),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Checks the extras in a fixed priority order and acts only on the first match. For example, a
     * bundle holding both GoToPlace and chatId opens the place, not messaging. The boolean keys
     * must be present and true, while the remaining keys only need to be present, whatever their
     * value.
     */
    private fun handleDeepLinks(extras: Bundle) {
        if (extras.containsKey(OPEN_FEED_NOTIFICATIONS_EXTRA) && extras.getBoolean(OPEN_FEED_NOTIFICATIONS_EXTRA)) {
            openNotification(extras)
        } else if (extras.containsKey(COPY_DOCUMENT_EXTRA) && extras.getBoolean(COPY_DOCUMENT_EXTRA)) {
            goToPlaceForDocumentCopy(extras)
        } else if (extras.containsKey(LOG_OUT_RESET_MASTER_EXTRA) && extras.getBoolean(LOG_OUT_RESET_MASTER_EXTRA)) {
            getString(com.brabetix.core.R.string.login_out_message)
            // Clears application data first, then logs out; the process ends inside, so nothing
            // after this call runs.
            resetMasterAndLogout()
        } else if (extras.containsKey(LOG_OUT_EXTRA) && extras.getBoolean(LOG_OUT_EXTRA)) {
            // Logs out and ends the process.
            logout()
        } else if (extras.containsKey(GO_TO_PLACE_EXTRA)) {
            // A missing string gives a null place id, which is passed through unchanged.
            goToPlace(extras.getString(GO_TO_PLACE_EXTRA))
        } else if (extras.containsKey(GEOFENCE_GO_TO_PLACE_EXTRA)) {
            // Clears the geofence notification before opening the place. getBoolean gives false
            // when the check-in flag is absent.
            NotificationHelper.hideGeofenceNotification(this)
            goToPlace(
                placeId = extras.getString(GEOFENCE_GO_TO_PLACE_EXTRA),
                checkInOnEnter = extras.getBoolean(FEED_CHECK_IN_ON_ENTER)
            )
        } else if (extras.containsKey(SCHEDULE_DATE_EXTRA)) {
            // The whole bundle, including the schedule date, becomes the navigation arguments of
            // the schedule graph.
            goToSchedule(extras)
        } else if (extras.containsKey(GO_TO_SCHEDULE_EXTRA)) {
            // Opens the schedule graph without arguments.
            goToSchedule()
        } else if (extras.containsKey(CHAT_ID_EXTRA)) {
            // The full bundle, chat id included, is passed to the messaging graph.
            goToMessaging(extras)
        } else if (extras.containsKey(END_WORKDAY_EXTRA)) {
            // The EndWorkday link opens the feed graph with the received extras as arguments.
            goToFeed(extras)
        } else if (extras.containsKey(GO_TO_SHELF_SCAN_EXTRA)) {
            // The draft comes back through getShelfScanDraftObservable, whose observer in
            // observeChanges starts PlaceVisitActivity.
            mainViewModel.getShelfScanDraft(
                activityId = extras.getString(GO_TO_SHELF_SCAN_EXTRA),
                placeId = extras.getString(GO_TO_SHELF_SCAN_PLACE_ID_EXTRA)
            )
        }
    }

    private fun observeChanges() {
        // Any change in the unsent-items list recomputes the badge colour and visibility on the
        // bottom nav.
        mainViewModel.getUnsentItems().observe(this) {
            checkBadge()
        }


        // Warnings appear only while the feed tab is selected; any other error type does nothing.
        mainViewModel.getNotifyUserAboutUnsentItems().observe(this) { error ->
            if (bottomNav?.selectedItemId == R.id.brabetix_module_nav_graph) {
                when (error) {
                    UnsentItemsErrorType.HAS_UNSENT_ITEMS_WITH_INTERNET -> showUnsentItemsWarningWithInternet()
                    UnsentItemsErrorType.HAS_UNSENT_ITEMS_NO_INTERNET -> showUnsentItemsWarningNoInternet()
                    else -> {}
                }
            }
        }

        // Each emitted draft launches PlaceVisitActivity with the place id, the scan type's
        // typeValue and a flag that opens shelf scanning.
        mainViewModel.getShelfScanDraftObservable().observe(this) {
            val shelfScanIntent = Intent(this, PlaceVisitActivity::class.java).apply {
                putExtra("LokacijaId", it.placeId)
                putExtra("shelf_scan_type", it.shelfScanType.typeValue)
                putExtra("GoToShelfScan", true)
            }
            startActivity(shelfScanIntent)
        }
    }

    /**
     * Uses the WARNING style for the no-connection case. Tapping the snackbar opens the unsent
     * activities screen through the nav host.
     */
    private fun showUnsentItemsWarningNoInternet() {
        mainLayout?.let {
            // Stored in snackBar so that selecting a bottom nav item dismisses it.
            snackBar = CustomSnackBar.showSnackBar(
                showInView = it,
                context = this,
                type = SnackBarType.WARNING,
                message = getString(com.brabetix.core.R.string.label_unable_to_sync_no_internet),
                32,
                onSnackBarTapped = {
                    val navController =
                        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
                    navController.navigate(R.id.unsentActivitiesActivity_dest, null)
                }
            )
        }
    }

    /**
     * Uses the ERROR style, because items stayed unsent even though a connection exists. The tap
     * action is the same as in the no-internet case.
     */
    private fun showUnsentItemsWarningWithInternet() {
        mainLayout?.let {
            // Replaces any earlier reference in snackBar; only the latest snackbar is dismissed on
            // tab selection.
            snackBar = CustomSnackBar.showSnackBar(
                showInView = it,
                context = this,
                type = SnackBarType.ERROR,
                message = getString(com.brabetix.core.R.string.label_unable_to_sync_has_internet),
                32,
                onSnackBarTapped = {
                    val navController =
                        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
                    navController.navigate(R.id.unsentActivitiesActivity_dest, null)
                }
            )
        }

    }

    /**
     * Compares the saved date with today's value. When they differ, it checks for an app update,
     * closes a check-in left open from an earlier day, refreshes the sync range, checks for root
     * and clears snoozed notifications. Then it saves today's value, so later resumes on the same
     * day skip the whole block.
     */
    private fun onePerDayChecks() {
        val today = DateTimeUtil.toISODate(null)
        if (PreferenceManager.getInstance().getDateWhenStuffDone() != today) {
            checkAppVersionForUpdate()

            // Remains null unless an active visit is found for the place returned by the query
            // below.
            var obilazak: Obilazak? = null
            val dbHandler = DbHandler.getDbHandler()
            // The query returns the place id of a visit still in progress from an earlier date; an
            // empty result means there is none.
            val checkInInProgress =
                dbHandler.checkIfVisitInProgressFromPast(
                    DateTimeUtil.toISODate(null)
                )
            if (!StringHelper.isNullOrEmpty(checkInInProgress)) {
                obilazak = Obilazak.getActiveByLokacijaId(
                    DbHandler.getDbHandler(),
                    checkInInProgress
                )
            }
            if (obilazak != null) {
                // The visit is closed only if it began yesterday or earlier and has a record from
                // getDogadjaj. Closing means checking out, hiding the check-in notification and
                // triggering a server write/read.
                if (DateTimeUtil.isYesterdayOrBefore(obilazak.datumVrijemePoc, Date())) {
                    val dogadjaj = DbHandler.getDbHandler().getDogadjaj(obilazak.id)
                    if (dogadjaj != null) {
                        FeedModel.checkOut(checkInInProgress)
                        NotificationHelper.hideCheckInOutNotification(this)
                        ServiceStarter.callServerWriteRead()
                    }
                }
            }
            // Compares the config value with the last value saved in preferences.
            val mobilePlanDateTo = ConfigHelper.getInstance().syncDataAgain
            val oldMobilePlanDateTo = PreferenceManager.getInstance().getSyncDataAgain()

            // The value "0" is treated as no value. Any other value that differs from the saved
            // one updates the sync data once and is then saved, so the same value does not trigger
            // again.
            if (mobilePlanDateTo != "0" && oldMobilePlanDateTo !=
                mobilePlanDateTo
            ) {
                val newMobilePlanDateTo = DateTimeUtil.fromISODate(mobilePlanDateTo, false)
                // If parsing fails and gives null, nothing is updated or saved, so the comparison
                // repeats on the next daily run.
                if (newMobilePlanDateTo != null) {
                    dbHandler.updateDataForSync(
                        DateTimeUtil.getDateTime(
                            newMobilePlanDateTo
                        ), mobilePlanDateTo, ConfigHelper.getInstance().putnikId
                    )

                    PreferenceManager.getInstance()
                        .setSyncDataAgain(mobilePlanDateTo)
                }
            }

            // Logs rooted devices at most once per day, because it sits inside the daily gate.
            checkForRootedDevices()

            // Snoozed notifications are reset every day.
            PreferenceManager.getInstance().removeAllFromSnoozedNotificationList()

            // Saved last, after all the checks above have run.
            PreferenceManager.getInstance()
                .saveDateWhenStuffDone(today)
        }
    }

    /**
     * Restores workday state from today's record, whose extraData holds JSON parsed into
     * WorkdayExtraData. An open day restores the pause and mileage; a finished day restores
     * mileage only.
     */
    private fun setupWorkdayPaused() {
        val dbHandler = DbHandler.getDbHandler()
        val dnevnikRada = dbHandler.getDnevnikRada(DateTimeUtil.getDate(null))

        // Paused here means there is no end time and the extraData is not empty. For a missing
        // record, extraData reads as null, so isPaused is false.
        val isPaused = dnevnikRada?.vrijemeKraja == null
                && !dnevnikRada?.extraData.isNullOrEmpty()

        if (dnevnikRada != null && isPaused) {

            try {
                // A parse or number failure anywhere in this block is caught below and logged, and
                // the preference writes after that point are skipped.
                val extraData = Gson().fromJson(dnevnikRada.extraData, WorkdayExtraData::class.java)
                val mileage = extraData?.mileage
                // Mileage is restored only when present, not -1, and the stored mileage is still
                // 0, so a value already saved is not overwritten.
                if (mileage != null && mileage != -1L && PreferenceManager.getInstance()
                        .getMileage() == 0L
                ) {
                    PreferenceManager.getInstance().setMileage(mileage)
                }

                // Stays -1 when no open pause is found, which skips the paused-state update below.
                var millis: Long = -1
                val pauseTimes = extraData?.pause?.pauseTimes
                if (pauseTimes != null) {
                    // Every pause with a start but no end overwrites millis, so the last such
                    // entry in the list wins.
                    for (time in pauseTimes) {
                        if (time.pauseEnd.isNullOrEmpty()) {
                            if (!time.pauseStart.isNullOrEmpty()) {
                                // The start time is split on colons. For example "13:45" gives
                                // hour 13 and minute 45 on today's calendar, while the current
                                // seconds and milliseconds are kept. Text that is not a number
                                // makes toInt throw, which is caught below.
                                val pausedTimeArray = time.pauseStart?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                                if (!pausedTimeArray.isNullOrEmpty() && pausedTimeArray.size >= 2) {
                                    val calendarStartTime = Calendar.getInstance()
                                    calendarStartTime[Calendar.HOUR_OF_DAY] = pausedTimeArray[0].toInt()
                                    calendarStartTime[Calendar.MINUTE] = pausedTimeArray[1].toInt()
                                    millis = calendarStartTime.time.time
                                }
                            }
                        }
                    }
                }

                // Taken as minutes, which the multiplication below converts. A missing pause or
                // total gives -1, which skips the update.
                val totalDiff = extraData?.pause?.totalDiff?.toLong() ?: -1

                if (millis != -1L) {
                    // Marks the record as paused in the database and saves the open pause's start
                    // for the pause timer.
                    dnevnikRada.paused = true
                    dbHandler.updateDnevnikRada(dbHandler.database, dnevnikRada)
                    PreferenceManager.getInstance().setPausedTime(millis)
                }

                if (totalDiff != -1L) {
                    // For example, 45 minutes becomes 45 * 60 * 1000 = 2,700,000 ms.
                    PreferenceManager.getInstance().setPausedTimeSum(totalDiff * 60 * 1000) // sum is in milliseconds
                }
            } catch (e: Exception) {
                BrabetixAnalytics.log(e)
            }
        }

        // For a finished day with extraData, only mileage is restored. Unlike the paused branch,
        // it overwrites any stored mileage, as long as the value is not -1.
        if (dnevnikRada?.vrijemeKraja != null && !dnevnikRada.extraData.isNullOrEmpty()) {
            try {
                val extraData = Gson().fromJson(dnevnikRada.extraData, WorkdayExtraData::class.java)
                val mileage = extraData?.mileage
                if (mileage != null && mileage != -1L) {
                    PreferenceManager.getInstance().setMileage(mileage)
                }
            } catch (e: Exception) {
                BrabetixAnalytics.log(e)
            }
        }
    }

    private fun setupScheduleReminders() {
        // The preference flag keeps the task from being started when reminders are already marked
        // active.
        if (ConfigHelper.getInstance().hasVisitPlans()
            && !PreferenceManager.getInstance().isSchedulingReminderActive()
        ) {
            // The constructor argument and the task's work are defined inside
            // ScheduleRemindersTask; here it is only started.
            val task = ScheduleRemindersTask(false)
            task.execute()
        }
    }

    private fun setupFirebase() {
        // Nothing is set when there is no user data or no username.
        LoginHelper.getUserData()?.let { userData ->
            if (!StringHelper.isNullOrEmpty(userData.username)
                && !StringHelper.isNullOrEmpty(userData.domain)
            ) {
                // For example, domain "d" and username "u" give the user id "d / u". When the
                // domain is empty, the username alone is used below.
                val key = userData.domain + " / " + userData.username
                FirebaseCrashlytics.getInstance().setUserId(key)
            } else if (!StringHelper.isNullOrEmpty(userData.username)) {
                val key = userData.username
                FirebaseCrashlytics.getInstance().setUserId(key)
            }
        }

        // Resolved directly from Koin's global context instead of through a class delegate.
        val firebaseRepository: CoreFirebaseRepository = KoinJavaComponent.inject<CoreFirebaseRepository>(
            CoreFirebaseRepository::class.java).value
        firebaseRepository.updateUserData()

        // The online observer needs all three: messaging enabled, Google Play services available
        // and a non-empty representative email.
        if (ConfigHelper.getInstance().isMessagingEnabled()
            && DeviceHelper.areGooglePlayServicesAvailable()
            && !StringHelper.isNullOrEmpty(
                ConfigHelper.getInstance().representativeEmail
            )
        ) {
            FirebaseUtils.setOnlineObserver()
        }
    }

    private fun setupLaunchDarkly() {
        LaunchDarklyHelper.setLDClient()
    }

    private fun checkForRootedDevices() {
        // Uses the Crashlytics root check. It logs an analytics event carrying the SIM serial, or
        // a placeholder text when that is empty, and it also logs an exception record.
        if (CommonUtils.isRooted()) {
            var ssn: String
            val simSerial = ConfigHelper.getInstance().simSerial
            ssn = simSerial
            if (StringHelper.isNullOrEmpty(simSerial)) {
                ssn = "Unknown ssn!"
            }
            BrabetixAnalytics.log(
                "device_rooted", Pair.create("ssn", ssn)
            )
            BrabetixAnalytics.log(Exception("Device is rooted"))
        }
    }

    private fun setListenerForAppUpdate() {
        // Play Core update APIs need Play services; without them this check is skipped.
        if (DeviceHelper.areGooglePlayServicesAvailable()) {
            val appUpdateManager: AppUpdateManager =
                AppUpdateManagerFactory.create(this)
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo

            // Runs asynchronously once the update info arrives. Only the DOWNLOADED state leads to
            // the restart snackbar.
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showSnackbarForUpdate(appUpdateManager)
                }
            }
        }
    }

    /**
     * Runs only when no regular-update version or date is set, versionCheck is negative and the
     * installed version is not newer than latestVersion. With Play services it starts the Play
     * Core flexible update flow. Without them it shows a store-link dialog instead.
     */
    private fun checkAppVersionForUpdate() {
        val versionData = ConfigHelper.getInstance().versionData
        if (versionData != null) {
            if (StringHelper.isNullOrEmpty(versionData.regularUpdateVersion)
                && StringHelper.isNullOrEmpty(versionData.regularUpdateDate)
                && versionData.versionCheck < 0
                && !DeviceHelper.localVersionIsGreater(
                    ConfigHelper.getInstance().appConfig.getAppVersion(),
                    versionData.latestVersion
                )
            ) {
                if (DeviceHelper.areGooglePlayServicesAvailable()) {
                    // Captured so that the listener, where this means the listener itself, can
                    // still reach the activity.
                    val activity = this
                    val appUpdateManager: AppUpdateManager =
                        AppUpdateManagerFactory.create(this)
                    // When the download finishes, the listener unregisters itself, builds its own
                    // AppUpdateManager and shows the restart prompt.
                    val listener = object : InstallStateUpdatedListener {
                        override fun onStateUpdate(installState: InstallState) {
                            val status = installState.installStatus()
                            // A downloaded, failed or cancelled state unregisters the listener, so
                            // it stops receiving later states.
                            if (status == InstallStatus.DOWNLOADED || status == InstallStatus.FAILED
                                || status == InstallStatus.CANCELED
                            ) {
                                appUpdateManager.unregisterListener(this)
                            }
                            if (status == InstallStatus.DOWNLOADED) {
                                val ownAppUpdateManager: AppUpdateManager =
                                    AppUpdateManagerFactory.create(activity)
                                // The restart snackbar here uses a freshly created manager rather
                                // than the one the listener was registered on.
                                activity.showSnackbarForUpdate(ownAppUpdateManager)
                            }
                        }
                    }
                    val appUpdateInfoTask = appUpdateManager.appUpdateInfo

                    // When an update is available, the listener is registered before the flow
                    // starts. When the update is already downloaded, the listener is removed and
                    // the restart snackbar is shown at once.
                    appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                            try {
                                // Before starting an update, register a listener for updates.
                                appUpdateManager.registerListener(listener)
                                // Start an update.
                                appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo, AppUpdateType.FLEXIBLE, this,
                                    REQUEST_CODE_UPDATE_FLEXIBLE
                                )
                            } catch (e: IntentSender.SendIntentException) {
                                e.printStackTrace()
                            }
                        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                            // After the update is downloaded, show a snackbar
                            // and request user confirmation to restart the app.
                            appUpdateManager.unregisterListener(listener)
                            showSnackbarForUpdate(appUpdateManager)
                        }
                    }
                } else {
                    val brabetixAlertDialog: AlertDialog.Builder = createBuilderForUpdateBrabetix()

                    // A value of -100 or lower picks the alert wording. For example, -150 gets the
                    // alert title while -1 gets the normal new-version title.
                    if (versionData.versionCheck <= -100) {
                        brabetixAlertDialog.setTitle(
                            com.brabetix.core.R.string.dialog_new_version_alert_title
                        ).setMessage(com.brabetix.core.R.string.dialog_new_version_alert_message)
                    } else {
                        brabetixAlertDialog.setTitle(com.brabetix.core.R.string.dialog_new_version_title).setMessage(
                            com.brabetix.core.R.string.dialog_new_version_message
                        )
                    }

                    // show() creates the dialog, so its buttons exist only after this call.
                    val alertDialog: AlertDialog = brabetixAlertDialog.show()
                    val defaultButtons = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    // Turns off forced capitals so the negative button text keeps its own case.
                    defaultButtons.setAllCaps(false)
                }
            }
        }
    }

    /**
     * Returns true only when the forced-update screen was launched. A local version newer than
     * latestVersion ends the check at once. Otherwise a non-empty lastOkVersion that the local
     * version does not exceed forces the update. Failing that, a regular update version and date
     * that the local version does not exceed start the day countdown.
     */
    private fun checkForceAndRegularUpdateFlag(): Boolean {
        // check if the version is outdated
        var needsForceUpdate = false
        if (DeviceHelper.localVersionIsGreater(
                ConfigHelper.getInstance().getAppConfig().getAppVersion(),
                ConfigHelper.getInstance().getLatestVersion()
            )
        ) {
            // An installed version newer than the latest known version needs no update prompt at
            // all.
            return needsForceUpdate
        }

        val versionData = ConfigHelper.getInstance().getVersionData()
        if (versionData != null) {
            if (!StringHelper.isNullOrEmpty(
                    ConfigHelper.getInstance().getLastOkVersion()
                )
                    && !DeviceHelper.localVersionIsGreater(
                        ConfigHelper.getInstance().getAppConfig().getAppVersion(),
                        ConfigHelper.getInstance().getLastOkVersion()
                    )
            ) {
                // The local version is at or below the last accepted version, so the app is
                // blocked.
                needsForceUpdate = true

                showDisableBrabetixScreen()
            } else if (!StringHelper.isNullOrEmpty(versionData.regularUpdateVersion)
                    && !StringHelper.isNullOrEmpty(
                        versionData.regularUpdateDate
                    )
                    && !DeviceHelper.localVersionIsGreater(
                        ConfigHelper.getInstance().getAppConfig()
                            .getAppVersion(), versionData.regularUpdateVersion
                    )
            ) {
                // Days until the regular-update deadline. Exactly 1 shows the one-day dialog, and
                // more than 1 shows the count. For example, 3 fills the formatted title with 3.
                // Zero or less launches the forced-update screen.
                val daysBetween =
                    DateTimeUtil.parseDaysBetweenForceUpdate(versionData.regularUpdateDate)

                if (daysBetween == 1L) {
                    val brabetixAlertDialog: AlertDialog.Builder = createBuilderForUpdateBrabetix()
                    brabetixAlertDialog.setTitle(com.brabetix.core.R.string.one_day_to_update_your_app)
                        .setMessage(com.brabetix.core.R.string.new_version_available_force_updae)

                    val alertDialog: AlertDialog = brabetixAlertDialog.show()
                    val defaultButtons = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    defaultButtons.setAllCaps(false)
                } else if (daysBetween > 1L) {
                    val brabetixAlertDialog: AlertDialog.Builder = createBuilderForUpdateBrabetix()
                    brabetixAlertDialog.setTitle(
                        getString(com.brabetix.core.R.string.number_of_days_to_update_your_app, daysBetween)
                    )
                        .setMessage(com.brabetix.core.R.string.new_version_available_force_updae)

                    val alertDialog: AlertDialog = brabetixAlertDialog.show()
                    val defaultButtons = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    defaultButtons.setAllCaps(false)
                } else {
                    // The deadline has passed or is today, so this is treated like an outdated
                    // version.
                    needsForceUpdate = true

                    showDisableBrabetixScreen()
                }
            }
        }

        return needsForceUpdate
    }

    private fun requestNotification() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions skip
        // the prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PreferenceManager.getInstance().getShouldShowNotificationPermissionDialog()) {
                getNotificationPermissionDialog(null)
            }
        }
    }

    /**
     * Shared by the first-run path, where the request is null, and the rationale path. OK either
     * proceeds with the pending request or starts the generated permission check; Cancel cancels
     * any pending request. Once built, the dialog is not shown again, and later calls only proceed
     * with the request.
     */
    private fun getNotificationPermissionDialog(request: PermissionRequest?) {
        if (notificationPermissionDialog == null) {
            notificationPermissionDialog = AlertDialog.Builder(this)
                .setTitle(getString(com.brabetix.core.R.string.notification_dialog_title))
                .setMessage(getString(com.brabetix.core.R.string.notification_dialog_text))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    if (request != null) {
                        request.proceed()
                    } else {
                        requestNotificationPermissionWithPermissionCheck()
                    }
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    request?.cancel()
                }
                .setIcon(com.brabetix.core.R.drawable.ic_brabetix_symbol)
                .create()

            notificationPermissionDialog?.show()
        } else {
            request?.proceed()
        }
    }

    /**
     * Called by the generated permission check when the system reports that a rationale should be
     * shown. While the preference is off, the request is left without proceed or cancel.
     */
    @OnShowRationale(Manifest.permission.POST_NOTIFICATIONS)
    fun showRationaleForNotification(request: PermissionRequest?) {
        if (PreferenceManager.getInstance().getShouldShowNotificationPermissionDialog()) {
            getNotificationPermissionDialog(request)
        }
    }

    /**
     * Granting and denying both turn the preference off, so the explanation dialog is not offered
     * again after the user has answered.
     */
    @NeedsPermission(Manifest.permission.POST_NOTIFICATIONS)
    fun requestNotificationPermission() {
        PreferenceManager.getInstance().setShouldShowNotificationPermissionDialog(false)
    }

    @OnPermissionDenied(Manifest.permission.POST_NOTIFICATIONS)
    fun notificationPermissionDenied() {
        PreferenceManager.getInstance().setShouldShowNotificationPermissionDialog(false)
    }

    /** Create alert dialog builder for Brabetix
     * @return [AlertDialog.Builder]
     */
    private fun createBuilderForUpdateBrabetix(): AlertDialog.Builder {
        val activity = this
        // The negative button only dismisses and the positive button opens the store listing; each
        // caller adds its own title and message.
        return AlertDialog.Builder(this)
            .setNegativeButton(com.brabetix.core.R.string.dialog_new_version_negative, null)
            .setPositiveButton(com.brabetix.core.R.string.update_address
            ) { dialogInterface, which -> DeviceHelper.openBrabetixPlayStore(activity) }
    }

    /**
     * Display screen which represents that app is not functional any more
     */
    private fun showDisableBrabetixScreen() {
        // NEW_TASK together with CLEAR_TASK removes the existing task, so this activity and its
        // back stack are gone and the user cannot go back into the app.
        val startActivityForceDisableAppIntent =
            Intent(this, ForceUpdateActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(startActivityForceDisableAppIntent)
    }

    private fun showSnackbarForUpdate(appUpdateManager: AppUpdateManager) {
        // Anchored to the nav host view, which must exist, or the non-null assertion throws.
        val snackbar = Snackbar.make(
            findViewById<View>(R.id.nav_host_fragment)!!,
            getString(com.brabetix.core.R.string.in_app_update_flexible_downloaded),
            Snackbar.LENGTH_LONG
        )
        snackbar.setAction(getString(com.brabetix.core.R.string.in_app_update_flexible_restart)) {
            // completeUpdate installs the downloaded flexible update, which restarts the app.
            appUpdateManager.completeUpdate()
        }
        snackbar.show()
    }

    private fun logout() {
        // Logs out, shows a toast and ends the process through exitProcess.
        LoginHelper.logOut(getSystemService(NOTIFICATION_SERVICE) as NotificationManager, this, true)
        Toast.makeText(this, getString(com.brabetix.core.R.string.login_out_message),
            Toast.LENGTH_LONG).show()
        exitProcess()
    }

    private fun resetMasterAndLogout() {
        // Clears application data before logging out. Unlike logout, the toast reports a
        // deactivated or trial user.
        ConfigHelper.getInstance().clearApplicationData()
        LoginHelper.logOut(getSystemService(NOTIFICATION_SERVICE) as NotificationManager, this, true)
        Toast.makeText(
            this,
            getString(com.brabetix.core.R.string.user_deactivated_or_trial),
            Toast.LENGTH_LONG
        ).show()
        exitProcess()
    }

    private fun exitProcess() {
        // finishAffinity closes this task's activities, then exitProcess(0) stops the process, so
        // nothing after a call to this method runs.
        finishAffinity()
        kotlin.system.exitProcess(0)
    }

    private fun goToPlaceForDocumentCopy(extras: Bundle) {
        // Forwards every received extra, copy-document flag included, to PlaceVisitActivity. Start
        // failures are logged, not thrown.
        val intent = Intent(this, PlaceVisitActivity::class.java).apply {
            putExtras(extras)
        }
        try {
            startActivity(intent)
        } catch (ex: Exception) {
            BrabetixAnalytics.log(ex)
        }
    }

    private fun goToPlace(placeId: String?, checkInOnEnter: Boolean = false) {
        // Uses the same LokacijaId key as the shelf-scan intent in observeChanges, together with
        // the check-in-on-enter flag.
        val intent = Intent(this, PlaceVisitActivity::class.java).apply {
            putExtra("LokacijaId", placeId)
            putExtra(FEED_CHECK_IN_ON_ENTER, checkInOnEnter)
        }
        try {
            startActivity(intent)
        } catch (ex: Exception) {
            BrabetixAnalytics.log(ex)
        }
    }

    private fun goToSchedule(extras: Bundle? = null) {
        // The extras become the schedule graph's arguments; null means no arguments.
        getNavController().navigate(R.id.schedule_nav_graph, extras)
    }

    private fun goToPlaces(extras: Bundle? = null) {
        getNavController().navigate(R.id.brabetix_module_places_list_nav_graph, extras)
    }

    private fun goToMessaging(extras: Bundle) {
        // The messaging graph id comes from the messaging module's R class, not this module's.
        getNavController().navigate(com.brabetix.messaging.R.id.messaging_nav_graph, extras)
    }

    private fun goToFeed(extras: Bundle) {
        getNavController().navigate(R.id.brabetix_module_nav_graph, extras)
    }

    private fun openNotification(extra: Bundle) {
        // Missing keys give null strings, and getInt gives 0 for a missing activity id.
        val feedAttachmentId = extra.getString("notification_fia_id")
        val feedId = extra.getString("notification_fi_id")
        val activityId = extra.getInt("notification_activity_id")
        val placeTitle = extra.getString("notification_location")
        val documentType = extra.getString("notification_document_type_name")

        // The sheet title reads like "<translated type> <at> <place>", where the type comes from
        // the activity id and document type name.
        CommentsBottomSheetDialog.newInstance(
            activity = this,
            fiString = feedId,
            fiaString = feedAttachmentId
        ).setActivityAndPlace(
            EnumUtil.getDogadjajTypeTranslated(
                this,
                activityId,
                documentType
            ) + " " + getString(com.brabetix.core.R.string.email_subject_at) + " " + placeTitle, activityId
        )
            .show()

        val dbHandler = DbHandler.getDbHandler()
        // Marks the notification read only after the sheet is shown.
        dbHandler.markNotificationRead(dbHandler.database, feedId, feedAttachmentId)
    }

    private fun setupBottomNavMenu(navController: NavController) {
        bottomNav = findViewById(R.id.bottom_nav_view)
        // The menu is cleared and inflated again, using the variant with the schedule only when
        // visit plans exist.
        bottomNav?.let { bottomNav ->
            bottomNav.menu.clear()
            if (ConfigHelper.getInstance().hasVisitPlans()) {
                bottomNav.inflateMenu(R.menu.bottom_nav_menu)
            } else {
                bottomNav.inflateMenu(R.menu.bottom_nav_menu_without_schedule)
            }
            // Installed first; the two listeners set below replace its item handlers, which is why
            // onNavDestinationSelected is called by hand.
            bottomNav.setupWithNavController(navController)
            setupAvatarInMenu(bottomNav)
            checkHealthStatus()

            // Reselecting the more tab pops back to that tab's own destination and keeps it on the
            // stack.
            bottomNav.setOnItemReselectedListener {
                if (bottomNav.selectedItemId == R.id.moreNavigationFragment_dest) {
                    navController.popBackStack(R.id.moreNavigationFragment_dest, false)
                }
            }

            val activity = this
            // Any selection dismisses the unsent-items snackbar. Returning true marks the tapped
            // item as selected.
            bottomNav.setOnItemSelectedListener { item ->
                snackBar?.dismiss()
                // The feed item navigates back up instead of opening a new destination
                if (item.itemId == R.id.brabetix_module_nav_graph) {
                    activity.getNavController().navigateUp()
                } else {
                    NavigationUI.onNavDestinationSelected(item, navController)
                }
                true
            }
        }
    }

    private fun setupAvatarInMenu(bottomNav: BottomNavigationView) {
        // A null tint list keeps the avatar bitmap's own colours instead of tinting it a single
        // colour.
        bottomNav.itemIconTintList = null
        // Every userData emission loads the current avatar again, and each new target replaces the
        // one held in avatarTarget.
        mainViewModel.userData().observe(this) {
            Picasso.get().load(mainViewModel.userData().value?.s3Avatar)
                .into(object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        // RoundedBitmapDrawableFactory accepts a null bitmap; the drawable is made
                        // circular only when a bitmap actually arrived.
                        val circularBitmap: RoundedBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(resources, bitmap)
                        if (bitmap != null) {
                            circularBitmap.isCircular = true
                        }
                        // The avatar replaces the icon of the more tab.
                        bottomNav.menu.findItem(R.id.moreNavigationFragment_dest).icon =
                            circularBitmap
                    }

                    override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {

                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                    }
                }.also { avatarTarget = it })
        }
    }

    private fun checkHealthStatus() {
        // Health status changes also recompute the badge, just like unsent-item changes.
        mainViewModel.getHealthStatus().observe(this) {
            checkBadge()
        }
    }

    /**
     * Badge on the more tab, offset by 3 dp on both axes. Unsent items make it red. With no unsent
     * items, a missing health URL or no incidents make it turquoise; otherwise a showMarker that
     * is not true hides it, and a true one makes it red. For example, an empty list, a URL,
     * incidentsEmpty false and showMarker true give red.
     */
    private fun checkBadge() {
        bottomNav?.getOrCreateBadge(R.id.moreNavigationFragment_dest)?.let {
            it.horizontalOffset = ViewHelper.getPixelFromDP(3f, this).toInt()
            it.verticalOffset = ViewHelper.getPixelFromDP(3f, this).toInt()
            if (mainViewModel.getUnsentItems().value.isNullOrEmpty()) {
                if (StringHelper.isNullOrEmpty(mainViewModel.getHealthStatus().value?.url)
                    || mainViewModel.getHealthStatus().value?.incidentsEmpty == true
                ) {
                    it.backgroundColor = ContextCompat.getColor(this, com.brabetix.core.R.color.turqouise)
                    it.isVisible = true
                    return
                }
                if (mainViewModel.getHealthStatus().value?.showMarker != true) {
                    it.isVisible = false
                    return
                }
            }
            it.backgroundColor = ContextCompat.getColor(this, com.brabetix.core.R.color.red)
            it.isVisible = true
        }
    }

    private fun getNavController(): NavController {
        // Assumes the nav host fragment exists; the cast throws if it does not.
        return (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun showRationaleForLocation(request: PermissionRequest?) {
        if (PreferenceManager.getInstance().getShouldShowLocationPermissionDialog()) {
            getLocationPermissionDialog(this@MainActivity, request)
        }
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun requestLocationPermission() {
        permissionApproved()
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun locationPermissionDenied() {
        PreferenceManager.getInstance().setShouldShowLocationPermissionDialog(false)
    }

    @TargetApi(Build.VERSION_CODES.Q)
    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    fun showRationaleForLocationQ(request: PermissionRequest?) {
        if (PreferenceManager.getInstance().getShouldShowLocationPermissionDialog()) {
            getLocationPermissionDialog(this@MainActivity, request)
        }
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun requestLocationPermissionQ() {
        // Granting fine location starts location updates at once.
        permissionApproved()
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    fun locationPermissionDeniedQ() {
        PreferenceManager.getInstance().setShouldShowLocationPermissionDialog(false)
        // Fine location may still be granted even though this request was denied
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            permissionApproved()
        }
    }

    @TargetApi(Build.VERSION_CODES.R)
    @OnShowRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    fun showRationaleForLocationR(request: PermissionRequest?) {
        if (PreferenceManager.getInstance().getShouldShowLocationPermissionDialog()) {
            getLocationPermissionDialog(this@MainActivity, request)
        }
    }

    @NeedsPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    fun requestLocationPermissionR() {
        permissionApproved()
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    fun locationPermissionDeniedR() {
        // Denying background location still turns the dialog preference off; location is started
        // when fine is granted.
        PreferenceManager.getInstance().setShouldShowLocationPermissionDialog(false)
        // Fine location may still be granted even though this request was denied
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            permissionApproved()
        }
    }

    /**
     * Checks Google API availability, connects the fused provider and then asks for a location.
     */
    private fun permissionApproved() {
        LocationHelper.checkForGoogleApi()
        LocationHelper.connectFusedProvider(this@MainActivity)
        LocationHelper.findLocation()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Calls the PermissionsDispatcher-generated two-argument extension, which dispatches to
        // the matching NeedsPermission or OnPermissionDenied method.
        this@MainActivity.onRequestPermissionsResult(
            requestCode,
            grantResults
        )
    }


    /**
     * Logs when location services are off but carries on. While the preference allows it and a
     * needed permission is missing, it shows the explanation dialog first; otherwise it goes
     * straight to the permission request. For example, on Q or later with fine granted but
     * background missing, the dialog is shown.
     */
    private fun startLocationPermissionCheck() {
        if (!LocationHelper.isLocationEnabled(this)) {
            BrabetixAnalytics.log(
                Exception("Location services aren't available.")
            )
        }
        if (PreferenceManager.getInstance().getShouldShowLocationPermissionDialog()) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        (ContextCompat.checkSelfPermission(
                            applicationContext,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                                != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(
                                    applicationContext,
                                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                                )
                                != PackageManager.PERMISSION_GRANTED) ||
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                        ContextCompat.checkSelfPermission(
                            applicationContext,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        != PackageManager.PERMISSION_GRANTED)
            ) {
                getLocationPermissionDialog(this, null)
            } else {
                checkLocationPermission()
            }
        } else {
            checkLocationPermission()
        }
    }

    /**
     * Built once. OK proceeds with a pending request or, on the first-run path, starts
     * checkLocationPermission; Cancel cancels any pending request. Later calls only proceed.
     */
    private fun getLocationPermissionDialog(context: Context, request: PermissionRequest?) {
        if (locationPermissionDialog == null) {
            locationPermissionDialog =
                AlertDialog.Builder(context)
                    .setTitle(context.getString(com.brabetix.core.R.string.location_dialog_title))
                    .setMessage(context.getString(com.brabetix.core.R.string.location_dialog_text))
                    .setCancelable(false)
                    .setPositiveButton(
                        android.R.string.ok
                    ) { dialog, which ->
                        if (request != null) {
                            request.proceed()
                        } else {
                            checkLocationPermission()
                        }
                    }
                    .setNegativeButton(
                        android.R.string.cancel
                    ) { dialog, which ->
                        request?.cancel()
                    }
                    .setIcon(com.brabetix.core.R.drawable.ic_brabetix_symbol)
                    .create()

            locationPermissionDialog?.show()
        } else {
            request?.proceed()
        }
    }

    private fun checkLocationPermission() {
        // Exactly Q asks for fine location, R and later ask for fine location first and then
        // background location, and older versions ask for coarse location.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // Q uses the fine-location request alone.
            requestLocationPermissionQWithPermissionCheck()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestLocationPermissionQWithPermissionCheck()
            } else {
                requestLocationPermissionRWithPermissionCheck()
            }
        } else {
            requestLocationPermissionWithPermissionCheck()
        }
    }

    private fun setUpBroadcastReceivers() {
        // Local broadcasts stay inside this app's process.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this@MainActivity)
        val filter = IntentFilter().apply {
            this.addAction("com.brabetix.android.UPDATE")
            this.addAction("com.brabetix.android.SERVER_FEED_COMPLETE")
        }
        mReceiver = object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                // Only the UPDATE action is acted on in this receiver.
                if (intent.action == "com.brabetix.android.UPDATE") {
                    val extra = intent.extras
                    if (extra != null) {
                        // A missing Result key gives 0, which is still stored as the sync status.
                        val result = extra.getInt("Result")
                        PreferenceManager.getInstance().setSyncStatus(result)
                        PreferenceManager.getInstance()
                            .setLastSyncTime(System.currentTimeMillis() / 1000)
                        mainViewModel.checkUnsentItems()
                    }
                    // Called even when the extras are null, in which case a due reminder may be
                    // shown.
                    showRestPeriodReminderDialogIfActive(extra)
                }
            }
        }
        mLocalBroadcastManager.registerReceiver(mReceiver, filter)
    }

    /**
     * When the rest-period-action extra is true, any open reminder is dismissed. Otherwise, if no
     * reminder is showing, a working day exists and work time is in progress, the unaccepted
     * allowed periods sorted by timeOffsetMinutes open a new dialog. For example, unaccepted
     * offsets 240 and 120 give the list [120, 240].
     */
    private fun showRestPeriodReminderDialogIfActive(extras: Bundle?) {
        if (ConfigHelper.getInstance().isRestPeriodEnabled()) {
            if (extras?.getBoolean("rest-period-action", false) == true) {
                val restPeriodReminderDialog = checkIfRestPeriodReminderDialogIsActive()
                if (restPeriodReminderDialog != null) {
                    restPeriodReminderDialog.dismiss()
                }
            } else if (checkIfRestPeriodReminderDialogIsActive() == null) {
                val workingDay = DbHandler.getDbHandler().getDnevnikRada(DateTimeUtil.getDate(null))
                if (workingDay != null) {
                    // 1 is the running working time state
                    if (WorkdayHelper.getWorkingTimeState() == Constants.WORKTIME_IN_PROGRESS) {
                        // Accepted periods are left out; an empty result shows no dialog.
                        val allowedNotificationPeriods = DbHandler.getDbHandler()
                            .getAllowedRestPeriodsHistory(workingDay.id).filterNot { it.isAccepted }
                            .sortedBy { it.timeOffsetMinutes }
                        if (allowedNotificationPeriods.isNotEmpty()) {
                            val restPeriodReminderDialog =
                                RestPeriodReminderDialog.newInstance(ArrayList(allowedNotificationPeriods))
                            // Shown under the same tag that
                            // checkIfRestPeriodReminderDialogIsActive looks up.
                            restPeriodReminderDialog.show(
                                supportFragmentManager,
                                "rest_period_reminder_dialog_tag"
                            )
                        }
                    }
                }
            }
        }
    }

    private fun checkIfRestPeriodReminderDialogIsActive(): RestPeriodReminderDialog? {
        return if (supportFragmentManager.findFragmentByTag("rest_period_reminder_dialog_tag") != null) {
            // The cast assumes this tag is only ever used for the rest-period reminder dialog.
            supportFragmentManager.findFragmentByTag("rest_period_reminder_dialog_tag") as RestPeriodReminderDialog
        } else null
    }

    /**
     * Holds the deep-link extra keys checked by handleDeepLinks, the migration dialog tag and the
     * flexible-update request code.
     */
    companion object {
        private const val TAG_FRAGMENT_OKTA_MIGRATION = "tag_fragment_okta_migration"
        /**
         * Must match in startUpdateFlowForResult and onActivityResult for the background-update
         * toast to appear.
         */
        private const val REQUEST_CODE_UPDATE_FLEXIBLE = 1333
        private const val OPEN_FEED_NOTIFICATIONS_EXTRA = "open_feed_notifications"
        private const val COPY_DOCUMENT_EXTRA = "CopyDocument"
        private const val LOG_OUT_RESET_MASTER_EXTRA = "LogoutResetMaster"
        private const val LOG_OUT_EXTRA = "Logout"
        private const val GO_TO_PLACE_EXTRA = "GoToPlace"
        private const val GEOFENCE_GO_TO_PLACE_EXTRA = "GeofenceGoToPlace"
        private const val FEED_CHECK_IN_ON_ENTER = "feed_check_in_on_enter"
        private const val SCHEDULE_DATE_EXTRA = "schedule_date"
        private const val GO_TO_SCHEDULE_EXTRA = "GoToSchedule"
        private const val CHAT_ID_EXTRA = "chatId"
        private const val END_WORKDAY_EXTRA = "EndWorkday"
        private const val GO_TO_SHELF_SCAN_EXTRA = "GoToShelfScan"
        private const val GO_TO_SHELF_SCAN_PLACE_ID_EXTRA = "GoToShelfScanPlaceId"
    }
}
