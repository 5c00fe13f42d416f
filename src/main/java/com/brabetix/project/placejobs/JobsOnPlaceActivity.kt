/*
 * Lists the available jobs at one place, whose id arrives in the "LokacijaId" extra, and opens a
 * chosen job in the schedule details screen. The presenter is injected through Koin and attached
 * in onCreate. It loads jobs and calls back either showJobs or showEmptyScreen, and both of these
 * update the toolbar count. openClaimScheduleActivity launches the details screen for a result.
 * That result either closes this screen and forwards code 1, or reloads the jobs and stores the
 * code for the next up-navigation.
 */
package com.brabetix.project.placejobs

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.AvailableJobModel
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.scheduling.schedule.databinding.JobsOnPlaceBinding
import com.brabetix.scheduling.schedule.details.ScheduleDetailsActivity
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class JobsOnPlaceActivity : BaseActivity(), JobsOnPlaceView, KoinComponent {

    private val presenter: JobsOnPlacePresenter by inject()
    private lateinit var binding: JobsOnPlaceBinding
    private lateinit var placeId: String

    // Result codes returned by the schedule details screen
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            // Cancelling the details screen leaves the list and the stored code unchanged, and any
            // unlisted code is ignored.
            RESULT_CANCELED -> {}
            // Code 1 is passed on to this activity's caller and this screen closes at once.
            1 -> {
                setResult(1)
                finish()
            }
            // Codes 3 and 4 reload the list and store the code in the presenter, so
            // onOptionsItemSelected later returns it.
            3 -> {
                presenter.getJobs(placeId)
                presenter.resultCode = 3
            }
            4 -> {
                presenter.getJobs(placeId)
                presenter.resultCode = 4
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = JobsOnPlaceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view must be attached before getJobs runs, so the presenter can call showJobs or
        // showEmptyScreen.
        presenter.attachView(this)
        intent.extras?.let {
            // A missing or empty id finishes the activity, and so does a missing extras bundle.
            // setupToolbar and the analytics call still run, because finish() does not end
            // onCreate.
            placeId = it.getString("LokacijaId") ?: ""
            if (placeId.length > 0) {
                presenter.getJobs(placeId)
            } else {
                finish()
            }
        } ?: finish()

        setupToolbar()

        BrabetixAnalytics.logScreen("Place details jobs tab", "Jobs", null)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.include.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(false)
        }
    }

    private fun refreshToolbar(numberOfJobsUpdate: Int) {
        // For 3 jobs the title is the project_jobs_number text followed by " (3)".
        supportActionBar?.title = "${getString(com.brabetix.core.R.string.project_jobs_number)} ($numberOfJobsUpdate)"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Returns the last code stored from a details result, 3 or 4, or the presenter's
            // default if none arrived.
            setResult(presenter.resultCode)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showJobs(jobs: List<JobOnPlaceViewModel>, numberOfJobs: Int) {
        // A new adapter replaces the old one on every call, which is how a reload after codes 3 or
        // 4 shows fresh rows.
        val projectListAdapter = JobsOnPlaceAdapter(jobs, placeId)
        val layoutManager = LinearLayoutManager(applicationContext)

        binding.rvJobsOnPlaces.layoutManager = layoutManager
        binding.rvJobsOnPlaces.adapter = projectListAdapter
        projectListAdapter.notifyDataSetChanged()
        refreshToolbar(numberOfJobs)
    }

    override fun showEmptyScreen() {
        binding.rvJobsOnPlaces.visibility = View.GONE
        binding.placeJobsEmptyScreen.visibility = View.VISIBLE
        refreshToolbar(0)
    }

    override fun openClaimScheduleActivity(clickedJob: AvailableJobModel, date: Date?) {
        val intent = Intent(this, ScheduleDetailsActivity::class.java)
        val bundle = Bundle()

        bundle.putString("place_id", placeId)
        bundle.putString("project_id", clickedJob.projectId)
        // With no date, the current time is sent.
        bundle.putLong("calendar_day_schedule_date", date?.time ?: Date().time)
        bundle.putString("job_visit_id", clickedJob.visitId)
        // The == true check turns a null isDueDate into false.
        bundle.putBoolean("job_is_due_date", clickedJob.isDueDate == true)
        bundle.putString("job_start_time", clickedJob.startTime)

        intent.putExtras(bundle)
        resultLauncher.launch(intent)
    }
}
