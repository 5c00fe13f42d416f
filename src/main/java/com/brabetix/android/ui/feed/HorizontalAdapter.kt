/*
 * Feeds a horizontal RecyclerView with the activities of one FeedItem. For each activity it picks
 * one of three card layouts and binds the icon, colour, texts, comment count and overflow menu by
 * activity type. The adapter keeps its own copy of the activity list. When setTypeFilter or
 * setIdFilter runs, it moves non-matching activities into a hidden list and appends a showMore
 * sentinel entry; tapping that card merges them back, re-sorts the list and marks the FeedItem so
 * the filters are skipped from then on. A card tap opens the visit pager, a form or the image AI
 * preview after checking that the client location is active, and a comment tap opens a bottom
 * sheet whose count is written back to the activity. The static setPopupOptions builds the menu
 * for each type and routes its actions to order, email, form, note and photo screens, downloading
 * a missing local record first and then replaying the same action once.
 */
package com.brabetix.android.ui.feed

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.helpers.FeedHelper
import com.brabetix.android.services.LoadDataForActivity
import com.brabetix.android.services.workers.DeleteActivityWorker
import com.brabetix.android.ui.client.pager.VisitViewPagerActivity
import com.brabetix.android.ui.emailing.EmailingActivity
import com.brabetix.android.ui.ordersnew.mainview.OrdersMainActivity
import com.brabetix.android.ui.photo.EditPhotoActivity
import com.brabetix.android.ui.util.DialogUtil
import com.brabetix.android.util.FormHelper
import com.brabetix.core.Constants
import com.brabetix.core.R
import com.brabetix.android.R as AppR
import com.brabetix.core.data.entity.FeedItem
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.remote.request.ImageAIActivityDetailsRequest
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.DocFunctions
import com.brabetix.core.util.EnumUtil
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.ShelfScanType
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.ViewHelper

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent

/**
 * When callback is null, deleting a photo only updates this adapter's lists and rows, and the host
 * is not told.
 */
class HorizontalAdapter(private val activity: Activity, private val feedItem: FeedItem, private val callback: Callback?) : RecyclerView.Adapter<HorizontalAdapter.ViewHolder>() {

    /**
     * The list the RecyclerView actually shows, and the list every position in binds and clicks
     * refers to. It is a copy of feedItem.activities, so filtering and the showMore sentinel never
     * change the entity's own list.
     */
    private val feedActivityList: ArrayList<FeedItemActivity> = ArrayList(feedItem.activities)
    /**
     * Activities hidden by a filter. Its size is the number shown on the showMore card, and it is
     * emptied once that card is tapped.
     */
    private val filteredFeedActivityList = ArrayList<FeedItemActivity>()
    /**
     * One pixel size used as both width and height when loading photo thumbnails.
     */
    private val imageSize: Int = activity.resources.getDimensionPixelSize(R.dimen.feed_horizontal_recycler_width)
    /**
     * Set only through the four-argument constructor. When true, the overflow menus of most
     * activity types get an emailing entry.
     */
    private var isEmailingEnabled = false

    /**
     * Same as the primary constructor, but also turns on the emailing menu entry for the cards.
     */
    constructor(activity: Activity, feedItem: FeedItem, callback: Callback?, isEmailingEnabled: Boolean) : this(activity, feedItem, callback) {
        this.isEmailingEnabled = isEmailingEnabled
    }

    /**
     * Lets the host react after a photo was deleted from this row. clearFeedItem is called after
     * activityRemoved, and only when the FeedItem has no activities left.
     */
    interface Callback {
        fun activityRemoved()
        fun clearFeedItem()
    }

    /**
     * Leaves visible only the activities of the given type and hides the rest. Example: for [foto,
     * anketa, foto] filtered by foto, the shown list becomes [foto, foto, showMore], the hidden
     * list is [anketa], and the showMore card reads "+1".
     */
    fun setTypeFilter(type: DogadjajTypeEnum) {
        // The flag lives on the FeedItem, so once the user has expanded the row, any adapter built
        // for the same FeedItem keeps the full list instead of filtering again.
        if (!feedItem.showMoreActivitiesClicked) {
            // Removal goes through the iterator because removing from the list inside a for-each
            // loop would throw ConcurrentModificationException.
            val iterator = feedActivityList.iterator()
            while (iterator.hasNext()) {
                val activity = iterator.next()
                if (activity.activityTypeId != type) {
                    filteredFeedActivityList.add(activity)
                    iterator.remove()
                }
            }

            // The sentinel is added only when something was hidden, and always last; the showMore
            // click handler removes the last index, relying on this.
            if (filteredFeedActivityList.size > 0) {
                val showMore = FeedItemActivity()
                showMore.activityTypeId = DogadjajTypeEnum.showMore
                feedActivityList.add(showMore)
            }
        }
    }

    /**
     * Keeps visible only the activities matching feedActivityId and hides the rest. For sales
     * documents the id is compared with documentTypeId; otherwise it is compared with secondaryId.
     */
    fun setIdFilter(feedActivityId: String, isForSalesDocument: Boolean) {
        if (!feedItem.showMoreActivitiesClicked) {
            val iterator = feedActivityList.iterator()
            while (iterator.hasNext()) {
                val activity = iterator.next()
                if (isForSalesDocument) {
                    // Example: feedActivityId "5" keeps the activities whose documentTypeId is 5.
                    // An activity with documentTypeId 0 never matches, so it is always hidden.
                    if (activity.documentTypeId != 0 && activity.documentTypeId == NumberHelper.getInstance().parseInt(feedActivityId)) continue
                } else {
                    // An activity with a null or empty secondaryId can never match, so it is
                    // always moved to the hidden list.
                    if (!StringHelper.isNullOrEmpty(activity.secondaryId) && activity.secondaryId == feedActivityId) continue
                }

                filteredFeedActivityList.add(activity)
                iterator.remove()
            }

            // As in setTypeFilter, the sentinel goes last so the showMore click can drop it by
            // index.
            if (filteredFeedActivityList.size > 0) {
                val showMore = FeedItemActivity()
                showMore.activityTypeId = DogadjajTypeEnum.showMore
                feedActivityList.add(showMore)
            }
        }
    }

