/*
 * Keeps the ordered breadcrumb trail for folder navigation and draws each entry, colouring a
 * selected one turquoise and the rest with the secondary colour. Callers append entries with
 * addOneData, trim them with removeItem and move the highlight with unSelectLastFileBreadcrumb and
 * markBreadCrumbSelected. Taps come back through Listener with the model and its index.
 */
package com.brabetix.files.main

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.R
import com.brabetix.files.data.model.FolderBreadCrumbModel
import com.brabetix.files.databinding.BreadcrumbItemBinding

class FilesHeaderAdapter(private val listener: Listener) :
    RecyclerView.Adapter<FilesHeaderAdapter.BreadcrumbsViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder, which RecyclerView runs before any bind, so
     * onBindViewHolder can use it to resolve colours.
     */
    private lateinit var context: Context
    private val data = mutableListOf<FolderBreadCrumbModel>()

    interface Listener {
        fun breadcrumbClicked(folderBreadCrumbModel: FolderBreadCrumbModel, position: Int)
    }

    fun addOneData(data: FolderBreadCrumbModel) {
        this.data.add(data)
        notifyItemInserted(itemCount - 1)
    }

    /**
     * Indexes outside 0 until itemCount are ignored, so callers may pass itemCount or -1 without a
     * crash.
     */
    fun removeItem(position: Int) {
        if (itemCount > position && position != -1) {
            data.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun markBreadCrumbSelected(position: Int) {
        if (itemCount > position && position != -1) {
            // Sets the flag without clearing it on other entries; callers unselect the previous
            // entry themselves.
            data[position].isCurrentlySelected = true
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BreadcrumbsViewHolder {
        this.context = parent.context
        val binding = BreadcrumbItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BreadcrumbsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BreadcrumbsViewHolder, position: Int) {
        val item = data[position]
        holder.binding.breadcrumbName.text = item.folderName
        if (item.isCurrentlySelected) {
            holder.binding.breadcrumbName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.turqouise
                )
            )
        } else {
            holder.binding.breadcrumbName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.secondary_default
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Does nothing on an empty trail.
     */
    fun unSelectLastFileBreadcrumb() {
        if (itemCount > 0) {
            data[itemCount - 1].isCurrentlySelected = false
            notifyItemChanged(itemCount - 1)
        }
    }


    inner class BreadcrumbsViewHolder(val binding: BreadcrumbItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.wholeBreadCrumbItem.setOnClickListener {
                // adapterPosition is NO_POSITION while an item is being removed or is not laid
                // out, and indexing data with it would throw.
                if (adapterPosition != RecyclerView.NO_POSITION) listener.breadcrumbClicked(
                    data[adapterPosition], adapterPosition
                )
            }
        }
    }

}
