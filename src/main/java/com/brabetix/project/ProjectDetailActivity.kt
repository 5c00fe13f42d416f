/*
 * Shows the details of one project whose id arrives in the launching intent, and its available
 * jobs and scheduled visits in two pager tabs. The injected presenter does the loading and calls
 * back into the view methods here, which fill the header, tiles and tasks, build the pager once,
 * and swap the fragment at position 0 for jobs or 1 for visits as data arrives. Job screens
 * started from the jobs tab report back through one result launcher, whose code picks which lists
 * to reload and which tab to open. The presenter's result code is handed to the caller when the
 * user navigates up.
 */
package com.brabetix.project

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.AvailableJobModel
import com.brabetix.core.data.entity.Priority
import com.brabetix.core.data.entity.ProjectModel
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.data.model.LocationModel
import com.brabetix.data.model.ProjectTaskModel
import com.brabetix.project.jobs.ProjectJobsScheduledFragmentAdapter
import com.brabetix.project.jobs.available.ProjectAvailableJobsFragment
import com.brabetix.project.jobs.scheduled.ProjectScheduledJobsFragment
import com.brabetix.project.tiles.ProjectDetailsAdapter
import com.brabetix.project.tiles.Tile
import com.brabetix.scheduling.schedule.databinding.ProjectDetailsViewBinding
import java.text.DateFormat
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProjectDetailActivity : BaseActivity(), ProjectDetailView, KoinComponent,
    TabLayoutMediator.TabConfigurationStrategy {

    private val presenter by inject<ProjectDetailPresenter>()
    private lateinit var binding: ProjectDetailsViewBinding
    /**
     * Assigned only in setupRecyclerViewAdapter, so updateJobTile fails with an
     * uninitialized-property error if it runs before showProjectDetails.
     */
    private lateinit var tiles: ArrayList<Tile>
    private lateinit var projectDetailsAdapter: ProjectDetailsAdapter
    private var projectId = ""
    /**
     * Read by onConfigureTab, so a count shows in the tab title only once tabs are configured
     * after it is set.
     */
    private var numberOfJobsTabTitle = 0
    private var numberOfScheduledVisitsTabTitle = 0

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Placeholder pages with empty data; their order fixes position 0 as available jobs and 1 as
     * scheduled visits, matching the tab indices used throughout.
     */
    private val fragments: MutableList<Fragment>

    /**
     * Only setupJobsScheduleTabs assigns this, so it must run before showJobs or
     * showScheduledVisits reach refreshFragment.
     */
    lateinit var jobsViewPagerAdapter: ProjectJobsScheduledFragmentAdapter


    init {
        // Registered in the initializer, before the activity starts, so the launcher can be handed
        // to the jobs fragment when the list is built below.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
                when (result.resultCode) {
                    // Only visits are reloaded here, and the view switches to the scheduled tab at
                    // index 1.
                    10 -> {
                        // Load again scheduled visits (don't load available jobs)
                        presenter.getScheduledVisits(projectId)
                        selectJobsScheduledTab(1)
                    }
                    3 -> {
                        // Load again available jobs
                        presenter.getProjectJobs(projectId, LocationHelper.getLocation())
                        selectJobsScheduledTab(0)
                    }
                    // Nothing is reloaded in this case; the view returns to the jobs tab and shows
                    // the failure message for longer.
                    2 -> {
                        selectJobsScheduledTab(0)
                        Toast.makeText(
                            this,
                            getString(R.string.claim_job_additional_sync_fail),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    // Reloads both lists and records 4 so that the up button passes it back
                    // through setResult.
                    1 -> {
                        // Reload available jobs
                        // Reload scheduled visits
                        presenter.getProjectJobs(projectId, LocationHelper.getLocation())
                        presenter.getScheduledVisits(projectId)
                        selectJobsScheduledTab(1)
                        // Project re-scheduled result code
                        presenter.resultCode = 4
                    }
                }
            }

        // Built after resultLauncher because the jobs fragment holds that launcher for starting
        // job screens.
        fragments = mutableListOf(
            ProjectAvailableJobsFragment(linkedMapOf(), resultLauncher),
            ProjectScheduledJobsFragment(arrayListOf())
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProjectDetailsViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The view is attached before the intent is read, because the loads started below report
        // back through it.
        presenter.attachView(this)
        setupToolbar()

        // Set up the Project Details screen for the given project.
        intent.extras?.let { mBundle ->
            if (mBundle.containsKey("project_id_detail_screen")) {
                mBundle.getString(
                    "project_id_detail_screen"
                )?.let { id ->
                    projectId = id

                    // May be null when the extra is absent; it is passed to the presenter
                    // unchanged.
                    val sortPriority = mBundle.getString("sort_jobs_by_place")
                    // A present but empty id is handled like a missing one: the screen closes
                    // without loading.
                    if (projectId.isNotEmpty()) {
                        presenter.getProjectDetails(id)
                        presenter.getAvailableJobsAndSchedules(
                            id,
                            LocationHelper.getLocation(),
                            sortPriority
                        )
                    } else {
                        finishActivity()
                    }
                }
            } else {
                finishActivity()
            }
        } ?: kotlin.run {
            finishActivity()
        }

        BrabetixAnalytics.logScreen(
            "Project details",
            "Projects",
            null
        )
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.apply {
            title = getString(R.string.project_details)
            setDisplayHomeAsUpEnabled(true)
            // Only the up arrow is shown; the home icon stays hidden.
            setDisplayShowHomeEnabled(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Loads start only in onCreate and in the result callback, never on resume.
        presenter.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Returns whatever code the presenter holds, for example 4 after a result of 1
                // from a job screen.
                setResult(presenter.resultCode)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showProjectDetails(project: ProjectModel, tiles: ArrayList<Tile>) {

        // Project brand name
        binding.tvProjectBrand.text = project.brandName

        // Project date
        val projectFrom = DateTimeUtil.parseISODateTime(project.startDateTime)
        // Both dates are shown in the locale's short format, joined as "start - end".
        val projectTo = DateTimeUtil.parseISODateTime(project.endDateTime)
        binding.tvProjectDate.text = StringBuilder()
            .append(DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, projectFrom))
            .append(" - ")
            .append(DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, projectTo))
            .toString()

        // Project name
        binding.tvProjectName.text = project.name

        // Project priority
        project.priority?.let { priority ->
            when (priority) {
                // Only high and medium priorities show the label; any other value leaves it as the
                // layout sets it.
                Priority.HIGH.value -> {
                    binding.projectPriorityLabel.visibility = View.VISIBLE
                    binding.projectPriorityLabel.addTextAndColor(
                        getString(R.string.project_high_priority),
                        R.color.project_priority_background_color,
                        this
                    )
                }
                Priority.MEDIUM.value -> {
                    binding.projectPriorityLabel.visibility = View.VISIBLE
                    binding.projectPriorityLabel.addTextAndColor(
                        getString(R.string.project_medium_priority),
                        R.color.project_medium_priority_background_color,
                        this
                    )
                }
            }
        }

        // Project materials
        if (project.visitMaterialsRequired) {
            // The materials label depends only on the flag, not on whether a materials text
            // exists.
            binding.projectMaterialsLabel.visibility = View.VISIBLE
            binding.projectMaterialsLabel.addTextAndColor(
                getString(R.string.project_materials_required),
                R.color.project_materials_required_background_color,
                this
            )
        }

        // Project RecyclerView adapter
        setupRecyclerViewAdapter(tiles)

        // Project description
        project.visitDescription?.let { projectDescription ->
            if (projectDescription.isNotEmpty()) {
                // Shown only for a non-empty description, so a null or blank one keeps the view
                // hidden and out of the count in updateProjectDetailsViewVisibility.
                binding.tavProjectDescription.visibility = View.VISIBLE
                binding.tavProjectDescription.addTitleAndAnswer(
                    getString(R.string.project_description).uppercase(LocaleHelper.getLocale()),
                    projectDescription
                )
                binding.tavProjectDescription.addTopMarginToAnswer(20)
                binding.tavProjectDescription.checkTextLines()
                binding.tavProjectDescription.addLinks()
            }
        }

        // Project materials
        val projectMaterials = project.visitMaterials
        // With materials required and a list given, the list is shown; required with a null or
        // empty list shows the required text with a trailing period; not required leaves the view
        // untouched.
        if (!projectMaterials.isNullOrEmpty() && project.visitMaterialsRequired) {
            binding.tavProjectMaterials.visibility = View.VISIBLE
            binding.tavProjectMaterials.addTitleAndAnswer(
                getString(R.string.project_materials).uppercase(LocaleHelper.getLocale()),
                projectMaterials
            )
            binding.tavProjectMaterials.addTopMarginToAnswer(20)
            binding.tavProjectMaterials.checkTextLines()
        } else if (project.visitMaterialsRequired) {
            binding.tavProjectMaterials.visibility = View.VISIBLE
            binding.tavProjectMaterials.addTitleAndAnswer(
                getString(R.string.project_materials).uppercase(LocaleHelper.getLocale()),
                "${getString(R.string.project_materials_required)}."
            )
            binding.tavProjectMaterials.addTopMarginToAnswer(20)
            binding.tavProjectMaterials.checkTextLines()
        }

    }

    override fun showTasks(tasks: List<ProjectTaskModel>) {
        // An empty list leaves the tasks title and list hidden, so only description and materials
        // can count as visible.
        if (tasks.isNotEmpty()) {
            binding.tvTasksTitle.show()
            binding.rvTasksList.show()
            setupTasksRecyclerView(tasks)
        }
        // The count below sees only what is visible now, so it depends on showProjectDetails
        // having already set the description and materials views.
        updateProjectDetailsViewVisibility()
    }

    private fun updateProjectDetailsViewVisibility() {

        // List of items in Project Details view
        // If none of these items is visible, hide whole view
        val listOfItems = listOf(
            binding.tavProjectDescription,
            binding.tavProjectMaterials,
            binding.tvTasksTitle
        )

        // Counts the three sections; the tasks title stands for the tasks list.
        val numberOfVisibleItems = listOfItems.filter {
            it.visibility == View.VISIBLE
        }.size

        when (numberOfVisibleItems) {
            0 -> binding.llProjectInfo.hide()
            // With one or two sections, everything stays expanded and the toggle is hidden; for
            // example, description and materials without tasks gives 2.
            1, 2 -> {
                binding.llProjectInfo.show()
                binding.viewMoreFewerDetails.hide()
            }
            // With all three, the tasks section starts collapsed and the toggle expands or
            // collapses it, flipping its own text.
            3 -> {
                binding.llProjectInfo.show()
                binding.tavProjectDescription.show()
                binding.tavProjectMaterials.show()
                binding.tvTasksTitle.hide()
                binding.rvTasksList.hide()
                binding.viewMoreFewerDetails.show()

                binding.viewMoreFewerDetails.setOnClickListener {
                    // The title's visibility is the toggle state, since this block hides the title
                    // and list together.
                    if (binding.tvTasksTitle.visibility == View.GONE) {
                        binding.tvTasksTitle.show()
                        binding.rvTasksList.show()
                        binding.viewMoreFewerDetails.text = getString(R.string.view_fewer_details)
                    } else {
                        binding.tvTasksTitle.hide()
                        binding.rvTasksList.hide()
                        binding.viewMoreFewerDetails.text = getString(R.string.view_more_details)
                    }
                }
            }
        }

    }

    private fun setupRecyclerViewAdapter(tilesArray: ArrayList<Tile>) {
        // Kept so updateJobTile can change the jobs tile in place later.
        tiles = tilesArray
        projectDetailsAdapter = ProjectDetailsAdapter(this, tiles)
        // Tiles scroll horizontally in one row.
        val layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvProjectDetails.layoutManager = layoutManager
        binding.rvProjectDetails.adapter = projectDetailsAdapter
        projectDetailsAdapter.notifyDataSetChanged()
    }

    override fun updateJobTile(numberOfJobs: Int) {
        // Changes only the first tile marked as jobs and redraws that single item instead of the
        // whole list.
        tiles.firstOrNull { tile -> tile.tileText == Tile.TileText.JOBS }?.tileValue =
            numberOfJobs.toString()
        projectDetailsAdapter.notifyItemChanged(tiles.indexOfFirst { tile -> tile.tileText == Tile.TileText.JOBS })
    }

    override fun showScheduledVisits(projectScheduleVisits: List<ScheduleItem>) {
        // Stored before replacing the page so the tab title can show the new count.
        numberOfScheduledVisitsTabTitle = projectScheduleVisits.size
        addScheduledVisitsToViewPager(projectScheduleVisits)
    }

    override fun selectJobsScheduledTab(tabIndex: Int) {
        // Animated switch; 0 is the jobs tab and 1 the scheduled tab.
        binding.vpJobs.setCurrentItem(tabIndex, true)
    }

    private fun setupTasksRecyclerView(tasks: List<ProjectTaskModel>) {
        // A new adapter is made on each call, so repeated calls replace the list rather than add
        // to it.
        val tasksAdapter = ProjectTasksAdapter()
        val layoutManager = LinearLayoutManager(applicationContext)
        binding.rvTasksList.layoutManager = layoutManager
        binding.rvTasksList.adapter = tasksAdapter
        tasksAdapter.run {
            setItems(tasks)
            notifyDataSetChanged()
        }
    }

    override fun finishActivity(projectId: String?) {
        // Logs the missing project as an exception; a null id shows as "null" in the message.
        BrabetixAnalytics.log(
            Exception(
                "Found no projects for projectId: $projectId"
            )
        )
        Toast.makeText(this, getString(R.string.project_not_found), Toast.LENGTH_LONG).show()
        finish()
    }

    override fun showJobs(
        jobs: LinkedHashMap<LocationModel, ArrayList<AvailableJobModel>>,
        numberOfJobs: Int
    ) {
        numberOfJobsTabTitle = numberOfJobs
        addJobsToViewPager(jobs)
    }

    private fun addJobsToViewPager(jobs: LinkedHashMap<LocationModel, ArrayList<AvailableJobModel>>) {
        // Replaces the placeholder or previous jobs page with a new fragment that shares the same
        // result launcher.
        jobsViewPagerAdapter.refreshFragment(0, ProjectAvailableJobsFragment(jobs, resultLauncher))
    }

    private fun addScheduledVisitsToViewPager(projectScheduleVisits: List<ScheduleItem>) {
        jobsViewPagerAdapter.refreshFragment(1, ProjectScheduledJobsFragment(projectScheduleVisits))
    }

    override fun setupJobsScheduleTabs() {
        // The adapter starts with the placeholder fragments; later data replaces them by position.
        jobsViewPagerAdapter = ProjectJobsScheduledFragmentAdapter(this, fragments)
        binding.vpJobs.adapter = jobsViewPagerAdapter
        attachPagerWithTabLayout()
    }

    override fun hideJobsScheduleTabs() {
        binding.vpJobs.visibility = View.GONE
        binding.tlJobs.visibility = View.GONE
    }

    private fun attachPagerWithTabLayout() {
        // This activity is the configuration strategy, so onConfigureTab sets each tab's title.
        TabLayoutMediator(binding.tlJobs, binding.vpJobs, this)
            .attach()
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Titles read the stored counts, for example "(3)" after showJobs receives 3 jobs; any
        // position beyond 1 keeps an empty title.
        when (position) {
            0 -> {
                tab.text =
                    getString(R.string.available_jobs) + " (" + numberOfJobsTabTitle + ")"
            }
            1 -> {
                tab.text =
                    getString(R.string.clients_calendar_planned) + " (" + numberOfScheduledVisitsTabTitle + ")"
            }
        }
    }

}
