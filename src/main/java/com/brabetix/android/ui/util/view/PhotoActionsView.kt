/*
 * A compound view that inflates a bar of photo actions (comment, share, delete, edit) into itself.
 * Callers show or hide the share, delete and edit groups and attach one listener per action. The
 * view can also open a send-as-message dialog through the injected router, or a comments bottom
 * sheet. Every method reads the binding, so inflation must have run first.
 */
package com.brabetix.android.ui.util.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.brabetix.android.databinding.ViewPhotoActionsBinding
import com.brabetix.android.ui.feed.CommentSendListener
import com.brabetix.android.ui.feed.CommentsBottomSheetDialog
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.setAllClicable
import com.brabetix.core.util.extensions.show
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PhotoActionsView : ConstraintLayout, KoinComponent {

    /**
     * Set only in inflate(). If the one-argument constructor ran in edit mode, it stays unset, and
     * any method that uses it throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewPhotoActionsBinding
    /**
     * Resolved lazily from Koin, so the lookup happens on the first dialog call, not at
     * construction.
     */
    private val router: INavigationRouter by inject()

    constructor(context: Context) : super(context) {
        // Layout editor previews skip inflation, so Koin-backed code is never touched there.
        if (!isInEditMode) inflate(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context)
    }

    private fun inflate(context: Context) {
        // attachToRoot is true, so the inflated layout becomes this view's children, not a
        // separate tree.
        binding = ViewPhotoActionsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun showShareLayout() {
        binding.groupShare.show()
    }

    fun hideShareLayout() {

        binding.groupShare.hide()
    }

    fun showDeleteLayout() {

        binding.groupDelete.show()
    }

    fun showEditLayout() {

        binding.groupEdit.show()
    }

    fun setShareClickListener(listener: View.OnClickListener) {
        // The icon and its label share the listener, so tapping either one fires the same action.
        binding.ivPhotoShare.setOnClickListener(listener)
        binding.tvPhotoShare.setOnClickListener(listener)
    }

    fun setCommentClickListener(listener: View.OnClickListener) {
        binding.ivPhotoComment.setOnClickListener(listener)
        binding.tvPhotoComment.setOnClickListener(listener)
    }

    fun setDeleteClickListener(listener: View.OnClickListener) {
        binding.ivPhotoDelete.setOnClickListener(listener)
        binding.tvPhotoDelete.setOnClickListener(listener)
    }

    fun setEditClickListener(listener: View.OnClickListener) {
        binding.ivPhotoEdit.setOnClickListener(listener)
        binding.tvPhotoEdit.setOnClickListener(listener)
    }

    /**
     * Each of the four groups goes to the setAllClicable extension, whatever its current
     * visibility.
     */
    fun setAllClickable(clickable: Boolean) {
        binding.groupComment.setAllClicable(clickable)
        binding.groupShare.setAllClicable(clickable)
        binding.groupDelete.setAllClicable(clickable)
        binding.groupEdit.setAllClicable(clickable)
    }

    fun showDialogConversations(foto: Foto, manager: FragmentManager) {
        // The event is logged before the router builds the dialog, so it is recorded even if
        // building fails.
        BrabetixAnalytics.log("send_as_message_clicked")
        // The dialog is added under this tag, which lets it be found later in the same
        // FragmentManager.
        router.provideSendAsMessageDialog(foto)
                .show(manager, "dialog_send_as_message_tag")
    }

    fun showDialogComments(activity: Activity, fiId: String, fiaId: String, listener: CommentSendListener) {
        // The send listener is attached before show(), so it is already in place when the sheet
        // appears.
        CommentsBottomSheetDialog.newInstance(
                activity,
                fiId,
                fiaId)
                .setCommentSendListener(listener)
                .show()
    }
}
