/*
 * Runs a single chat screen: it shows the message list, the input box, photo picking and the
 * toolbar menu, and forwards every user action to a ChatPresenter. The presenter drives the screen
 * back through the ChatView callbacks, which enable or disable sending, add menu items, show
 * dialogs and push message events into the ChatAdapter. onCreate must build the adapter before
 * calling presenter.attachView and then presenter.start, because those calls can deliver messages
 * right away. The companion's activeChatId holds this chat's id only between onResume and onPause.
 * onPause reports the newest item's id to the presenter, and onDestroy stops the presenter.
 */
package com.brabetix.messaging.chat

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.asksira.bsimagepicker.BSImagePicker
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.DialogSubmitPhotoModel
import com.brabetix.core.implementation.TextWatcherImpl
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.ui.stickyheader.StickyHeadersBuilder
import com.brabetix.core.util.AnimationHelper
import com.brabetix.core.util.NotificationHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.rx.RxFirebaseChildEvent
import com.brabetix.messaging.R
import com.brabetix.messaging.databinding.ActivityChatBinding
import com.brabetix.messaging.gallery.ChatGalleryActivity
import com.brabetix.messaging.model.Message
import com.brabetix.messaging.model.MessageItem
import com.brabetix.messaging.model.Rep
import com.brabetix.messaging.users.ManageUsersActivity
import com.brabetix.messaging.util.DialogSubmitPhotoMessaging
import com.brabetix.messaging.util.RxDialogSubmitPhotoMessaging
import com.brabetix.messaging.util.mentions.MentionRequest
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import com.brabetix.core.R as CoreR

