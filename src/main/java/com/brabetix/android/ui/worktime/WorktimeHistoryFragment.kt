/*
 * Shows a list of work-day records that the presenter loads and pushes back through the view
 * callbacks this fragment implements. Each time the fragment resumes, it reads the saved date
 * bounds from preferences and passes them to the presenter. On pause it disposes the presenter's
 * work and removes the scroll listener, so loading and scroll reports happen only while the screen
 * is resumed. The options menu holds one filter item whose icon follows presenter.filterActive and
 * which opens the filter screen. An edit click goes from the list to the presenter, which calls
 * startEditWorktimeActivity to open the editor.
 */
package com.brabetix.android.ui.worktime

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.android.R
import com.brabetix.android.databinding.WorktimeHistoryFragmentBinding
import com.brabetix.android.ui.worktime.edit.EditWorktimeActivity
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.data.entity.DnevnikRada
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.helpers.FilterHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class WorktimeHistoryFragment : HomeFragment(), WorktimeHistoryView {
    /**
     * Koin passes this fragment as a constructor parameter, and onCreate also attaches it with
     * attachView.
     */
    private val presenter: WorktimeHistoryPresenter by viewModel { parametersOf(this) }

    private lateinit var adapter: WorktimeHistoryAdapter
    /**
     * Assigned in onViewCreated. The scroll listener reads it, so the listener is only added in
     * onResume, after the view exists.
     */
    private lateinit var llm: LinearLayoutManager

    private var binding: WorktimeHistoryFragmentBinding? = null

    /**
     * On every scroll event this reports the index of the last visible row to the presenter.
     * LinearLayoutManager returns RecyclerView.NO_POSITION (-1) when no row is visible.
     */
    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                presenter.lastVisibleItem(llm.findLastVisibleItemPosition())
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this call the fragment does not receive onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = WorktimeHistoryFragmentBinding.inflate(inflater, container, false)

        activity?.setTitle(com.brabetix.core.R.string.drawer_time_and_mileage_history)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        llm =
            LinearLayoutManager(getActivity()).apply {
                orientation = RecyclerView.VERTICAL
            }
        binding?.recyclerWorktimeHistory?.layoutManager = llm

        adapter = WorktimeHistoryAdapter(this)
        binding?.recyclerWorktimeHistory?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        val dateFrom = PreferenceManager.getInstance().worktimeDateFrom
        val dateTo = PreferenceManager.getInstance().worktimeDateTo

        // If either saved bound is missing, the range has no start, ends at today's formatted
        // date, and is marked unfiltered (false). Otherwise both saved values are converted and
        // formatted, and the range is marked filtered (true).
        if (dateFrom == null || dateTo == null) {
            presenter.onResume(null, DateTimeUtil.formatDate(Date()), false)
        } else {
            presenter.onResume(
                DateTimeUtil.formatDate(FilterHelper.getDate(dateFrom)),
                DateTimeUtil.formatDate(FilterHelper.getDate(dateTo)),
                true,
            )
        }

        // Rebuilds the menu, so onCreateOptionsMenu reads presenter.filterActive again and picks
        // the matching icon.
        getActivity()?.invalidateOptionsMenu()

        // This is paired with the removal in onPause, which keeps one registration per resumed
        // period. Adding the listener without removing it would send each scroll report twice.
        binding?.recyclerWorktimeHistory?.addOnScrollListener(scrollListener)
    }

    override fun onPause() {
        super.onPause()
        /**
         * Unsubscribe from all, release all ... dispose
         * */
        presenter.dispose()

        binding?.recyclerWorktimeHistory?.removeOnScrollListener(scrollListener)
    }

    override fun showProgress() {
        binding?.progress?.show()
    }

    override fun hideProgress() {
        binding?.progress?.hide()
    }

    override fun removeItemsFromAdapter() {
        adapter.removeItems()
    }

    override fun showEmptyScreen() {
        binding?.apply {
            rlEmptyView.show()
            recyclerWorktimeHistory.hide()
        }
    }

    override fun hideEmptyScreen() {
        binding?.apply {
            rlEmptyView.hide()
            recyclerWorktimeHistory.show()
        }
    }

    override fun addItems(items: List<DnevnikRada>) {
        adapter.addItems(items)
    }

    override fun getItemCount(): Int {
        return adapter.itemCount
    }

    override fun clickedEditWorkday(date: Int) {
        presenter.clickedEditWorkday(date)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                findNavController().navigateUp()
                true
            }

            // 2 is the item id given to the filter entry in onCreateOptionsMenu, so the two
            // numbers must stay the same.
            2 -> {
                findNavController().navigate(
                    WorktimeHistoryFragmentDirections.actionOpenWorktimeFilterFragment(),
                )
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        // Both branches add the same item with id 2 and order 2; only the on or off icon differs.
        if (presenter.filterActive) {
            menu.add(Menu.NONE, 2, 2, com.brabetix.core.R.string.filter_title).setIcon(
                R.drawable.ic_filter_on,
            ).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM,
            )
        } else {
            menu.add(Menu.NONE, 2, 2, com.brabetix.core.R.string.filter_title).setIcon(
                R.drawable.ic_filter_off,
            ).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM,
            )
        }
    }

    override fun updateItem(dnevnikRada: DnevnikRada) {
        adapter.updateItem(dnevnikRada)
    }

    /**
     * The adapter's day value is passed under the extra key "date", which the edit activity is
     * expected to read.
     */
    override fun startEditWorktimeActivity(date: Int) {
        val i = Intent(getActivity(), EditWorktimeActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("date", date)
        i.putExtras(bundle)
        startActivity(i)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding reference. Every use of the binding goes through a safe call, so later
        // calls simply do nothing.
        binding = null
    }
}
