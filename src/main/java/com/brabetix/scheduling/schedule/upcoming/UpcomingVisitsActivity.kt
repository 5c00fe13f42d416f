/*
 * Shows the upcoming schedule items for one place in a list, driven by a view model's screen model
 * LiveData. On create, the activity builds the view, attaches the adapter, starts observing and
 * then copies the place id and selected date from the intent extras into the view model. Every
 * onResume reloads the visits for the selected date. Taps on list items open the details screen,
 * and the floating button opens the editor for a new plan.
 */
package com.brabetix.scheduling.schedule.upcoming

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import java.text.DateFormat
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.scheduling.schedule.databinding.UpcomingVisitsLayoutBinding
import com.brabetix.scheduling.schedule.details.ScheduleDetailsActivity
import com.brabetix.scheduling.schedule.edit.EditScheduleItemActivity
import com.brabetix.scheduling.schedule.list.adapter.ScheduleListAdapter
import java.util.Calendar

class UpcomingVisitsActivity : BaseActivity(), ScheduleListAdapter.ScheduleListListener {

    /**
     * The view model is created lazily, with this activity passed in as its parameter.
     */
    private val viewModel: UpcomingVisitsViewModel by viewModel { parametersOf(this) }
    private lateinit var binding: UpcomingVisitsLayoutBinding
    private val scheduleListAdapter = ScheduleListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UpcomingVisitsLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        initAdapter()
        observeChanges()
        // This must run in onCreate, because onResume reads selectedDate and always runs after
        // onCreate, so the first load already sees the extras.
        parseBundle()
        setListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, so it refreshes after returning from the edit or
        // details screen; if no selectedDate extra was given, nothing is loaded.
        viewModel.selectedDate?.let {
            val selectedDateCal = Calendar.getInstance()
            // The stored date string is parsed with the SHORT DateFormat style, so it must be in
            // that form for the query date to be right.
            selectedDateCal.time =
                DateTimeUtil.getParseDateFromStandardFormat(DateFormat.SHORT, it)
            viewModel.getUpcomingVisits(selectedDateCal)
        }
    }

    private fun observeChanges() {
        viewModel.scheduleListScreenModel.observe(
            this,
            Observer {
                // A null model is ignored; otherwise the list is replaced and the add button is
                // shown only while reps may add or delete schedules.
                it?.let { scheduleListScreenModel ->
                    scheduleListAdapter.submitList(scheduleListScreenModel.scheduleDayItems)
                    binding.fabNewSchedule.visibleIf(scheduleListScreenModel.canRepsAddOrDeleteSchedule)
                }
            }
        )
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.includedToolbar.toolbar)
        supportActionBar?.let {
            it.title = getString(com.brabetix.core.R.string.upcoming_visits)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(false)
        }
    }

    private fun initAdapter() {
        scheduleListAdapter.setListener(this)
        binding.rvScheduleList.adapter = scheduleListAdapter
        binding.rvScheduleList.layoutManager = LinearLayoutManager(this)
    }

    private fun parseBundle() {
        // Without extras, neither view model property is set here.
        intent.extras?.let {
            viewModel.placeId = it.getString("place_id")
            viewModel.selectedDate = it.getString("selectedDate")
        }
    }

    private fun setListeners() {
        binding.fabNewSchedule.setOnClickListener { openAddNewSchedule() }
    }

    private fun openAddNewSchedule() {
        val intent = Intent(this, EditScheduleItemActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("isNewPlan", true)
        // The selected date string and the place are passed on unchanged, the place under the key
        // locationId, and the new plan may still change its place.
        bundle.putString("selectedDate", viewModel.selectedDate)
        bundle.putBoolean("allowPlaceEdit", true)
        bundle.putString("locationId", viewModel.placeId)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onScheduleClicked(scheduleItem: ScheduleItem) {
        val intent = Intent(this, ScheduleDetailsActivity::class.java)
        val extras = Bundle()
        // Unplanned items are sent as visits under visit_id; all other types go under schedule_id.
        if (scheduleItem.type == ScheduleItem.Type.UNPLANNED) {
            extras.putString("visit_id", scheduleItem.id)
        } else {
            extras.putString("schedule_id", scheduleItem.id)
        }
        extras.putString("place_id", scheduleItem.placeId)
        extras.putString("project_id", scheduleItem.projectId)
        // The day the item is shown on is preferred, falling back to the item's own time; either
        // way it is sent as epoch milliseconds.
        extras.putLong(
            "calendar_day_schedule_date",
            scheduleItem.calendarDayDate?.time ?: scheduleItem.time.time
        )
        extras.putBoolean("schedule_details_open_from_place", true)
        intent.putExtras(extras)

        startActivity(intent)
    }

    override fun onViewAllUpcomingClicked() {
        // Do nothing
    }
}
