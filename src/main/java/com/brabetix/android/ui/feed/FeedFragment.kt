/*
 * Shows the activity feed as a paged, filterable list and hosts the workday bar with its start,
 * pause, resume and end dialogs. Server pages of 20 are requested through ServiceStarter, and
 * completion comes back as a local broadcast. The list is then rebuilt or extended from the local
 * database on an io thread and merged on the UI thread. oldestFeedItem is the paging cursor shared
 * by the scroll listener, the server calls and the database query; null means the next load
 * replaces the list from the top. Receivers are set up in onStart and removed in onStop, and a
 * per-minute system tick drives presenter.onRefresh.
 */
package com.brabetix.android.ui.feed

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.R
import com.brabetix.android.common.ServiceStarter
import com.brabetix.android.entity.FeedIdCommentEntity
import com.brabetix.android.helpers.FeedHelper
import com.brabetix.android.interfaces.IWorktimeDialogListener
import com.brabetix.android.interfaces.OnAdapterItemLoaded
import com.brabetix.android.interfaces.implementations.DialogFragmentListenerImpl
import com.brabetix.android.ui.client.checkin.CheckInModel
import com.brabetix.android.ui.client.checkin.CheckInUseCase
import com.brabetix.android.ui.dialog.DialogPauseResumeFragment
import com.brabetix.android.ui.dialog.WorktimeDialogFragment
import com.brabetix.android.ui.worktime.WorktimeModel
import com.brabetix.android.ui.worktime.restperiod.review.RestPeriodReviewActivity
import com.brabetix.core.Constants
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.data.entity.CDefaults
import com.brabetix.core.data.entity.FeedItem
import com.brabetix.core.data.entity.FeedServerRequest
import com.brabetix.core.data.entity.extended.FeedItemType
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.remote.CoreFirebaseRepository
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.helpers.FilterHelper
import com.brabetix.core.service.breadcrumb.BreadcrumbService
import com.brabetix.core.ui.dialogs.DialogFragmentStyled
import com.brabetix.core.ui.stickyheader.StickHeaderItemDecoration
import com.brabetix.core.util.AlarmHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.DeviceHelper
import com.brabetix.core.util.EnumUtil
import com.brabetix.core.util.FirebaseUtils
import com.brabetix.core.util.NotificationHelper
import com.brabetix.core.util.SafeSortedList
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.WorkdayHelper
import com.brabetix.core.util.schedulers.SchedulerProvider
import io.reactivex.Single
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.koin.java.KoinJavaComponent

/**
 * Implements OnAdapterItemLoaded only for the one-shot tutorial callback, and
 * IWorktimeDialogListener so WorktimeDialogFragment can hand back the entered time and mileage
 * through onWorkdayDialogClick.
 */
class FeedFragment : HomeFragment(), OnAdapterItemLoaded, FeedView, IWorktimeDialogListener {

    /**
     * Badge inside the messaging action view. It stays null when onCreateOptionsMenu does not add
     * the messaging item, and then the unread-count methods have nothing to show.
     */
    private var tvUnreadMessagesBadge: TextView? = null
    /**
     * Last unread count shown. onFeedItemsSuccess re-applies it to the badge after each load
     * whenever it is non-zero.
     */
    private var numberOfChatMessages: Long = 0
    /**
     * dateTo, dateFrom, representativeId and the territory and filter fields below are refreshed
     * from preferences by getPreferences. Every server and database request in this class uses
     * them.
     */
    private var dateTo: String? = null

    private var dateFrom: String? = null
    private var representativeId: String? = null
    private var selectedTerritoryPathsAll: String? = null

