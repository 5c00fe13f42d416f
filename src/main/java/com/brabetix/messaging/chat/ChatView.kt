/*
 * Screen contract for a chat: implementers show progress, title, subtitle, options menus,
 * messages, send controls, dialogs and mention suggestions. User input comes back through the
 * photo-upload Single and the mention Observable.
 */
package com.brabetix.messaging.chat

import com.brabetix.core.data.entity.DialogSubmitPhotoModel
import com.brabetix.core.util.rx.RxFirebaseChildEvent
import com.brabetix.messaging.model.MessageItem
import com.brabetix.messaging.model.Rep
import com.brabetix.messaging.util.mentions.MentionRequest
import io.reactivex.Observable
import io.reactivex.Single

interface ChatView {
    fun showProgressBar()
    fun hideProgressBar()
    fun setTitle(title: String?)
    fun setSubtitle(subtitle: String?)
    /**
     * The group menu depends on whether the user has joined and whether the chat is muted.
     */
    fun addGroupOptionsMenu(
        isUserJoined: Boolean,
        isChatMuted: Boolean
    )

    fun addPrivateOptionsMenu(isChatMuted: Boolean)
    fun addAdminOptionsMenu()
    fun removeAdminOptionsMenu()
    /**
     * The whole child event is passed, so the view gets the event type along with the item.
     */
    fun addMessage(messageEvent: RxFirebaseChildEvent<MessageItem>)
    fun enableSendButton()
    fun disableSendButton()
    fun enableSendingPhotos()
    fun enableSendingMessages()
    fun disableSendingMessages()
    fun invalidateOptionsMenu()
    fun finish()
    fun showOnlyAdminLeavingGroupDialog()
    fun setNoPhotosInEditionDialog()
    fun showPhotoUploadDialog(photoPath: String?)
    /**
     * May return null, so callers need a null check before subscribing.
     */
    fun getPhotoUploadDialogObservable(): Single<DialogSubmitPhotoModel>?
    fun showError()
    fun showImageUploadError()
    /**
     * indexOfMention identifies the mention being typed, as carried in MentionResult.
     */
    fun showMentionSuggestions(reps:List<Rep>, indexOfMention:Int)
    fun hideMentionSuggestions()
    fun getMentionObservable():  Observable<MentionRequest>
    fun showMuteDialog()
    fun showDeleteConversationAsUserDialog()
    fun showDeleteConversationAsAdminDialog()
    /**
     * messageId names the message the confirmation dialog is about.
     */
    fun showDeleteMessageDialog(messageId: String)
    fun currentChatDeleted(chatId: String)
    /**
     * adminIds lists the chat's admin ids.
     */
    fun openManagingParticipants(
        participants: Collection<Rep>,
        ownerId: String?,
        adminIds: ArrayList<String>
    )
}
