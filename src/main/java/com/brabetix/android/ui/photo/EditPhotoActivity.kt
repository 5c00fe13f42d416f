/*
 * Shows one photo for editing and passes user actions to an injected EditPhotoPresenter, which
 * calls back through the EditPhotoView methods to fill in the preview, note, tags and team and to
 * show or hide sections. onCreate needs both the PHOTO_ID and "LokacijaId" extras, and closes the
 * screen without them, before it attaches the view and starts the presenter. Tags come back
 * through onActivityResult keyed by REQUEST_CODE_TAGS, while the team comes back through
 * resultLauncher. Submitting hands the current note text to the presenter, which is left to call
 * showConfirmationDialog, setResultOk, finish and scheduleServerSync.
 */
package com.brabetix.android.ui.photo

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.brabetix.android.common.ServiceStarter
import com.brabetix.android.databinding.ActivityEditPhotoBinding
import com.brabetix.android.ui.feed.FeedFragment
import com.brabetix.android.ui.tags.TagsActivity
import com.brabetix.android.ui.util.TagHelper
import com.brabetix.core.Constants
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.repository.teams.model.TeamModel
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.ui.single_select_confirm.SingleSelectConfirmActivity
import com.brabetix.core.ui.single_select_confirm.SingleSelectConfirmType
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.transformation.RoundRectTransform
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.inject
import java.io.File

class EditPhotoActivity : BaseActivity(), EditPhotoView {

    companion object {
        const val PHOTO_ID = "photo_id"

        private const val REQUEST_CODE_TAGS = 1

        /**
         * Id of the submit menu item, matched in onOptionsItemSelected next to android.R.id.home.
         */
        private const val ACTION_SUBMIT = 1
    }

    /**
     * Assigned in onCreate, and every view method reads its views through it.
     */
    private lateinit var binding: ActivityEditPhotoBinding

    private val presenter by inject<EditPhotoPresenter>()

    /**
     * Assigned only in onCreateOptionsMenu, so showSubmitButton and hideSubmitButton must not run
     * before the menu is built.
     */
    private lateinit var optionSubmit: MenuItem

    /**
     * Declared as a property initializer, so it is registered during construction, before the
     * activity starts, as the Activity Result API requires. The team picker signals success with
     * Constants.SINGLE_SELECT_RESULT_CODE rather than RESULT_OK, and any other code leaves the
     * team as it was.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Constants.SINGLE_SELECT_RESULT_CODE) {
            val intent = result.data
            val bundle = intent?.extras
            // Reads the choice under the same key openTeamsEditor used for the list; a missing
            // intent, bundle or item gives null and changes nothing.
            val selectionItem = bundle?.getParcelable<Parcelable>("selection_items_intent") as SelectionItem?
            if (selectionItem != null) {
                presenter.setSelectedTeam(selectionItem.itemId)
                // Clearing first keeps a single team label, the same way showSelectedTeam does.
                binding.includeTeams.tags.removeAllViews()
                binding.includeTeams.tags.addView(TagHelper.getNewTagLabel(selectionItem.name, null, this))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        val extras = intent.extras
        // Without extras there is nothing to load, so the screen closes and the return skips the
        // listener setup.
        if (extras == null) {
            finish()
            return
        }

        val photoId = extras.getString(PHOTO_ID)
        val locationId = extras.getString("LokacijaId")
        // Both ids are required; if either is null or empty the screen finishes and the presenter
        // is never started.
        if (photoId.isNullOrEmpty() || locationId.isNullOrEmpty()) {
            finish()
        } else {
            // The view is attached before start so any callbacks made during start have a view to
            // reach.
            presenter.attachView(this)
            presenter.start(photoId, locationId)
        }

        binding.includeTags.editTags.setOnClickListener {
            presenter.editTagsClicked()
        }

        binding.includeTeams.editTags.setOnClickListener {
            presenter.editTeamsClicked()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarEditPhoto.toolbar)
        val actionBar = supportActionBar

        // The status bar colouring is applied only when an action bar exists.
        if (actionBar != null) {
            actionBar.setTitle(R.string.act_photo)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(applicationContext, R.color.yellow_fab)))

            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared.
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.setStatusBarColor(ContextCompat.getColor(applicationContext, R.color.yellow_status_bar))
        }
    }

    /**
     * Differs from showRemotePhoto only in the source; both apply RoundRectTransform to the same
     * preview view.
     */
    override fun showLocalPhoto(photoFile: File) {
        Picasso.get()
            .load(photoFile)
            .transform(RoundRectTransform())
            .into(binding.ivPhotoEditPreview)
    }

    override fun showRemotePhoto(photoUrl: String) {
        Picasso.get()
            .load(photoUrl)
            .transform(RoundRectTransform())
            .into(binding.ivPhotoEditPreview)
    }

    override fun setPhotoNote(note: String?) {
        binding.etPhotoNote.setText(note)
    }

    override fun showTagsLayout() {
        binding.includeTags.root.show()
    }