    /**
     * The layout resource id itself serves as the view type, so onCreateViewHolder can inflate it
     * directly. Photos get the image card, the sentinel gets the see-more card, and every other
     * type gets the generic activity card.
     */
    override fun getItemViewType(position: Int): Int {

        if (feedActivityList[position].activityTypeId === DogadjajTypeEnum.foto) {
            return AppR.layout.feed_horizontal_activity_image
        } else if (feedActivityList[position].activityTypeId === DogadjajTypeEnum.showMore) {
            return AppR.layout.feed_horizontal_see_more
        }
        return AppR.layout.feed_horizontal_activity_item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder

        // Each view type maps to exactly one holder class. onBindViewHolder relies on this pairing
        // when it casts the holder for each activity type.
        if (viewType == AppR.layout.feed_horizontal_activity_image) {
            val view = LayoutInflater.from(activity).inflate(AppR.layout.feed_horizontal_activity_image, parent, false)
            viewHolder = ImageViewHolder(view)
        } else if (viewType == AppR.layout.feed_horizontal_activity_item) {
            val view = LayoutInflater.from(activity).inflate(AppR.layout.feed_horizontal_activity_item, parent, false)
            viewHolder = ActivityViewHolder(view)
        } else if (viewType == AppR.layout.feed_horizontal_see_more) {
            val view = LayoutInflater.from(activity).inflate(AppR.layout.feed_horizontal_see_more, parent, false)
            viewHolder = ShowMoreViewHolder(view)
        } else {
            viewHolder = ShowMoreViewHolder(View(activity))
        }

        return viewHolder
    }

