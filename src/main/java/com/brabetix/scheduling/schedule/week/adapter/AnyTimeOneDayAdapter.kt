/*
 * Shows one day's any-time schedule entries in a RecyclerView, optionally with a row that carries
 * an other-items text. Each item's type value chooses the layout in getItemViewType and
 * onCreateViewHolder. onBindViewHolder then casts the item to the matching subclass. The drag and
 * edit flags are read while a row is bound, so they must be set before submitList for rows to pick
 * them up.
 */
package com.brabetix.scheduling.schedule.week.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.brabetix.core.data.entity.schedule.ScheduleStatus
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.scheduling.schedule.databinding.AnyTimeOneDayInWeekItemBinding
import com.brabetix.scheduling.schedule.databinding.NumberOfOthersItemBinding
import com.brabetix.scheduling.schedule.day.listeners.DragAndDropLongClickListener
import com.brabetix.scheduling.schedule.week.adapter.AnyTimeOneDayItem.AnyTimeScheduleType
import com.brabetix.scheduling.schedule.week.adapter.AnyTimeOneDayItem.OtherItemsType
import com.brabetix.scheduling.schedule.week.adapter.AnyTimeOneDayItem.OtherItemsType.Companion.OTHER_ITEMS_TYPE

/**
 * DiffUtil matches rows by itemId and compares their contents with data class equality, so
 * submitList rebinds only the rows that changed.
 */
class AnyTimeOneDayAdapter : ListAdapter<AnyTimeOneDayItem, RecyclerView.ViewHolder>(AnyTimeDiffUtilCallback()) {

    /**
     * This must be set before any row is clicked or long-pressed without dragging, or the lateinit
     * access throws.
     */
    private lateinit var anyTimeListener: AnyTimeOneDayListener
    private var canDrag = false
    private var canEditSchedule = false

    fun setListener(anyTimeListener: AnyTimeOneDayListener) {
        this.anyTimeListener = anyTimeListener
    }

    fun setCanEditSchedule(canEditSchedule: Boolean) {
        this.canEditSchedule = canEditSchedule
    }

    fun setCanDrag(canDrag: Boolean) {
        this.canDrag = canDrag
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than OTHER_ITEMS_TYPE, including ANY_TIME_TYPE, gets the schedule entry
        // layout.
        return if (viewType == OTHER_ITEMS_TYPE) {
            val binding =
                NumberOfOthersItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            OtherItemsViewHolder(binding)
        } else {
            val binding =
                AnyTimeOneDayInWeekItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            AnyTimeItemHolder(binding)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The holder and the item cannot disagree here, because the holder was created from this
        // same item's type.
        if (holder is AnyTimeItemHolder)
            holder.setItem(item as AnyTimeScheduleType)
        else if (holder is OtherItemsViewHolder)
            holder.setItem(item as OtherItemsType)
    }

    inner class AnyTimeItemHolder(private val binding: AnyTimeOneDayInWeekItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setItem(screenModel: AnyTimeScheduleType) {
            // The date part uses calendarDayDate when it is present and falls back to time
            // otherwise.
            binding.root.contentDescription = "xxxx_xxxx_Schedule_" +
                    "${screenModel.scheduleItem.status}_${DateTimeUtil.toISODate(screenModel.scheduleItem.calendarDayDate ?: screenModel.scheduleItem.time)}"
            binding.placeNameTv.text = screenModel.scheduleItem.placeName

            // On click, the item is looked up again through adapterPosition instead of being
            // captured at bind time, so a moved row reports its current item. NO_POSITION skips a
            // row that is being removed or is not laid out yet.
            binding.placeNameTv.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION)
                    anyTimeListener.onAnyTimeItemClicked(getItem(position) as AnyTimeScheduleType)
            }

            // The entry id is stored as the view tag, which replaces any value left from an
            // earlier bind of this recycled view.
            binding.placeNameTv.tag = screenModel.scheduleItem.id

            // A long press has three outcomes. It starts a drag when dragging is allowed, editing
            // is allowed and the entry is PENDING. It shows the cannot-reschedule message when
            // editing is allowed but dragging is not. Otherwise it does nothing. For example,
            // canDrag and canEditSchedule both true with a non-PENDING status fall to the last
            // branch.
            if (canDrag && canEditSchedule && screenModel.scheduleItem.status == ScheduleStatus.PENDING) {
                binding.placeNameTv.setOnLongClickListener(
                    DragAndDropLongClickListener(DateTimeUtil.toISODate(screenModel.scheduleItem.calendarDayDate ?: screenModel.scheduleItem.time))
                )
            } else if (!canDrag && canEditSchedule) {
                binding.placeNameTv.setOnLongClickListener {
                    anyTimeListener.visitCannotBeRescheduledMessage()
                    // Returning true consumes the long press, so no click follows it.
                    true
                }
            } else {
                // The long-press listener is cleared because holders are recycled and would
                // otherwise keep an earlier row's long-press behaviour.
                binding.placeNameTv.setOnLongClickListener(null)
            }
        }
    }

    inner class OtherItemsViewHolder(private val binding: NumberOfOthersItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        
        fun setItem(screenModel: OtherItemsType) {
            binding.showMoreTv.text = screenModel.numberOfOtherItemsText
        }
    }

    class AnyTimeDiffUtilCallback : DiffUtil.ItemCallback<AnyTimeOneDayItem>() {
        override fun areItemsTheSame(
            oldItem: AnyTimeOneDayItem,
            newItem: AnyTimeOneDayItem
        ): Boolean {
            // Every OtherItemsType shares OTHER_ITEMS_ID, so two such rows count as the same item
            // and only their text is compared as content.
            return oldItem.itemId == newItem.itemId
        }

        override fun areContentsTheSame(
            oldItem: AnyTimeOneDayItem,
            newItem: AnyTimeOneDayItem
        ): Boolean {
            return oldItem == newItem
        }

    }

    interface AnyTimeOneDayListener {
        fun onAnyTimeItemClicked(item: AnyTimeScheduleType)
        fun visitCannotBeRescheduledMessage()
    }
}
