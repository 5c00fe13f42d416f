/*
 * Shows a bottom sheet that lists the comments on a feed item or a feed item activity, read from
 * the local database through the injected SpDbHelper. It also lets the user post a new comment and
 * delete their own latest one. A caller gets an instance from one of the newInstance factories,
 * may chain the optional setters, and then must call show(). show() assigns every lateinit view
 * and the adapter, so the click, long-click and count code only works after it. The shared
 * comments list backs the RecyclerView, and its size gives the comment count that goes to
 * CommentSendListener and back to the database.
 */
package com.brabetix.android.ui.feed

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brabetix.android.R
import com.brabetix.android.entity.DataLink
import com.brabetix.android.helpers.DogadjajOpenerHelper
import com.brabetix.android.services.workers.DeleteCommentWorker
import com.brabetix.android.util.FormHelper
import com.brabetix.core.data.entity.FeedItem
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.FeedItemComment
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.data.entity.extended.FeedItemType
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.implementation.TextWatcherImpl
import com.brabetix.core.router.ISyncRouter
import com.brabetix.core.util.BottomSheetDialogPinViewHelper
import com.brabetix.core.util.EnumUtil
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.StringHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implements the adapter's Listener to receive long clicks on rows, and uses KoinComponent to
 * inject dbHandler and syncRouter.
 */
class CommentsBottomSheetDialog : FeedCommentsAdapter.Listener, KoinComponent {

    /**
     * Zero means unset; show() draws the title row only when this is non-zero and activityAndPlace
     * is non-empty.
     */
    private var feedItemTypeId: Int = 0

    private var activityAndPlace: String? = null

    private val dbHandler by inject<SpDbHelper>()

    /**
     * The adapter is built on this same list, so each add or remove here needs a matching adapter
     * notify call.
     */
    private val comments = ArrayList<FeedItemComment>()

    private var avatarUrl: String = ""

    /**
     * This and the other lateinit views are assigned only inside show(); reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var imgSendComment: ImageView

    private lateinit var etComment : EditText

    private lateinit var rvComments: RecyclerView

    private lateinit var commentsAdapter: FeedCommentsAdapter

    private lateinit var activity: Activity

    private var fi: FeedItem? = null

    private var fia: FeedItemActivity? = null

    private var fiString: String? = ""

    private var fiaString: String? = null

    /**
     * When set through scrollToTop(), show() skips the first scroll to the newest comment.
     */
    private var scrollToTop: Boolean = false

    private var commentSendListener: CommentSendListener? = null

    private val syncRouter: ISyncRouter by inject()

    /**
     * Posted to the RecyclerView rather than run directly, so it scrolls after the pending insert
     * has been laid out and itemCount is current.
     */
    private val scrollToBottom: Runnable = Runnable {
        rvComments.adapter?.let {
            rvComments.scrollToPosition(it.itemCount - 1)
        }
    }

    /**
     * Opens the activity behind the title row: forms (anketa) go to FormHelper, and every other
     * type goes through a DataLink to DogadjajOpenerHelper. Nothing happens when fia, its id or
     * its type is null.
     */
    private val activityClickListener: View.OnClickListener = View.OnClickListener { v ->
        val id = fia?.id
        val activityTypeId = fia?.activityTypeId
        val locationId = fia?.locationId
        if (id != null && activityTypeId != null)
        {
            if(activityTypeId == DogadjajTypeEnum.anketa)
            {
                FormHelper.checkFormSubmissionVisibility(this.activity, id, true, placeId = locationId)
            }
            else
            {
                val dl = DataLink(id, activityTypeId, null, locationId)
                DogadjajOpenerHelper.openDogadjaj(dl, this.activity, fia, v, locationId)
            }
        }
    }