    /**
     * Binds by activity type. Each branch casts the holder to the class that getItemViewType chose
     * for that type, so a new type needs a matching layout and branch. Types without a branch get
     * no binding.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val type = feedActivityList[position].activityTypeId
        // Scratch string reused for the photo tag line and for the showMore label.
        var tags: String

        when (type) {
            // Price scan: display name as the body, detail as a visible footer, and the menu
            // offered whoever created it.
            DogadjajTypeEnum.priceScan -> {
                val activityViewHolder = holder as ActivityViewHolder
                bindFeedItems(position, activityViewHolder)

                activityViewHolder.imgIcon.setImageResource(R.drawable.ic_pricescan)
                setColors(activityViewHolder, R.color.orange)
                setHeader(position, activityViewHolder)

                activityViewHolder.txtBody.text = feedActivityList[position].activityDisplayName
                setFooter(activityViewHolder, feedActivityList[position].activityDisplayDetail, View.VISIBLE)
                setNumberOfComments(position, activityViewHolder)
                setPopupOptions(activity, isEmailingEnabled, activityViewHolder.ivPopup, activityViewHolder.fi!!, activityViewHolder.fia!!, type)
            }
            // Form: no footer. The menu gets an edit entry only when forms may be edited, and an
            // emailing entry when emailing is enabled.
            DogadjajTypeEnum.anketa -> {
                val activityViewHolder = holder as ActivityViewHolder
                bindFeedItems(position, activityViewHolder)

                activityViewHolder.imgIcon.setImageResource(R.drawable.ic_form)
                setColors(activityViewHolder, R.color.blue)
                setHeader(position, activityViewHolder)
                activityViewHolder.txtBody.text = feedActivityList[position].activityDisplayName
                setFooter(activityViewHolder, "", View.GONE)
                setNumberOfComments(position, activityViewHolder)
                setPopupOptions(activity, isEmailingEnabled, activityViewHolder.ivPopup, activityViewHolder.fi!!, activityViewHolder.fia!!, type)
            }
            // New client: fixed body text and no menu. INVISIBLE keeps the icon's space in the
            // layout, unlike GONE.
            DogadjajTypeEnum.noviKupac -> {
                val activityViewHolder = holder as ActivityViewHolder
                bindFeedItems(position, activityViewHolder)

                activityViewHolder.imgIcon.setImageResource(AppR.drawable.ic_client)
                setColors(activityViewHolder, R.color.gray_back_new_client)
                setHeader(position, activityViewHolder)
                activityViewHolder.txtBody.setText(R.string.clients_add)
                setFooter(activityViewHolder, "", View.GONE)
                setNumberOfComments(position, activityViewHolder)
                activityViewHolder.ivPopup.visibility = View.INVISIBLE
            }
            // Status change: the body is the translated type name, and the footer appears only
            // when a detail exists. There is no menu and no document status.
            DogadjajTypeEnum.promjenaStatusa -> {
                val activityViewHolder = holder as ActivityViewHolder
                bindFeedItems(position, activityViewHolder)

                activityViewHolder.imgIcon.setImageResource(AppR.drawable.ic_client_status_change)
                setColors(activityViewHolder, R.color.red)
                activityViewHolder.txtBody.text = EnumUtil.getDogadjajTypeTranslated(activity, feedActivityList[position].activityTypeId)

                if (feedActivityList[position].activityDisplayDetail != null) {
                    activityViewHolder.txtFooter.text = feedActivityList[position].activityDisplayDetail
                    activityViewHolder.txtFooter.visibility = View.VISIBLE
                } else
                    activityViewHolder.txtFooter.visibility = View.GONE

                setNumberOfComments(position, activityViewHolder)
                activityViewHolder.ivPopup.visibility = View.INVISIBLE
                activityViewHolder.tvDocumentStatus.visibility = View.GONE
            }
            // Sales document: the body, icon, menu and amount footer depend on whether the
            // document is cancelled and on who created it.
            DogadjajTypeEnum.dokument -> {
                val activityViewHolder = holder as ActivityViewHolder
                bindFeedItems(position, activityViewHolder)

                setColors(activityViewHolder, R.color.turqouise)
                setHeader(position, activityViewHolder)

                // A display name containing "STO" is treated as a cancelled document. The body is
                // the document type name plus the cancel word, or a fixed string when there is no
                // type name, and the cancel icon is shown.
                if (!StringHelper.isNullOrEmpty(feedActivityList[position].activityDisplayName) && feedActivityList[position].activityDisplayName.contains("STO")) {

                    if (!StringHelper.isNullOrEmpty(feedActivityList[position].documentTypeName))
                        activityViewHolder.txtBody.text = String.format("%s %s", feedActivityList[position].documentTypeName, activity.getString(R.string.cancel))
                    else
                        activityViewHolder.txtBody.text = activity.getString(R.string.vpnarsto)

                    activityViewHolder.imgIcon.setImageResource(AppR.drawable.ic_purchase_order_cancel)
                } else {
                    if (!StringHelper.isNullOrEmpty(feedActivityList[position].documentTypeName)) {
                        activityViewHolder.txtBody.text = feedActivityList[position].documentTypeName
                        activityViewHolder.imgIcon.setImageResource(R.drawable.ic_purchase_order)
                    } else {
                        activityViewHolder.txtBody.text = activity.getString(R.string.email_purchase_order)
                        activityViewHolder.imgIcon.setImageResource(R.drawable.ic_purchase_order)
                    }
                }

                // Only the user who created the document (mobileUserId equal to the configured
                // putnikId) gets the menu; for other users the icon stays INVISIBLE.
                if (feedActivityList[position].mobileUserId == ConfigHelper.getInstance().putnikId) {
                    setPopupOptions(activity, isEmailingEnabled, activityViewHolder.ivPopup, activityViewHolder.fi!!, activityViewHolder.fia!!, type)
                } else {
                    activityViewHolder.ivPopup.visibility = View.INVISIBLE
                }

                if (!StringHelper.isNullOrEmpty(feedActivityList[position].activityDisplayDetail))
                    // The detail holds the amount as text. It is converted to a Double and
                    // formatted with the currency symbol by NumberHelper.
                    setFooter(activityViewHolder, NumberHelper.getInstance().addCurrencyAndFormatNumber(feedActivityList[position].activityDisplayDetail.toDouble()), View.VISIBLE)
                else
                    setFooter(activityViewHolder, "", View.GONE)

                setNumberOfComments(position, activityViewHolder)
            }

            // Client note: the detail text is the body. The menu never includes emailing (false is
            // passed) and is shown only to the note's author.
            DogadjajTypeEnum.porukaKlijent -> {
                val activityViewHolder = holder as ActivityViewHolder
                bindFeedItems(position, activityViewHolder)

                activityViewHolder.imgIcon.setImageResource(R.drawable.ic_client_notes)
                setColors(activityViewHolder, R.color.gray_back_note)
                setHeader(position, activityViewHolder)
                activityViewHolder.txtBody.text = feedActivityList[position].activityDisplayDetail
                setFooter(activityViewHolder, "", View.GONE)
                setNumberOfComments(position, activityViewHolder)
                if (feedActivityList[position].mobileUserId == ConfigHelper.getInstance().putnikId) {
                    setPopupOptions(activity, false, activityViewHolder.ivPopup, activityViewHolder.fi!!, activityViewHolder.fia!!, type)
                } else {
                    activityViewHolder.ivPopup.visibility = View.INVISIBLE
                }
            }
            // Photo: the holder keeps the FeedItem and activity itself, because bindFeedItems only
            // accepts ActivityViewHolder.
            DogadjajTypeEnum.foto -> {
                val imageViewHolder = holder as ImageViewHolder
                imageViewHolder.fi = feedItem
                imageViewHolder.fia = feedActivityList[position]

                setNumberOfComments(position, imageViewHolder)

                FeedHelper.insertPictureIntoImageView(imageViewHolder.fia!!, imageViewHolder.imgHorizontal, imageSize, imageSize, true)

                // Shows activity note or hide scrim
                if (!StringHelper.isNullOrEmpty(imageViewHolder.fia!!.activityDisplayDetail) && imageViewHolder.fia!!.activityDisplayDetail != " #") {
                    // A detail of exactly " #" counts as no note, the same as null or empty, and
                    // hides both the scrim and the note.
                    imageViewHolder.imgScrim.visibility = View.VISIBLE
                    imageViewHolder.tvPhotoNote.visibility = View.VISIBLE
                    imageViewHolder.tvPhotoNote.text = imageViewHolder.fia!!.activityDisplayDetail
                } else {
                    imageViewHolder.imgScrim.visibility = View.GONE
                    imageViewHolder.tvPhotoNote.visibility = View.GONE
                }

                // Shows tags
                tags = ""
                // Tags are sorted in place on the activity's own list, so the new order stays on
                // the entity. Example: ["b", "a"] becomes "#a #b " with a trailing space.
                if (imageViewHolder.fia!!.tags != null && !imageViewHolder.fia!!.tags.isEmpty()) {
                    imageViewHolder.fia!!.tags.sort()
                    for (tag in imageViewHolder.fia!!.tags) {
                        tags += "#" + tag + " "
                    }
                }

                if (!StringHelper.isNullOrEmpty(tags)) {
                    imageViewHolder.tvPhotoTags.visibility = View.VISIBLE
                    imageViewHolder.tvPhotoTags.text = tags
                } else {
                    imageViewHolder.tvPhotoTags.visibility = View.GONE
                }

                // The trailing lambda is the PopupActionListener that deletePhoto calls before the
                // database delete. It removes the activity from the entity, the shown list and the
                // hidden list, so counts stay consistent, and it notifies at the holder's position
                // at that moment.
                setPopupOptions(activity, isEmailingEnabled, imageViewHolder.ivPopup, imageViewHolder.fi!!, imageViewHolder.fia!!, type) {
                    feedItem.activities.remove(imageViewHolder.fia)
                    feedActivityList.remove(imageViewHolder.fia)
                    filteredFeedActivityList.remove(imageViewHolder.fia)
                    notifyItemRemoved(imageViewHolder.adapterPosition)

                    // clearFeedItem is called only after activityRemoved, and only when the
                    // entity's list became empty, e.g. when the row's last photo was deleted.
                    if (callback != null) {
                        callback.activityRemoved()
                        if (feedItem.activities.isEmpty()) callback.clearFeedItem()
                    }
                }
            }
            // Sentinel card: its label is the hidden count plus the lowercased tab title. Example:
            // three hidden activities give "+3 " followed by that title.
            DogadjajTypeEnum.showMore -> {
                val showMoreViewHolder = holder as ShowMoreViewHolder
                val number = filteredFeedActivityList.size
                tags = "+" + number + " " + activity.getString(R.string.tab_client_activities).lowercase(Locale.getDefault())
                showMoreViewHolder.tvComments.text = tags
            }

            // Image AI cards: the body is parsed from JSON in the detail. There are no comments,
            // menu or document status.
            DogadjajTypeEnum.imageAI, DogadjajTypeEnum.imageAINonRealTime, DogadjajTypeEnum.imageAITraining -> {
                val activityViewHolder = holder as ActivityViewHolder
                bindFeedItems(position, activityViewHolder)

                activityViewHolder.imgIcon.setImageResource(R.drawable.image_ai_icon_green)
                setColors(activityViewHolder, R.color.image_ai_activity_background)

                // Any exception thrown while parsing or formatting, for example malformed JSON,
                // hides the body instead of failing the bind.
                try {
                    val jsonFromString = feedActivityList[position].activityDisplayDetail
                    if (StringHelper.isNullOrEmpty(jsonFromString))
                        activityViewHolder.txtBody.visibility = View.GONE
                    else {
                        val activityDetails = Gson().fromJson(jsonFromString, ImageAIActivityDetailsRequest::class.java)
                        activityViewHolder.txtBody.visibility = View.VISIBLE

                        // issuesFound is used whenever it is present; photosTaken is used only
                        // when issuesFound is null.
                        if (activityDetails.issuesFound != null) {
                            // The plural form is chosen from the integer value, and the same value
                            // is passed as the format argument.
                            val issueFoundString = activity.resources.getQuantityString(R.plurals.issue_found, activityDetails.issuesFound?.toInt() ?: 0, activityDetails.issuesFound)
                            val spanString = SpannableString(issueFoundString)
                            // The bold span covers as many characters as the number has digits.
                            // Example: 12 issues bolds the first two characters, which is the
                            // number only when the plural text begins with it.
                            spanString.setSpan(StyleSpan(Typeface.BOLD), 0, activityDetails.issuesFound.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            activityViewHolder.txtBody.text = spanString
                        } else if (activityDetails.photosTaken != null) {
                            val photoTakenString = activity.resources.getQuantityString(R.plurals.photo_taken, activityDetails.photosTaken?.toInt() ?: 0, activityDetails.photosTaken)
                            val spanString = SpannableString(photoTakenString)
                            spanString.setSpan(StyleSpan(Typeface.BOLD), 0, activityDetails.photosTaken.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            activityViewHolder.txtBody.text = spanString
                        }
                    }
                } catch (ex: Exception) {
                    activityViewHolder.txtBody.visibility = View.GONE
                }

                // These settings run after the try, so they apply even when parsing failed.
                activityViewHolder.llComments.visibility = View.GONE
                activityViewHolder.ivPopup.visibility = View.INVISIBLE
                activityViewHolder.tvDocumentStatus.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Stores the FeedItem and activity on the holder. The click listeners are attached once per
     * holder, and this lets them act on whatever item is currently bound. It also makes the body
     * visible again, since an image AI bind may have hidden it in a recycled holder.
     */
    private fun bindFeedItems(position: Int, viewHolder: ActivityViewHolder) {
        viewHolder.fi = feedItem
        viewHolder.fia = feedActivityList[position]
        viewHolder.txtBody.visibility = View.VISIBLE
    }