@RuntimePermissions
class ChatActivity : BaseActivity(),
    BSImagePicker.OnSingleImageSelectedListener, ChatAdapter.Listener, ChatView {

    companion object {
        /**
         * Request code for ManageUsersActivity, checked in onActivityResult.
         */
        private const val REQUEST_MANAGE_PARTICIPANTS = 10

        /**
         * Item ids for menu entries added in code; onOptionsItemSelected dispatches on them next
         * to the inflated R.id.messaging_participants.
         */
        private const val ACTION_MUTE = 11
        private const val ACTION_LEAVE = 12
        private const val ACTION_JOIN = 13
        private const val ACTION_DELETE = 14
        private const val ACTION_GALLERY = 15
        private const val ACTION_RENAME_GROUP = 16

        /**
         * Bundle key that keeps photoPath across recreation; written in onSaveInstanceState and
         * read back in onCreate.
         */
        private const val FILE_PATH = "file_path"

        private const val TAG_BOTTOM_PICKER = "bottom_picker"

        /**
         * Holds this chat's id while the screen is resumed and is null otherwise; set in onResume
         * and cleared in onPause.
         */
        var activeChatId: String? = null
    }

    private val presenter: ChatPresenter by viewModel()
    private val router by inject<INavigationRouter>()

    private lateinit var binding: ActivityChatBinding
    private lateinit var adapter: ChatAdapter

    /**
     * Checked non-null in onCreate before anything reads it.
     */
    private lateinit var chatId: String
    private lateinit var llm: LinearLayoutManager
    private var photoUploadDialog: DialogSubmitPhotoMessaging? = null

    /**
     * Kept from onCreateOptionsMenu so later presenter callbacks can add or remove items. Those
     * callbacks use ?. and do nothing if the menu does not exist yet.
     */
    private var menu: Menu? = null

    private var photoPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)

        // On a fresh start there is no bundle, so photoPath stays null.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(FILE_PATH)
        }

        val chatId = intent.getStringExtra("chatId")
        // An optional message handed to presenter.start; it may be null.
        val message = intent.getSerializableExtra("send_as_message_extra") as Message?
        val groupChat = intent.getBooleanExtra("group_chat", false)

        // A missing "chatId" extra fails fast here, before the screen is wired to a presenter.
        chatId ?: throw IllegalArgumentException("Chat is not supplied!")

        this.chatId = chatId

        val context = this

        llm = LinearLayoutManager(context)
        // Anchors content to the bottom, so a short conversation sits just above the input box
        // like a chat.
        llm.stackFromEnd = true

        binding.rvChatMessages.layoutManager = llm
        // No item animator, so inserts, changes and removals from adapter.manageChildItem are
        // applied without animation.
        binding.rvChatMessages.itemAnimator = null

        setupAdapter(groupChat)

        // Starts disabled; the presenter turns it on through enableSendButton after it gets the
        // text from messageTextChanged.
        binding.btnSendMessage.isEnabled = false
        binding.etChatMessageInput.addTextChangedListener(object : TextWatcherImpl() {
            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                presenter.messageTextChanged(charSequence.toString())
            }
        })

        // Clears any pending notification for this chat now that it is on screen.
        NotificationHelper.cancelMessagingNotification(context, chatId)

        // attachView must come before start so the presenter has a view and chat id when start
        // begins producing callbacks.
        presenter.attachView(this, chatId)

        presenter.start(message)
    }

    private fun setupAdapter(isGroupChat: Boolean) {
        adapter = ChatAdapter(this, isGroupChat)
        binding.rvChatMessages.adapter = adapter

        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // An insert at the end of the list scrolls to the first inserted position, while
                // older messages prepended by paging keep the current scroll position.
                if (positionStart + itemCount == adapter.itemCount) {
                    binding.rvChatMessages.smoothScrollToPosition(positionStart)
                }
            }
        })

        // Load older messages when scrolled close to the top of a long list
        binding.rvChatMessages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Paging only starts once at least 50 items are loaded.
                if (adapter.itemCount >= 50) {
                    // Example: with 60 items, if the last fully visible index is 8, the user is
                    // near the top. The request asks for messages older than item 0's timestamp.
                    // Item 0 must be a MessageItem or the cast throws.
                    if (llm.findLastCompletelyVisibleItemPosition() < 10) {
                        presenter.getMoreMessages((adapter.getItem(0) as MessageItem).timestamp)
                    }
                }
            }
        })
        // Date headers read adapter.items directly, so they follow the adapter's list as it
        // changes.
        val sticky = StickyHeadersBuilder(false).setAdapter(adapter)
            .setRecyclerView(binding.rvChatMessages)
            .setStickyHeadersAdapter(ChatDateHeaderAdapter(adapter.items))
            .build()
        binding.rvChatMessages.addItemDecoration(sticky)
    }

    override fun onResume() {
        super.onResume()
        activeChatId = chatId
    }

    /**
     * Both the enabled flag and the icon change, so the button looks disabled as well as ignoring
     * input.
     */
    override fun enableSendButton() {
        binding.btnSendMessage.isEnabled = true
        binding.btnSendMessage.setImageResource(R.drawable.ic_send_message)
    }

    override fun disableSendButton() {
        binding.btnSendMessage.isEnabled = false
        binding.btnSendMessage.setImageResource(R.drawable.ic_send_message_disabled)
    }

    override fun disableSendingMessages() {
        // The send button stays clickable but only shows a toast. Text input and the photo button
        // are turned off.
        binding.btnSendMessage.setOnClickListener {
            Toast.makeText(
                this@ChatActivity,
                CoreR.string.messaging_messages_disabled,
                Toast.LENGTH_SHORT
            ).show()
        }
        binding.etChatMessageInput.binding.btnChatPhotoAttachment.isEnabled = false
        binding.etChatMessageInput.isEnabled = false
    }

    override fun enableSendingMessages() {
        // Restores sending and text input but not the photo button; enableSendingPhotos handles
        // that separately.
        binding.btnSendMessage.setOnClickListener {
            sendMessage()
        }
        binding.etChatMessageInput.isEnabled = true
    }

    override fun enableSendingPhotos() {
        binding.etChatMessageInput.binding.btnChatPhotoAttachment.isEnabled = true
        binding.etChatMessageInput.binding.btnChatPhotoAttachment.setOnClickListener {
            // On API 33 and up, image access uses READ_MEDIA_IMAGES. Older versions use
            // READ_EXTERNAL_STORAGE, so each branch asks for its own permission set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                openImagePickerTiramisuWithPermissionCheck()
            else {
                openImagePickerWithPermissionCheck()
            }
        }
    }

    @NeedsPermission(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES
    )
    /**
     * Runs only after CAMERA and READ_MEDIA_IMAGES are granted. The chosen image comes back
     * through onSingleImageSelected.
     */
    fun openImagePickerTiramisu() {
        val pickerDialog = BSImagePicker.Builder("com.brabetix.android.fileProvider", "Brabetix")
            .setMaximumDisplayingImages(34)
            .setGalleryTitle(getString(CoreR.string.image_picker_gallery_tile))
            .setCameraTitle(getString(CoreR.string.image_picker_photo_tile))
            .build()
        pickerDialog.show(supportFragmentManager, TAG_BOTTOM_PICKER)
    }

    @NeedsPermission(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Same picker as openImagePickerTiramisu, reached on older versions once CAMERA and
     * READ_EXTERNAL_STORAGE are granted.
     */
    fun openImagePicker() {
        val pickerDialog = BSImagePicker.Builder("com.brabetix.android.fileProvider", "Brabetix")
            .setMaximumDisplayingImages(34)
            .setGalleryTitle(getString(CoreR.string.image_picker_gallery_tile))
            .setCameraTitle(getString(CoreR.string.image_picker_photo_tile))
            .build()
        pickerDialog.show(supportFragmentManager, TAG_BOTTOM_PICKER)
    }

    override fun setNoPhotosInEditionDialog() {
        // Replaces the photo button's click action with an explanatory dialog; the button's
        // enabled state is left as it is.
        binding.etChatMessageInput.binding.btnChatPhotoAttachment.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(CoreR.string.messaging_photos_unavailable)
                .setMessage(CoreR.string.enable_photos_in_subscription)
                .setNeutralButton(CoreR.string.ok, null).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu

        // The gallery item is always present; all other items depend on the presenter's reply to
        // onCreateOptionsMenu.
        val menuImageGallery = menu.add(0, ACTION_GALLERY, 0, "Gallery")
        menuImageGallery.icon = VectorDrawableCompat.create(resources, R.drawable.ic_action_gallery, null)
        menuImageGallery.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // The presenter answers by calling addGroupOptionsMenu or addPrivateOptionsMenu, and
        // possibly addAdminOptionsMenu, which fill this.menu.
        presenter.onCreateOptionsMenu()
        return super.onCreateOptionsMenu(menu)
    }

    override fun addGroupOptionsMenu(isUserJoined: Boolean, isChatMuted: Boolean) {
        // Joined members get the inflated group menu plus delete, leave and mute or unmute.
        // Non-members get only delete and join. The order values (2 to 5) set their positions.
        if (isUserJoined) {
            menuInflater.inflate(R.menu.messaging_group_chat, menu)
            menu?.add(0, ACTION_DELETE, 3, CoreR.string.messaging_delete_group)
            menu?.add(0, ACTION_LEAVE, 2, CoreR.string.messaging_leave_group)
            // The label shows the opposite of the current state: a muted chat offers "unmute".
            if (isChatMuted) {
                menu?.add(0, ACTION_MUTE, 4, CoreR.string.chat_action_unmute)
            } else {
                menu?.add(0, ACTION_MUTE, 4, CoreR.string.chat_action_mute)
            }
        } else {
            menu?.add(0, ACTION_DELETE, 3, CoreR.string.messaging_delete_group)
            menu?.add(0, ACTION_JOIN, 5, CoreR.string.messaging_join_group)
        }
    }

    override fun addPrivateOptionsMenu(isChatMuted: Boolean) {
        menu?.add(0, ACTION_DELETE, 3, CoreR.string.delete)
        if (isChatMuted) {
            menu?.add(0, ACTION_MUTE, 4, CoreR.string.chat_action_unmute)
        } else {
            menu?.add(0, ACTION_MUTE, 4, CoreR.string.chat_action_mute)
        }
    }

    override fun addAdminOptionsMenu() {
        menu?.add(0, ACTION_RENAME_GROUP, 0, CoreR.string.messaging_rename_group)
    }

    override fun removeAdminOptionsMenu() {
        // Removing by id does nothing if the rename item was never added.
        menu?.removeItem(ACTION_RENAME_GROUP)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every branch, including ids not listed here, returns true, so the event counts as
        // handled.
        when (item.itemId) {
            android.R.id.home -> finish()
            ACTION_RENAME_GROUP -> {
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                // Passes the current toolbar title as the starting name for the rename dialog.
                val fragment = ChangeGroupChatNameDialog.newInstance(chatId, title.toString())
                fragmentTransaction.add(fragment, "rename").commit()
            }
            R.id.messaging_participants -> presenter.manageParticipantsClicked()
            ACTION_MUTE -> presenter.checkMuteSettings()
            // Leaving asks for confirmation first; join and delete go straight to the presenter.
            ACTION_LEAVE -> {
                AlertDialog.Builder(this)
                    .setTitle(CoreR.string.messaging_leave_group_dialog)
                    .setNegativeButton(CoreR.string.cancel, null)
                    .setPositiveButton(CoreR.string.yes, { _, _ -> presenter.leaveChat() }).show()
            }
            ACTION_JOIN -> presenter.joinChat()
            ACTION_DELETE -> presenter.deleteChatClicked()
            ACTION_GALLERY -> {
                val intent = Intent(this, ChatGalleryActivity::class.java)
                intent.putExtra("chatId", chatId)
                startActivity(intent)
            }
        }
        return true
    }

    /**
     * The participant list is copied into an ArrayList for the intent extra. The updated "reps"
     * come back to onActivityResult.
     */
    override fun openManagingParticipants(participants: Collection<Rep>, ownerId: String?, adminIds: java.util.ArrayList<String>) {
        val intent = Intent(this, ManageUsersActivity::class.java)
        intent.putExtra("reps", ArrayList(participants))
        intent.putExtra("chatId", chatId)
        intent.putExtra("ownerId", ownerId)
        intent.putExtra("adminIds", adminIds)
        startActivityForResult(intent, REQUEST_MANAGE_PARTICIPANTS)
    }

    override fun showMuteDialog() {
        AlertDialog.Builder(this)
            .setTitle(CoreR.string.chat_notifications_mute)
            .setMessage(CoreR.string.chat_notifications_mute_message)
            .setPositiveButton(CoreR.string.yes) {_, _ ->
                presenter.setMuted(true)
            }
            .setNegativeButton(CoreR.string.cancel, null)
            .show()
    }

    override fun showProgressBar() {
        binding.progressBar.show()
    }

    override fun hideProgressBar() {
        binding.progressBar.hide()
    }

    override fun showError() {
        Toast.makeText(this, CoreR.string.visit_no_internet_connection, Toast.LENGTH_SHORT).show()
    }

    override fun showImageUploadError() {
        Toast.makeText(this, CoreR.string.we_have_trouble_saving_image_at_this_moment, Toast.LENGTH_SHORT).show()
    }

    override fun addMessage(messageEvent: RxFirebaseChildEvent<MessageItem>) {
        // The adapter applies the Firebase child event (add, change or remove) to its own list.
        // onItemRangeInserted then decides whether to scroll.
        adapter.manageChildItem(messageEvent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This two-argument overload sends the result to the matching @NeedsPermission or
        // @OnPermissionDenied method.
        this.onRequestPermissionsResult(
            requestCode,
            grantResults
        )
    }

    override fun onSaveInstanceState(
        outState: Bundle
    ) {
        // photoPath is written before super so it is in the bundle that onCreate restores.
        outState.putString(FILE_PATH, photoPath)
        super.onSaveInstanceState(outState)
    }

    @OnPermissionDenied(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES
    )
    fun permissionDeniedTiramisu() {
        Toast.makeText(
            this,
            CoreR.string.we_need_this_permissions_to_take_photos,
            Toast.LENGTH_SHORT
        ).show()
    }

    @OnPermissionDenied(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    fun permissionDenied() {
        Toast.makeText(
            this,
            CoreR.string.we_need_this_permissions_to_take_photos,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Only the first value of the pair is used, as the photo path; the tag is ignored.
     */
    override fun onSingleImageSelected(pair: Pair<String, String>, tag: String?) {
        presenter.sendPhotoMessage(pair.first)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. Only the participant screen's result with non-null data
        // is handled.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_MANAGE_PARTICIPANTS -> {
                    if (data != null) {
                        // Unchecked cast: the extra must be an ArrayList of Rep, as sent by
                        // openManagingParticipants.
                        val reps = data.getSerializableExtra("reps") as ArrayList<Rep>
                        presenter.addRepsToChat(reps)
                    }
                }
            }
        }
    }

    override fun setTitle(title: String?) {
        // The cast selects Activity.setTitle(CharSequence), so this String overload does not call
        // itself.
        setTitle(title as CharSequence?)
    }

    override fun setSubtitle(subtitle: String?) {
        // The transition animates the toolbar layout change when the subtitle appears, changes or
        // disappears.
        AnimationHelper.beginDelayedTransition(binding.toolbar, AutoTransition())
        binding.toolbar.subtitle = subtitle
    }

    private fun sendMessage() {
        // The input is cleared after the message is handed to the presenter, so the text has
        // already been read.
        val text = binding.etChatMessageInput.getText()
        val message = Message(text)
        presenter.sendMessage(message)
        binding.etChatMessageInput.setText("")
    }

    override fun messageLongClick(message: MessageItem) {
        presenter.messageLongClick(message)
    }

    override fun showDeleteMessageDialog(messageId: String) {
        AlertDialog.Builder(this)
            .setTitle(CoreR.string.messaging_delete_message)
            .setNegativeButton(CoreR.string.no, null)
            .setPositiveButton(CoreR.string.yes) { _, _ -> presenter.deleteMessage(messageId) }
            .show()
    }

    override fun openPhoto(message: MessageItem, repName: String?) {
        val intent = Intent(this, router.providePhotoReviewActivity())
        intent.putExtra("photo_url", message.attachmentUrl)
        intent.putExtra("photo_date", message.timestamp)
        intent.putExtra("photo_chat_name", title.toString())
        intent.putExtra("photo_user", repName)
        startActivity(intent)
    }

    /**
     * An adapter callback that asks the presenter for a new pre-signed URL for the message's
     * attachment.
     */
    override fun refreshPhotoUrl(message: MessageItem) {
        presenter.generateNewPreSignedUrl(message)
    }

    override fun showDeleteConversationAsUserDialog() {
        AlertDialog.Builder(this)
            .setTitle(CoreR.string.chat_delete_group_dialog_title)
            .setMessage(CoreR.string.chat_delete_group_messages_dialog_message)
            .setNegativeButton(CoreR.string.cancel, null)
            .setPositiveButton(getString(CoreR.string.delete).uppercase(Locale.getDefault())) { _, _ -> presenter.deleteChatMessages() }
            .show()
    }

    override fun showDeleteConversationAsAdminDialog() {
        AlertDialog.Builder(this)
            .setTitle(CoreR.string.chat_delete_group_dialog_title)
            .setMessage(CoreR.string.chat_delete_group_dialog_message)
            .setNegativeButton(CoreR.string.no, null)
            .setPositiveButton(CoreR.string.yes) { _, _ -> presenter.deleteWholeChat() }
            .show()
    }

    override fun showOnlyAdminLeavingGroupDialog() {
        AlertDialog.Builder(this)
            .setMessage(CoreR.string.chat_admin_leaving_dialog)
            .setNeutralButton(CoreR.string.ok, null)
            .show()
    }

    override fun currentChatDeleted(chatId: String) {
        val intent = Intent()
        intent.putExtra("chatId", chatId)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Null until showPhotoUploadDialog has created a dialog. After that it wraps the latest
     * dialog's button clicks as a Single.
     */
    override fun getPhotoUploadDialogObservable(): Single<DialogSubmitPhotoModel>? {
        return photoUploadDialog?.let { dialog ->
            RxDialogSubmitPhotoMessaging.dialogActionsClicks(dialog) } }

    override fun showPhotoUploadDialog(photoPath: String?) {
        val dialog = DialogSubmitPhotoMessaging(this)
        dialog.showDialogAndShowPhoto(photoPath)
        // Stored after showing so getPhotoUploadDialogObservable can subscribe to this dialog's
        // actions.
        photoUploadDialog = dialog
    }

    override fun getMentionObservable(): Observable<MentionRequest> {
        return binding.etChatMessageInput.getMentionObservable()
    }

    override fun showMentionSuggestions(reps: List<Rep>, indexOfMention: Int) {
        binding.etChatMessageInput.setReps(reps, indexOfMention)
    }

    override fun hideMentionSuggestions() {
        binding.etChatMessageInput.clearReps()
    }

    override fun onPause() {
        super.onPause()
        // Sends the id of the item at the last position, or null when the list is empty.
        presenter.pause(if (adapter.itemCount > 0) adapter.getItem(adapter.itemCount - 1).id else null)
        activeChatId = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called on every destroy, including recreation after a configuration change.
        presenter.stop()
    }
}
