/*
 * Shows the schedule as a vertical list of day items for the date held in a view model shared with
 * the parent screen. On view creation it saves list mode as the chosen view, logs the screen and
 * resets the shared data. It then registers observers before attaching the adapter and the refresh
 * listener. Each change of the selected date asks the view model to load that day. Each new screen
 * model fills the adapter, toggles the empty state and stops the refresh spinner, while item
 * clicks are handed back to the view model.
 */
package com.brabetix.scheduling.schedule.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.android.databinding.ScheduleListFragmentBinding
import com.brabetix.core.base.BaseFragment
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.ui.dialogs.bottomsheetoption.ScheduleViewAs
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.scheduling.schedule.headerholder.ScheduleHeaderHolderViewModel
import com.brabetix.scheduling.schedule.list.adapter.ScheduleListAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import java.util.Calendar

class ScheduleListFragment : BaseFragment(), ScheduleListAdapter.ScheduleListListener {

    private lateinit var binding: ScheduleListFragmentBinding

    // Shared with the parent schedule screen through the activity's view model store
    private val viewModel: ScheduleHeaderHolderViewModel by sharedViewModel { parametersOf(this.parentFragment) }

    /**
     * Created once per fragment instance and attached again in initAdapter each time a view is
     * created.
     */
    private val scheduleListAdapter = ScheduleListAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = ScheduleListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        PreferenceManager.getInstance()
            .setScheduleViewSelected(ScheduleViewAs.LIST.value.position)

        BrabetixAnalytics.logScreen(
            "Schedule Calendar",
            "Schedule",
            HashMap<String, String>().apply { put("calendarView", "List") })
        // Runs before observeChanges, so the observers registered next follow the reset data.
        viewModel.resetData()

        observeChanges()
        setupUI()
        setListeners()
        viewModel.setIsWeeklyViewOnly(false)
    }

    private fun setupUI() {
        initAdapter()
    }

    private fun initAdapter() {
        scheduleListAdapter.setListener(this)
        binding.rvScheduleList.adapter = scheduleListAdapter
        binding.rvScheduleList.layoutManager = LinearLayoutManager(requireContext())
    }


    private fun observeChanges() {
        viewModel.scheduleListScreenModel.observe(viewLifecycleOwner) {
            // Cleared on every emission, null included, so a pull-to-refresh stops spinning as
            // soon as any model arrives.
            binding.swipeRefreshLayout.isRefreshing = false
            it?.let { model ->
                scheduleListAdapter.submitList(model.scheduleDayItems)
                // The empty-state group is visible only when the day list is empty; a null model
                // leaves the list and the empty state as they were.
                binding.groupEmptyVisits.visibleIf(model.scheduleDayItems.isEmpty())
            }
        }

        viewModel.selectedDateObservable.observe(viewLifecycleOwner) {
            // Only a non-null signal matters; the date itself is read back from
            // viewModel.selectedDate.
            it?.let {
                initLayoutForSelectedDate()
            }
        }
    }

    private fun initLayoutForSelectedDate() {
        val calendar = Calendar.getInstance().apply { time = viewModel.selectedDate }
        viewModel.getScheduleItemsForListDay(calendar)
    }

    private fun openScheduleDetails(scheduleItem: ScheduleItem) {
        viewModel.openScheduleDetails(scheduleItem)
    }

    private fun setListeners() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Reloads the currently selected date, not today; the spinner is stopped later by the
            // scheduleListScreenModel observer.
            viewModel.onRefreshList(Calendar.getInstance().apply { time = viewModel.selectedDate })
        }
    }

    override fun onScheduleClicked(scheduleItem: ScheduleItem) {
        openScheduleDetails(scheduleItem)
    }

    override fun onViewAllUpcomingClicked() {
        viewModel.openUpcomingVisits()
    }
}
