package com.brabetix.project.jobs.available

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.core.data.entity.AvailableJobModel
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.data.model.LocationModel
import com.brabetix.scheduling.schedule.databinding.ProjectAvailableJobsFragmentBinding
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Available jobs of a project grouped by place, or an empty-state view when there are none. Job
 * screens opened from the list report back through resultLauncher. A page the system re-creates
 * has neither; the activity replaces it when it loads the jobs again.
 */
class ProjectAvailableJobsFragment(
    private val jobs: LinkedHashMap<LocationModel, ArrayList<AvailableJobModel>> = linkedMapOf(),
    private val resultLauncher: ActivityResultLauncher<Intent>? = null
) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ProjectAvailableJobsFragmentBinding.inflate(inflater, container, false)
        if (jobs.isEmpty()) {
            binding.jobsEmptyScreen.show()
            binding.rvProjectJobs.hide()
        } else {
            binding.jobsEmptyScreen.hide()
            binding.rvProjectJobs.show()
            binding.rvProjectJobs.layoutManager = LinearLayoutManager(context)
            binding.rvProjectJobs.adapter = PlacesJobAdapter(requireContext(), jobs, resultLauncher!!)
        }
        return binding.root
    }
}
