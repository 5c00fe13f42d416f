/*
 * Runs the photo-capture screen for the place visit whose id arrives in the "LokacijaId" extra,
 * collecting pictures, a note, tags and a team. Every user action is passed to TakePhotoPresenter,
 * which answers through the TakePhotoView methods this class implements. onCreate must build the
 * presenter before anything else uses it. The preview adapter exists only after the RecyclerView
 * has been laid out, and presenter.start() runs from that same posted block. Images come back
 * through onMultiImageSelected, tags through onActivityResult and the team through resultLauncher;
 * permission checks go through the PermissionsDispatcher helpers, with a separate permission set
 * on API 33 and above.
 */
package com.brabetix.android.ui.photo

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.asksira.bsimagepicker.BSImagePicker
import com.brabetix.android.common.ServiceStarter
import com.brabetix.android.databinding.ActivityTakePhotoBinding
import com.brabetix.android.ui.client.visit.PlaceVisitActivity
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
import com.brabetix.core.util.CameraHelper
import com.brabetix.core.util.ViewHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class TakePhotoActivity : BaseActivity(),
    BSImagePicker.OnMultiImageSelectedListener,
    TakePhotoView,
    TakePhotoAdapter.Callback {

    private lateinit var binding: ActivityTakePhotoBinding
    /**
     * Assigned in onCreate only when "LokacijaId" is non-empty; otherwise the activity finishes
     * without assigning it.
     */
    private lateinit var presenter: TakePhotoPresenter
    /**
     * Created inside the posted block in setupRecyclerView, so it can still be uninitialized when
     * the presenter first reports a photo; showPhoto checks for that.
     */
    private lateinit var adapter: TakePhotoAdapter
    /**
     * Stays null until onCreateOptionsMenu runs, so showSubmitButton and hideSubmitButton do
     * nothing before then.
     */
    private var optionSubmit: MenuItem? = null
    /**
     * Registered as a property initializer so it is in place before the activity reaches STARTED,
     * which the Activity Result API requires. Only SINGLE_SELECT_RESULT_CODE is handled; any other
     * code leaves the team selection unchanged.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Constants.SINGLE_SELECT_RESULT_CODE) {
            // Reads the same "selection_items_intent" key that openTeamsEditor uses, but here it
            // holds a single chosen item rather than the list.
            val options =
                result.data?.extras?.getParcelable<SelectionItem>("selection_items_intent")
            if (options != null) {
                // The presenter keeps only the id; the team box is cleared first so it always
                // shows exactly one label.
                presenter.setSelectedTeam(options.itemId)
                binding.includeTeams.tags.removeAllViews()
                binding.includeTeams.tags.addView(
                    TagHelper.getNewTagLabel(
                        options.name,
                        null,
                        this@TakePhotoActivity
                    )
                )
            }
        }
    }

    /**
     * Read from the text field on every access, so submitClicked and the dialog's Yes button both
     * get the note as it is at that moment.
     */
    private val photoNote: String
        get() = binding.etPhotoNote.text.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTakePhotoBinding.inflate(layoutInflater)
        val root = binding.root
        setContentView(root)
        setupToolbar()

        binding.includeTags.editTags.setOnClickListener {
            presenter.editTagsClicked()
        }

        binding.includeTeams.editTags.setOnClickListener {
            presenter.editTeamsClicked()
        }

        // A missing extras bundle or an empty "LokacijaId" ends the screen at once, because the
        // presenter factory needs the place id.
        if (intent.extras != null) {
            val placeVisitId = intent.extras?.getString("LokacijaId")
            if (!placeVisitId.isNullOrEmpty()) {
                // Falls back to -1 when the caller passes no task position.
                val taskPosition = intent.extras!!.getInt("task_position", -1)
                // Callers can prefill the note through KEY_PHOTO_NOTE; if the key is absent the
                // field is set to an empty string.
                binding.etPhotoNote.setText(intent.extras!!.getString(KEY_PHOTO_NOTE, ""))
                // ViewModelProvider hands back the existing presenter after a configuration
                // change, so the factory arguments take effect only the first time.
                presenter =
                    ViewModelProvider(this,TakePhotoModelFactory(placeVisitId, taskPosition)).get(TakePhotoPresenter::class.java)
                presenter.attachView(this)
                setupRecyclerView()
                // The permission request, and with it the first addNewPhoto call, happens only on
                // a fresh start and not after recreation.
                if (savedInstanceState == null) {
                    // API 33 and above request CAMERA with READ_MEDIA_IMAGES; older versions
                    // request CAMERA with WRITE_EXTERNAL_STORAGE. Either grant leads to
                    // presenter.addNewPhoto().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        checkCameraAndStorageTiramisuWithPermissionCheck()
                    } else {
                        checkCameraAndStorageWithPermissionCheck()
                    }
                }
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    private fun setupRecyclerView() {
        binding.rvPhotoPreview.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvPhotoPreview.addItemDecoration(TakePhotoItemDecoration())
        val takePhotoSnapHelper = TakePhotoSnapHelper()
        takePhotoSnapHelper.attachToRecyclerView(binding.rvPhotoPreview)
        // post defers this block until after layout, so height holds the real measured pixel
        // height that the adapter uses to size its items.
        binding.rvPhotoPreview.post {
            val heightPx = binding.rvPhotoPreview.height
            // The list starts with a single item built from (null, true) before any photo has been
            // added.
            val photoPreviewItems = mutableListOf(PhotoPreviewItem(null, true))
            adapter = TakePhotoAdapter(
                this@TakePhotoActivity,
                photoPreviewItems,
                heightPx
            )
            binding.rvPhotoPreview.adapter = adapter
            binding.rvPhotoPreview.itemAnimator = TakePhotoItemAnimator(
                binding.rvPhotoPreview, adapter
            )
            binding.rvPhotoPreview.smoothScrollToPosition(0)
            // Called only once the adapter is attached, so anything start() shows through the
            // adapter has a place to go.
            presenter.start()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarTakePhoto.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(R.string.act_photo)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(false)

            actionBar.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.yellow_fab
                    )
                )
            )
            val window = this.window
            // The status bar color set below only takes effect with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on and FLAG_TRANSLUCENT_STATUS off.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // finally change the color
            window.statusBarColor = ContextCompat.getColor(
                applicationContext,
                R.color.yellow_status_bar
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, not only when the activity finishes.
        presenter.dispose()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // ACTION_SUBMIT is the item id that onOptionsItemSelected matches. Its value equals
        // REQUEST_CODE_TAGS, but menu ids and request codes are compared in separate places.
        optionSubmit = menu.add(
            Menu.NONE,
            ACTION_SUBMIT,
            Menu.FIRST,
            getString(R.string.submit)
        )
        optionSubmit?.contentDescription = "SubmitPhoto"
        optionSubmit?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        var result = true

        when (id) {
            // The Up arrow, the back key and onBackPressed all go through cleanUpAndExit, so the
            // presenter decides how the screen closes.
            android.R.id.home -> {
                presenter.cleanUpAndExit()
            }

            ACTION_SUBMIT -> {
                presenter.submitClicked(photoNote)
            }

            else -> {
                result = super.onOptionsItemSelected(item)
            }
        }
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for the tag request that carries a "TAG_LIST" extra is handled; the
        // list is then asserted non-null.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAGS && data != null && data.hasExtra("TAG_LIST")) {
            val selectedTagList: ArrayList<TagFilter>? = data.getParcelableArrayListExtra(
                "TAG_LIST"
            )
            presenter.saveSelectedTags(selectedTagList!!)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key, so the framework's default back handling does not
        // also run for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.cleanUpAndExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        presenter.cleanUpAndExit()
    }

    @NeedsPermission(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.READ_MEDIA_IMAGES
    )
    /**
     * Generated code calls this on API 33+ once both permissions are granted.
     */
    internal fun checkCameraAndStorageTiramisu() {
        presenter.addNewPhoto()
    }

    @NeedsPermission(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Generated code calls this below API 33 once both permissions are granted.
     */
    internal fun checkCameraAndStorage() {
        presenter.addNewPhoto()
    }

    @OnPermissionDenied(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.READ_MEDIA_IMAGES
    )
    /**
     * Without camera access the screen cannot work, so a denial shows a short message and closes
     * it.
     */
    internal fun permissionDeniedTiramisu() {
        Toast.makeText(
            this,
            R.string.we_need_this_permissions_to_take_photos,
            Toast.LENGTH_SHORT
        ).show()

        finish()
    }

    @OnPermissionDenied(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    internal fun permissionDenied() {
        Toast.makeText(
            this,
            R.string.we_need_this_permissions_to_take_photos,
            Toast.LENGTH_SHORT
        ).show()

        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // The grant results are forwarded to the generated overload, which routes them to the
        // @NeedsPermission or @OnPermissionDenied method for that request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // NOTE: delegate the permission handling to generated method
        onRequestPermissionsResult(requestCode, grantResults)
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

    override fun preselectTeam(team: TeamModel) {
        // A preselected team cannot be changed, because the edit button is hidden and the box
        // shows only that team's label.
        binding.includeTeams.editTags.hide()
        binding.includeTeams.tags.removeAllViews()
        binding.includeTeams.tags.addView(
            TagHelper.getNewTagLabel(
                team.name,
                null,
                applicationContext
            )
        )
    }

    override fun openTagEditor(tagFilter: ArrayList<TagFilter>, placeId: String) {
        val intent = Intent(this, TagsActivity::class.java)
        intent.putExtra("TAG_LIST", tagFilter)
        intent.putExtra("MODE", 3)
        intent.putExtra("LokacijaId", placeId)
        // The result comes back through onActivityResult under REQUEST_CODE_TAGS and is applied
        // there.
        startActivityForResult(intent, REQUEST_CODE_TAGS)
    }

    override fun openTeamsEditor(selectionItems: List<SelectionItem>) {
        val intent = Intent(this, SingleSelectConfirmActivity::class.java)
        intent.putParcelableArrayListExtra(
            "selection_items_intent",
            ArrayList(selectionItems)
        )
        intent.putExtra("single_select_confirm_type", SingleSelectConfirmType.TEAMS)
        // The chosen team comes back through the resultLauncher callback, not onActivityResult.
        resultLauncher.launch(intent)
    }

    override fun removePhotoClicked(position: Int, filePath: String?) {
        presenter.removePhoto(position, filePath)
    }

    override fun addPhotoClicked() {
        presenter.addNewPhoto()
    }

    override fun openGalleryImagePicker() {
        // The camera picker and the gallery picker both use TAG_BOTTOM_PICKER, and their
        // selections reach onMultiImageSelected because this activity is the picker listener.
        CameraHelper.openMultipleImagePickerGallery(supportFragmentManager, TAG_BOTTOM_PICKER)
    }

    override fun startCamera() {
        CameraHelper.openImagePicker(supportFragmentManager, TAG_BOTTOM_PICKER)
    }

    override fun showSendPhotoConfirmationDialog() {
        // The dialog cannot be dismissed by tapping outside it. No only shows the submit button
        // again; Yes submits the note as it is when tapped. Every tick or untick of the checkbox
        // is sent to the presenter right away.
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.are_you_sure_you_want_to_post_this_photo)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                presenter.submitPhoto(photoNote)
            }
            .setNegativeButton(R.string.no) { dialog, which ->
                showSubmitButton()
            }
            .setMultiChoiceItems(
                arrayOf(getString(R.string.don_t_show_me_this_again)), booleanArrayOf(false)
            ) { _, _, isChecked ->
                presenter.doNotShowDialogAgainClicked(isChecked)
            }
            .show()
    }

    override fun onPhotoSaveError() {
        // Both OK and cancelling the dialog close the activity.
        AlertDialog.Builder(this)
            .setTitle(R.string.act_photo)
            .setMessage(getString(R.string.photo_failed))
            .setPositiveButton(R.string.ok) { dialog, _ ->
                finish()
            }
            .setOnCancelListener {
                finish()
            }
            .show()
    }

    override fun removePhoto(position: Int) {
        adapter.removePhoto(position)
    }

    override fun showErrorPhotoNotFound() {
        ViewHelper.showSnackBar(this, R.string.photo_picture_not_found)
    }

    override fun showErrorTeamNotFound() {
        ViewHelper.showSnackBar(this, R.string.please_select_team)
    }

    override fun showPhoto(photoItem: PhotoPreviewItem) {
        // If the posted setup block has not run yet, the photo item is not shown in the list.
        if (this::adapter.isInitialized) {
            adapter.addPhoto(photoItem)
        }
    }

    override fun showSelectedTags(selectedTags: ArrayList<TagFilter>) {
        binding.includeTags.tags.removeAllViews()
        selectedTags.forEach {
            binding.includeTags.tags.addView(TagHelper.getNewTagLabel(it.naziv, null, this))
        }
    }

    override fun showSubmitButton() {
        optionSubmit?.let {
            it.isVisible = true
            it.isEnabled = true
        }
    }

    override fun hideSubmitButton() {
        optionSubmit?.let {
            it.isVisible = false
            it.isEnabled = false
        }
    }

    override fun onMultiImageSelected(
        uriList: MutableList<Pair<String, String>>?,
        tag: String?,
        localImagePaths: MutableList<String>?,
        localImageIds: MutableList<String>?,
    ) {
        // A null list is ignored; each Pair's first and second values are passed to the presenter
        // in order.
        uriList?.let { list ->
            for (associatedImage in list) {
                presenter.prepareAndShowSelectedPhoto(
                    associatedImage.first,
                    associatedImage.second
                )
            }
        }
    }

    override fun openPlaceVisitActivity(placeId: String) {
        val intent = Intent(this, PlaceVisitActivity::class.java)
        intent.putExtra("LokacijaId", placeId)
        // With CLEAR_TOP plus SINGLE_TOP, an existing PlaceVisitActivity in the task is brought
        // forward, the activities above it, this one included, are finished, and that instance
        // gets the intent through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    override fun scheduleServerSync() {
        // The feed is flagged for refresh before the server write/read starts.
        FeedFragment.setFlagsToRefreshFeed()
        ServiceStarter.callServerWriteRead()
    }

    override fun showCheckInRequiredMessage() {
        Toast.makeText(
            this,
            R.string.check_in_required,
            Toast.LENGTH_LONG
        ).show()
    }

    companion object {
        private const val ACTION_SUBMIT = 1
        /**
         * Public so other screens can prefill the photo note when they start this activity.
         */
        const val KEY_PHOTO_NOTE = "photo_note"
        private const val REQUEST_CODE_TAGS = 1
        private const val TAG_BOTTOM_PICKER = "bottom_picker"
    }
}
