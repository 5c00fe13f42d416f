/*
 * Displays day items as buttons in a RecyclerView. addData appends items and refreshes the whole
 * list; each button takes its label, selection and color from its item and, on click, passes its
 * current adapter position to that item's callback.
 */
package com.brabetix.scheduling.schedule.edit.repeat

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.scheduling.schedule.databinding.DayItemBinding

class DaysAdapter() :
    RecyclerView.Adapter<DaysAdapter.DayViewHolder>() {
    private val data = mutableListOf<DayItemViewModel>()
    /**
     * Set in onCreateViewHolder, which runs before any holder's bind uses it.
     */
    private lateinit var context: Context

    fun addData(data: List<DayItemViewModel>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun clearItems() {
        // No notify call here; the next addData call refreshes the view.
        this.data.clear()
    }

    inner class DayViewHolder(private val binding: DayItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DayItemViewModel) {
            binding.dayButton.text = item.day
            binding.dayButton.isSelected = item.isSelected
            // textColor holds a color resource id, which is resolved to an actual color here.
            binding.dayButton.setTextColor(ContextCompat.getColor(context, item.textColor))
            binding.dayButton.setOnClickListener {
                // The position is read at click time, so it reflects the holder's current place.
                item.buttonPressed(this.adapterPosition)
            }
        }
        
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DaysAdapter.DayViewHolder {
        context = parent.context
        val binding = DayItemBinding.inflate(LayoutInflater.from(parent.context), parent,false)
        return DayViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DaysAdapter.DayViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount() = data.size

}
