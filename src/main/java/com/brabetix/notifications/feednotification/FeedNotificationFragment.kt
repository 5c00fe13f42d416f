/*
 * Shows a feed of notifications in a RecyclerView and acts as the view for a presenter that Koin
 * builds with this fragment as a parameter. The adapter is handed the presenter's own list, so the
 * presenter changes that list and then calls the notify methods here to refresh rows. Scrolling,
 * pull-to-refresh and a local broadcast each ask the presenter to load more or reload. Clicks from
 * the adapter go to the presenter, which calls back to show dialogs, toasts or comment sheets
 * through the router.
 */
package com.brabetix.notifications.feednotification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.R
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.data.entity.FeedItem
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.FeedNotification
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.ui.dialogs.ProgressDialogFragment
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.RecycleViewDivider
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.notifications.databinding.FeedNotificationFragmentBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FeedNotificationFragment : HomeFragment(), FeedNotificationAdapter.Listener,
    FeedNotificationView {

    /**
     * Koin's viewModel delegate keeps the presenter in the fragment's ViewModelStore, so it lives
     * on across view recreation while binding and adapter are rebuilt.
     */
    private val presenter: FeedNotificationPresenter by viewModel { parametersOf(this@FeedNotificationFragment) }
    private val router: INavigationRouter by inject()

    /**
     * Set in onCreateView and cleared in onDestroyView; the safe calls make presenter callbacks
     * that arrive without a view do nothing.
     */
    private var binding: FeedNotificationFragmentBinding? = null

    /**
     * Assigned in onViewCreated only when activity is non-null; every notify method uses it, so
     * they must not run before that.
     */
    private lateinit var adapter: FeedNotificationAdapter

    private var progressDialogFragment: ProgressDialogFragment? = null

    private lateinit var llm: LinearLayoutManager

    private val scrollListener: RecyclerView.OnScrollListener = object :
        RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Each scroll event sends the index of the last visible row to the presenter, which
            // decides what to do with it; llm must already be set in onViewCreated.
            presenter.onRecyclerScrolled(llm.findLastVisibleItemPosition())
        }
    }

    /**
     * Both are created in setUpBrodcastReceivers on each onResume and released in onPause, so the
     * receiver is registered only while the fragment is resumed.
     */
    private lateinit var mLocalBroadcastManager: LocalBroadcastManager
    private lateinit var mReceiver: BroadcastReceiver

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FeedNotificationFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.drawer_notification_title)
        setHasOptionsMenu(true)

        binding?.let { binding ->
            llm = LinearLayoutManager(activity)
            llm.orientation = LinearLayoutManager.VERTICAL
            binding.recyclerFeedNotification.layoutManager = llm
            binding.recyclerFeedNotification.addOnScrollListener(scrollListener)
            activity?.let {
                // The same list object the presenter owns is passed in, not a copy of its
                // contents, so the presenter's changes show up once it calls a notify method.
                adapter = FeedNotificationAdapter(
                    presenter.feedNotificationsList,
                    it,
                    this, ConfigHelper.getInstance().putnikNaziv
                )
            }
            binding.recyclerFeedNotification.adapter = adapter
            binding.recyclerFeedNotification.addItemDecoration(RecycleViewDivider(resources))
            binding.swipeRrefreshNotifications.setOnRefreshListener {
                // Pull-to-refresh asks the server for fresh data; the spinner is stopped in
                // onGetNotificationSucess.
                presenter.callServerFeedNotifications()
            }
            binding.swipeRrefreshNotifications.setColorSchemeResources(
                R.color.blue,
                R.color.red,
                R.color.turqouise,
                R.color.orange
            )

            // The presenter is attached last, after the adapter is in place, because it may call
            // the notify methods straight away.
            presenter.attachView(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered before presenter.onResume, so a completion broadcast caused
        // by work started there is not missed.
        setUpBrodcastReceivers()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()

        mLocalBroadcastManager.unregisterReceiver(mReceiver)
        // Presenter work is released on pause to match the restart in onResume.
        presenter.dispose()
    }

    override fun onGetNotificationSucess() {
        binding?.swipeRrefreshNotifications?.isRefreshing = false
        binding?.progressBarFeed?.hide()
    }

    override fun hideEmptyScreen() {
        binding?.rlEmptyView?.hide()
    }

    override fun showEmptyScreen() {
        binding?.rlEmptyView?.show()
    }

    override fun notifyAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun notifyAdapterRangeInserted(
        offset: Int,
        numberOfFeedNotificationsFromDb: Int
    ) {
        // offset is the first new index and the count is the number of rows added; offset 20 with
        // count 10 animates rows 20 to 29.
        adapter.notifyItemRangeInserted(offset, numberOfFeedNotificationsFromDb)
    }

    override fun notifyAdapterItemRemoved(feedNotificationListSize: Int) {
        // The size is used as the removed position, so it points at a trailing row only if the
        // list has already shrunk: 21 rows with a trailing item at 20, removed, leaves size 20.
        adapter.notifyItemRemoved(feedNotificationListSize)
    }

    private fun setUpBrodcastReceivers() {
        context?.let {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(it)

            val filter = IntentFilter()
            filter.addAction("com.brabetix.android.SERVER_FEED_COMPLETE")

            mReceiver = object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context,
                    intent: Intent
                ) {
                    // A missing feedRequestBy extra reads as 0, so only broadcasts that carry the
                    // value 2 reload the list from the presenter.
                    if (intent.action == "com.brabetix.android.SERVER_FEED_COMPLETE") {
                        if (intent.getIntExtra(
                                "feedRequestBy",
                                0
                            ) == 2
                        ) {
                            presenter.getFeedNotifications()
                        }
                    }
                }
            }
            mLocalBroadcastManager.registerReceiver(mReceiver, filter)
        }
    }

    override fun onNotificationClick(
        feedItemId: String?,
        feedItemActivityId: String?,
        feedItemTypeId: Int,
        locationName: String?,
        documentTypeName: String?
    ) {
        presenter.onNotificationItemClick(
            feedItemId,
            feedItemActivityId,
            feedItemTypeId,
            locationName,
            documentTypeName
        )
    }

    override fun markNotificationRead(
        viewFeedItemId: String?,
        viewFeedItemActivityId: String?,
        adapterPosition: Int
    ) {
        presenter.markNotificationRead(viewFeedItemId, viewFeedItemActivityId, adapterPosition)
    }

    override fun showProgressDialog() {
        // The dialog is kept in a field so that hideProgressDialog can dismiss this same instance;
        // its message text comes from LokaliseHelper.
        progressDialogFragment = ProgressDialogFragment.getInstance(
            null,
            LokaliseHelper.getInstance().getStringFromLokalise(R.string.feed_downloading_data),
            false
        )
        progressDialogFragment?.show(childFragmentManager, "progress_bar")
    }

    override fun hideProgressDialog() {
        // dismissAllowingStateLoss still works after the fragment's state has been saved; nothing
        // happens if no dialog was ever shown.
        progressDialogFragment?.dismissAllowingStateLoss()
    }

    override fun addLoaderItemToAdapter(fn: FeedNotification) {
        adapter.addItem(fn)
    }

    override fun showToastNoInternetConnection() {
        Toast.makeText(
            activity,
            R.string.visit_no_internet_connection,
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun showToastServerError() {
        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show()
    }

    override fun showCommentsBottomSheetDialogFeedItem(
        feedItem: FeedItem,
        feedItemId: String?,
        feedItemActivityId: String?,
        documentTypeName: String?
    ) {
        activity?.let {
            // The numeric feed item type is turned into a display label before it is handed to the
            // router.
            val type: String = getFeedItemType(it, feedItem.feedItemType.value())

            router.provideCommentsBottomSheetDialogFeedItem(
                it, feedItem, type,
                documentTypeName.orEmpty()
            )
        }
    }

    override fun showCommentsBottomSheetDialogFeedItemActivity(
        feedItemActivity: FeedItemActivity,
        naziv: String?,
        activityTypeId: Int,
        documentTypeName: String?
    ) {
        activity?.let {
            // Null names become empty strings, because the router takes non-null text.
            router.provideCommentsBottomSheetDialogFeedItemActivity(
                it, feedItemActivity,
                activityTypeId, documentTypeName.orEmpty(), naziv.orEmpty()
            )
        }
    }

    private fun getFeedItemType(activity: FragmentActivity, feedItemType: Int): String {
        // Only codes 2, 3 and 5 have labels; any other code yields an empty string.
        return when (feedItemType) {
            2 -> activity.getString(R.string.feed_workday_start)
            3 -> activity.getString(R.string.notification_post)
            5 -> activity.getString(R.string.feed_workday_end)
            else -> ""
        }
    }

    override fun notifyAdapterNotificationRead(adapterPosition: Int) {
        // The row is updated first, then the matching system notification with id 110 is removed
        // from the status bar.
        adapter.notifyNotificationRead(adapterPosition)

        activity?.let {
            val notificationManager =
                it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(110)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow pops back through the navigation graph instead of reaching the
        // activity.
        if (item.itemId == android.R.id.home) {
            findNavController().navigateUp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped so the fragment, which can outlive its view, holds no references
        // to destroyed views.
        binding = null
    }
}
