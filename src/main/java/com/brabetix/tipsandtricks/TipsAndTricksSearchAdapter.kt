/*
 * Displays article search results. Each row shows the article name and its snippet parsed as HTML,
 * and tapping a row passes that article's url to the registered Listener. setData replaces the
 * whole list and redraws every row. All rows share one click timestamp, so a tap on any row blocks
 * taps on every row for one second.
 */
package com.brabetix.tipsandtricks

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.brabetix.core.data.remote.response.SearchArticleResponse.Article
import com.brabetix.tipsandtricks.databinding.TipsAndTricksSearchItemBinding

public class TipsAndTricksSearchAdapter(private val context: Context) : RecyclerView.Adapter<TipsAndTricksSearchAdapter.SearchItemHolder>() {
    private var items: List<Article> = ArrayList()
    private var listener: TipsAndTricksSearchAdapter.Listener? = null
    /**
     * Shared by all holders, so the one-second window covers the whole list, not each row.
     */
    private var mLastClickTime: Long = 0

    public fun setData(items: List<Article>) {
        this.items = items
        notifyDataSetChanged()
    }

    public fun setListener(listener: Listener) {
        this.listener = listener
    }

    override public fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchItemHolder {
        return SearchItemHolder(TipsAndTricksSearchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override public fun onBindViewHolder(holder: SearchItemHolder, position: Int) {
        holder.binding.searchItemTitle.text = items[position].name
        // The snippet is parsed as HTML so its tags become text styling instead of showing
        // literally.
        holder.binding.searchItemDescription.text = HtmlCompat.fromHtml(items[position].snippet, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override public fun getItemCount() = items.size

    public interface Listener {
        fun onSearchItemClicked(url: String?)
    }

    public inner class SearchItemHolder(val binding: TipsAndTricksSearchItemBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            binding.searchWholeLayout.setOnClickListener(this)
        }

        override public fun onClick(v: View) {
            // ignore clicks that come within a second of the previous one
            if (adapterPosition == RecyclerView.NO_POSITION || SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                return
            }
            mLastClickTime = SystemClock.elapsedRealtime()

            when (v.id) {
                R.id.searchWholeLayout -> {
                    // With no listener set, the tap is consumed and nothing happens, but it still
                    // starts a new one-second window.
                    if (adapterPosition != RecyclerView.NO_POSITION) listener?.onSearchItemClicked(items[adapterPosition].url)
                }
            }
        }
    }
}
