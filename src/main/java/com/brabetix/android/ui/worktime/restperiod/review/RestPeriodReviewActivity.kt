/*
 * Shows one workday's rest periods for review and saves the user's edits. onCreate stores
 * workday_id on the view model before requesting rest periods, and each value of viewModel.data is
 * passed to the adapter. Save hands the rest-period rows, already edited in place by the adapter,
 * to restPeriodUpdated. When closeScreenAction fires, the activity schedules the write worker,
 * sets RESULT_OK and finishes.
 */
package com.brabetix.android.ui.worktime.restperiod.review

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.android.databinding.ActivityRestPeriodReviewBinding
import com.brabetix.android.ui.worktime.restperiod.adapter.RestPeriodAdapter
import com.brabetix.android.ui.worktime.restperiod.adapter.RestPeriodItem
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.worker.RestPeriodWriteWorker
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RestPeriodReviewActivity : BaseActivity() {
    private lateinit var binding: ActivityRestPeriodReviewBinding
    private val adapter = RestPeriodAdapter()
    /**
     * Koin passes this activity to the view model as a parameter.
     */
    private val viewModel by viewModel<RestPeriodReviewViewModel> {
        parametersOf(this)
    }

    companion object {
        /**
         * Menu item id for save, matched in onOptionsItemSelected.
         */
        private const val SAVE = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRestPeriodReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before getRestPeriods so workdayId is set; a missing key gives "", and missing
        // extras leave workdayId untouched.
        parseBundle()
        setUpToolbar()
        setupAdapter()
        observeUIChanges()

        viewModel.getRestPeriods()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, SAVE, 1, R.string.edit_schedule_save)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The filter drops the header row.
            SAVE -> viewModel.restPeriodUpdated(
                adapter.currentList.filter { it.type == RestPeriodItem.RestPeriodType.REST_PERIOD_TYPE }
            )

            android.R.id.home -> finish()
        }

        // Both handled cases still fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    private fun parseBundle() {
        intent?.extras?.apply {
            viewModel.workdayId = getString("workday_id", "")
        }
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.restPeriodToolbar.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.breaks)
    }

    private fun setupAdapter() {
        binding.rvRestPeriods.adapter = adapter
        binding.rvRestPeriods.layoutManager = LinearLayoutManager(this)
    }

    private fun observeUIChanges() {
        viewModel.data.observe(this) {
            adapter.submitList(it)
        }

        viewModel.closeScreenAction.observe(this) {
            RestPeriodWriteWorker.scheduleWork(this)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
