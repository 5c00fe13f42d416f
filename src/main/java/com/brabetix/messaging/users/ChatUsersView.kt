/*
 * Callbacks through which ChatUsersPresenter shows users, errors, chosen members and admin state,
 * and refreshes the list.
 */
package com.brabetix.messaging.users

import com.brabetix.messaging.model.Rep

interface ChatUsersView {
    fun showData(reps: List<Rep>)
    fun showError()
    fun returnMembersList(members: List<Rep>)
    fun setAdminRights(admin: Boolean)
    fun isGroupChat(): Boolean
    fun notifyDataSetChanged()
}
