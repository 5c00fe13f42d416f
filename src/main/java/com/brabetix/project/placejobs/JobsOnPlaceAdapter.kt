/*
 * Displays a list of job view models in a RecyclerView, with one row per job. An inner view holder
 * copies the text fields into the row, sets up three rounded labels and passes a tap on the row to
 * the item's callback with its job. onCreateViewHolder stores the parent's context in a field, and
 * bind uses that field to resolve string resources, so binding depends on a holder having been
 * created first.
 */
package com.brabetix.project.placejobs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.scheduling.schedule.databinding.JobOnPlaceItemBinding

class JobsOnPlaceAdapter(
    var jobs: List<JobOnPlaceViewModel>,
    var placeId: String,
) : RecyclerView.Adapter<JobsOnPlaceAdapter.JobsViewHolder>() {

    /**
     * This is lateinit, so reading it before any onCreateViewHolder call throws. It is overwritten
     * with the latest parent context on each creation.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        context = parent.context
        val binding = JobOnPlaceItemBinding.inflate(inflater, parent, false)
        return JobsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: JobsViewHolder, position: Int) {
        // position indexes jobs directly. Reassigning jobs without a notify call leaves the rows
        // on screen stale.
        holder.bind(jobs[position])
    }

    override fun getItemCount() = jobs.size

    /**
     * The holder is inner so that bind can read the adapter's context field.
     */
    inner class JobsViewHolder(private val binding: JobOnPlaceItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(viewModel: JobOnPlaceViewModel) {
            binding.tvProjectName.text = viewModel.projectName
            binding.tvDuration.text = viewModel.duration
            binding.tvProjectDate.text = viewModel.dateAndTime
            binding.tvPlaceName.text = viewModel.placeName
            binding.tvPlaceId.text = viewModel.placeId
            binding.tvPlaceInfo.text = viewModel.placeInfo
            binding.tvDistanceInfo.text = viewModel.distanceInfo
            binding.tvPayment.text = viewModel.payRateInfo
            binding.tvBonus.text = viewModel.bonusInfo

            // Visibility is set on its own line, so the label's text and color are filled even
            // when it is hidden.
            binding.priorityRoundedLabel.visibility = viewModel.priorityLabelVisibility
            // priorityLabelText is a string resource id resolved here. brandLabelText further down
            // is already a string.
            binding.priorityRoundedLabel.addTextAndColor(
                context.getString(viewModel.priorityLabelText),
                viewModel.priorityLabelColor,
                context,
            )

            binding.materialsRequiredRoundedLabel.visibility = viewModel.materialsLabelVisibility
            binding.materialsRequiredRoundedLabel.addTextAndColor(
                context.getString(viewModel.materialsLabelText),
                viewModel.materialsLabelColor,
                context,
            )

            binding.brandNameRoundedLabel.visibility = viewModel.brandLabelVisibility
            binding.brandNameRoundedLabel.addTextAndColor(
                viewModel.brandLabelText,
                viewModel.brandLabelColor,
                context,
            )

            // The listener is replaced on every bind, so a recycled row reports the job of the
            // view model it was last bound to. A null callback makes the tap do nothing.
            binding.wholeJobLayout.setOnClickListener {
                viewModel.callback?.invoke(viewModel.job)
            }
        }
    }
}
