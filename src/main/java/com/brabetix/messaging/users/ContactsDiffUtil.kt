/*
 * Compares old and new rep lists for a RecyclerView DiffUtil pass. Items match by email.
 * getChangePayload returns a Bundle that holds only the fields that changed, under the companion
 * keys, so the adapter can update those views alone.
 */
package com.brabetix.messaging.users

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.brabetix.messaging.model.Rep

class ContactsDiffUtil(private val oldItems: List<Rep>, private val newItems: List<Rep>) : DiffUtil.Callback() {

    companion object {
        const val IS_ONLINE = "is_online"
        const val NAME = "name"
        const val AVATAR = "avatar"
    }

    override fun getOldListSize() = oldItems.size
    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition].email == newItems[newItemPosition].email
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = areContactsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])

    /**
     * Any null email or avatar makes the contents count as different, so such reps are always
     * reported as changed.
     */
    private fun areContactsTheSame(old: Rep, new: Rep): Boolean {
        return old.email != null && new.email != null && old.avatar != null && new.avatar != null &&
        old.email == new.email && old.name == new.name && old.avatar == new.avatar && old.isOnline == new.isOnline
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldRep = oldItems[oldItemPosition]
        val newRep = newItems[newItemPosition]
        val diff = Bundle()
        if (oldRep.isOnline != newRep.isOnline) {
            diff.putBoolean(IS_ONLINE, newRep.isOnline)
        }
        if (oldRep.name != newRep.name) {
            diff.putString(NAME, newRep.name)
        }
        if (oldRep.avatar != newRep.avatar) {
            diff.putString(AVATAR, newRep.avatar)
        }
        // Returning null when online, name and avatar all match tells DiffUtil to send no payload,
        // giving a full rebind.
        return if (diff.size() == 0) {
            null
        } else {
            diff
        }
    }
}
