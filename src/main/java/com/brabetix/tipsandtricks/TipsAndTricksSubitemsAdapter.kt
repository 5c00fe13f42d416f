/*
 * Shows detail entries as title rows in a RecyclerView and reports the url of a tapped row to the
 * registered Listener. setData replaces the list and rebinds every row. Each holder makes itself
 * the click handler of its row layout when it is created. It then looks up the entry at its
 * current adapter position, so a click resolves against the list most recently passed to setData.
 */
package com.brabetix.tipsandtricks

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brabetix.core.data.entity.TipsAndTricksItem
import com.brabetix.tipsandtricks.databinding.TipsAndTricksSubItemBinding

class TipsAndTricksSubitemsAdapter(
    private val context: Context
) : RecyclerView.Adapter<TipsAndTricksSubitemsAdapter.TipsAndTricksSubItemHolder>() {

    /**
     * Holds the elapsedRealtime of the last accepted click. Every holder shares this field, so the
     * one-second gap applies across all rows, not to each row separately.
     */
    private var mLastClickTime = 0L
    private var listener: Listener? = null
    private var items: List<TipsAndTricksItem.TipsAndTricksDetailsItems> =
        ArrayList()

    /**
     * The list reference is stored as given, without a copy, and notifyDataSetChanged redraws
     * every visible row rather than only the changed ones.
     */
    fun setData(items: List<TipsAndTricksItem.TipsAndTricksDetailsItems>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TipsAndTricksSubItemHolder {
        val binding = TipsAndTricksSubItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return TipsAndTricksSubItemHolder(
            binding
        )
    }

    override fun onBindViewHolder(
        holder: TipsAndTricksSubItemHolder,
        position: Int
    ) {
        holder.bidning.subItemTitle.text = items[position].title
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface Listener {
        fun onSubItemClick(url: String?)
    }

    inner class TipsAndTricksSubItemHolder(val bidning: TipsAndTricksSubItemBinding) :
        RecyclerView.ViewHolder(bidning.root), View.OnClickListener {

        init {
            bidning.subItemWholeLayout.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // A holder that has been removed or not yet laid out has no position, so its click is
            // dropped before it can start the debounce window.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // Ignore repeated clicks within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return
            mLastClickTime = SystemClock.elapsedRealtime()
            when (v.id) {
                R.id.subItemWholeLayout -> {
                    // A null url is passed on unchanged. With no listener set, the click still
                    // updates mLastClickTime but nothing is reported.
                    if (adapterPosition != RecyclerView.NO_POSITION) listener?.onSubItemClick(items[adapterPosition].url)
                }
            }
        }
    }
}