    private fun setFooter(viewHolder: ActivityViewHolder, text: String?, visibility: Int) {
        viewHolder.txtFooter.text = text
        viewHolder.txtFooter.visibility = visibility
    }

    /**
     * Also makes the comments row visible again, since an image AI bind may have hidden it in a
     * recycled holder.
     */
    private fun setNumberOfComments(position: Int, viewHolder: ActivityViewHolder) {
        viewHolder.llComments.visibility = View.VISIBLE
        viewHolder.tvComments.text = feedActivityList[position].numberOfComments.toString()
    }

    /**
     * The photo card's comments row keeps whatever visibility its layout gives it; only the count
     * is set.
     */
    private fun setNumberOfComments(position: Int, viewHolder: ImageViewHolder) {
        viewHolder.tvComments.text = feedActivityList[position].numberOfComments.toString()
    }

    /**
     * Drafts show a fixed label instead of a time. Otherwise the local time is formatted by
     * DateTimeUtil. The status label is shown only when a status name exists.
     */
    private fun setHeader(position: Int, viewHolder: ActivityViewHolder) {
        if (feedActivityList[position].isDraft)
            viewHolder.txtHeader.setText(R.string.visit_draft)
        else
            viewHolder.txtHeader.text = DateTimeUtil.getStringTimeFromStandardFormat(3, feedActivityList[position].dateTimeLocal)

        if (StringHelper.isNullOrEmpty(feedActivityList[position].documentStatusName)) {
            viewHolder.tvDocumentStatus.visibility = View.GONE
        } else {
            viewHolder.tvDocumentStatus.visibility = View.VISIBLE
            viewHolder.tvDocumentStatus.text = feedActivityList[position].documentStatusName
        }
    }

