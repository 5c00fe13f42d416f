/*
 * Shows one column per map key, each holding a nested AnyTimeOneDayAdapter list for that key's
 * entries. The outer adapter keeps the map, the edit flag and the listener. Each ColumnViewHolder
 * builds a fresh inner adapter on bind and passes the inner adapter's callbacks on to the outer
 * listener.
 */
package com.brabetix.scheduling.schedule.week.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brabetix.core.util.DateTimeUtil
import com.brabetix.scheduling.schedule.databinding.AnyTimeWeekItemBinding
import com.brabetix.scheduling.schedule.week.adapter.AnyTimeOneDayItem.AnyTimeScheduleType

import java.util.Date

class AnyTimeWeekAdapter : RecyclerView.Adapter<AnyTimeWeekAdapter.ColumnViewHolder>() {

    private lateinit var anyTimeWeekListener: AnyTimeWeekListener
    private var canEditSchedule = false
    /**
     * Columns follow the map's insertion order, and each key is parsed as an ISO date when its
     * column is bound.
     */
    private var data: LinkedHashMap<String, List<AnyTimeOneDayItem>> = linkedMapOf()

    fun setListener(anyTimeWeekListener: AnyTimeWeekListener) {
        this.anyTimeWeekListener = anyTimeWeekListener
    }

    fun setItems(data: LinkedHashMap<String, List<AnyTimeOneDayItem>>) {
        this.data = data
        // Every setItems call rebinds all columns. setCanEditSchedule does not refresh columns
        // already bound; they keep the old flag until they are rebound.
        notifyDataSetChanged()
    }

    fun setCanEditSchedule(canEditSchedule: Boolean) {
        this.canEditSchedule = canEditSchedule
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColumnViewHolder {
        val binding =
            AnyTimeWeekItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Listener is fixed per holder at creation, so setListener must come first. The edit flag
        // is handed to the holder on every bind.
        return ColumnViewHolder(binding, anyTimeWeekListener)
    }

    override fun onBindViewHolder(holder: ColumnViewHolder, position: Int) {
        // The position maps to the key at the same index in insertion order; for example, position
        // 2 is the third key added.
        val sortedKeys = data.keys.toMutableList()
        holder.bind(data[sortedKeys[position]], sortedKeys[position], canEditSchedule)
    }

    override fun getItemCount(): Int {
        return data.keys.size
    }

    class ColumnViewHolder(
        private val binding: AnyTimeWeekItemBinding,
        private val anyTimeWeekListener: AnyTimeWeekListener
    ) :
        RecyclerView.ViewHolder(binding.root),
        AnyTimeOneDayAdapter.AnyTimeOneDayListener {

        fun bind(items: List<AnyTimeOneDayItem>?, date: String, canEditSchedule: Boolean) {
            // A new inner adapter and layout manager are created on every bind, so nothing from a
            // recycled column's previous key carries over.
            val adapter = AnyTimeOneDayAdapter()

            binding.rvAnyTimeOneVisit.layoutManager = LinearLayoutManager(itemView.context)
            binding.rvAnyTimeOneVisit.adapter = adapter
            adapter.setListener(this)
            // Dragging is turned off when the column's date is yesterday or earlier. A key that
            // fails to parse falls back to the current time.
            adapter.setCanDrag(!DateTimeUtil.isYesterdayOrBefore(DateTimeUtil.fromISODate(date, false) ?: Date(), Date()))
            adapter.setCanEditSchedule(canEditSchedule)
            adapter.submitList(items)
        }

        override fun onAnyTimeItemClicked(item: AnyTimeScheduleType) {
            // Both overrides pass inner-row events straight to the outer listener that was fixed
            // when this holder was created.
            anyTimeWeekListener.onAnyTimeItemClicked(item)
        }

        override fun visitCannotBeRescheduledMessage() {
            anyTimeWeekListener.visitCannotBeRescheduledMessage()
        }
    }

    interface AnyTimeWeekListener {
        fun onAnyTimeItemClicked(item: AnyTimeScheduleType)
        fun visitCannotBeRescheduledMessage()
    }
}
