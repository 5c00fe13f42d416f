/*
 * Binds a mixed list of section titles and schedule entries to RecyclerView rows, choosing a row
 * layout from each item's numeric type. ListAdapter diffs submitted lists with
 * ScheduleDiffUtilCallback, then onCreateViewHolder and onBindViewHolder route each item to
 * TitleViewHolder or ScheduleListItemHolder. Both holders are inner classes, so they share the
 * adapter's single listener, which receives schedule clicks and view-all clicks. setListener must
 * be called before any row is clicked.
 */
package com.brabetix.scheduling.schedule.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.R
import com.brabetix.core.data.entity.Priority
import com.brabetix.core.data.entity.project.ProjectStatus
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.data.entity.schedule.ScheduleStatus
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.scheduling.schedule.databinding.ScheduleListItemBinding
import com.brabetix.scheduling.schedule.databinding.TitleItemBinding
import java.text.DateFormat
import java.util.Date

class ScheduleListAdapter :
    ListAdapter<ScheduleListItem, RecyclerView.ViewHolder>(ScheduleDiffUtilCallback()) {

    /**
     * Set only through setListener; because it is lateinit, a click before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scheduleListListener: ScheduleListListener

    fun setListener(scheduleListListener: ScheduleListListener) {
        this.scheduleListListener = scheduleListListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Only TITLE_TYPE (-2) gets a title row; every other view type, including SCHEDULE_TYPE
        // (-1), gets a schedule row.
        return if (viewType == ScheduleListItem.TitleType.TITLE_TYPE) {
            TitleViewHolder(
                TitleItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            ScheduleListItemHolder(
                ScheduleListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the item's own type field, so the casts in onBindViewHolder hold as
        // long as each subclass passes its matching constant.
        return getItem(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        if (holder is ScheduleListItemHolder) {
            holder.setItem(item as ScheduleListItem.ScheduleType)
        } else if (holder is TitleViewHolder) {
            holder.setItem(item as ScheduleListItem.TitleType)
        }
    }

    interface ScheduleListListener {
        fun onScheduleClicked(scheduleItem: ScheduleItem)
        fun onViewAllUpcomingClicked()
    }

    class ScheduleDiffUtilCallback : DiffUtil.ItemCallback<ScheduleListItem>() {
        override fun areItemsTheSame(oldItem: ScheduleListItem, newItem: ScheduleListItem): Boolean {
            // Identity is itemId: the title id for titles and the schedule item's id for
            // schedules.
            return oldItem.itemId == newItem.itemId
        }

        override fun areContentsTheSame(
            oldItem: ScheduleListItem,
            newItem: ScheduleListItem
        ): Boolean {
            // Data class equality compares the whole ScheduleItem and timeText, so any field
            // change rebinds the row.
            return oldItem == newItem
        }
    }

    inner class ScheduleListItemHolder(private val binding: ScheduleListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Sets every view on each bind, because recycled holders keep whatever the previous item
         * left behind.
         */
        fun setItem(screenModel: ScheduleListItem.ScheduleType) {
            binding.placeNameTv.text = screenModel.scheduleItem.placeName
            binding.placeAddressTv.text = screenModel.scheduleItem.placeAddress
            binding.scheduleTimeTv.text = screenModel.timeText
            binding.scheduleIconLayout.background.setTint(
                ContextCompat.getColor(
                    binding.root.context,
                    screenModel.scheduleItem.status.scheduleDayBackgroundColor
                )
            )
            binding.scheduleIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    binding.root.context,
                    screenModel.scheduleItem.status.scheduleDayIcon
                )
            )

            // The label text is set whether the label is shown or not; an empty string stands in
            // for a null brand name.
            binding.brandNameRoundedLabel.visibleIf(!screenModel.scheduleItem.brandName.isNullOrEmpty())
            binding.brandNameRoundedLabel.addTextAndColor(
                screenModel.scheduleItem.brandName ?: "",
                R.color.project_brand_name_background_color,
                binding.root.context
            )

            // Priority is compared as a raw value, so any value other than HIGH's or MEDIUM's
            // hides the label.
            if (screenModel.scheduleItem.priority == Priority.HIGH.value) {
                binding.priorityRoundedLabel.show()
                binding.priorityRoundedLabel.addTextAndColor(
                    binding.root.context.getString(R.string.project_high_priority),
                    R.color.project_priority_background_color,
                    binding.root.context
                )
            } else if (screenModel.scheduleItem.priority == Priority.MEDIUM.value) {
                binding.priorityRoundedLabel.show()
                binding.priorityRoundedLabel.addTextAndColor(
                    binding.root.context.getString(R.string.project_medium_priority),
                    R.color.project_medium_priority_background_color,
                    binding.root.context
                )
            } else {
                binding.priorityRoundedLabel.hide()
            }

            binding.materialsRequiredRoundedLabel.visibleIf(screenModel.scheduleItem.materialsRequired)
            binding.materialsRequiredRoundedLabel.addTextAndColor(
                binding.root.context.getString(R.string.project_materials_required),
                R.color.project_materials_required_background_color,
                binding.root.context
            )

            // The unplanned label takes its colour and icon from the status, the same resources
            // used for the row's icon.
            binding.unplannedVisitRoundedLabel.visibleIf(screenModel.scheduleItem.status == ScheduleStatus.UNPLANNED)
            binding.unplannedVisitRoundedLabel.addTextAndColor(
                binding.root.context.getString(R.string.choose_schedule_unplanned),
                screenModel.scheduleItem.status.scheduleDayBackgroundColor,
                binding.root.context
            )
            binding.unplannedVisitRoundedLabel.addIcon(
                screenModel.scheduleItem.status.scheduleDayIcon,
                binding.root.context
            )

            binding.remoteCheckInRoundedLabel.visibleIf(screenModel.scheduleItem.isRemoteCheckIn)
            binding.remoteCheckInRoundedLabel.addTextAndColor(
                binding.root.context.getString(R.string.remote),
                R.color.background_remote_check_in,
                binding.root.context
            )
            binding.remoteCheckInRoundedLabel.addIcon(
                com.brabetix.android.R.drawable.remote_check_in_icon_no_background,
                binding.root.context
            )

            // Dims all direct children to 0.6 for upcoming projects; the else branch restores 1,
            // since a recycled row could still be dimmed.
            if (screenModel.scheduleItem.projectStarted != null && screenModel.scheduleItem.projectStarted == ProjectStatus.UPCOMING) {
                binding.root.children.forEach {
                    it.alpha = .6f
                }
            } else {
                binding.root.children.forEach {
                    it.alpha = 1f
                }
            }

            val time = screenModel.scheduleItem.time

            // "xxxx" stands in for both times when the item has no time.
            val timeStart = if (time != null) {
                DateTimeUtil.getStringTimeFromStandardFormat(DateFormat.SHORT, time)
            } else "xxxx"

            // Duration is in minutes and converted to milliseconds, e.g. 45 becomes 45 × 60 × 1000
            // = 2,700,000 ms after the start; toLong keeps the product from overflowing Int.
            val timeEnd = if (time != null) {
                DateTimeUtil.getStringTimeFromStandardFormat(
                    DateFormat.SHORT,
                    Date(time.time + (screenModel.scheduleItem.duration.toLong() * 60 * 1000))
                )
            } else "xxxx"

            val status = screenModel.scheduleItem.status

            // Joins start, end, the status's string form and an ISO date with underscores; the
            // date comes from calendarDayDate, falling back to the item's time.
            binding.root.contentDescription =
                "${timeStart}_${timeEnd}_ScheduleContainer_${status}_${
                    DateTimeUtil.toISODate(
                        screenModel.scheduleItem.calendarDayDate ?: screenModel.scheduleItem.time
                    )
                }"

            // The listener captures this bind's screenModel, so a click always reports the item
            // the row currently shows.
            binding.root.setOnClickListener {
                scheduleListListener.onScheduleClicked(
                    screenModel.scheduleItem
                )
            }
        }
    }

    inner class TitleViewHolder(private val binding: TitleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setItem(screenModel: ScheduleListItem.TitleType) {
            binding.titleTv.text = screenModel.title
            binding.viewAll.visibleIf(screenModel.hasButton)
            // The listener is set even when the button is hidden; it calls the adapter's shared
            // listener.
            binding.viewAll.setOnClickListener {
                scheduleListListener.onViewAllUpcomingClicked()
            }
        }
    }
}