    //Filter item
    private var selectedTerritoryPath: String? = null
    private var companyId: String? = null
    private var activityId = 0
    private var formTemplateId: String? = null
    private var retailAuditTemplateId: String? = null
    private var salesDocumentFilterId: String? = null
    /**
     * Last item currently in the list, used as the paging cursor for both the database query and
     * load-more server calls. Null makes mergeResult clear the list, so the next result replaces
     * it from the top.
     */
    private var oldestFeedItem: FeedItem? = null
    /**
     * Cleared when a server page returns no items. Together with moreFeedItemsInDb, it stops the
     * scroll listener once both sources report nothing more.
     */
    private var moreFeedItemsOnWeb = true
    /**
     * Cleared when a database page comes back empty while paging. Set again whenever the server
     * delivers items, since those are stored locally and can be paged from the database.
     */
    private var moreFeedItemsInDb = true
    /**
     * True from the moment the scroll listener appends its progress placeholder until a database
     * result or a circuit-breaker response removes it. While true, no further load-more request
     * starts.
     */
    private var loadingMoreInProgress = false
    private lateinit var adapter: FeedAdapter
    /**
     * Holds what adapter.items returns. All list edits below go through it, except adapter.addItem
     * for the load-more placeholder.
     */
    private lateinit var feedItems: SafeSortedList<FeedItem>
    private lateinit var progressBar: ProgressBar
    private lateinit var rlEmptyView: RelativeLayout
    private lateinit var rlEmptyCheck: RelativeLayout
    private lateinit var rlEmptySearch: RelativeLayout
    private lateinit var recyclerFeed: RecyclerView
    private lateinit var llm: LinearLayoutManager
    private lateinit var imgWorktimeType: AppCompatImageView
    private lateinit var tvWorktimeType: TextView
    private lateinit var tvLeftMessage: TextView
    private lateinit var tvPaused: TextView
    private lateinit var imgWorktimePause: AppCompatImageView
    private lateinit var imgWorktimeResume: AppCompatImageView
    private lateinit var cardWorkday: CardView
    private lateinit var cardWorkdayPause: CardView
    private lateinit var blueLine: View
    private var mLocalBroadcastManager: LocalBroadcastManager? = null
    private lateinit var mReceiver: BroadcastReceiver
    private var mTimerReceiver: BroadcastReceiver? = null
    private var mRefreshWorktimeButton = false
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment is started. An OK result from RestPeriodReviewActivity leads back into
     * the workday dialog.
     */
    private val restPeriodsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                presenter.showWorkdayDialog()
            }
        }

    /**
     * Assigned in onCreateView, so every method that touches it assumes the view has been created.
     */
    lateinit var presenter: FeedPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = LayoutInflater
            .from(activity)
            .inflate(R.layout.feed_fragment, container, false)

        // Resolved lazily from Koin and given to a new presenter each time the view is created,
        // together with the check-in and worktime models built on the shared DbHandler.
        val repository: CoreFirebaseRepository by KoinJavaComponent.inject(CoreFirebaseRepository::class.java)
        presenter = FeedPresenter(
            this,
            repository,
            SchedulerProvider.getInstance(),
            CheckInUseCase(CheckInModel(DbHandler.getDbHandler(), PreferenceManager.getInstance()), WorktimeModel(
                DbHandler.getDbHandler(), ConfigHelper.getInstance()))
        )
        setHasOptionsMenu(true)

        progressBar = view.findViewById(R.id.progress_bar_feed)

        rlEmptyView = view.findViewById(R.id.rl_empty_view)
        rlEmptyCheck = view.findViewById(R.id.rl_empty_view_check)
        rlEmptySearch = view.findViewById(R.id.rl_empty_view_search)

        imgWorktimeType = view.findViewById(R.id.img_worktime_type)
        tvWorktimeType = view.findViewById(R.id.tv_worktime_type)
        imgWorktimePause = view.findViewById(R.id.img_workday_pause)
        imgWorktimeResume = view.findViewById(R.id.img_workday_resume)
        tvLeftMessage = view.findViewById(R.id.tv_time_and_mileage)
        tvPaused = view.findViewById(R.id.tv_workday_paused)

        cardWorkday = view.findViewById(R.id.card_workday)
        cardWorkdayPause = view.findViewById(R.id.card_workday_pause)
        blueLine = view.findViewById(R.id.blue_line)

        recyclerFeed = view.findViewById(R.id.recycler_feed)
        llm = LinearLayoutManager(activity)
        llm.orientation = LinearLayoutManager.VERTICAL
        recyclerFeed.layoutManager = llm
        // Drives load-more paging; see endReachedListener.
        recyclerFeed.addOnScrollListener(endReachedListener)

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_feed)
        swipeRefreshLayout.setOnRefreshListener { refreshFeed() }
        swipeRefreshLayout.setColorSchemeResources(
            com.brabetix.core.R.color.blue,
            com.brabetix.core.R.color.red,
            com.brabetix.core.R.color.turqouise,
            com.brabetix.core.R.color.orange
        )

        adapter = FeedAdapter(activity)
        feedItems = adapter.items

        // The sticky-header decoration reads section headers from the same adapter the list
        // displays.
        recyclerFeed.addItemDecoration(StickHeaderItemDecoration(adapter))

        cardWorkday.setOnClickListener(workdayClickListener)
        // throttleFirst passes the first tap and drops further taps for one second. A double tap
        // on the pause card therefore calls pauseOrResumeClicked only once.
        RxView.clicks(cardWorkdayPause).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            presenter.pauseOrResumeClicked()
        }
        requireActivity().setTitle(getString(com.brabetix.core.R.string.drawer_menu_feed))

        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val navController = findNavController()
        // Built with no openable drawer layout, and with a fallback that reports up navigation as
        // not handled when the controller cannot navigate up itself.
        val appBarConfiguration =
            AppBarConfiguration
                .Builder(navController.graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setupWithNavController(navController, appBarConfiguration)
    }

    /**
     * Pull-to-refresh and the geofence auto check-out broadcast land here. Resetting the cursor
     * makes the later database load replace the list from the top. The minute-tick receiver is
     * unregistered until the SERVER_FEED_COMPLETE handler registers it again, so
     * presenter.onRefresh ticks pause during the sync. Unregistering a receiver that is not
     * registered throws, which the catch absorbs.
     */
    override fun refreshFeed() {
        oldestFeedItem = null
        ServiceStarter.callServerWriteReadFeed(
            activity,
            20,
            formTemplateId,
            retailAuditTemplateId,
            salesDocumentFilterId,
            companyId,
            representativeId,
            null,
            null,
            dateFrom,
            dateTo,
            null,
            null,
            activityId,
            REFRESH_REQUEST,
            selectedTerritoryPath,
            selectedTerritoryPathsAll
        )
        try {
            requireActivity().unregisterReceiver(mTimerReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // The pending database loads from getFeedItemsFromDb are among the disposables registered
        // with the presenter through addDisposable.
        presenter.dispose()
    }

    override fun onStop() {
        super.onStop()
        // Undoes setUpBrodcastReceivers, which runs in onStart, so registration stays paired with
        // the started state.
        mLocalBroadcastManager?.unregisterReceiver(mReceiver)
        try {
            requireActivity().unregisterReceiver(mTimerReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Filter values are reloaded first because every request below reads them.
        getPreferences()
        if (mRefreshWorktimeButton) {
            requireActivity().invalidateOptionsMenu()
            mRefreshWorktimeButton = false
        }
        // An empty list means a first show or a recreated view. Old database rows are pruned at
        // most once per calendar day, checked by comparing ISO date strings, before the feed is
        // requested. For example, a stored value of yesterday's date triggers the delete, and its
        // callback then stores today's date.
        if (feedItems.size() == 0) {
            oldestFeedItem = null
            val lastDeletedDate = PreferenceManager.getInstance().getDateWhenDeleteDone()
            val today = DateTimeUtil.toISODate(null)
            if (lastDeletedDate != today) {
                DbHandler.deleteOldDbRecords {
                    // The delete callback can run after the fragment is detached; the activity
                    // check keeps requireActivity from throwing there.
                    if (activity != null && requireActivity().applicationContext != null) {
                        PreferenceManager.getInstance().saveDateWhenDeleteDone(today)
                        requestFeed()
                    }
                }
            } else {
                requestFeed()
            }
        } else if (shouldRefresh) {
            oldestFeedItem = null
            getFeedItemsFromDb(true)
        }
        // Consumed here so that one flag causes at most one reload.
        shouldRefresh = false
        checkFilter()

        presenter.onResume()

        val args = arguments
        // One-shot argument: the workday flow is started, then the flag is cleared in the
        // arguments so a later resume does not repeat it.
        if (args != null && args.getBoolean("EndWorkday", false)) {
            presenter.workdayClicked()

            requireArguments().putBoolean("EndWorkday", false)
        }
    }

    /**
     * Goes to the server when no sync time is stored, or when DateTimeUtil.isDifferenceSixHours
     * returns true for the last sync time against now. Otherwise it loads straight from the
     * database with onlyDbCall set. updateAfterSync writes the sync time after each completed
     * server request. Both branches attach the adapter.
     */
    private fun requestFeed() {
        val feedSyncString = PreferenceManager.getInstance().feedSyncFinished
        val isFeedSyncDateEmpty = StringHelper.isNullOrEmpty(feedSyncString)
        if (isFeedSyncDateEmpty || DateTimeUtil.isDifferenceSixHours(
                DateTimeUtil.fromServerISODateTimeWithNull(feedSyncString), Date())) {
            ServiceStarter.callServerFeed(
                activity,
                20,
                formTemplateId,
                retailAuditTemplateId,
                salesDocumentFilterId,
                companyId,
                representativeId,
                null,
                null,
                dateFrom,
                dateTo,
                null,
                null,
                activityId,
                REFRESH_REQUEST,
                selectedTerritoryPath,
                selectedTerritoryPathsAll
            )
            recyclerFeed.adapter = adapter
        } else {
            recyclerFeed.adapter = adapter
            getFeedItemsFromDb(true)
        }
    }

    /**
     * Handles a finished server sync announced by broadcast. Afterwards the list is either
     * reloaded from the database or, if the user is scrolled down, a snackbar offers the reload.
     */
    private fun updateDataFromServerRequest(request: FeedServerRequest) {
        // On a circuit-breaker error, the server data is ignored. An empty list falls back to
        // whatever the database holds. Otherwise, if this was a load-more, its trailing
        // placeholder is removed, and both spinners stop.
        if (request.errorCode == ResponseType.CIRCUIT_BREAKER) {
            if (feedItems.size() == 0) {
                getFeedItemsFromDb(true)
            } else {
                if (loadingMoreInProgress && request.feedRequestBy == FeedServerRequest.FEED_REQUEST_BY_FEED_LOAD_MORE) {
                    feedItems.removeItemAt(feedItems.size() - 1)
                }
                loadingMoreInProgress = false
                swipeRefreshLayout.isRefreshing = false
            }
            return
        }
        selectedTerritoryPath = PreferenceManager.getInstance().getTerritoriesFilterPathFeed()

        // An empty server page means nothing more is available online. Any received items were
        // stored locally, so the database may have more to page through again.
        if (request.numFeedItemsReceived < 1) {
            moreFeedItemsOnWeb = false
        } else {
            moreFeedItemsInDb = true
        }
        // Load-more and filter results always reload. A plain refresh reloads only when the first
        // item is fully visible or the list is empty, so the list does not jump while the user
        // reads further down.
        if ((request.feedRequestBy == FeedServerRequest.FEED_REQUEST_BY_FEED_LOAD_MORE || request.feedRequestBy == FeedServerRequest.FEED_REQUEST_BY_FEED_FILTER) ||
            (llm.findFirstCompletelyVisibleItemPosition() == 0 || feedItems.size() == 0)) {
            getFeedItemsFromDb(false)
        } else {
            // list is scrolled away from the top: offer a refresh instead of reloading
            loadingMoreInProgress = false
            swipeRefreshLayout.isRefreshing = false
            Snackbar.make(
                requireActivity().findViewById(android.R.id.content),
                com.brabetix.core.R.string.feed_new_activities_snack,
                Snackbar.LENGTH_LONG
            ).setAction(com.brabetix.core.R.string.main_refresh) {
                getFeedItemsFromDb(false)
            }.show()
        }
    }

    /**
     * startWorkforceTracker passes WorkdayHelper.getWorkingTimeState() as mode. Mode 0 offers to
     * start with a greeting; 1 shows the running day with a stop icon and a pause button; 2 hides
     * the card and shows the blue line; 3 shows a flashing paused label and a resume button. Any
     * other value leaves the views unchanged. text follows the workday label in modes 1 and 2 and
     * is ignored in 0 and 3. The other modes clear mode 3's animation so the label stops flashing.
     */
    override fun setupWorktimeBar(mode: Int, text: String) {
        when (mode) {
            0 -> {
                imgWorktimeType.setImageResource(R.drawable.ic_play_button)

                tvWorktimeType.visibility = View.VISIBLE
                tvWorktimeType.setText(com.brabetix.core.R.string.feed_start_day)
                tvLeftMessage.setText(com.brabetix.core.R.string.feed_good_morning)

                cardWorkday.visibility = View.VISIBLE
                tvPaused.visibility = View.GONE
                tvPaused.animation = null
                blueLine.visibility = View.GONE
                cardWorkdayPause.visibility = View.GONE
            }
            1 -> {
                imgWorktimeType.setImageResource(R.drawable.ic_stop_button)
                tvWorktimeType.visibility = View.GONE
                tvLeftMessage.text = getString(com.brabetix.core.R.string.workday_label) + ": " + text
                tvPaused.visibility = View.GONE
                tvPaused.animation = null
                cardWorkday.visibility = View.VISIBLE
                blueLine.visibility = View.GONE
                cardWorkdayPause.visibility = View.VISIBLE
                imgWorktimePause.visibility = View.VISIBLE
                imgWorktimeResume.visibility = View.GONE
            }
            2 -> {
                tvLeftMessage.text = getString(com.brabetix.core.R.string.workday_label) + ": " + text
                cardWorkday.visibility = View.GONE
                // Reaching mode 2 also removes the workday-end notification.
                NotificationHelper.hideWorkdayEndNotification(activity)
                blueLine.visibility = View.VISIBLE
                tvPaused.visibility = View.GONE
                tvPaused.animation = null
                cardWorkdayPause.visibility = View.GONE
            }
            3 -> {
                imgWorktimeType.setImageResource(R.drawable.ic_stop_button)
                tvWorktimeType.visibility = View.GONE
                tvLeftMessage.text = getString(com.brabetix.core.R.string.workday_label) + ": "
                tvPaused.visibility = View.VISIBLE
                tvPaused.animation = AnimationUtils.loadAnimation(activity, com.brabetix.core.R.anim.flashing)
                cardWorkdayPause.visibility = View.VISIBLE
                cardWorkday.visibility = View.VISIBLE
                imgWorktimePause.visibility = View.GONE
                imgWorktimeResume.visibility = View.VISIBLE
                blueLine.visibility = View.GONE
            }
        }
    }

    /**
     * Launched through restPeriodsLauncher so its OK result can reopen the workday dialog. The id
     * travels under the workday_id extra.
     */
    override fun showRestPeriodReminderDialog(dnevnikRadaId: String) {
        val intent = Intent(activity, RestPeriodReviewActivity::class.java)
        val bundle = Bundle()
        bundle.putString("workday_id", dnevnikRadaId)
        intent.putExtras(bundle)
        restPeriodsLauncher.launch(intent)
    }

    /**
     * mode reaches WorktimeDialogFragment through its arguments under the key mode. This fragment
     * is the listener that receives the chosen values.
     */
    override fun openManualWorktimeDialog(mode: Int) {
        val fragment = WorktimeDialogFragment.newInstance(this)
        val bundle = Bundle()
        bundle.putInt("mode", mode)
        fragment.arguments = bundle
        fragment.show(parentFragmentManager, "TAG_WORKTIME")
    }

    override fun onWorkdayDialogClick(time: Date, mileage: String, manualEntry: Boolean) {
        presenter.onWorkdayDialogClick(time, mileage, manualEntry)
    }

    /**
     * showPauseLayout is what sets this dialog apart from openResumeDialog. The positive click
     * reads the dialog's checked status and passes it to pauseDialogClicked.
     */
    override fun openPauseDialog() {
        val fragment =
            DialogPauseResumeFragment.newInstance(
                com.brabetix.core.R.style.Theme_Turqouise_Material, this
            )
                .setTitleText(getString(com.brabetix.core.R.string.pause_dialog_title))
                .setMessageText(getString(com.brabetix.core.R.string.pause_dialog_message))
                .setOkButtonText(getString(com.brabetix.core.R.string.ok))
                .setCancelButtonText(getString(com.brabetix.core.R.string.cancel))
                .showPauseLayout()
        fragment.setListener(object : DialogFragmentListenerImpl() {
            override fun onDialogPositiveClick(dialog: DialogFragment) {
                val dialogPauseFragment = dialog as DialogPauseResumeFragment
                presenter.pauseDialogClicked(dialogPauseFragment.getCheckedStatus())
            }
        })
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state. The cost is that the dialog can be missing if that saved state is restored.
        parentFragmentManager.beginTransaction().apply {
            add(fragment, "TAG_PAUSE_DIALOG")
            commitAllowingStateLoss()
        }
    }

    /**
     * After confirmation, a visit in progress routes to the check-out-and-pause dialog. Otherwise
     * the pause goes straight to the presenter with false as the checked status.
     */
    override fun showRestPeriodPauseDialog(visitInProgress: Boolean, unfinishedTasks: Boolean) {
        AlertDialog.Builder(requireActivity())
            .setMessage(com.brabetix.core.R.string.rest_period_pause_day_message)
            .setPositiveButton(com.brabetix.core.R.string.ok) { _, _ ->
                if (visitInProgress) {
                    openCheckInPauseDialog(unfinishedTasks)
                } else {
                    presenter.pauseDialogClicked(false)
                }
            }
            .setNegativeButton(com.brabetix.core.R.string.cancel, null)
            .show()
    }

    override fun openResumeDialog() {
        val fragment =
            DialogPauseResumeFragment.newInstance(
                com.brabetix.core.R.style.Theme_Turqouise_Material, this
            )
                .setTitleText(getString(com.brabetix.core.R.string.resume_dialog_title))
                .setMessageText(getString(com.brabetix.core.R.string.resume_dialog_message))
                .setOkButtonText(getString(com.brabetix.core.R.string.ok))
                .setCancelButtonText(getString(com.brabetix.core.R.string.cancel))
        fragment.setListener(object : DialogFragmentListenerImpl() {
            override fun onDialogPositiveClick(dialog: DialogFragment) {
                presenter.resumeDialogClicked()
            }
        })
        parentFragmentManager.beginTransaction().apply {
            add(fragment, "TAG_RESUME_DIALOG")
            commitAllowingStateLoss()
        }
    }

    /**
     * When the defaults dictionary has imaGeoTragove equal to 1, the breadcrumb pause service is
     * started; otherwise a plain paused notification is shown. hideWorkdayPausedNotification stops
     * both, so it works whichever one was used.
     */
    override fun showWorkdayPausedNotification() {
        val appDatabase = DbHandler.getDbHandler()
        val defaults = appDatabase.getAppDictionary("defaults") as CDefaults
        if (defaults.imaGeoTragove == 1) {
            WorkdayHelper.startBreadcrumbPauseService(activity)
        } else {
            NotificationHelper.showWorkdayPausedNotification(activity)
        }
    }

    override fun hideWorkdayPausedNotification() {
        WorkdayHelper.stopBreadcrumbPauseService(activity)
        NotificationHelper.hideWorkdayPausedNotification(activity)
    }

    override fun startWriteSync() {
        ServiceStarter.callServerWriteRead()
    }

    /**
     * The message depends on whether tasks remain unfinished and whether scheduled tasks are
     * mandatory. Only the two non-mandatory cases relabel the OK button as check out and pause. A
     * positive click checks out of the place and pauses.
     */
    override fun openCheckInPauseDialog(unfinishedTasks: Boolean) {
        val fragment =
            DialogPauseResumeFragment.newInstance(com.brabetix.core.R.style.Theme_Turqouise_Material, this)
                .setTitleText(getString(com.brabetix.core.R.string.pause_dialog_title))
                .setCancelButtonText(getString(com.brabetix.core.R.string.cancel))

        if (unfinishedTasks) {
            if (ConfigHelper.getInstance().areScheduleTasksMandatory()) {
                fragment.setMessageText(getString(com.brabetix.core.R.string.pause_with_mandatory_tasks))
            } else {
                fragment.setMessageText(getString(com.brabetix.core.R.string.pause_with_unfinished_tasks))
                    .setOkButtonText(getString(com.brabetix.core.R.string.check_out_and_pause))
            }
        } else {
            fragment.setMessageText(getString(com.brabetix.core.R.string.pause_visit_in_progress))
                .setOkButtonText(getString(com.brabetix.core.R.string.check_out_and_pause))
        }

        fragment.setListener(object : DialogFragmentListenerImpl() {
            override fun onDialogPositiveClick(dialog: DialogFragment) {
                presenter.checkOutFromPlaceAndPause()
            }
        })
        parentFragmentManager.beginTransaction().apply {
            add(fragment, "TAG_CHECK_IN_PAUSE")
            commitAllowingStateLoss()
        }
    }

    /**
     * Mode 0 asks the user to confirm starting the day, then calls workdayDialogClicked with no
     * time or mileage. Any other mode asks the presenter whether ending the day needs a check-out
     * first.
     */
    override fun openAutoWorktimeDialog(mode: Int) {
        if (mode == 0) {
            val dialog = DialogFragmentStyled.newInstance(com.brabetix.core.R.style.Theme_Turqouise_Material, this)
                .setMessageText(getString(com.brabetix.core.R.string.feed_start_day_dialog_title))
                .setOkButtonText(getString(com.brabetix.core.R.string.feed_start_day))
                .setNoButtonText(getString(com.brabetix.core.R.string.cancel))
            dialog.setListener(object : DialogFragmentListenerImpl() {
                override fun onDialogPositiveClick(dialog: DialogFragment) {
                    presenter.workdayDialogClicked(null, null, false, false)
                }
            })
            parentFragmentManager.beginTransaction().apply {
                add(dialog, "TAG_WORKTIME")
                commitAllowingStateLoss()
            }
        } else {
            presenter.shouldCheckOutAfterEndWorkday(null, null, false)
        }
    }

    /**
     * When a check-out will follow, the end-day title is shown with an explanatory message.
     * Otherwise there is no title, and the end-day title string becomes the message. Confirming
     * passes all four arguments back to the presenter unchanged.
     */
    override fun showConfirmEndWorkdayDialog(
        realEndTime: Date?,
        mileage: String?,
        manualEntry: Boolean,
        checkOutAfterEndWorkday: Boolean
    ) {
        val title = if (checkOutAfterEndWorkday) {
            getString(com.brabetix.core.R.string.feed_end_day_dialog_title)
        } else {
            null
        }
        val message = if (checkOutAfterEndWorkday) {
            getString(com.brabetix.core.R.string.by_ending_your_day_you_will)
        } else {
            getString(com.brabetix.core.R.string.feed_end_day_dialog_title)
        }
        val dialog = DialogFragmentStyled.newInstance(com.brabetix.core.R.style.Theme_Turqouise_Material, this)
            .setTitleText(title)
            .setMessageText(message)
            .setOkButtonText(getString(com.brabetix.core.R.string.feed_end_day))
            .setNoButtonText(getString(com.brabetix.core.R.string.cancel))
        dialog.setListener(object : DialogFragmentListenerImpl() {
            override fun onDialogPositiveClick(dialog: DialogFragment) {
                presenter.workdayDialogClicked(realEndTime, mileage, manualEntry, checkOutAfterEndWorkday)
            }
        })
        parentFragmentManager.beginTransaction().apply {
            add(dialog, "TAG_WORKTIME")
            commitAllowingStateLoss()
        }
    }

    /**
     * Acts on today's dnevnikRada row. A day that has started but not ended schedules the end
     * alarm and may start breadcrumb collection. With no row, or with an ended day, tracking and
     * the alarm are torn down, geofencing is checked and the bar is redrawn.
     */
    override fun startWorkforceTracker() {
        val appDatabase = DbHandler.getDbHandler()
        val dnevnikRada = appDatabase.getDnevnikRada(DateTimeUtil.getDate(null))
        if (dnevnikRada?.vrijemePocetka != null && dnevnikRada.vrijemeKraja == null) {
            // End time is vrijemePocetka plus getWorkdayDuration() hours in milliseconds. For
            // example, a start at 08:00 with duration 8 gives 08:00 + 8 × 3,600,000 ms = 16:00. An
            // end time already in the past sets no alarm.
            val calendarEndSchedule = Date(
                dnevnikRada.vrijemePocetka.time + ConfigHelper.getInstance().getWorkdayDuration() * 60 * 60 * 1000
            )
            if (calendarEndSchedule.after(Date())) {
                AlarmHelper.setOneTimeAlarmOnDate(
                    activity, WorkdayHelper.getWorktimePendingIntent(activity), calendarEndSchedule)
            }

            val defaults = appDatabase.getAppDictionary("defaults") as CDefaults
            // Collection starts only while the state is WORKTIME_IN_PROGRESS, imaGeoTragove is 1,
            // BreadcrumbService is not already running and the session is not impersonated.
            if (WorkdayHelper.getWorkingTimeState() == Constants.WORKTIME_IN_PROGRESS && defaults.imaGeoTragove == 1 &&
                !BreadcrumbService.serviceWorking && !PreferenceManager.getInstance().isImpersonificated
            ) {
                WorkdayHelper.startBreadcrumbCollect(activity)
            }
        } else {
            WorkdayHelper.stopBreadcrumbCollect(activity)
            AlarmHelper.cancelOneTimeAlarmOnDate(activity, WorkdayHelper.getWorktimePendingIntent(activity))
            presenter.checkGeofencing()
            setupWorktimeBar(WorkdayHelper.getWorkingTimeState(), "")
            hideWorkdayPausedNotification()
        }
    }

    /**
     * Breadcrumb collection is stopped only when fine location is granted, the session is not
     * impersonated and imaGeoTragove is 1. The end alarm and the paused notification are cleared
     * in every case.
     */
    override fun stopWorkforceTracker() {
        val appDatabase = DbHandler.getDbHandler()
        val defaults = appDatabase.getAppDictionary("defaults") as CDefaults
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            !PreferenceManager.getInstance().isImpersonificated && defaults.imaGeoTragove == 1
        ) {
            WorkdayHelper.stopBreadcrumbCollect(activity)
        }
        AlarmHelper.cancelOneTimeAlarmOnDate(activity, WorkdayHelper.getWorktimePendingIntent(activity))
        hideWorkdayPausedNotification()
    }

    /**
     * When the badge view does not exist, nothing happens, and the count is not stored either.
     */
    override fun showUnreadMessagesCount(numberOfUnreadMessages: Long) {
        tvUnreadMessagesBadge?.let {
            it.visibility = View.VISIBLE
            it.text = numberOfUnreadMessages.toString()
            numberOfChatMessages = numberOfUnreadMessages
        }
    }

    override fun hideUnreadMessagesCount() {
        tvUnreadMessagesBadge?.visibility = View.GONE
        numberOfChatMessages = 0
    }

    /**
     * Both listeners are property initializers, so they exist from construction, before
     * onCreateView attaches them.
     */
    private val workdayClickListener = View.OnClickListener {
        presenter.workdayClicked()
    }
    private val endReachedListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Nothing to do while a page is loading, or when both the server and the database have
            // reported no more items.
            if (loadingMoreInProgress || (!moreFeedItemsOnWeb && !moreFeedItemsInDb)) {
                return
            }
            // A list shorter than one page of 20 means the first load already returned everything
            // available.
            if (feedItems.size() < 20) {
                return
            }
            // pre fetch feedItems when we reach last 5 items
            val lastIndex = llm.findLastVisibleItemPosition()
            // For example, with 40 items, a last visible index of 35 gives 40 ≥ 40 and starts
            // loading, while index 34 gives 39 and waits.
            val currentTotalItems = lastIndex + 5
            val nearEndOfList = currentTotalItems >= feedItems.size()
            if (nearEndOfList) {
                loadingMoreInProgress = true
                // The placeholder gets a unique id and a time one second older than the current
                // last item, for example 10:00:00 becomes 09:59:59. onFeedItemsSuccess and the
                // circuit-breaker branch later remove the last element, expecting it to be this
                // placeholder.
                val progressItem = FeedItem()
                progressItem.feedItemType = FeedItemType.progress_bar
                progressItem.id = "progress " + System.currentTimeMillis()
                if (feedItems.size() > 0) {
                    val calendar = Calendar.getInstance()
                    calendar.time = feedItems[feedItems.size() - 1].dateTimeLocal
                    calendar.add(Calendar.SECOND, -1)
                    progressItem.dateTimeLocal = calendar.time
                    adapter.addItem(progressItem)
                }
                // Passes oldestFeedItem as the cursor. The answer arrives as SERVER_FEED_COMPLETE
                // with the load-more request type.
                ServiceStarter.callServerFeed(
                    activity,
                    20,
                    formTemplateId,
                    retailAuditTemplateId,
                    salesDocumentFilterId,
                    companyId,
                    representativeId,
                    null,
                    null,
                    dateFrom,
                    dateTo,
                    oldestFeedItem,
                    null,
                    activityId,
                    FeedServerRequest.FEED_REQUEST_BY_FEED_LOAD_MORE,
                    selectedTerritoryPath,
                    selectedTerritoryPathsAll
                )
            }
        }
    }

    /**
     * Chooses between the two empty views. If the database has feed items, the current filters
     * matched none, so the search view is shown. If the database is empty, the check view is shown
     * instead.
     */
    private fun checkFeedItemCount() {
        val numberOfAvailableItems = DbHandler.getDbHandler().feedItemCount
        if (numberOfAvailableItems > 0) {
            rlEmptyCheck.visibility = View.GONE
            rlEmptySearch.visibility = View.VISIBLE
        } else {
            rlEmptyCheck.visibility = View.VISIBLE
            rlEmptySearch.visibility = View.GONE
        }
    }

    /**
     * Prepares feedItems before onFeedItemsSuccess appends result. onlyDbCall clears the list, so
     * the result replaces it. An empty result on an empty list shows the empty state. An empty
     * result while paging marks the database as exhausted. A null cursor clears the list so the
     * new page replaces it. In every other case the list is kept and the result is appended.
     */
    private fun mergeResult(result: List<FeedItem>, onlyDbCall: Boolean) {
        // do not merge when we clear adapter
        if (onlyDbCall) {
            feedItems.clear()
            return
        }
        if (result.isEmpty() && feedItems.size() == 0) {
            // empty data world
            rlEmptyView.visibility = View.VISIBLE
            checkFeedItemCount()
            return
        } else if (result.isEmpty() && oldestFeedItem != null) {
            // no more items to pull from db. Escape from merging
            moreFeedItemsInDb = false
            return
        }
        // first call for feed items or data re-filtered

        if (oldestFeedItem == null) {
            feedItems.clear()
            if (result.isEmpty()) {
                moreFeedItemsInDb = false
            }
        }
    }

    /**
     * The filter icon reflects the global filtering preference. The messaging item appears only
     * when messaging is enabled, a hashed email exists and Play Services are available.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (PreferenceManager.getInstance().getFiltering()) {
            menu.add(Menu.NONE, FILTER_MENU_ITEM, 2, com.brabetix.core.R.string.filter_title)
                .setIcon(R.drawable.ic_filter_on).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        } else {
            menu.add(Menu.NONE, FILTER_MENU_ITEM, 2, com.brabetix.core.R.string.filter_title)
                .setIcon(R.drawable.ic_filter_off).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        if (ConfigHelper.getInstance().isMessagingEnabled()
            && FirebaseUtils.getHashedEmail() != null
            && DeviceHelper.areGooglePlayServicesAvailable()
        ) {
            val messagingMenuItem =
                menu.add(Menu.NONE, MESSAGING_MENU_ITEM, 1, com.brabetix.core.R.string.drawer_menu_messaging)
            messagingMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            messagingMenuItem.setActionView(R.layout.action_item_messaging)
            val messagingMenuItemActionView = messagingMenuItem.actionView
            tvUnreadMessagesBadge =
                messagingMenuItemActionView?.findViewById(R.id.tv_unread_messages_badge)
            // A custom action view takes the click itself, so the click is forwarded to
            // onOptionsItemSelected by hand.
            messagingMenuItemActionView?.setOnClickListener {
                onOptionsItemSelected(messagingMenuItem)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            FILTER_MENU_ITEM -> {
                // The feed_fragment argument matches the key getPreferences uses when reading the
                // company filter.
                findNavController().navigate(
                    FeedFragmentDirections.actionOpenFeedFilterFragment("feed_fragment")
                )
                true
            }
            MESSAGING_MENU_ITEM -> {
                // The chat list is reached by a deep-link URI rather than by a direction from this
                // graph.
                val deepLinkRequest = NavDeepLinkRequest
                    .Builder
                    .fromUri(Uri.parse("brabetix-app-navigation://chatListFragment"))
                    .build()
                findNavController().navigate(deepLinkRequest)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Clears all four adapter-side filters. filterTurnOn sets them from the current field values
     * and maps activityId to a type through EnumUtil.
     */
    private fun filterTurnOff() {
        adapter.setTypeFilter(null)
        adapter.setFormTemplateId(null)
        adapter.setSalesDocumentFilterId(null)
        adapter.setRetailAuditTemplateId(null)
    }

    private fun filterTurnOn() {
        val dogadjaj = EnumUtil.getDogadjajType(activityId)
        adapter.setTypeFilter(dogadjaj)
        adapter.setFormTemplateId(formTemplateId)
        adapter.setRetailAuditTemplateId(retailAuditTemplateId)
        adapter.setSalesDocumentFilterId(salesDocumentFilterId)
    }

    /**
     * Chooses between filterTurnOn and filterTurnOff from the same filtering preference that picks
     * the menu icon.
     */
    private fun checkFilter() {
        if (PreferenceManager.getInstance().getFiltering()) {
            filterTurnOn()
        } else {
            filterTurnOff()
        }
    }

    /**
     * Two receivers are set up. One listens on LocalBroadcastManager for feed-complete and
     * geofence events. The other is registered with the activity for the system minute tick.
     * onStop unregisters both.
     */
    private fun setUpBrodcastReceivers() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(requireActivity())
        val filter = IntentFilter()
        filter.addAction("com.brabetix.android.SERVER_FEED_COMPLETE")
        filter.addAction("auto_check_out_geofence_intent")
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                // Request types other than refresh, load-more and filter leave the list alone. For
                // every feed-complete broadcast, though, the minute tick is registered again,
                // undoing the unregister in refreshFeed.
                if ("com.brabetix.android.SERVER_FEED_COMPLETE" == action) {
                    val requestDataType = intent.getIntExtra("feedRequestBy", 0)
                    if (requestDataType == REFRESH_REQUEST || requestDataType == FeedServerRequest.FEED_REQUEST_BY_FEED_LOAD_MORE || requestDataType == FeedServerRequest.FEED_REQUEST_BY_FEED_FILTER) {
                        updateAfterSync(intent, requestDataType)
                        presenter.onRefresh()
                    }
                    try {
                        requireActivity().registerReceiver(mTimerReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if ("auto_check_out_geofence_intent" == action) {
                    swipeRefreshLayout.isRefreshing = true
                    refreshFeed()
                }
            }
        }
        mLocalBroadcastManager?.registerReceiver(mReceiver, filter)
        // ACTION_TIME_TICK is delivered once a minute and only to receivers registered in code,
        // which is why this one is registered at runtime with the activity.
        mTimerReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (Intent.ACTION_TIME_TICK == intent.action) {
                    try {
                        presenter.onRefresh()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        try {
            requireActivity().registerReceiver(mTimerReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Receivers are registered here and removed in onStop.
     */
    override fun onStart() {
        super.onStart()
        setUpBrodcastReceivers()
    }

    /**
     * Rebuilds a FeedServerRequest from the broadcast extras and passes it on. Skipped when the
     * fragment has no activity.
     */
    private fun updateAfterSync(intent: Intent, requestDataType: Int) {
        if (activity != null) {
            // Stamping the sync time here is what requestFeed later compares against to decide
            // whether to skip the server.
            PreferenceManager.getInstance().setFeedSyncFinished(DateTimeUtil.toServerDateTime2(Date()))
            // numItems defaults to 20, the page size used by every request here.
            // feedItemsReceivedSize defaults to 0, which updateDataFromServerRequest treats as no
            // more items on the web.
            val request = FeedServerRequest(
                intent.getIntExtra("numItems", 20),
                requestDataType
            )
            request.numFeedItemsReceived =
                intent.getIntExtra("feedItemsReceivedSize", 0)
            // A missing errorCode extra yields null, which skips the circuit-breaker branch.
            request.errorCode = intent.getSerializableExtra("errorCode") as ResponseType?
            updateDataFromServerRequest(request)
        }
    }

    /**
     * Resets the cursor and reloads the first page from the database. With onlyDbCall false,
     * mergeResult clears the list because the cursor is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REFRESH_REQUEST) {
            oldestFeedItem = null
            getFeedItemsFromDb(false)
            shouldRefresh = false
        }
    }

    /**
     * One-shot: the callback is dropped after the first item-loaded notification.
     */
    override fun onAdapterItemLoaded() {
        adapter.setOnItemLoadedCallback(null)
    }

    /**
     * Reloads preferences, reapplies the adapter filters, then asks the server for a filtered
     * first page. The result comes back through the broadcast and reloads the list.
     */
    fun filterData() {
        getPreferences()
        checkFilter()
        filterList()
        shouldRefresh = false
    }

    private fun filterList() {
        // Rebuilds the menu so the filter icon matches the new filtering state.
        requireActivity().invalidateOptionsMenu()
        swipeRefreshLayout.isRefreshing = true
        oldestFeedItem = null
        // Both end-of-data flags are reset, because a new filter makes earlier findings stale.
        moreFeedItemsInDb = true
        moreFeedItemsOnWeb = true
        ServiceStarter.callServerFeed(
            activity,
            20,
            formTemplateId,
            retailAuditTemplateId,
            salesDocumentFilterId,
            companyId,
            representativeId,
            null,
            null,
            dateFrom,
            dateTo,
            null,
            null,
            activityId,
            FeedServerRequest.FEED_REQUEST_BY_FEED_FILTER,
            selectedTerritoryPath,
            selectedTerritoryPathsAll
        )
    }

    /**
     * Every value comes from preferences except selectedTerritoryPathsAll, which is read from the
     * database's root territories.
     */
    private fun getPreferences() {
        dateFrom = FilterHelper.getDateString(PreferenceManager.getInstance().getDateFrom())
        dateTo = FilterHelper.getDateString(PreferenceManager.getInstance().getDateTo())
        representativeId = PreferenceManager.getInstance().getPutnikRowId()
        companyId = PreferenceManager.getInstance().getCompany("feed_fragment")
        activityId = PreferenceManager.getInstance().getDogadajVrstaId()
        formTemplateId = PreferenceManager.getInstance().getAnketaRowId()
        retailAuditTemplateId = PreferenceManager.getInstance().getRetailAuditRowId()
        salesDocumentFilterId = PreferenceManager.getInstance().getSalesDocumentRowId()
        selectedTerritoryPath = PreferenceManager.getInstance().getTerritoriesFilterPathFeed()
        selectedTerritoryPathsAll = DbHandler.getDbHandler().allRootTerritories
    }

    /**
     * Loads one page of feed items matching the current filters, with 20 as the page size and
     * oldestFeedItem as the cursor, then hands the page to onFeedItemsSuccess. onlyDbCall only
     * changes how mergeResult prepares the list.
     */
    private fun getFeedItemsFromDb(onlyDbCall: Boolean) {
        val observable: Single<List<FeedItem>> =
            Single.create { emitter ->
                val appDatabase = DbHandler.getDbHandler()
                val territoryPath = PreferenceManager.getInstance().getTerritoriesFilterPathFeed()
                val items =
                    appDatabase.getFeedItems(
                        20,
                        companyId, formTemplateId, retailAuditTemplateId,
                        salesDocumentFilterId,
                        representativeId, activityId, dateFrom, dateTo, oldestFeedItem, territoryPath
                    )
                // oldestFeedItem and the filter fields are read when the query runs on the io
                // thread, not when this method is called. The territory path is read fresh from
                // preferences.
                emitter.onSuccess(FeedHelper.generateOtherDataForFeed(items, oldestFeedItem))
            }
        // The query runs on the io scheduler and the result is delivered on the UI thread. The
        // subscription is registered with the presenter.
        presenter.addDisposable(
            observable.observeOn(SchedulerProvider.getInstance().ui())
                .subscribeOn(SchedulerProvider.getInstance().io())
                .subscribe { result: List<FeedItem> ->
                    onFeedItemsSuccess(
                        result,
                        onlyDbCall
                    )
                }
        )
    }

    /**
     * Ignores results that arrive after the fragment is detached. Order matters: the placeholder
     * is removed before merging, and oldestFeedItem is taken from the last element only after the
     * page is appended, so it becomes the cursor for the next page. An empty result on an empty
     * list shows the empty views instead.
     */
    private fun onFeedItemsSuccess(result: List<FeedItem>, onlyDbCall: Boolean) {
        if (!isAdded) {
            return
        }
        // Removes the load-more placeholder, which the scroll listener appended as the last
        // element.
        if (loadingMoreInProgress) {
            if (feedItems.size() > 0) feedItems.removeItemAt(feedItems.size() - 1)
            loadingMoreInProgress = false
        }
        // first time when users sees Feed
        if (!PreferenceManager.getInstance().isTutorialShown(1)) {
            // Registers for the adapter's item-loaded callback only while tutorial 1 has not been
            // shown and the list already holds items.
            if (feedItems.size() != 0) {
                adapter.setOnItemLoadedCallback(this)
            }
        }

        // merge or clear if needed
        mergeResult(result, onlyDbCall)
        // add new items
        feedItems.addAll(result)

        swipeRefreshLayout.isRefreshing = false
        progressBar.visibility = View.GONE
        if (result.isEmpty() && feedItems.size() == 0) {
            // no items found, no older items to merge
            rlEmptyView.visibility = View.VISIBLE
            rlEmptyCheck.visibility = View.VISIBLE
            checkFeedItemCount()
        } else {
            // we have item list
            rlEmptyCheck.visibility = View.GONE
            rlEmptyView.visibility = View.GONE
            // save reference to the oldest loaded item
            oldestFeedItem = feedItems[feedItems.size() - 1]
        }
        // Re-applies the last unread count to the badge after each load.
        if (numberOfChatMessages != 0L) {
            showUnreadMessagesCount(numberOfChatMessages)
        }
    }

    /**
     * Comment counts are updated on the adapter's items through FeedHelper, without reloading the
     * page.
     */
    fun updateFeedItemComment(feedItemId: String?, numberOfComments: Int) {
        FeedHelper.updateFeedItemComment(adapter, feedItemId, numberOfComments)
    }

    fun updateFeedItemActivitiesComment(feedItemCommentInfoList: List<FeedIdCommentEntity>?, feedItemId: String?) {
        FeedHelper.updateFeedItemActivitiesComment(adapter, feedItemCommentInfoList, feedItemId)
    }

    companion object {
        /**
         * Kept in the companion so it can be set while no fragment instance is at hand. onResume
         * reads and clears it, and filterData and onActivityResult also clear it.
         */
        private var shouldRefresh = false

        /**
         * REFRESH_REQUEST serves as a feedRequestBy value in server calls, as the type the
         * broadcast receiver accepts, and as the request code checked in onActivityResult.
         */
        private const val REFRESH_REQUEST = 1
        private const val FILTER_MENU_ITEM = 2
        private const val MESSAGING_MENU_ITEM = 3

        @JvmStatic
        fun setFlagsToRefreshFeed() {
            shouldRefresh = true
        }
    }
}