    override fun hideTagsLayout() {
        binding.includeTags.root.hide()
    }

    override fun showTeamsLayout() {
        binding.includeTeams.title.text = getString(R.string.teams)
        binding.includeTeams.root.show()
    }

    override fun hideTeamsLayout() {
        binding.includeTeams.root.hide()
    }

    /**
     * Toggles only the team section's edit button; the tags edit button stays as it is.
     */
    override fun showEditLayout() {
        binding.includeTeams.editTags.show()
    }

    override fun hideEditLayout() {
        binding.includeTeams.editTags.hide()
    }


    /**
     * Visibility and enabled state always change together, so a hidden item cannot be triggered.
     */
    override fun showSubmitButton() {
        optionSubmit.setVisible(true)
        optionSubmit.setEnabled(true)
    }

    override fun hideSubmitButton() {
        optionSubmit.setVisible(false)
        optionSubmit.setEnabled(false)
    }

    /**
     * Rebuilds the labels from scratch, so an empty list leaves the section empty.
     */
    override fun showSelectedTags(selectedTags: List<TagFilter>) {
        binding.includeTags.tags.removeAllViews()
        for (filter in selectedTags) {
            binding.includeTags.tags.addView(TagHelper.getNewTagLabel(filter.naziv, null, this))
        }
    }

    override fun showSelectedTeam(teamModel: TeamModel) {
        binding.includeTeams.tags.removeAllViews()
        binding.includeTeams.tags.addView(TagHelper.getNewTagLabel(teamModel.name, null, this))
    }

    /**
     * The edited list comes back in onActivityResult under the same TAG_LIST key.
     */
    override fun openTagEditor(tagFilter: ArrayList<TagFilter>, placeId: String) {
        val intent = Intent(this, TagsActivity::class.java).apply {
            putExtra("TAG_LIST", tagFilter)
            putExtra("MODE", 3)
            putExtra("LokacijaId", placeId)
        }
        startActivityForResult(intent, REQUEST_CODE_TAGS)
    }

    override fun openTeamsEditor(selectionItems: List<SelectionItem>) {
        // The list is copied into an ArrayList because putParcelableArrayListExtra only accepts
        // ArrayList.
        val intent = Intent(this, SingleSelectConfirmActivity::class.java)
        intent.putParcelableArrayListExtra(
            "selection_items_intent",
            ArrayList(selectionItems)
        )
        intent.putExtra("single_select_confirm_type", SingleSelectConfirmType.TEAMS)
        resultLauncher.launch(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK answers to the tags request are handled; a cancelled editor keeps the
        // previous tags.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAGS) {
            if (data != null && data.hasExtra("TAG_LIST")) {
                val selectedTags =
                    data.getParcelableArrayListExtra<TagFilter>("TAG_LIST")
                presenter.saveSelectedTags(selectedTags!!)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Runs each time the menu is built and replaces the stored item reference.
        optionSubmit = menu.add(
            Menu.NONE,
            ACTION_SUBMIT,
            1,
            R.string.submit
        )
        optionSubmit.contentDescription = "SubmitPhoto"
        optionSubmit.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {

            ACTION_SUBMIT -> {

                // The note is read at tap time and passed to the presenter, which decides whether
                // to confirm first.
                presenter.submitClicked(binding.etPhotoNote.text.toString())
                true
            }

            android.R.id.home -> {

                // Leaves without setting a result here, unless setResultOk ran earlier.
                finish()
                true
            }

            else -> {

                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun showConfirmationDialog() {

        // The dialog is not cancelable, so it closes only through yes or no. The note is read
        // again on yes, and every toggle of the initially unchecked box is reported to the
        // presenter.
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.are_you_sure_you_want_to_post_this_photo)
            .setPositiveButton(R.string.yes) { _, _ ->
                presenter.submitConfirmed(binding.etPhotoNote.text.toString())
            }
            .setNegativeButton(R.string.no) { _, _ ->
                presenter.submitCanceled()
            }
            .setMultiChoiceItems(
                arrayOf(getString(R.string.don_t_show_me_this_again)),
                booleanArrayOf(false)
            ) { _, _, isChecked ->
                presenter.doNotShowDialogAgainClicked(isChecked)
            }
            .show()
    }

    /**
     * Only sets the result; closing the screen is a separate finish call.
     */
    override fun setResultOk() {
        setResult(RESULT_OK)
    }

    override fun showErrorEditingPhoto() {
        Toast.makeText(this, R.string.we_have_trouble_saving_image_at_this_moment, Toast.LENGTH_SHORT).show()
    }

    override fun showErrorNotAvailable() {
        Toast.makeText(this, R.string.event_not_available, Toast.LENGTH_SHORT).show()
    }

    override fun scheduleServerSync() {
        // The feed refresh flags are set before the server sync is started.
        FeedFragment.setFlagsToRefreshFeed()
        ServiceStarter.callServerWriteRead()
    }

}
