/*
 * Shows reps as rows with a name and a round avatar, and passes the tapped rep to the callback
 * given at construction. setReps diffs the new list against the held one to update rows,
 * onBindViewHolder reads the held list by position, and each bind either loads the avatar through
 * the shared circle transform or shows the placeholder.
 */
package com.brabetix.messaging.util.mentions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.R
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.transformation.CircleTransform
import com.brabetix.messaging.databinding.ItemChatRepMentionBinding
import com.brabetix.messaging.model.Rep
import com.brabetix.messaging.users.ContactsDiffUtil
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

class MentionAdapter(private val callback: (Rep) -> Unit) :
    RecyclerView.Adapter<MentionAdapter.ViewHolder>() {

    private val circleTransformation: Transformation = CircleTransform()
    /**
     * Starts empty, so the first setReps diffs from zero rows and reports every new rep as
     * inserted.
     */
    private var reps = listOf<Rep>()

    /**
     * Set @reps with DiffUtil
     */
    fun setReps(reps: List<Rep>) {
        // The diff runs from the list still held in this.reps to the new one, so it has to be
        // computed before that field is replaced.
        val diffResult =
            DiffUtil.calculateDiff(ContactsDiffUtil(this.reps, reps))
        diffResult.dispatchUpdatesTo(this)
        this.reps = reps
    }

    inner class ViewHolder(private val binding: ItemChatRepMentionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Bind view from data
         */
        fun bind(rep: Rep) {
            binding.tvMentionName.text = rep.name

            if (!StringHelper.isNullOrEmpty(rep.avatar)) {
                Picasso.get()
                    .load(rep.avatar)
                    .transform(circleTransformation)
                    .placeholder(R.drawable.no_avatar)
                    .into(binding.ivMentionAvatar)
            } else {
                // Cancelling stops an earlier load for this recycled view from later overwriting
                // the placeholder.
                Picasso.get().cancelRequest(binding.ivMentionAvatar)
                binding.ivMentionAvatar.setImageResource(R.drawable.no_avatar)
            }

            // The listener is set again on each bind so a recycled row reports its current rep,
            // not the one it showed before.
            binding.llMentionContainer.setOnClickListener {
                callback(rep)
            }
        }
    }

    /**
     * On create
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemChatRepMentionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(itemBinding)
    }

    /**
     * Populate data
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(reps[position])
    }

    /**
     * Item count
     */
    override fun getItemCount(): Int {
        return reps.size
    }
}
