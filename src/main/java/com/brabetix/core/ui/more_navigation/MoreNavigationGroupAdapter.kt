/*
 * Lists navigation menu groups, each cell showing an upper-cased group title over its own nested
 * vertical list built by MoreNavigationListAdapter. addData appends groups and refreshes, while
 * clearItems only empties the backing list, so calling clearItems then addData replaces the
 * contents in one redraw.
 */
package com.brabetix.core.ui.more_navigation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.databinding.MoreMenuGroupItemBinding

class MoreNavigationGroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var adapter: MoreNavigationListAdapter
    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView calls before the holder it
     * creates is bound, so bind can use it.
     */
    private lateinit var context: Context

    private val data = mutableListOf<MoreNavigationMenuGroup>()

    fun clearItems() {
        data.clear()
    }

    fun addData(data: List<MoreNavigationMenuGroup>) {
        this.data.addAll(data)
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        context = parent.context
        return MoreMenuGroupViewHolder(MoreMenuGroupItemBinding.inflate(layoutInflater, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MoreMenuGroupViewHolder -> holder.bind(data[position])
        }
    }

    inner class MoreMenuGroupViewHolder(private val binding: MoreMenuGroupItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: MoreNavigationMenuGroup) {
            binding.tvGroupName.text = context.getString(model.group.titleResource).uppercase()
            binding.rvMoreMenuItems.layoutManager = LinearLayoutManager(context)

            // A new nested adapter is made on every bind; the shared field keeps only the most
            // recently bound one.
            adapter = MoreNavigationListAdapter(model.items)
            binding.rvMoreMenuItems.adapter = adapter

            adapter.notifyDataSetChanged()
        }
    }
}
