/*
 * Shows a list of Rep users in a RecyclerView, filters them by name and shows a sticky header over
 * unregistered users. The adapter keeps the full list in reps and the shown subset in
 * filteredReps. Every position, bind and click refers to filteredReps. Both addData and the filter
 * diff the old shown list against the new one and dispatch the changes, so rows animate instead of
 * rebuilding. addData also reapplies the last search, and each row holder picks its checkbox state
 * and click behaviour from flags on its Rep.
 */
package com.brabetix.messaging.users

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter

import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.transformation.CircleTransform
import com.brabetix.messaging.R
import com.brabetix.messaging.databinding.ItemUserBinding
import com.brabetix.messaging.model.Rep
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.Locale

/**
 * When userSelectedCallback is set and groupSelection is false, a tap reports the user through the
 * callback. In every other case a tap toggles the row's checkbox and the Rep's isSelected flag.
 */
class ChatUsersAdapter(private val groupSelection: Boolean = false,
                       private val userSelectedCallback: ((rep: Rep) -> Unit)? = null)
    : RecyclerView.Adapter<ChatUsersAdapter.UserViewHolder>(), Filterable,
        StickyHeaderAdapter<ChatUsersAdapter.HeaderHolder> {

    /**
     * The full list from the last addData call. The filter always searches this list, never the
     * filtered one.
     */
    private var reps: List<Rep> = ArrayList()
    /**
     * The list the RecyclerView actually shows. getItemCount, binding, headers and clicks all
     * index into it.
     */
    private var filteredReps: List<Rep> = ArrayList()
    /**
     * Holds the last filter constraint so that addData can apply it again to fresh data.
     */
    private var search: String? = null

    /**
     * fillData reads this when it binds a row, so rows bound before a change keep their old
     * long-click behaviour until they are bound again.
     */
    private var hasAdminRights: Boolean = false

    fun setHasAdminRights(isAdmin: Boolean) {
        hasAdminRights = isAdmin
    }

    fun getData(): List<Rep> {
        return reps
    }

    /**
     * The diff starts from filteredReps, the list on screen, not from reps. The new list is stored
     * by reference, not copied. With an active search such as "an", the update first shows all of
     * the new data and then narrows when the filter publishes, so two diffs are dispatched.
     */
    fun addData(data: List<Rep>) {
        reps = data

        val diffResult = DiffUtil.calculateDiff(ContactsDiffUtil(filteredReps, data))

        filteredReps = data
        diffResult.dispatchUpdatesTo(this)

        if (!StringHelper.isNullOrEmpty(search)) {
            filter.filter(search)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val vh = ItemUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserViewHolder(vh)
    }

    /**
     * Only the first payload is read. Each key present updates just that part of the row, and the
     * checkbox, listeners and alpha keep their last bound state.
     */
    override fun onBindViewHolder(holder: UserViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val payload = payloads[0] as Bundle

            if (payload.containsKey("is_online")) {
                holder.setOnline(payload.getBoolean("is_online"))
            }

            if (payload.containsKey("avatar")) {
                holder.showAvatar(payload.getString("avatar"))
            }

            if (payload.containsKey("name")) {
                holder.setUsername(payload.getString("name"))
            }
        }
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        holder.fillData(filteredReps[position])
    }

    override fun getItemCount(): Int {
        return filteredReps.size
    }

    override fun getItemId(position: Int): Long {
        return reps[position].email?.hashCode()?.toLong() ?: 0
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Android's Filter runs this method on a worker thread and then publishResults on the
             * main thread. An empty constraint returns reps itself. Otherwise the check is a
             * case-insensitive substring match on the name, so "ann" matches "Joanna", and users
             * with a null name never match.
             */
            override fun performFiltering(constraint: CharSequence): Filter.FilterResults {
                search = constraint.toString()

                val filtered: List<Rep> = if (StringHelper.isNullOrEmpty(search)) {
                    reps
                } else {
                    val filtered: MutableList<Rep> = ArrayList()

                    for (user: Rep in reps) {
                        user.name?.let {
                            if (it.lowercase(Locale.getDefault())
                                            .contains(constraint.toString().lowercase(Locale.getDefault()))) {
                                filtered.add(user)
                            }
                        }
                    }

                    filtered
                }

                val results = FilterResults()
                results.values = filtered

                return results
            }

            override fun publishResults(constraint: CharSequence, results: Filter.FilterResults) {

                // The cast holds because performFiltering always stores a List<Rep> in values.
                val filtered: List<Rep> = results.values as List<Rep>

                // The diff runs against what is currently shown. Results from an older filter call
                // that publish later still diff correctly against the current rows.
                val diffResult = DiffUtil.calculateDiff(ContactsDiffUtil(filteredReps, filtered))

                filteredReps = filtered

                diffResult.dispatchUpdatesTo(this@ChatUsersAdapter)
            }
        }
    }

    // Registered users get no sticky header (-1); unregistered ones share a single header id.
    override fun getHeaderId(position: Int): Long {
        return if (filteredReps[position].isRegistered) {
            -1
        } else {
            filteredReps[position].isRegistered.hashCode().toLong()
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder {
        return HeaderHolder(LayoutInflater.from(parent.context).inflate(R.layout.header_inactive_users, parent, false))
    }

    override fun onBindHeaderViewHolder(holder: HeaderHolder, position: Int) {
    }

    inner class UserViewHolder(private val binding: ItemUserBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The checkbox is shown or hidden once, when the holder is created, because groupSelection
         * cannot change for the adapter's lifetime.
         */
        init {
            if (groupSelection) {
                binding.checkboxUser.show()
            } else {
                binding.checkboxUser.hide()
            }
        }

        /**
         * Only the Rep and the checkbox change here. No notify call is made, so the next full bind
         * takes its state from isSelected.
         */
        private fun containerClick(position: Int) {
            if (userSelectedCallback != null && !groupSelection) {
                userSelectedCallback.invoke(filteredReps[position])
            } else {
                val select = !binding.checkboxUser.isChecked

                binding.checkboxUser.isChecked = select
                filteredReps[position].isSelected = select
            }
        }

        /**
         * Holders are recycled, so every branch below sets the checkbox, its enabled state and the
         * click listener again. This stops state from a previous user leaking into the row.
         */
        fun fillData(rep: Rep) {
            setUsername(rep.name)
            setOnline(rep.isOnline)

            // A user who is inactive or unregistered is shown dimmed.
            if (rep.isActive && rep.isRegistered) {
                binding.llUserContainer.alpha = 1f
            } else {
                binding.llUserContainer.alpha = .6f
            }

            // The long click is cleared first, because only the already-in-chat branch with admin
            // rights sets one again.
            binding.llUserContainer.setOnLongClickListener(null)

            // The branches are checked in order. Already in chat wins over selected, and selected
            // wins over unregistered. A Rep that is both in the chat and selected is therefore
            // locked as checked.
            if (rep.isAlreadyInChat) {
                binding.checkboxUser.isChecked = true
                binding.checkboxUser.isEnabled = false

                binding.llUserContainer.setOnClickListener(null)

                if (hasAdminRights) {
                    binding.llUserContainer.setOnLongClickListener {
                        // The position is read when the long click happens, not captured at bind
                        // time, so it stays correct after items move. The NO_POSITION guard skips
                        // rows that are being removed.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            if (userSelectedCallback != null) {
                                userSelectedCallback.invoke(filteredReps[adapterPosition])
                                return@setOnLongClickListener true
                            }
                        }

                        false
                    }
                }
            } else if (rep.isSelected) {
                binding.checkboxUser.isChecked = true
                binding.checkboxUser.isEnabled = true

                binding.llUserContainer.setOnClickListener {
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        containerClick(adapterPosition)
                    }
                }
            } else if (!rep.isRegistered) {
                binding.checkboxUser.isChecked = false
                binding.checkboxUser.isEnabled = false

                binding.llUserContainer.setOnClickListener(null)
            } else {
                binding.checkboxUser.isChecked = false
                binding.checkboxUser.isEnabled = true

                binding.llUserContainer.setOnClickListener {
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        containerClick(adapterPosition)
                    }
                }
            }

            if (rep.isAdmin) {
                binding.tvAdmin.show()
            } else {
                binding.tvAdmin.hide()
            }

            // Picasso shows the placeholder while the avatar URL loads.
            showAvatar(rep.avatar)
        }

        fun setUsername(name: String?) {
            binding.tvUsername.text = name
        }

        fun setOnline(online: Boolean) {
            if (online) {
                binding.ivOnline.show()
            } else {
                binding.ivOnline.hide()
            }
        }

        fun showAvatar(url: String?) {
            Picasso.get()
                    .load(url)
                    .transform(CircleTransform())
                    .placeholder(com.brabetix.core.R.drawable.no_avatar_large)
                    .into(binding.ivAvatar, null)
        }
    }

    /**
     * onBindHeaderViewHolder is empty, so every header shows only the static inactive-users
     * layout.
     */
    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view)
}
