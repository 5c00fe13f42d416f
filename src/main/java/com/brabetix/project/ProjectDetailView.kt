/*
 * The contract a project detail screen fulfils, letting its caller push project details with
 * tiles, tasks, jobs grouped by location and scheduled visits, and set up, select or hide the jobs
 * and scheduled tabs.
 */
package com.brabetix.project

import com.brabetix.core.data.entity.AvailableJobModel
import com.brabetix.core.data.entity.ProjectModel
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.data.model.LocationModel
import com.brabetix.data.model.ProjectTaskModel
import com.brabetix.project.tiles.Tile

import java.util.ArrayList
import java.util.LinkedHashMap

interface ProjectDetailView {
    fun showProjectDetails(project: ProjectModel, tiles: ArrayList<Tile>)
    fun showTasks(tasks: List<ProjectTaskModel>)
    fun finishActivity(projectId: String? = "")
    fun updateJobTile(numberOfJobs: Int)
    /**
     * The LinkedHashMap keeps locations in insertion order, and numberOfJobs is passed separately
     * from the map's contents.
     */
    fun showJobs(jobs: LinkedHashMap<LocationModel, ArrayList<AvailableJobModel>>, numberOfJobs: Int)
    fun showScheduledVisits(projectScheduleVisits: List<ScheduleItem>)
    fun selectJobsScheduledTab(tabIndex: Int)
    fun setupJobsScheduleTabs()
    fun hideJobsScheduleTabs()
}