    /**
     * Only switches the send icon between enabled and disabled; the send listener checks for empty
     * text on its own.
     */
    private val textWatcher = object : TextWatcherImpl() {
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            if (charSequence.toString() != "") {
                imgSendComment.setImageResource(R.drawable.ic_send_32dp)
            } else {
                imgSendComment.setImageResource(R.drawable.ic_send_disabled_32dp)
            }
        }
    }

    /**
     * Empty text is ignored. The comment is handed to saveCommentForSending, and a separate
     * display copy takes its timestamps plus the current user's name and id from ConfigHelper.
     * Using that same id is what later lets longClick treat the row as the user's own.
     */
    private val sendCommentListener = View.OnClickListener {
        if (etComment.text.toString() != "") {
            val comment = FeedItemComment.saveCommentForSending(fi, fia, etComment.text.toString(), avatarUrl)

            val uiComment = FeedItemComment(false)
            uiComment.dateTimeLocal = comment.dateTimeLocal
            uiComment.dateTimeUTC = comment.dateTimeUTC
            uiComment.comment = etComment.text.toString()
            uiComment.username = ConfigHelper.getInstance().putnikNaziv
            uiComment.avatarUrl = avatarUrl
            uiComment.mobileUserId = ConfigHelper.getInstance().putnikId

            comments.add(uiComment)
            // The new row is always appended, so its index is the old size; with 4 rows it lands
            // at index 4.
            commentsAdapter.notifyItemInserted(comments.size - 1)
            etComment.setText("")
            updateNumberOfComments()

            rvComments.post(scrollToBottom)

            // Asks the sync router to exchange data with the server now instead of waiting for a
            // later sync.
            syncRouter.callServerWriteRead()
            BrabetixAnalytics.logTrack("Activity Commented", "Mobile", null)
        }
    }

    /**
     * Takes the objects as given and only logs a Crashlytics breadcrumb when fi is null, so a
     * later failure in show() can be traced.
     */
    private constructor (activity: Activity, fi: FeedItem?, fia: FeedItemActivity?) {
        FirebaseCrashlytics.getInstance().log("CommentsBottomSheetDialog with objects!")
        if (fi == null) {
            FirebaseCrashlytics.getInstance().log("CommentsBottomSheetDialog got fi object = null")
        }

        this.activity = activity
        this.fi = fi
        this.fia = fia
        avatarUrl = ConfigHelper.getInstance().avatarUrl
    }

    /**
     * Loads both objects from the database by the given strings and keeps the strings, because
     * show() puts them in its error report when nothing could be loaded.
     */
    private constructor(activity: Activity, fiString: String?, fiaString: String?) {
        FirebaseCrashlytics.getInstance().log("CommentsBottomSheetDialog with strings!")
        this.activity = activity
        this.fi = FeedItem.get(dbHandler, fiString)
        this.fia = FeedItemActivity.get(dbHandler, fiaString)
        avatarUrl = ConfigHelper.getInstance().avatarUrl
        this.fiString = fiString
        this.fiaString = fiaString

        if (StringHelper.isNullOrEmpty(fiString)) {
            FirebaseCrashlytics.getInstance().log("CommentsBottomSheetDialog fiString is null!")
        }
    }

    /**
     * This setter and the two below return this so they can be chained between newInstance and
     * show().
     */
    fun setActivityAndPlace(activityAndPlace: String, feedItemTypeId: Int): CommentsBottomSheetDialog {
        this.activityAndPlace = activityAndPlace
        this.feedItemTypeId = feedItemTypeId
        return this
    }

    fun setCommentSendListener(listener: CommentSendListener): CommentsBottomSheetDialog {
        commentSendListener = listener
        return this
    }

    fun scrollToTop(): CommentsBottomSheetDialog {
        scrollToTop = true
        return this
    }

    fun show() {
        val bottomSheetDialog = BottomSheetDialog(activity)
        val view = View.inflate(activity, R.layout.feed_comments_dialog, null)

        bottomSheetDialog.setContentView(view)

        // fia takes priority over fi, and fi is used only when its id is non-empty. If neither
        // applies, the method logs an exception, shows a toast and returns before any view is
        // assigned, so the dialog never opens.
        val dbComments = when {
            fia != null -> FeedItemComment.getByFeedItemActivityId(dbHandler, fia!!.id)!!
            fi != null && !StringHelper.isNullOrEmpty(fi!!.id) -> FeedItemComment.getByFeedItemId(dbHandler, fi!!.id)!!
            else -> {
                val message = "Feed item null: ${fi == null}, feeditem id: $fiString, feeditemactivity id : $fiaString"
                BrabetixAnalytics.log(Exception(message))
                Toast.makeText(activity, com.brabetix.core.R.string.email_server_response_unknown, Toast.LENGTH_LONG).show()
                return
            }
        }

        comments.addAll(dbComments)
        rvComments = view.findViewById(R.id.rv_comments)
        rvComments.layoutManager = LinearLayoutManager(activity)
        commentsAdapter = FeedCommentsAdapter(activity, comments, this)
        rvComments.adapter = commentsAdapter
        if (!scrollToTop)
            rvComments.post(scrollToBottom)

        val rlWriteComment = bottomSheetDialog.findViewById<RelativeLayout>(R.id.write_a_comment_layout)
        val wholeLayout = bottomSheetDialog.findViewById<View>(R.id.whole_layout_comments)
        val dialogHelper = BottomSheetDialogPinViewHelper(wholeLayout)
        etComment = view.findViewById(R.id.edit_comment)
        etComment.addTextChangedListener(textWatcher)
        // Collapses the sheet through the pin helper when the finger lifts, and returns false so
        // the EditText still handles the touch and gets focus.
        etComment.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                dialogHelper.setDialogCollapsed()
            }

            return@setOnTouchListener false
        }

        imgSendComment = view.findViewById(R.id.image_send_comment)
        imgSendComment.setOnClickListener(sendCommentListener)

        val titleLayout = view.findViewById<LinearLayout>(R.id.ll_notification_details)
        if (!StringHelper.isNullOrEmpty(activityAndPlace) && feedItemTypeId != 0) {
            val tvActivityTitle = view.findViewById<TextView>(R.id.text_activity_title)
            val ivActivityType = view.findViewById<ImageView>(R.id.image_activity_type)

            titleLayout.visibility = View.VISIBLE
            ivActivityType.setImageResource(getNotificationTitleIcon(feedItemTypeId, fia))

            // Type 3 shows only the icon; types 5 and 6 show text without a click action; every
            // other type shows text and opens the activity on tap.
            when (feedItemTypeId) {
                3 -> {
                }
                5, 6 -> {
                    tvActivityTitle.text = activityAndPlace
                }
                else -> {
                    titleLayout.setOnClickListener(activityClickListener)
                    tvActivityTitle.text = activityAndPlace
                }
            }
        }


        // Posts and billboards show the post itself as a first pseudo-comment at index 0 and hide
        // the title row. This extra row is why updateNumberOfComments subtracts one for these
        // types.
        fi?.let { ui ->
            if(ui.feedItemType == FeedItemType.post || ui.feedItemType == FeedItemType.billboard) {
                val comment = FeedItemComment(false)
                comment.userName = ui.userName
                if(ui.feedItemType == FeedItemType.billboard){
                    if(!StringHelper.isNullOrEmpty(ui.textPost)) {
                        // Only the first two parts returned by the billboard parser are joined
                        // into the shown text.
                        val parsedText = StringHelper.parseBillboardText(ui.textPost, true)

                        val commentText = parsedText[0] + parsedText[1]

                        comment.comment = commentText
                    }
                } else {
                    comment.comment = ui.textPost
                }
                comment.dateTimeLocal = ui.dateTimeLocal
                comment.dateTimeUTC = ui.dateTimeUTC
                comment.avatarUrl = getAvatar(ui)

                comments.add(0, comment)
                titleLayout.visibility = View.GONE
            }
        }

        // Hands the write-comment layout to the pin helper before the sheet is shown.
        dialogHelper.addPinView(bottomSheetDialog, rlWriteComment, activity, R.layout.feed_comments_dialog)
        bottomSheetDialog.show()
    }

    /**
     * Only the current user's comment in the last adapter position can be deleted. With 5 rows, a
     * long click at position 4 on a row whose mobileUserId matches putnikId opens the confirmation
     * dialog.
     */
    override fun longClick(comment: FeedItemComment, position: Int) {
        val lastPosition = (commentsAdapter.itemCount - 1)

        if ((ConfigHelper.getInstance().putnikId == comment.mobileUserId) && (position == lastPosition)) {
            AlertDialog.Builder(activity)
                    .setTitle(com.brabetix.core.R.string.dialog_message_delete_comment)
                    .setNegativeButton(com.brabetix.core.R.string.no, null)
                    .setPositiveButton(com.brabetix.core.R.string.yes) { _, _ ->  deleteComment(comment, position) }.show()
        }
    }

    /**
     * The adapter row is removed right away, while the database delete runs on GlobalScope in the
     * background. After updating the count, a DeleteCommentWorker job is scheduled.
     */
    private fun deleteComment(comment: FeedItemComment, adapterPosition: Int) {
        commentsAdapter.removeItem(adapterPosition)
        GlobalScope.launch { dbHandler.deleteFeedComment(comment.id) }
        updateNumberOfComments()
        DeleteCommentWorker.scheduleWork(activity)
    }

    /**
     * With no listener set, both the callback and the database count update are skipped.
     */
    private fun updateNumberOfComments(){
        if(commentSendListener != null) {
            // Posts and billboards show the post itself as the first entry
            val numberOfComments =
                    when {
                        // For example, a post with 3 real comments has 4 rows, which gives a count
                        // of 3.
                        fi != null && (fi?.feedItemType == FeedItemType.post || fi?.feedItemType == FeedItemType.billboard) -> comments.size - 1
                        else -> comments.size
                    }

            commentSendListener?.onCommentsUpdate(numberOfComments)
            GlobalScope.launch {
                when {
                    // Branch order matters here. Equal fi and fia ids, including both null, update
                    // the FeedItem record with fia's id. Otherwise a non-null fia id updates
                    // FeedItemActivity, and the last case falls back to fi's id as FeedItem.
                    fi?.id == fia?.id -> dbHandler.updateFeedItemNumberOfComments(fia?.id, numberOfComments.toString(), "FeedItem")
                    fia?.id != null -> dbHandler.updateFeedItemNumberOfComments(fia?.id, numberOfComments.toString(), "FeedItemActivity")
                    else -> dbHandler.updateFeedItemNumberOfComments(fi?.id, numberOfComments.toString(), "FeedItem")
                }
            }
        }
    }

    /**
     * A mobile user id wins over a backoffice id. A backoffice id of 0 counts as absent, and then
     * there is no avatar.
     */
    private fun getAvatar(feedItem: FeedItem): String? {
        return when {
            feedItem.mobileUserId != null -> dbHandler.getAvatar(feedItem.mobileUserId)
            feedItem.backofficeUserId != 0L -> dbHandler.getAvatar(feedItem.backofficeUserId)
            else -> null
        }
    }

    /**
     * With fia, the type id is mapped through EnumUtil.getDogadjajType, and an unmapped type
     * returns -1. Without fia, only type 3 gets the messages icon; 2 and every other id get the
     * work-day icon.
     */
    @DrawableRes
    private fun getNotificationTitleIcon(feedItemTypeId: Int, fia: FeedItemActivity?): Int {
        if(fia != null) {
            return when(EnumUtil.getDogadjajType(feedItemTypeId)) {
                DogadjajTypeEnum.foto -> R.drawable.ic_photos_turquiose
                DogadjajTypeEnum.anketa -> R.drawable.ic_form_turquoise
                DogadjajTypeEnum.priceScan -> R.drawable.ic_pricescan_turquoise
                DogadjajTypeEnum.noviKupac -> R.drawable.ic_client_turquoise
                DogadjajTypeEnum.dokument -> R.drawable.ic_purchase_order_turquoise
                DogadjajTypeEnum.porukaKlijent -> R.drawable.ic_client_notes_turquoise
                DogadjajTypeEnum.promjenaStatusa -> R.drawable.ic_client_status_change_turquise
                else -> -1
            }
        } else {
            return when (feedItemTypeId) {
                2 -> R.drawable.ic_work_day_icon
                3 -> R.drawable.messages_green
                else -> R.drawable.ic_work_day_icon
            }
        }

    }

    /**
     * The constructors are private, so these factories are the only way to create the dialog: one
     * takes loaded objects, the other takes strings to look up.
     */
    companion object {
        fun newInstance(activity: Activity, fi: FeedItem?, fia: FeedItemActivity?) : CommentsBottomSheetDialog {
            return CommentsBottomSheetDialog(activity, fi, fia)
        }

        fun newInstance(activity: Activity, fiString: String?, fiaString: String?): CommentsBottomSheetDialog {
            return CommentsBottomSheetDialog(activity, fiString, fiaString)
        }
    }
}