    /**
     * The same colour is used for the header text and for the top bar, which also serves as the
     * toolbar in the shared-element transition.
     */
    private fun setColors(viewHolder: ActivityViewHolder, colorResourceName: Int) {
        val color = ContextCompat.getColor(activity, colorResourceName)
        viewHolder.txtHeader.setTextColor(color)
        viewHolder.topColor.setBackgroundColor(color)
    }

    /**
     * Includes the showMore sentinel when one was appended.
     */
    override fun getItemCount(): Int {
        return feedActivityList.size
    }

    /**
     * Base holder shared by all three card types. fi and fia are filled at bind time and read by
     * the click listeners. As a CommentSendListener it receives updated comment counts from the
     * comments sheet.
     */
    abstract inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), CommentSendListener {
        var fi: FeedItem? = null
        var fia: FeedItemActivity? = null
        val cardView: CardView = view.findViewById(AppR.id.feed_horizontal_card)
        var topColor: View = view.findViewById(AppR.id.activity_top_color)

        init {
            cardView.transitionName = adapterPosition.toString()
        }

        fun setOnCommentClickListener(view: View) {
            // throttleFirst lets the first tap in each one-second window through and drops the
            // rest, so a double tap does not open two sheets.
            RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe {
                val commentsBottomSheetDialog = CommentsBottomSheetDialog.newInstance(activity, fi, fia).setCommentSendListener(this)
                commentsBottomSheetDialog.show()
            }
        }

        fun setOnVisitPagerClickListener(view: View) {
            RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    // fi stays null until a bind sets it. A tap then only logs the id of the first
                    // shown activity and opens nothing.
                    if (fi == null) {
                        if (feedActivityList[0] != null)
                            BrabetixAnalytics.log(Exception("visitPagerListener problem. First FIA id: " + feedActivityList[0].id))
                        return@subscribe
                    }

                    // The client location is read from the local database. A missing or inactive
                    // location shows a snackbar instead of opening anything.
                    val lokacija = Lokacija.get(DbHandler.getDbHandler(), fi!!.locationId)
                    if (lokacija != null && lokacija.isAktivan) {
                        // The position is read at tap time, so it reflects removals and expansions
                        // since the bind; a tap while it is NO_POSITION opens nothing.
                        if (adapterPosition == RecyclerView.NO_POSITION) return@subscribe
                        // The type is read from the list at the current position, not from fia.
                        val fiaType = feedActivityList[adapterPosition].activityTypeId

                        // A price scan opens only when DocFunctions allows the current rep to see
                        // the document named by secondaryId; otherwise a toast is shown.
                        if (fiaType === DogadjajTypeEnum.priceScan && !DocFunctions.checkIfCurrentRepCanSeeDocument(feedActivityList[adapterPosition].secondaryId)) {
                            Toast.makeText(activity, R.string.document_rep_no_privilage, Toast.LENGTH_SHORT).show()
                            return@subscribe
                        }

                        // Forms open through FormHelper, and each image AI type opens the preview
                        // with its matching ShelfScanType. New client and status change cards
                        // ignore the tap, and every other type opens the visit pager.
                        if (fiaType === DogadjajTypeEnum.anketa)
                            FormHelper.checkFormSubmissionVisibility(activity, fia!!.id, true, false, false, fia?.locationId)
                        else if (fiaType === DogadjajTypeEnum.imageAI)
                            openImageAI(ShelfScanType.REAL_TIME)
                        else if (fiaType === DogadjajTypeEnum.imageAINonRealTime)
                            openImageAI(ShelfScanType.NON_REAL_TIME)
                        else if (fiaType === DogadjajTypeEnum.imageAITraining)
                            openImageAI(ShelfScanType.TRAINING)
                        else if ((fiaType === DogadjajTypeEnum.noviKupac || fiaType === DogadjajTypeEnum.promjenaStatusa)) {
                            // do nothing
                        } else {
                            // The pager receives the feed item id and the tapped activity id, so
                            // it can preselect that activity.
                            val intent = Intent(activity, VisitViewPagerActivity::class.java)
                            intent.putExtra("activity_id", fi!!.id)
                            intent.putExtra("selected_item", fia!!.id)
                            // "card" and "toolbar" are the shared-element names the pager's views
                            // must carry for the transition to match.
                            val cardPair = Pair.create(cardView as View, "card")
                            val toolbarPair = Pair.create(topColor, "toolbar")

                            // Documents under new orders open without the shared-element
                            // transition. Both paths use UPDATE_FEED_NUMBERS_REQUEST, so one
                            // result handler covers them.
                            if (ConfigHelper.getInstance().isCompanyUsingNewOrders && fiaType === DogadjajTypeEnum.dokument) {
                                ActivityCompat.startActivityForResult(activity, intent, Constants.UPDATE_FEED_NUMBERS_REQUEST, null)
                            } else {
                                var options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, cardPair)
                                if (toolbarPair.first !== null) {
                                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, cardPair, toolbarPair)
                                }

                                ActivityCompat.startActivityForResult(activity, intent, Constants.UPDATE_FEED_NUMBERS_REQUEST, options.toBundle())
                            }
                        }
                    } else {
                        ViewHelper.showSnackBar(activity, activity.getString(R.string.feed_no_access_to_client))
                    }
                }
        }

        /**
         * Called by CommentsBottomSheetDialog after a comment is sent. It updates the shown count
         * and writes it to fia, so a later rebind shows the same number.
         */
        override fun onCommentsUpdate(numberOfComments: Int) {
            val llComments = cardView.findViewById<TextView>(AppR.id.text_feed_comments)
            llComments.text = numberOfComments.toString()
            fia!!.numberOfComments = numberOfComments
        }

        /**
         * The navigation router is resolved through Koin on each call. The preview gets the
         * activity id and the scan type's typeValue as extras.
         */
        private fun openImageAI(shelfScanType: ShelfScanType) {
            val navigationRouter: Lazy<INavigationRouter> = KoinJavaComponent.inject(INavigationRouter::class.java)
            val i = Intent(activity, navigationRouter.value.provideImageAIPreviewActivity())
            val b = Bundle()
            b.putString("fia_id", fia?.id.orEmpty())
            b.putString("shelf_scan_type", shelfScanType.typeValue)
            i.putExtras(b)
            activity.startActivity(i)
        }
    }

    /**
     * Holder for the sentinel card. Its image tap expands the row to show the hidden activities.
     */
    private inner class ShowMoreViewHolder internal constructor(view: View) : ViewHolder(view) {
        val imgHorizontal: ImageView = view.findViewById(AppR.id.feed_horizontal_image)
        val tvComments: TextView

        init {

            RxView.clicks(imgHorizontal).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe {
                // The sentinel is the last entry, because the filters append it after hiding. It
                // is removed and notified first; the merged list then gets a full refresh.
                val lastIndex = feedActivityList.size - 1
                feedActivityList.removeAt(lastIndex)
                notifyItemRemoved(lastIndex)
                feedActivityList.addAll(filteredFeedActivityList)
                // After the merge, the hidden and shown activities are interleaved in the order
                // given by DateTimeUtil.DateTimeComparator, not in the filter's order.
                Collections.sort(feedActivityList, DateTimeUtil.DateTimeComparator())
                notifyDataSetChanged()

                // The hidden list is cleared only after addAll, so nothing is added twice. The
                // FeedItem flag stops both filters from running again for this item.
                filteredFeedActivityList.clear()
                feedItem.showMoreActivitiesClicked = true
            }

            tvComments = view.findViewById(AppR.id.text_feed_comments)
        }
    }

    /**
     * Photo card: a tap on the image opens the visit pager, and a tap on the comments row opens
     * the comments sheet.
     */
    private inner class ImageViewHolder constructor(view: View) : ViewHolder(view) {
        val imgHorizontal: ImageView = view.findViewById(AppR.id.feed_horizontal_image)
        val tvComments: TextView = view.findViewById(AppR.id.text_feed_comments)
        val llComments: LinearLayout = view.findViewById(AppR.id.ll_feed_comments)
        val imgScrim: ImageView = view.findViewById(AppR.id.image_scrim)
        val tvPhotoNote: TextView = view.findViewById(AppR.id.tv_photo_note)
        val tvPhotoTags: TextView = view.findViewById(AppR.id.tv_photo_tags)
        val ivPopup: ImageView = view.findViewById(AppR.id.iv_popup)

        init {
            setOnVisitPagerClickListener(imgHorizontal)
            setOnCommentClickListener(llComments)
        }
    }

    /**
     * Generic activity card: the whole relative layout is the tap target for the pager, and the
     * comments row opens the sheet.
     */
    private inner class ActivityViewHolder constructor(view: View) : ViewHolder(view) {
        val imgIcon: ImageView = view.findViewById(AppR.id.image_feed_action)
        val txtHeader:TextView = view.findViewById(AppR.id.text_feed_header)
        val txtBody:TextView = view.findViewById(AppR.id.text_feed_body)
        val txtFooter:TextView = view.findViewById(AppR.id.text_feed_footer)
        val rlFeedActivity:RelativeLayout = view.findViewById(AppR.id.rl_feed_activity)
        val ivPopup:ImageView = view.findViewById(AppR.id.iv_popup)
        val tvDocumentStatus:TextView = view.findViewById(AppR.id.text_document_status)
        val tvComments:TextView = view.findViewById(AppR.id.text_feed_comments)
        val llComments:LinearLayout = view.findViewById(AppR.id.ll_feed_comments)

        init {
            topColor = view.findViewById(AppR.id.activity_top_color)
            setOnVisitPagerClickListener(rlFeedActivity)
            setOnCommentClickListener(llComments)
        }
    }

    companion object {
        @JvmStatic
        fun setPopupOptions(activity: Activity, isEmailingEnabled: Boolean, ivPopup: ImageView, fi: FeedItem, fia: FeedItemActivity, type: DogadjajTypeEnum) {
            setPopupOptions(activity, isEmailingEnabled, ivPopup, fi, fia, type, null)
        }

        @JvmStatic
        fun setPopupOptions(activity: Activity, isEmailingEnabled: Boolean, ivPopup: ImageView, fi: FeedItem, fia: FeedItemActivity, type: DogadjajTypeEnum, listener: PopupActionListener?) {
            val popup = PopupMenu(activity, ivPopup)

            // Documents that are not cancelled get cancel and copy entries.
            if (type === DogadjajTypeEnum.dokument && !fia.activityDisplayName.contains("STO")) {
                popup.menu.add(1, R.string.cancel, 1, activity.getString(R.string.cancel))
                popup.menu.add(1, R.string.document_copy, 2, activity.getString(R.string.document_copy))
            } else if (type === DogadjajTypeEnum.anketa && ConfigHelper.getInstance().canEditForms()) {
                popup.menu.add(1, R.string.client_edit, 4, R.string.client_edit)
            } else if (type === DogadjajTypeEnum.porukaKlijent) {
                // Notes get the id feed_client_note but the title client_edit, so they go to the
                // note editor rather than the form editor.
                popup.menu.add(1, R.string.feed_client_note, 4, R.string.client_edit)
            } else if (type === DogadjajTypeEnum.foto && fia.mobileUserId == ConfigHelper.getInstance().putnikId) {
                // Photos owned by the current user get delete and edit. Both share the id
                // act_photo; the orders 4 and 3 tell them apart in the click handler.
                popup.menu.add(1, R.string.act_photo, 4, R.string.delete)
                popup.menu.add(1, R.string.act_photo, 3, R.string.client_edit)
            }
            // Emailing is offered for every type except notes and photos, and only when it is
            // enabled.
            if (isEmailingEnabled && type !== DogadjajTypeEnum.porukaKlijent && type !== DogadjajTypeEnum.foto)
                popup.menu.add(1, R.string.emailing_activity_title, 3, activity.getString(R.string.emailing_activity_title))

            // With no entries the icon is GONE, so it takes no space.
            if (!popup.menu.hasVisibleItems()) {
                ivPopup.visibility = View.GONE
            } else {
                ivPopup.visibility = View.VISIBLE
                // Photos from an explicit check-in get the white three-dots icon.
                if (type === DogadjajTypeEnum.foto && fi.explicitCheckIn) {
                    ivPopup.setImageResource(AppR.drawable.ic_three_dots_white)
                } else {
                    ivPopup.setImageResource(R.drawable.ic_three_dots)
                }
            }

            // One listener object per popup. Its alreadyTriedToDownload flag therefore lasts
            // across every click on this card's menu.
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                var alreadyTriedToDownload: Boolean = false

                // Online, forms are opened through FormHelper; other activity types are downloaded
                // by LoadDataForActivity, whose callback sets the flag and replays the same item.
                // On that second pass the download is skipped even if the record is still missing.
                // Offline, only a toast is shown.
                fun startDownloadActivity(item: MenuItem): Boolean {
                    if (NetworkHelper.getInstance().checkNetworkConnection()) {
                        if (fia.activityTypeId === DogadjajTypeEnum.anketa)
                            FormHelper.checkFormSubmissionVisibility(activity, fia.id, false, true, false, fia.locationId)
                        else
                            LoadDataForActivity(activity).setCallback {
                                alreadyTriedToDownload = true
                                onMenuItemClick(item)
                            }.execute(fia)
                    } else {
                        Toast.makeText(activity, R.string.you_are_currently_offline_text, Toast.LENGTH_SHORT).show()
                    }

                    return false
                }

                // Returns false in every branch.
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    when (item.itemId) {
                        // Cancel: the document must exist locally, downloaded once if needed. It
                        // then opens read-only in OrdersMainActivity with cancel_document_on_enter
                        // set.
                        R.string.cancel -> {
                            if (DbHandler.getDbHandler().getDokument(fia.id) == null && !alreadyTriedToDownload)
                                return startDownloadActivity(item)

                            val orderCancel = Intent(activity, OrdersMainActivity::class.java)
                            val bundle = Bundle().apply {
                                putString("DokumentId", fia.id)
                                putString("LokacijaId", fia.locationId)
                                putBoolean("ReadOnly", true)
                                putBoolean("is_document_created_by_logged_in_user", fia.mobileUserId == ConfigHelper.getInstance().putnikId)
                                putBoolean("is_document_already_cancelled", fia.activityDisplayName.contains("STO"))
                                putString("state_document_status", fia.documentStatusName)
                                putBoolean("cancel_document_on_enter", true)
                            }

                            orderCancel.putExtras(bundle)
                            activity.startActivity(orderCancel)
                        }
                        // Copy: handled only for companies on new orders with an active location.
                        // It opens the order screen with copy_document_on_enter instead of the
                        // cancel flag.
                        R.string.document_copy -> {
                            if (ConfigHelper.getInstance().isCompanyUsingNewOrders) {
                                val lokacija = DocFunctions.getLokacijaById(fia.locationId)
                                if (lokacija != null && lokacija.isAktivan) {
                                    if (DbHandler.getDbHandler().getDokument(fia.id) == null && !alreadyTriedToDownload)
                                        return startDownloadActivity(item)

                                    val orderCopy = Intent(activity, OrdersMainActivity::class.java)
                                    val bundle = Bundle().apply {
                                        putString("DokumentId", fia.id)
                                        putString("LokacijaId", fia.locationId)
                                        putBoolean("ReadOnly", true)
                                        putBoolean("is_document_created_by_logged_in_user", fia.mobileUserId == ConfigHelper.getInstance().putnikId)
                                        putBoolean("is_document_already_cancelled", fia.activityDisplayName.contains("STO"))
                                        putString("state_document_status", fia.documentStatusName)
                                        putBoolean("copy_document_on_enter", true)
                                    }

                                    orderCopy.putExtras(bundle)
                                    activity.startActivity(orderCopy)
                                } else
                                    ViewHelper.showSnackBar(activity, R.string.feed_no_access_to_client)
                            }
                        }
                        // Emailing needs a network connection and an active client location;
                        // otherwise a toast or a snackbar is shown.
                        R.string.emailing_activity_title -> {
                            if (NetworkHelper.getInstance().checkNetworkConnection()) {

                                val lokacija = DocFunctions.getLokacijaById(fia.locationId)
                                if (lokacija != null && lokacija.isAktivan) {

                                    if (fia.activityTypeId === DogadjajTypeEnum.anketa) {
                                        val formRouter: Lazy<IDataRouter> = KoinJavaComponent.inject(IDataRouter::class.java)

                                        // Forms skip the email screen. A coroutine on the main
                                        // scope first fetches the remote submission and then opens
                                        // it.
                                        MainScope().launch {
                                            formRouter.value.getFormSubmissionRemote(activity, fia.id)
                                            formRouter.value.openFormSubmission(activity, fia.id, false, true, true)
                                        }

                                    } else {
                                        // The email screen gets the client location from the
                                        // FeedItem and the activity id. Each type then adds its
                                        // own template name and type code.
                                        val emailintent = Intent(activity, EmailingActivity::class.java)
                                        emailintent.putExtra("EmailComesFromEmail", 2)
                                        emailintent.putExtra("LokacijaId", fi.locationId)
                                        emailintent.putExtra("EmailActivityId", fia.id)

                                        when (type) {
                                            DogadjajTypeEnum.dokument -> {
                                                // A missing local document starts one download and
                                                // then replays this item; after that the email
                                                // screen opens even without it.
                                                if (DbHandler.getDbHandler().getDokument(fia.id) == null && !alreadyTriedToDownload)
                                                    return startDownloadActivity(item)

                                                emailintent.putExtra("ActivityTypeEmail", 1)

                                                // Template name: for a cancelled document, the type
                                                // name plus the cancel word on new orders, else a
                                                // fixed string. For other documents, the type name
                                                // on new orders, else the purchase order string.
                                                if (!StringHelper.isNullOrEmpty(fia.activityDisplayName) && fia.activityDisplayName.contains("STO")) {
                                                    if (ConfigHelper.getInstance().isCompanyUsingNewOrders && !StringHelper.isNullOrEmpty(fia.documentTypeName))
                                                        emailintent.putExtra("EmailActivityTemplateName", fia.documentTypeName + " " + activity.getString(R.string.cancel))
                                                    else
                                                        emailintent.putExtra("EmailActivityTemplateName", activity.getString(R.string.vpnarsto))
                                                } else if (ConfigHelper.getInstance().isCompanyUsingNewOrders && !StringHelper.isNullOrEmpty(fia.documentTypeName))
                                                    emailintent.putExtra("EmailActivityTemplateName", fia.documentTypeName)
                                                else
                                                    emailintent.putExtra("EmailActivityTemplateName", activity.getString(R.string.email_purchase_order))
                                            }
                                            DogadjajTypeEnum.priceScan -> {
                                                if (DbHandler.getDbHandler().getPriceScan(fia.id) == null && !alreadyTriedToDownload)
                                                    return startDownloadActivity(item)

                                                emailintent.putExtra("EmailActivityTemplateName", fia.activityDisplayName)
                                                emailintent.putExtra("ActivityTypeEmail", 2)
                                            }
                                            DogadjajTypeEnum.anketa -> {
                                                try {
                                                    // getAnketaById may throw NoDataException. That case
                                                    // is treated like a missing record and starts a
                                                    // download regardless of the flag.
                                                    if (DbHandler.getDbHandler().getAnketaById(fia.id) == null && !alreadyTriedToDownload)
                                                        return startDownloadActivity(item)
                                                } catch (e: NoDataException) {
                                                    e.printStackTrace()
                                                    return startDownloadActivity(item)
                                                }

                                                emailintent.putExtra("EmailActivityTemplateName", fia.activityDisplayName)
                                                emailintent.putExtra("ActivityTypeEmail", 3)
                                            }
                                            else -> {
                                            }
                                        }

                                        activity.startActivity(emailintent)
                                    }

                                } else
                                    ViewHelper.showSnackBar(activity, R.string.feed_no_access_to_client)
                            } else
                                Toast.makeText(activity, R.string.email_no_internet, Toast.LENGTH_SHORT).show()
                        }
                        // Form edit opens through FormHelper only when the client location is
                        // active.
                        R.string.client_edit -> {
                            val lokacija = Lokacija.get(DbHandler.getDbHandler(), fi.locationId)

                            if (lokacija != null && lokacija.isAktivan)
                                FormHelper.checkFormSubmissionVisibility(activity, fia.id, false, true, false, fia.locationId)
                            else
                                ViewHelper.showSnackBar(activity, R.string.feed_no_access_to_client)
                        }

                        // Note edit opens the router's note screen with request code 104 and
                        // is_edit_note set, so the result comes back to the hosting activity.
                        R.string.feed_client_note -> {
                            val lokacija = Lokacija.get(DbHandler.getDbHandler(), fi.locationId)

                            if (lokacija != null && lokacija.isAktivan) {
                                val navigationRouter: Lazy<INavigationRouter> = KoinJavaComponent.inject(INavigationRouter::class.java)
                                val i = Intent(activity, navigationRouter.value.provideNoteActivity())
                                i.putExtra("fia_id", fia.id)
                                i.putExtra("is_edit_note", true)
                                activity.startActivityForResult(i, 104)
                            } else
                                ViewHelper.showSnackBar(activity, R.string.feed_no_access_to_client)
                        }

                        // Both photo entries share this id. Order 4 asks for delete confirmation,
                        // and order 3 opens EditPhotoActivity with the photo and location ids.
                        R.string.act_photo -> {
                            if (item.order == 4) {
                                val dialog = DialogUtil.createDeletePhotoDialog(activity, DialogInterface.OnClickListener { _, _ -> deletePhoto(fia.id) })
                                dialog.show()
                            } else if (item.order == 3) {
                                val i = Intent(activity, EditPhotoActivity::class.java)
                                i.putExtra("photo_id", fia.id)
                                i.putExtra("LokacijaId", fi.locationId)
                                activity.startActivity(i)
                            }
                        }
                    }

                    return false
                }

                // Order of steps: the listener first removes the row from the adapter, then the
                // photo is deleted from the local database, then DeleteActivityWorker is scheduled
                // with the base context.
                private fun deletePhoto(photoId: String) {
                    listener!!.deleteItem()
                    DbHandler.getDbHandler().deletePhoto(photoId)
                    DeleteActivityWorker.scheduleWork(activity.getBaseContext())
                }
            })

            // Taps on the icon are throttled to one per second, and the first one shows the popup.
            RxView.clicks(ivPopup).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe { view -> popup.show() }
        }
    }
}
