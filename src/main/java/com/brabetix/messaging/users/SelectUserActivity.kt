/*
 * Lets the user pick one chat user, or hand off to a group-member picker, and returns the choice
 * to the caller as an activity result. The presenter is attached in onCreate, started in onResume
 * and stopped in onPause. showData feeds users into the adapter, which the toolbar search field
 * also filters. Picking one row, or a successful result from the group picker, ends this screen
 * with RESULT_OK. Subclasses can replace the adapter through createAdapter and the group flag
 * through isGroupChat.
 */
package com.brabetix.messaging.users

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.implementation.TextWatcherImpl
import com.brabetix.core.util.extensions.invisible
import com.brabetix.core.util.extensions.isVisible
import com.brabetix.messaging.databinding.SelectUserActivityBinding
import com.brabetix.messaging.model.Rep
import org.koin.androidx.viewmodel.ext.android.viewModel

open class SelectUserActivity : BaseActivity(), ChatUsersView {

    companion object {
        const val OPTION_SEARCH = 0
    }

    lateinit var binding: SelectUserActivityBinding
    lateinit var adapter: ChatUsersAdapter

    val presenter: ChatUsersPresenter by viewModel()

    /**
     * Every text change reruns the adapter's filter with the whole current query. The listener is
     * added in onResume and removed in onStop and onDestroy.
     */
    private val searchListener: TextWatcher = object : TextWatcherImpl() {
        override fun afterTextChanged(s: Editable) {
            adapter.filter.filter(s)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectUserActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.messagingToolbar.toolbar)

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        title = getString(R.string.title_new_message)

        binding.rvUsers.layoutManager = LinearLayoutManager(this)
        // The adapter must exist before the sticky header decoration below, which is built from
        // it.
        adapter = createAdapter()
        binding.rvUsers.adapter = adapter
        // With no item animator, data and filter updates show at once instead of animating.
        binding.rvUsers.itemAnimator = null

        binding.rvUsers.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        val headersDecor = StickyHeaderDecoration(adapter)
        binding.rvUsers.addItemDecoration(headersDecor)

        binding.llNewGroup.setOnClickListener { startGroupChatSelection() }
        // The presenter gets its view here but is only started in onResume.
        presenter.attachView(this)
    }

    private fun startGroupChatSelection() {
        // request code 99: group chat member selection
        startActivityForResult(Intent(this, SelectGroupChatUsersActivity::class.java),
                99)
    }

    /**
     * Row taps go to userSelected, which ends the screen with that single user.
     */
    open fun createAdapter() = ChatUsersAdapter(userSelectedCallback = this::userSelected)

    override fun onResume() {
        super.onResume()

        binding.messagingToolbar.searchView?.addTextChangedListener(searchListener)
        presenter.start()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The id OPTION_SEARCH is what onOptionsItemSelected matches to reveal the search field.
        menu.add(Menu.NONE, OPTION_SEARCH, Menu.NONE, R.string.search).apply {
            setIcon(R.drawable.search_icon_white)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            OPTION_SEARCH -> {
                binding.messagingToolbar.searchView.show()
                return true
            }
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result from the group picker, request code 99, is passed unchanged to
        // this screen's caller. A cancelled picker leaves this screen open.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun showData(reps: List<Rep>) {
        adapter.addData(reps)
    }

    private fun userSelected(rep: Rep) {
        returnMembersList(mutableListOf(rep))
    }

    override fun returnMembersList(members: List<Rep>) {
        // The list is copied so the current rep can be appended. For example, picking user A gives
        // [A, current rep] when the presenter has a current rep, or just [A] when it is null.
        val reps = ArrayList(members)
        presenter.currentRep?.let {
            reps.add(it)
        }
        val resultIntent = Intent()
        resultIntent.putExtra("reps", reps)
        // Here this is always false, so the caller treats the result as a one-to-one chat unless a
        // subclass overrides isGroupChat.
        resultIntent.putExtra("group_chat", isGroupChat())
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun isGroupChat() = false

    override fun setAdminRights(admin: Boolean) {
        adapter.setHasAdminRights(admin)
    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun showError() {
        Toast.makeText(this, R.string.messaging_no_members_selected, Toast.LENGTH_SHORT).show()
    }

    override fun onPause() {
        super.onPause()

        // This pairs with presenter.start() in onResume.
        presenter.stop()
    }

    override fun onStop() {
        super.onStop()
        binding.messagingToolbar.searchView?.removeTextChangedListener(searchListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.messagingToolbar.apply {
            searchView?.removeTextChangedListener(searchListener)
            // The search field is hidden and its text cleared only if it was showing.
            if (searchView?.isVisible() == true) {
                searchView?.invisible()
                searchView?.setText("")
            }
        }
    }
}
