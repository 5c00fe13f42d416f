/*
 * RecyclerView adapter that turns a fixed list of ScheduleItem into one button per row and reports
 * the tapped item to a Listener. Each button shows the visit time, or an any-time label when the
 * time is missing. The context is captured when a view holder is created and read later during
 * bind, so bind depends on onCreateViewHolder having run first; RecyclerView always creates a
 * holder before binding it.
 */
package com.brabetix.android.ui.client.checkin

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.databinding.DialogItemChooseScheduleBinding
import com.brabetix.core.R
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.util.DateTimeUtil

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class ChooseScheduleAdapter(
    private val listener: Listener,
    private val schedules: List<ScheduleItem>
) : RecyclerView.Adapter<ChooseScheduleAdapter.ScheduleViewHolder>() {

    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        context = parent.context
        val binding =
            DialogItemChooseScheduleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ScheduleViewHolder(binding)
    }

    override fun getItemCount(): Int = schedules.size

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        val schedule = schedules[position]
        holder.bind(schedule)
    }

    inner class ScheduleViewHolder(private val binding: DialogItemChooseScheduleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(schedule: ScheduleItem) {
            // A null time selects the any-time string. Otherwise the time is formatted by
            // DateTimeUtil with argument 3 and inserted into the visit_at string.
            schedule.time?. let {
                binding.scheduleButton.text = context.getString(R.string.visit_at, DateTimeUtil.getStringTimeFromStandardFormat(3, schedule.time))
            } ?: run {
                binding.scheduleButton.text = context.getString(R.string.any_time_visit)
            }

            // throttleFirst passes the first click and ignores further clicks for one second on
            // the main thread, so a quick double tap calls onItemClick once. A new subscription is
            // made each time a holder is bound.
            RxView.clicks(binding.scheduleButton)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    listener.onItemClick(schedule)
                }
        }
    }

    interface Listener {
        fun onItemClick(schedule: ScheduleItem)
    }
}
