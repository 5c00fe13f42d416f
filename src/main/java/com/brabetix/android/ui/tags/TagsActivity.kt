/*
 * Shows a checkable list of tags and lets the user search, filter, pick or create tags, then hands
 * the chosen list back to the caller. The activity acts as a passive view. It forwards menu taps,
 * check changes, search text and new tag names to the presenter, and the presenter calls back
 * through the view methods to fill the list, show empty-state messages, open dialogs or set the
 * result. The presenter gets the view in onCreate and is then started with the intent extras.
 * Search is wired in onResume and disposed in onPause, so each resume gives the presenter a new
 * search stream.
 */
package com.brabetix.android.ui.tags

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brabetix.android.databinding.ActivityTagsBinding
import com.brabetix.android.databinding.AddNewTagDialogLayoutBinding
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.ui.ToolbarSearchViewAbstract
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show

import java.io.Serializable
import java.util.ArrayList

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TagsActivity : BaseActivity(), TagsAdapter.TagsAdapterListener, TagsView, ToolbarSearchViewAbstract.ClearTextListener {

    /**
     * The presenter is built by Koin with this activity as its parameter, and it also receives the
     * view through attachView in onCreate.
     */
    private val presenter by viewModel<TagsPresenter>{ parametersOf(this) }

    private lateinit var binding: ActivityTagsBinding
    private lateinit var adapterTags: TagsAdapter
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTagsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar()
        setTitle(com.brabetix.core.R.string.tag_add_photo_title)
        setupRecyclerAdapter()

        presenter.attachView(this@TagsActivity)
        // MODE falls back to -1 when the caller did not send it. The location id, tag list and
        // document id extras arrive as null when absent.
        presenter.start(intent.getIntExtra("MODE", -1), intent.getStringExtra("LokacijaId"),
            intent.getParcelableArrayListExtra("TAG_LIST"),
            intent.getStringExtra("TAG_DOCUMENT_ID"))

        binding.toolbarLayout.searchView.setListener(this@TagsActivity)
        binding.toolbarLayout.searchView.setHint(getString(com.brabetix.core.R.string.search_tags))
    }

    override fun onResume() {
        super.onResume()
        // The search observable is handed over again on every resume because onPause disposes the
        // previous subscription.
        presenter.resume(binding.toolbarLayout.searchView.returnSearchObservable())
    }

    override fun onPause() {
        super.onPause()
        presenter.dispose()
    }

    private fun setupRecyclerAdapter() {
        adapterTags = TagsAdapter(this)
        binding.recyclerTags.adapter = adapterTags
        binding.recyclerTags.layoutManager = LinearLayoutManager(this)
        binding.recyclerTags.show()
    }

    private fun setupActionBar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val done = getString(com.brabetix.core.R.string.done)
        val clear = getString(com.brabetix.core.R.string.clear)

        // The menu reads presenter.tagsType each time it is rebuilt. Types 0, 2, 3 and 4 get a
        // Done item, type 1 gets Clear instead, and any other value gets only the search item.
        when (presenter.tagsType) {
            0, 2, 3, 4 -> menu.add(0, MENU_DONE, 1, done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            1 -> menu.add(0, MENU_CLEAR_FILTER, 1, clear).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        menu.add(0, SEARCH_MENU, 0, com.brabetix.core.R.string.search)
            .setIcon(com.brabetix.core.R.drawable.search_icon_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            SEARCH_MENU -> {
                binding.toolbarLayout.searchView.show()
                // The search item stays hidden until hideSearchView calls invalidateOptionsMenu,
                // which rebuilds the menu with the item visible again.
                item.isVisible = false
                true
            }
            MENU_CLEAR_FILTER -> {
                presenter.clearFilter()
                true
            }
            MENU_DONE -> {
                presenter.menuDoneClicked()
                true
            }
            android.R.id.home -> {
                // finish is overridden to go through the presenter, so the Up button does not
                // close the screen directly.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    /**
     * Replacing the items also undoes an earlier empty-state screen by showing the list again and
     * hiding the message.
     */
    override fun addTagsToView(tagList: ArrayList<TagFilter>) {
        adapterTags.setItems(tagList)
        binding.recyclerTags.show()
        binding.emptyScreenText.hide()
    }

    override fun showEmptyScreenNoTags() {
        binding.recyclerTags.hide()
        binding.emptyScreenText.show()
        binding.emptyScreenText.text = getString(com.brabetix.core.R.string.no_tags_have_been_created_yet)
    }

    override fun showEmptyScreenSearch() {
        binding.recyclerTags.hide()
        binding.emptyScreenText.show()
        binding.emptyScreenText.text = getString(com.brabetix.core.R.string.no_tags_match_your_search_criteria)
    }

    override fun setResultPositive(tagList: ArrayList<TagFilter>) {
        val resultIntent = Intent()
        // The list is returned under the same TAG_LIST key the caller used to pass tags in.
        resultIntent.putExtra("TAG_LIST", tagList as Serializable)
        setResult(Activity.RESULT_OK, resultIntent)
        // Calling super.finish skips the overridden finish, so closing after a result does not ask
        // the presenter again.
        super.finish()
    }

    override fun setResultNegative() {
        setResult(Activity.RESULT_CANCELED, Intent())
        super.finish()
    }

    override fun hideSearchView() {
        invalidateOptionsMenu()
    }

    override fun onTagItemCheckChange(item: TagFilter) {
        presenter.tagClicked(item)
    }

    override fun showDialogUpdateLocationContactInfo(locationName: String?) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(locationName)
        builder.setMessage(getString(com.brabetix.core.R.string.client_form_save_msg))
        // The dialog cannot be cancelled. Only Yes reaches presenter.setIntentResult, while No
        // just closes the dialog and leaves the screen open.
        builder.setCancelable(false)
        builder.setPositiveButton(
            getString(com.brabetix.core.R.string.yes)
        ) { di, _ ->
            di.dismiss()
            presenter.setIntentResult()
        }
        builder.setNegativeButton(
            getString(com.brabetix.core.R.string.no)
        ) { di, _ -> di.dismiss() }
        builder.show()
    }

    override fun showFabForAddingNewTag() {
        binding.fabNewTag.show()
        binding.fabNewTag.setOnClickListener {
            showAddNewTagDialog()
        }
        // Scrolling down (dy > 0) hides the button, and any other scroll, including upward, shows
        // it again.
        binding.recyclerTags.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    binding.fabNewTag.hide()
                } else {
                    binding.fabNewTag.show()
                }
            }
        })
    }

    override fun hideFabForAddingNewTag() {
        binding.fabNewTag.hide()
    }

    override fun showToastTagNameEmpty() {
        Toast.makeText(this, com.brabetix.core.R.string.tag_name_must_not_be_empty, Toast.LENGTH_SHORT).show()
    }

    override fun showTagsErrorContaintsUnsupportedChar(charactersThatAreNotSupported: String) {
        Toast.makeText(
            this,
            getString(com.brabetix.core.R.string.tag_name_must_not_contain_unsupported_char, charactersThatAreNotSupported),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun scrollToBottomOfTheRecycler(position: Int) {
        binding.recyclerTags.smoothScrollToPosition(position)
    }

    private fun showAddNewTagDialog() {
        val bindingDialog = AddNewTagDialogLayoutBinding.inflate(layoutInflater)
        // The dialog is kept in a field so dismissCreateNewTagDialog can close it once the
        // presenter accepts the name. The Create button never dismisses it itself, so after a
        // rejected name the dialog stays open while a toast explains why.
        alertDialog = AlertDialog.Builder(this@TagsActivity).create()
        alertDialog?.setCancelable(false)  //Prevents dismiss

        bindingDialog.dialogAddNewTagCreateButton.setOnClickListener {
            presenter.createNewTag(bindingDialog.dialogAddNewTagEditText.text.toString())
        }

        bindingDialog.dialogAddNewTagCancelButton.setOnClickListener {
            alertDialog?.dismiss()
        }

        alertDialog?.setView(bindingDialog.root)
        alertDialog?.show()
    }

    override fun dismissCreateNewTagDialog() {
        alertDialog?.dismiss()
    }

    companion object {
        /**
         * These ids are how onOptionsItemSelected tells the items apart. SEARCH_MENU is 0, which
         * matches the order value it is added with.
         */
        private const val MENU_DONE = 1
        private const val MENU_CLEAR_FILTER = 2
        private const val SEARCH_MENU = 0
    }

    override fun finish() {
        // Closing is left to the presenter, which ends the screen through finishActivity or one of
        // the result methods.
        presenter.finish()
    }

    override fun finishActivity(){
        super.finish()
    }

}
