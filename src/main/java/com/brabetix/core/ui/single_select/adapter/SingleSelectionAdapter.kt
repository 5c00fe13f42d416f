/*
 * Shows SelectionItem rows with each row's name and a checkmark on selected rows, and passes taps
 * to a SelectionListener. ListAdapter diffs new lists with SelectionDiffUtilCallback, matching
 * rows by itemId. In product mode each row also shows its productKey, and tapping a selected row
 * sends SelectionItem.EMPTY instead of the item.
 */
package com.brabetix.core.ui.single_select.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.databinding.SingleSelectionItemBinding
import com.brabetix.core.ui.select_helper.SelectionItem

class SingleSelectionAdapter : ListAdapter<SelectionItem, RecyclerView.ViewHolder>(SelectionDiffUtilCallback()) {

    /**
     * setListener must be called before any row is tapped, or reading this lateinit throws.
     */
    private lateinit var selectionListener: SelectionListener
    /**
     * Once set by setIsProductQuestion it stays on, because nothing resets it.
     */
    private var isProductQuestion = false

    fun setListener(selectionListener: SelectionListener) {
        this.selectionListener = selectionListener
    }

    fun setIsProductQuestion() {
        isProductQuestion = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SingleSelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectionItemHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SelectionItemHolder).setItem(getItem(position))
    }

    inner class SelectionItemHolder(private val binding: SingleSelectionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setItem(screenModel: SelectionItem) {
            binding.selectionItemTv.text = screenModel.name
            if (screenModel.isSelected)
                binding.ivSelected.visibility = View.VISIBLE
            else
                binding.ivSelected.visibility = View.GONE

            // The flag is adapter-wide, so recycled holders either all show the id view or all
            // leave it alone.
            if(isProductQuestion) {
                binding.selectionItemId.visibility = View.VISIBLE
                binding.selectionItemId.text = screenModel.productKey
            }

            // The lambda captures this bind's screenModel, so a rebind replaces it with the row's
            // current item.
            binding.selectionItemLayout.setOnClickListener {
                // Tapping an already selected product clears the selection
                if (isProductQuestion && screenModel.isSelected) {
                    selectionListener.onSelectionItemTapped(SelectionItem.EMPTY)
                } else {
                    selectionListener.onSelectionItemTapped(screenModel)
                }
            }
        }
    }

    interface SelectionListener {
        fun onSelectionItemTapped(item: SelectionItem)
    }

    class SelectionDiffUtilCallback : DiffUtil.ItemCallback<SelectionItem>() {
        override fun areItemsTheSame(oldItem: SelectionItem, newItem: SelectionItem): Boolean {
            // Matching by itemId lets DiffUtil treat a selection change as an update of the same
            // row, not a remove and insert.
            return oldItem.itemId == newItem.itemId
        }

        override fun areContentsTheSame(oldItem: SelectionItem, newItem: SelectionItem): Boolean {
            // Uses SelectionItem.equals, so the checkmark only refreshes if a changed isSelected
            // makes the items unequal.
            return oldItem == newItem
        }
    }
}
