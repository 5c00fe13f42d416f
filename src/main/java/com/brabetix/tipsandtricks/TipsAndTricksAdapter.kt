/*
 * Shows expandable tips in a RecyclerView, where each row has a title and a nested list of
 * sub-items. Callers supply rows through setData and a click callback through setListener. Binding
 * reads each item's expanded flag to rotate the chevron and show or hide the hidden content, and
 * animates that change. Tapping a row flips the flag and reports the item and its position to the
 * listener, but onClick never calls a notify method itself.
 */
package com.brabetix.tipsandtricks

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import com.brabetix.core.data.entity.TipsAndTricksItem
import com.brabetix.core.util.AnimationHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.tipsandtricks.databinding.TipsAndTricksItemBinding

class TipsAndTricksAdapter(
    private val context: Context?,
    private val subItemListener: TipsAndTricksSubitemsAdapter.Listener
) : RecyclerView.Adapter<TipsAndTricksAdapter.TipsAndTricksHolder>() {

    private var items: List<TipsAndTricksItem> = ArrayList()
    private var listener: Listener? = null

    /**
     * Only swaps the list reference and calls no notify method, so the RecyclerView shows the new
     * rows only after the caller notifies it.
     */
    fun setData(items: List<TipsAndTricksItem>) {
        this.items = items
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipsAndTricksHolder {
        val binding = TipsAndTricksItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return TipsAndTricksHolder(binding)
    }

    override fun onBindViewHolder(holder: TipsAndTricksHolder, position: Int) {
        bindTipsAndTricksHolder(holder, position)
    }

    private fun bindTipsAndTricksHolder(holder: TipsAndTricksHolder, position: Int) {
        holder.binding.tipsAndTricksTitle.text = items[position].title
        holder.adapter.setData(items[position].tipsAndTricksDetailsItems)

        val rootView = holder.binding.itemBackground.rootView
        // The transition starts on the root of the whole view tree before the changes below, so
        // the rotation and the show or hide are animated.
        AnimationHelper.beginDelayedTransition(rootView as ViewGroup, AutoTransition())
        if (items[position].expanded) {
            holder.binding.chevron.rotation = 180f
            holder.binding.hiddenContent.llHiden.show()
        } else {
            holder.binding.chevron.rotation = 0f
            holder.binding.hiddenContent.llHiden.hide()
        }
    }

    override fun getItemCount(): Int = items.size

    interface Listener {
        fun onItemClicked(tipsAndTricksItem: TipsAndTricksItem?, position: Int)
    }

    /**
     * One timestamp is shared by every holder, so the one-second debounce covers taps across all
     * rows, not per row.
     */
    private var mLastClickTime: Long = 0
    inner class TipsAndTricksHolder(val binding: TipsAndTricksItemBinding) : RecyclerView.ViewHolder(
        binding.root
    ), View.OnClickListener {

        var view: View = binding.root
        val adapter: TipsAndTricksSubitemsAdapter

        init {
            // Needs a non-null context when holders are created. Each holder owns one sub-adapter
            // and reuses it on rebind through setData.
            adapter = TipsAndTricksSubitemsAdapter(context!!)
            adapter.setListener(subItemListener)
            binding.hiddenContent.rvTipsAndTricksSubItems.adapter = adapter
            binding.hiddenContent.rvTipsAndTricksSubItems.layoutManager = LinearLayoutManager(context)
            binding.rlContainer.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // Ignore clicks that follow the previous one within a second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return
            mLastClickTime = SystemClock.elapsedRealtime()

            if (v.id == R.id.rlContainer && adapterPosition != RecyclerView.NO_POSITION) {
                val expanded = items[adapterPosition].expanded
                // Mutates the caller's item object in place, and the next bind reads the new
                // value.
                items[adapterPosition].expanded = !expanded

                if (listener != null) {
                    listener!!.onItemClicked(items[adapterPosition], adapterPosition)
                }
            }
        }
    }
}
