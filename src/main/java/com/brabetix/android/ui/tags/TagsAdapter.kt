/*
 * Shows a list of tag filters as rows with a checkbox and a name. Tapping the checkbox or the row
 * flips that item's selected flag in the adapter's list and passes the item to the listener. The
 * list is shared by reference: setItems swaps it in, and items hands back the same instance.
 */
package com.brabetix.android.ui.tags

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.android.databinding.TagListItemBinding
import com.brabetix.core.data.entity.TagFilter
import java.util.ArrayList

class TagsAdapter(
    private val listener: TagsAdapterListener,
    private var tagListItems: ArrayList<TagFilter> = arrayListOf(),
) :
    RecyclerView.Adapter<TagsAdapter.TagsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagsViewHolder {
        val binding =
            TagListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TagsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TagsViewHolder, position: Int) {
        // Recycled holders keep the previous row's check state, so it is always reset from the
        // model here.
        holder.binding.tagCheckBox.isChecked = tagListItems[position].selected
        holder.binding.tagName.text = tagListItems[position].naziv
    }

    override fun getItemCount(): Int = tagListItems.size

    val items: ArrayList<TagFilter> get() = tagListItems

    fun setItems(tagListItems: ArrayList<TagFilter>) {
        this.tagListItems = tagListItems;
        // A full refresh with no diffing, so every visible row rebinds.
        notifyDataSetChanged()
    }

    inner class TagsViewHolder(val binding: TagListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // By the time its click listener fires, the checkbox has already toggled itself, so
            // its current state is passed as is. A row tap leaves the checkbox unchanged, so that
            // state is inverted.
            binding.tagCheckBox.setOnClickListener { onItemClicked(binding.tagCheckBox.isChecked) }
            binding.rlTagItem.setOnClickListener { onItemClicked(!binding.tagCheckBox.isChecked) }
        }

        private fun onItemClicked(booleanIsChecked: Boolean) {
            // Set item as checked / unchecked
            binding.tagCheckBox.isChecked = booleanIsChecked
            val position = adapterPosition
            // Skips the model update when the holder has no adapter position.
            if (position == RecyclerView.NO_POSITION) return
            tagListItems[position].selected = booleanIsChecked
            // Notify listener about the changed item (selected = true/false)
            listener.onTagItemCheckChange(tagListItems[position])
        }
    }

    interface TagsAdapterListener {
        fun onTagItemCheckChange(item: TagFilter)
    }
}
