/*
 * Renders a list that mixes one header text row with editable rest-period rows, choosing each
 * row's layout from the item's type code. Editable rows write the user's switch and duration input
 * directly into the bound RestPeriodHistory object. The list the adapter holds therefore carries
 * the edits when the activity reads currentList on save. setItem clears the holder's bound record
 * before filling the views and sets it again last. That order keeps the text watcher from saving
 * values that binding itself writes.
 */
package com.brabetix.android.ui.worktime.restperiod.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.android.databinding.ItemRestPeriodBinding
import com.brabetix.android.databinding.ItemRestPeriodTextBinding
import com.brabetix.core.data.entity.RestPeriodHistory
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.extensions.afterTextChanged
import java.util.Date

/**
 * Diffing by itemId and equality lets submitList rebind only rows whose identity or content
 * changed.
 */
class RestPeriodAdapter : ListAdapter<RestPeriodItem, RecyclerView.ViewHolder>(MarketplaceDiffUtilCallback()) {

    /**
     * viewType comes from getItemViewType: the text type (-2) gets the header layout, and any
     * other value, here REST_PERIOD_TYPE (-1), gets the editable row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            RestPeriodItem.RestPeriodTextType.REST_PERIOD_TEXT_TYPE -> {
                val binding = ItemRestPeriodTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                RestPeriodTextViewHolder(binding)
            }

            else -> {
                val binding = ItemRestPeriodBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                RestPeriodItemHolder(binding)
            }
        }
    }

    override fun getItemViewType(position: Int) = getItem(position).type

    /**
     * Only editable rows have data to bind; the cast holds because RestPeriodItem has just two
     * subclasses and the header type is routed to RestPeriodTextViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val screenModel = getItem(position)

        if (holder is RestPeriodItemHolder) {
            val item = screenModel as RestPeriodItem.RestPeriodType
            holder.setItem(item)
        }
    }

    class MarketplaceDiffUtilCallback : DiffUtil.ItemCallback<RestPeriodItem>() {

        /**
         * Rows match by itemId, which is the fixed header id or the record's rowId.
         */
        override fun areItemsTheSame(oldItem: RestPeriodItem, newItem: RestPeriodItem): Boolean {
            return oldItem.itemId == newItem.itemId
        }

        /**
         * RestPeriodType is a data class, so it compares by its restPeriodHistory; the header
         * class has no equals of its own, so header items compare by reference.
         */
        override fun areContentsTheSame(oldItem: RestPeriodItem, newItem: RestPeriodItem): Boolean {
            return oldItem == newItem
        }
    }

    inner class RestPeriodItemHolder(
        private val binding: ItemRestPeriodBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Record that the duration watcher writes to; null while the views are being filled.
         */
        private var boundRestPeriod: RestPeriodHistory? = null

        /**
         * Registered once per holder because holders are reused; it forwards to whatever record is
         * bound at the time.
         */
        init {
            binding.etRestPeriodDuration.afterTextChanged { str ->
                boundRestPeriod?.let { saveActualDuration(it, str) }
            }
        }

        fun setItem(screenModel: RestPeriodItem.RestPeriodType) {
            // Cleared first so the setText calls below, which fire the watcher, write into neither
            // the previous record nor this one.
            boundRestPeriod = null
            binding.apply {

                tvRestPeriodName.setText(screenModel.restPeriodHistory.name)
                // Removing the listener before setting isChecked keeps the data-driven change from
                // calling toggleRestPeriod on the previously bound record.
                switchRestPeriod.setOnCheckedChangeListener(null)
                switchRestPeriod.isChecked = screenModel.restPeriodHistory.done
                etRestPeriodDuration.isEnabled = screenModel.restPeriodHistory.done

                // A zero actual duration means none was entered, so the field shows the expected
                // one: actual 0 and expected 15 shows "15".
                if (screenModel.restPeriodHistory.actualDuration != 0) {
                    etRestPeriodDuration.setText(
                        screenModel.restPeriodHistory.actualDuration.toString()
                    )
                } else {
                    etRestPeriodDuration.setText(
                        screenModel.restPeriodHistory.expectedDuration.toString()
                    )
                }

                switchRestPeriod.setOnCheckedChangeListener { _, isChecked ->
                    toggleRestPeriod(screenModel.restPeriodHistory, isChecked)
                }

                boundRestPeriod = screenModel.restPeriodHistory
            }
        }

        /**
         * Called on every text change. For a done record, "2000" rewrites the field to "1440" and
         * stores 1440, and that rewrite re-enters here through the else branch. Unparseable text
         * such as "" falls back to the expected duration. A record that is not done stores 0.
         */
        private fun saveActualDuration(restPeriod: RestPeriodHistory, duration: String) {
            if (restPeriod.done) {
                try {
                    // Duration is capped at one day (1440 minutes)
                    if (duration.toInt() > 1440) {
                        binding.etRestPeriodDuration.setText("1440")
                        // Moves the cursor to the end of the rewritten text.
                        binding.etRestPeriodDuration.setSelection(binding.etRestPeriodDuration.length())
                        restPeriod.actualDuration = 1440
                    } else {
                        restPeriod.actualDuration = duration.toInt()
                    }
                } catch (nfe: NumberFormatException) {
                    restPeriod.actualDuration = restPeriod.expectedDuration
                }
            } else {
                restPeriod.actualDuration = 0
            }
        }

        /**
         * Checking stamps the current time as both UTC and local and resets the actual duration to
         * the expected one. Unchecking clears both times and stores 0. The duration field is
         * enabled only while checked.
         */
        private fun toggleRestPeriod(restPeriod: RestPeriodHistory, checked: Boolean) {
            restPeriod.done = checked
            binding.etRestPeriodDuration.isEnabled = checked
            if (checked) {
                Date().let { date ->
                    restPeriod.dateTimeUtc = DateTimeUtil.getUTCDateObjectForNow(date)
                    restPeriod.dateTimeLocal = date
                }
                restPeriod.actualDuration = restPeriod.expectedDuration
            } else {
                restPeriod.actualDuration = 0
                restPeriod.dateTimeUtc = null
                restPeriod.dateTimeLocal = null
            }
        }
    }

    inner class RestPeriodTextViewHolder(
        binding: ItemRestPeriodTextBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
