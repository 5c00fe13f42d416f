/*
 * Feeds a RecyclerView with any-time schedule entries and show-more rows, and picks the holder
 * from each item's type code. Taps, long presses and chevron clicks go to an AnyTimeListener,
 * which must be set through setListener before any row is tapped, because the lateinit field
 * throws when read unset. Each row reads canDrag and canEditSchedule when it is bound, so changing
 * them affects only rows bound afterwards. Rows are matched by itemId and compared by data-class
 * equality.
 */
package com.brabetix.scheduling.schedule.day.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.data.entity.schedule.ScheduleStatus
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.scheduling.schedule.databinding.AnyTimeItemBinding
import com.brabetix.scheduling.schedule.databinding.ShowMoreItemBinding
import com.brabetix.scheduling.schedule.day.adapter.AnyTimeItem.AnyTimeScheduleType
import com.brabetix.scheduling.schedule.day.adapter.AnyTimeItem.ShowMoreType
import com.brabetix.scheduling.schedule.day.adapter.AnyTimeItem.ShowMoreType.Companion.SHOW_MORE_TYPE
import com.brabetix.scheduling.schedule.day.listeners.DragAndDropLongClickListener

class AnyTimeAdapter :
    ListAdapter<AnyTimeItem, RecyclerView.ViewHolder>(AnyTimeDiffUtilCallback()) {

    /**
     * Callbacks for entry taps, the collapse and expand chevrons, and long presses on entries that
     * cannot be dragged.
     */
    interface AnyTimeListener {
        fun onAnyTimeItemClicked(item: AnyTimeScheduleType, )
        fun onCollapseClicked()
        fun onExpandClicked()
        fun visitCannotBeRescheduledMessage()
    }

    private lateinit var anyTimeListener: AnyTimeListener

    private var canDrag = false
    private var canEditSchedule = false

    /**
     * Identity comes from itemId, so an entry whose fields change keeps its row and is only
     * rebound.
     */
    class AnyTimeDiffUtilCallback : DiffUtil.ItemCallback<AnyTimeItem>() {

        override fun areItemsTheSame(oldItem: AnyTimeItem, newItem: AnyTimeItem): Boolean {
            return oldItem.itemId == newItem.itemId
        }

        override fun areContentsTheSame(oldItem: AnyTimeItem, newItem: AnyTimeItem): Boolean {
            return oldItem == newItem
        }
    }

    fun setListener(anyTimeListener: AnyTimeListener) {
        this.anyTimeListener = anyTimeListener
    }

    fun setCanEditSchedule(canEditSchedule: Boolean) {
        this.canEditSchedule = canEditSchedule
    }

    fun setCanDrag(canDrag: Boolean) {
        this.canDrag = canDrag
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // SHOW_MORE_TYPE gets the show-more layout, and every other code, including ANY_TIME_TYPE,
        // gets the entry layout.
        return if (viewType == SHOW_MORE_TYPE) {
            val binding = ShowMoreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ShowMoreViewHolder(binding)
        } else {
            val binding = AnyTimeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            AnyTimeItemHolder(binding)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The casts rely on getItemViewType having matched each holder to the item's subclass.
        if (holder is AnyTimeItemHolder) {
            holder.setItem(item as AnyTimeScheduleType)
        } else if (holder is ShowMoreViewHolder) {
            holder.setItem(item as ShowMoreType)
        }
    }

    inner class ShowMoreViewHolder(
        private val binding: ShowMoreItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun setItem(screenModel: ShowMoreType) {
            binding.showMoreTv.text = screenModel.showMoreText
            binding.chevronIb.setOnClickListener {
                this@AnyTimeAdapter.anyTimeListener.onExpandClicked()
            }
        }
    }

    inner class AnyTimeItemHolder(
        private val binding: AnyTimeItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun setItem(
            screenModel: AnyTimeScheduleType
        ) {
            binding.placeNameTv.show()
            // Fixed text fills the two time positions that ScheduleDayView's description uses. The
            // date falls back to time when calendarDayDate is null.
            binding.root.contentDescription = "xxxx_xxxx_Schedule_${screenModel.scheduleItem.status}_${DateTimeUtil.toISODate(screenModel.scheduleItem.calendarDayDate ?: screenModel.scheduleItem.time)}"
            // When showChevron is false, View.INVISIBLE is passed as the hidden state.
            binding.chevronIb.visibleIf(screenModel.showChevron, View.INVISIBLE)
            binding.placeNameTv.text = screenModel.scheduleItem.placeName
            binding.placeNameTv.setOnClickListener {
                // Looks the item up at click time from adapterPosition rather than from the bound
                // screenModel, so a moved row reports its current item. NO_POSITION ends the click
                // without a callback.
                val item = adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }
                if (item is AnyTimeScheduleType) anyTimeListener.onAnyTimeItemClicked(item)
            }

            binding.chevronIb.setOnClickListener {
                anyTimeListener.onCollapseClicked()
            }

            // This is set on every bind, so a recycled view never keeps a previous entry's id.
            binding.placeNameTv.tag = screenModel.scheduleItem.id

            // Drag, edit and PENDING status together give a drag listener keyed by the ISO date.
            // Edit without drag shows the cannot-reschedule message. Any other case, including a
            // non-pending entry while dragging is allowed, clears the long press. Every bind
            // replaces the listener, so recycled views never keep an old one.
            if (canDrag && canEditSchedule && screenModel.scheduleItem.status == ScheduleStatus.PENDING) {
                binding.placeNameTv.setOnLongClickListener(
                    DragAndDropLongClickListener(DateTimeUtil.toISODate(screenModel.scheduleItem.calendarDayDate ?: screenModel.scheduleItem.time))
                )
            } else if (!canDrag && canEditSchedule) {
                binding.placeNameTv.setOnLongClickListener {
                    anyTimeListener.visitCannotBeRescheduledMessage()
                    // Returning true consumes the long press.
                    true
                }
            } else {
                binding.placeNameTv.setOnLongClickListener(null)
            }
        }
    }
}
