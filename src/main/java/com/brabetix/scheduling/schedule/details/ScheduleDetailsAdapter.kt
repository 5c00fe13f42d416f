/*
 * Shows a schedule's details as one list that mixes header, detail and task rows. getItemViewType
 * returns each item's layout id. onCreateViewHolder maps that id to a binding and holder, and
 * onBindViewHolder casts the item to the view model that holder expects. Callers fill the list
 * with addData. The Context captured when a holder is created is shared by all inner holders for
 * strings, drawables and dimensions.
 */
package com.brabetix.scheduling.schedule.details

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.R
import com.brabetix.core.data.entity.Priority
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.transformation.CircleTransform
import com.brabetix.data.model.ProjectTaskModel
import com.brabetix.project.ProjectTasksAdapter
import com.brabetix.scheduling.schedule.databinding.RecyclerItemDefaultBinding
import com.brabetix.scheduling.schedule.databinding.ScheduleHeaderItemBinding
import com.brabetix.scheduling.schedule.databinding.ScheduleTasksItemBinding
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ScheduleDetailsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; adapter positions index directly into this list.
     */
    private val data = mutableListOf<ScheduleItemViewModel>()
    /**
     * Set from the parent in onCreateViewHolder, so holders can read it in bind only after a
     * holder has been created.
     */
    private lateinit var context: Context

    /**
     * Only empties the list; the RecyclerView sees the change when addData next calls
     * notifyDataSetChanged.
     */
    fun clearItems() {
        data.clear()
    }

    /**
     * Appends rather than replaces, so callers wanting a fresh list call clearItems first; the
     * full notification rebinds every visible row.
     */
    fun addData(data: List<ScheduleItemViewModel>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Returns null for NO_POSITION or any index at or past the end, e.g. position 3 in a
     * three-item list.
     */
    private fun getItem(position: Int): ScheduleItemViewModel? {
        return if (position == RecyclerView.NO_POSITION || data.size <= position) {
            null
        } else {
            data[position]
        }
    }

    /**
     * Each LayoutType's layout id serves as the view type, so each kind maps to one holder class
     * below.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].layoutType.layoutId
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        context = parent.context

        return when (viewType) {
            LayoutType.SCHEDULE_HEADER.layoutId -> {
                val binding = ScheduleHeaderItemBinding.inflate(inflater, parent, false)

                ScheduleHeaderViewHolder(binding)
            }
            LayoutType.SCHEDULE_DETAIL.layoutId -> {
                val binding = RecyclerItemDefaultBinding.inflate(inflater, parent, false)

                ScheduleDetailsViewHolder(binding)
            }
            else -> {
                // Any view type other than the header and detail ids, SCHEDULE_TASK included,
                // builds a tasks row.
                val binding = ScheduleTasksItemBinding.inflate(inflater, parent, false)
                ScheduleTasksViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast follows the holder type, so an item's view model class must agree with its
        // layoutType or binding throws ClassCastException.
        when (holder) {
            is ScheduleHeaderViewHolder -> {
                holder.bind(getItem(position) as ScheduleHeaderViewModel)
            }
            is ScheduleDetailsViewHolder -> {
                holder.bind(getItem(position) as ScheduleItemDetailViewModel)
            }
            is ScheduleTasksViewHolder -> {
                holder.bind(getItem(position) as ScheduleTasksViewModel)
            }
        }
    }

    override fun getItemCount() = data.size

    inner class ScheduleHeaderViewHolder(private val binding: ScheduleHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(viewModel: ScheduleHeaderViewModel) {
            binding.placeName.text = viewModel.placeName
            // A click disables the view until the next bind re-enables it, so each callback fires
            // at most once per bind.
            binding.placeName.isEnabled = true
            binding.placeName.setOnClickListener {
                binding.placeName.isEnabled = false
                viewModel.callbackPlaceName.invoke()
            }
            binding.placeAddress.text = viewModel.placeAddress
            binding.placeAddressLayout.visibility = viewModel.addressVisibility
            binding.placeAddressLayout.isEnabled = true
            binding.placeAddressLayout.setOnClickListener {
                binding.placeAddressLayout.isEnabled = false
                viewModel.callbackAddress.invoke()
            }
            binding.remoteCheckInTextView.visibility = viewModel.remoteCheckInVisibility
            binding.scheduleDescription.visibility = viewModel.descriptionVisibility
            binding.scheduleDescription.addTitleAndAnswer("", viewModel.scheduleDescription)
            binding.scheduleDescription.checkTextLines()
            binding.scheduleDescription.addLinks()
            binding.scheduleDescription.setGravityCenter()
            binding.scheduleDescription.setAnswerTextColor(R.color.secondary_default_light_new)
            binding.projectNotStartedLayout.visibility = viewModel.projectNotStartedVisibility
            // Visibility, background, icon and message all come from the same visitStatusType,
            // keeping the status block consistent.
            binding.scheduleStatusLayout.visibility =
                viewModel.visitStatusType.visitStatusVisibility
            binding.scheduleStatusLayout.setBackgroundResource(viewModel.visitStatusType.visitStatusBackground)
            binding.scheduleIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    viewModel.visitStatusType.visitStatusIcon
                )
            )
            val builder: SpannableStringBuilder =
                SpannableStringBuilder().append(context.getString(viewModel.visitStatusType.visitStatusMessage))
            // start marks where the date begins, so only the space and date are bold: a
            // 7-character message and a 10-character date give a bold span from 7 to 18.
            val start = builder.length
            builder.append(" ${viewModel.calendarDate}")
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                builder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.scheduleStatus.text = builder
        }
    }

    inner class ScheduleDetailsViewHolder(private val binding: RecyclerItemDefaultBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(viewModel: ScheduleItemDetailViewModel) {
            binding.itemTitle.text = viewModel.detailTitle
            // Only one of the two main-text views is shown, chosen by isReadMoreText; the other is
            // hidden so a recycled row shows no stale text.
            if (viewModel.isReadMoreText) {
                binding.itemMainTextReadMore.show()
                binding.itemMainText.hide()
                binding.itemMainTextReadMore.addTitleAndAnswer("", viewModel.mainText)
                binding.itemMainTextReadMore.checkTextLines()
            } else {
                binding.itemMainText.show()
                binding.itemMainTextReadMore.hide()
                binding.itemMainText.text = viewModel.mainText
            }

            binding.itemSubText.text = viewModel.subText
            binding.itemSubText.visibility = viewModel.subTextVisibility
            binding.itemDetailsIcon.visibility = viewModel.iconVisibility
            binding.itemDetailsIcon.setImageDrawable(viewModel.icon)
            // Runs after the drawable and visibility are set; for a non-null URL, the load result
            // later overrides both.
            loadImageFromUrl(viewModel.iconUrl)

            // Only high and medium priorities show the label; any other value hides it so a
            // recycled row drops an earlier label.
            when (viewModel.priority) {
                Priority.HIGH.value -> {
                    binding.priorityRoundedLabel.show()
                    binding.priorityRoundedLabel.addTextAndColor(
                        context.getString(R.string.project_high_priority),
                        R.color.project_priority_background_color,
                        context
                    )
                }
                Priority.MEDIUM.value -> {
                    binding.priorityRoundedLabel.show()
                    binding.priorityRoundedLabel.addTextAndColor(
                        context.getString(R.string.project_medium_priority),
                        R.color.project_medium_priority_background_color,
                        context
                    )
                }
                else -> {
                    binding.priorityRoundedLabel.hide()
                }
            }

            binding.chevronIcon.visibility = viewModel.chevronVisibility
            // Rows without a callback stay disabled; a click disables the row until the next bind,
            // so the callback runs at most once per bind.
            binding.wholeItemDetailsLayout.isEnabled = viewModel.callback != null
            binding.wholeItemDetailsLayout.setOnClickListener {
                binding.wholeItemDetailsLayout.isEnabled = false
                viewModel.callback?.invoke()
            }
        }

        /**
         * Loads a remote avatar into the icon view, cropped to a circle and resized to a square of
         * the dimension in pixels, with toInt dropping any fraction.
         */
        private fun loadImageFromUrl(url: String?) {
            if (url != null) {
                val iconSize =
                    context.resources.getDimension(R.dimen.icon_recycler_bigger_size).toInt()

                Picasso.get()
                    .load(url)
                    .transform(CircleTransform())
                    .resize(iconSize, iconSize)
                    .placeholder(R.drawable.no_avatar_large)
                    .into(binding.itemDetailsIcon, object : Callback {
                        // Success shows the icon even if iconVisibility hid it; failure hides it.
                        override fun onSuccess() {
                            binding.itemDetailsIcon.show()
                        }

                        override fun onError(e: Exception) {
                            binding.itemDetailsIcon.hide()
                        }
                    })
            } else {
                // Cancels any load still pending for this view, so a recycled row does not receive
                // an image requested for an earlier item.
                Picasso.get().cancelRequest(binding.itemDetailsIcon)
            }
        }
    }

    inner class ScheduleTasksViewHolder(private val binding: ScheduleTasksItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(viewModel: ScheduleTasksViewModel) {
            binding.itemTitle.text = viewModel.title
            setupTasksRecyclerView(viewModel.tasks)
        }

        private fun setupTasksRecyclerView(tasks: List<ProjectTaskModel>) {
            // A new adapter and layout manager are built on every bind, so the nested list is
            // rebuilt from tasks rather than reused.
            val tasksAdapter = ProjectTasksAdapter()

            binding.rvTasksList.layoutManager = LinearLayoutManager(context)
            binding.rvTasksList.adapter = tasksAdapter

            tasksAdapter.setItems(tasks)
        }
    }
}
