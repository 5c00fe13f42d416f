/*
 * Picker for choosing group chat members on SelectUserActivity. It hides the new-group row and
 * adds Search and Done menu items. Done passes the adapter's whole list to filterChatMembers,
 * which keeps only selected reps not already in the chat.
 */
package com.brabetix.messaging.users

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.brabetix.core.R
import com.brabetix.core.util.extensions.hide
import com.brabetix.messaging.model.Rep

class SelectGroupChatUsersActivity : SelectUserActivity() {

    companion object {
        /**
         * Shared with ManageUsersActivity as the Done item id, so it must stay distinct from the
         * Search item's id 0.
         */
        const val ACTION_DONE = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.llNewGroup.hide()
    }

    override fun createAdapter(): ChatUsersAdapter {
        // No click callback is given, unlike ManageUsersActivity, so taps never open admin
        // dialogs.
        return ChatUsersAdapter(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, 0, 0, "Search")
            .setIcon(R.drawable.search_icon_white)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        menu.add(0, ACTION_DONE, 1, R.string.done)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ACTION_DONE -> presenter.filterChatMembers(adapter.getData() as ArrayList<Rep>)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun isGroupChat() = true
}
