/*
 * Screen for managing a group chat's participants, built on SelectUserActivity. It passes the chat
 * id, participants and admin or owner ids from intent extras to the presenter. Tapping a rep opens
 * a confirmation dialog to grant or revoke admin rights, and Done returns the newly selected
 * members as the activity result.
 */
package com.brabetix.messaging.users

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import com.brabetix.core.R
import com.brabetix.core.util.extensions.hide
import com.brabetix.messaging.model.Rep
import com.brabetix.messaging.users.SelectGroupChatUsersActivity.Companion.ACTION_DONE

class ManageUsersActivity : SelectUserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.messaging_participants_title)
        binding.llNewGroup.hide()
        // Expects a "reps" extra; the unchecked cast fails if it is absent.
        val reps = intent.getSerializableExtra("reps") as ArrayList<Rep>
        val chatId = intent.getStringExtra("chatId")
        val ownerId = intent.getStringExtra("ownerId")
        val admins = intent.getStringArrayListExtra("adminIds")
        presenter.setChatId(chatId)
        presenter.setChatParticipants(reps)
        // With no admin list, the owner decides admin rights, and the "ownerId" extra must then be
        // present because of the non-null assertion.
        if (admins.isNullOrEmpty()) {
            presenter.setOwnerId(ownerId!!)
        } else {
            presenter.setAdminIds(admins!!)
        }
    }

    override fun createAdapter(): ChatUsersAdapter {
        // The click callback routes every tapped rep to the admin dialog below.
        return ChatUsersAdapter(true) { userSelected(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, 0, 0, "Search")
            .setIcon(R.drawable.search_icon_white)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        menu.add(0, ACTION_DONE, 1, R.string.done)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The presenter answers with either showError or returnMembersList, so the screen
            // closes only when at least one new member is selected.
            ACTION_DONE -> presenter.filterChatMembers(adapter.getData() as ArrayList<Rep>)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Copies the members into an ArrayList so they fit the serializable "reps" extra that the
     * caller reads alongside "group_chat".
     */
    override fun returnMembersList(members: List<Rep>) {
        val data = Intent()
        data.putExtra("reps", ArrayList(members))
        data.putExtra("group_chat", isGroupChat())
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun userSelected(rep: Rep) {
        // The current isAdmin flag picks the dialog. On confirmation, the presenter writes the
        // change and calls notifyDataSetChanged; cancel does nothing.
        if (rep.isAdmin) {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.chat_remove_admin_dialog_message, rep.name))
                .setPositiveButton(R.string.yes) { dialog, which -> presenter.removeAdminRightsFromRep(rep) }
                .setNegativeButton(R.string.cancel, null)
                .show()
        } else {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.chat_add_admin_dialog_message, rep.name))
                .setPositiveButton(R.string.yes) { dialog, which -> presenter.giveAdminRightsToRep(rep) }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    override fun isGroupChat() = true

}
