/*
 * Shows a list of selectable items, each with its name and a check mark shown only when the item
 * is selected. It forwards each row tap to a listener that is set from outside. DiffUtil compares
 * rows by itemId to tell which item is which, and by full equality to decide whether a row must be
 * redrawn. Selection state lives in the SelectionItem values the adapter is given, so the check
 * mark only moves when the caller submits a new list.
 */
package com.brabetix.core.ui.single_select_confirm.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.databinding.SingleSelectionItemBinding
import com.brabetix.core.ui.select_helper.SelectionItem

class SingleSelectConfirmAdapter : ListAdapter<SelectionItem, RecyclerView.ViewHolder>(SelectionDiffUtilCallback()) {
    /**
     * Every row uses the same layout, so viewType is ignored and each holder wraps a fresh
     * SingleSelectionItemBinding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SingleSelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectionItemHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns a SelectionItemHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val screenModel = getItem(position)
        (holder as SelectionItemHolder).setItem(screenModel)
    }

    /**
     * The holder is an inner class so its click handler can reach the adapter's selectionListener.
     */
    inner class SelectionItemHolder(private val binding: SingleSelectionItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setItem(screenModel: SelectionItem) {
            binding.apply {
                selectionItemTv.text = screenModel.name
                ivSelected.visibility = if (screenModel.isSelected) View.VISIBLE else View.INVISIBLE
                // setListener must be called before the first tap, because reading the lateinit
                // listener earlier throws UninitializedPropertyAccessException.
                selectionItemLayout.setOnClickListener { selectionListener.onSelectionItemTapped(screenModel) }
            }
        }
    }

    class SelectionDiffUtilCallback : DiffUtil.ItemCallback<SelectionItem>() {
        override fun areItemsTheSame(oldItem: SelectionItem, newItem: SelectionItem): Boolean {
            // Matching on itemId lets DiffUtil treat a row whose selection changed as the same
            // item that was updated, not as a removal and an insert.
            return oldItem.itemId == newItem.itemId
        }

        override fun areContentsTheSame(oldItem: SelectionItem, newItem: SelectionItem): Boolean {
            // Full equality means a change to either the name or isSelected triggers a rebind.
            return oldItem == newItem
        }
    }

    // LISTENER
    interface SelectionListener {
        fun onSelectionItemTapped(item: SelectionItem)
    }

    private lateinit var selectionListener: SelectionListener
    fun setListener(selectionListener: SelectionListener) {
        this.selectionListener = selectionListener
    }
}
