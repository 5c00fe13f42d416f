/*
 * A RecyclerView adapter that draws a fixed list of BottomSheetOption rows, each with a title, a
 * draft indicator and a checkmark when selected. Tapping a row hands that option to the Listener.
 * The parent's context is captured when a holder is created and used later by the inner holder to
 * resolve string resources.
 */
package com.brabetix.core.ui.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.R
import com.brabetix.core.databinding.DialogChooseOptionItemBinding
import com.brabetix.core.ui.dialogs.bottomsheetoption.BottomSheetOption
import com.brabetix.core.util.extensions.visibleIf

class ChooseOptionsAdapter(private val listener: Listener, private val options: List<BottomSheetOption>) :
    RecyclerView.Adapter<ChooseOptionsAdapter.ScheduleViewHolder>() {

    /**
     * Assigned in onCreateViewHolder, which runs before any bind on its holder, so bind can read
     * it.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        context = parent.context
        val binding: DialogChooseOptionItemBinding = DialogChooseOptionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ScheduleViewHolder(binding)
    }

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        holder.bind(options[position])
    }

    inner class ScheduleViewHolder(private val binding: DialogChooseOptionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(option: BottomSheetOption) {
            // A non-empty stringTitle wins; titleRes is resolved only when stringTitle is empty.
            binding.optionTitle.text = option.stringTitle.ifEmpty {
                context.getString(option.titleRes)
            }

            binding.wholeDialogChooseOptionItem.setOnClickListener { listener.onItemClick(option) }

            binding.llDraft.visibleIf(option.hasDraft)

            // Both branches set the drawables explicitly, so a recycled row never keeps a
            // checkmark from an earlier option.
            if (option.isSelected) {
                binding.optionTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selected_list_icon,0)
            } else {
                binding.optionTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0)
            }
        }
    }

    interface Listener {
        fun onItemClick(option: BottomSheetOption)
    }
}
