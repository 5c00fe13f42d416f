package com.brabetix.notifications.feednotification

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.brabetix.core.R
import com.brabetix.core.data.entity.FeedNotification
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.EnumUtil
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.transformation.CircleTransform
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

import java.util.ArrayList
import java.util.Date

/**
 * Binds feed notifications from the given list, which the adapter keeps and changes in place
 * through addItem and notifyNotificationRead. Loader entries show a progress row. Other entries
 * show a read or unread row whose sentence is built as HTML.
 */
class FeedNotificationAdapter(
    private val notifications: ArrayList<FeedNotification>,
    private val activity: Activity,
    private val listener: Listener,
    private val loggedInRep: String
) :
    RecyclerView.Adapter<FeedNotificationAdapter.ViewHolder>() {
    /**
     * Opening tag that colours names and locations. Each use is closed with "</font>", and
     * HtmlCompat turns the pair into coloured text when binding.
     */
    private val fontHardcoded: String = "<font color='#00B2A9'>"

    /**
     * One transformation instance is shared by every avatar load.
     */
    private val circleTransform: Transformation = CircleTransform()
    /**
     * Read once, in pixels, and used for both the width and the height of each avatar.
     */
    private val avatarSize: Int = activity.resources.getDimensionPixelSize(R.dimen.notifications_avatar_size)

    /**
     * The layout ids double as view types, so onCreateViewHolder must compare against these same
     * ids. A null or empty readFlag counts as read here, matching isRead in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (notifications[position].isLoader)
            R.layout.feed_progress_item
        else if (StringHelper.isNullOrEmpty(notifications[position].readFlag))
            com.brabetix.notifications.R.layout.template_feed_notification_item
        else
            com.brabetix.notifications.R.layout.template_feed_notification_unread_item

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return if (viewType == com.brabetix.notifications.R.layout.template_feed_notification_item) {
            val v = LayoutInflater.from(activity).inflate(com.brabetix.notifications.R.layout.template_feed_notification_item, parent, false)
            NotificationViewHolder(v)

        } else if (viewType == com.brabetix.notifications.R.layout.template_feed_notification_unread_item) {
            val v = LayoutInflater.from(activity).inflate(com.brabetix.notifications.R.layout.template_feed_notification_unread_item, parent, false)
            NotificationViewHolder(v)

        } else if (viewType == R.layout.feed_progress_item) {
            val v = LayoutInflater.from(activity).inflate(R.layout.feed_progress_item, parent, false)
            ProgressViewHolder(v)

        } else {
            // Any unexpected view type falls back to the read layout.
            val v = LayoutInflater.from(activity).inflate(com.brabetix.notifications.R.layout.template_feed_notification_item, parent, false)
            NotificationViewHolder(v)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (!notifications[position].isLoader) {
            // This cast holds because only loader entries get a ProgressViewHolder, and those skip
            // this block.
            val viewHolder = holder as NotificationViewHolder
            val date: Date
            date = notifications[position].dateTimeUTC
            viewHolder.view.findViewById<TextView>(com.brabetix.notifications.R.id.tvDate).text = DateTimeUtil.getDateTimeForChatListAndForNotifications(date)

            // An empty readFlag means read. onClick uses this to decide whether to call
            // markNotificationRead.
            viewHolder.isRead = StringHelper.isNullOrEmpty(notifications[position].readFlag)
            val authorName: String?
            var posterName = ""
            var posterName2 = ""
            var dogadjajType: String
            var suffix: String

            authorName = notifications[position].authorName
            val feedItemTypeId = notifications[position].feedItemTypeID
            val activityTypeId = notifications[position].activityTypeId
            val numberOfRestPosters = notifications[position].numberOfRestPosters
            val locationName = notifications[position].locationName

            // With no posters, both names stay empty and binding falls through to the author-based
            // branches. A null entry also gives an empty name.
            if (notifications[position].listOfPosters.size > 0) {
                posterName = if (notifications[position].listOfPosters[0] != null)
                    notifications[position].listOfPosters[0].posterName
                else
                    ""
                // The second name is filled only when the list has at least two entries.
                posterName2 = if (notifications[position].listOfPosters.size > 1 && notifications[position].listOfPosters[1] != null) {

                    notifications[position].listOfPosters[1].posterName
                } else {
                    ""
                }
            }

            val by: String
            // The logged-in rep sees the notification_your string instead of their own coloured
            // name.
            if (loggedInRep == notifications[position].feedItemAuthor) {
                by = activity.getString(R.string.notification_your)
            } else {

                by = fontHardcoded + notifications[position].feedItemAuthor + "</font>"
            }
            val dogadjajTypeRaw = feedItemTypeId
            // Type 2 maps to feed_workday_start, 3 to notification_post, 5 to feed_workday_end and
            // 6 to the lowercased announcement string. Other types are translated from
            // activityTypeId, or become the literal "unknown!" when that id is 0.
            dogadjajType = when (dogadjajTypeRaw) {
                2 -> activity.getString(R.string.feed_workday_start)
                3 -> activity.getString(R.string.notification_post)
                6 -> activity.getString(R.string.notifications_announcement).lowercase(LocaleHelper.getLocale())
                5 -> activity.getString(R.string.feed_workday_end)
                else -> if (activityTypeId != 0) {
                    EnumUtil.getDogadjajTypeTranslated(activity, activityTypeId, notifications[position].documentTypeName)
                } else {
                    "unknown!"
                }
            }

            // Kept on the holder because onClick decides by this raw id whether to open the item.
            viewHolder.feedItemTypeId = dogadjajTypeRaw
            viewHolder.documentTypeName = notifications[position].documentTypeName

            val text = notifications[position].postText
            // The literal string "null" is treated like a missing location. Example: locationName
            // "Store" gives the suffix " at <coloured>Store</coloured>".
            if (!StringHelper.isNullOrEmpty(locationName) && locationName != "null") {
                suffix = " at $fontHardcoded$locationName</font>"
                viewHolder.locationName = locationName
            } else {
                suffix = ""
                viewHolder.locationName = null
            }


            val textForDisplay: String
            // Type 6 has its own wording and wraps the title in double quotes. All other types
            // quote the post text in single quotes.
            if (dogadjajTypeRaw == 6) {
                var billboardTitle = ""
                // The title comes from billboardSubject unless it is the literal "null". Otherwise
                // it is the first element parsed from postText, or stays empty.
                if (notifications[position].billboardSubject != "null") {
                    billboardTitle = StringHelper.getBillboardTitle(notifications[position].billboardSubject)
                } else if (!StringHelper.isNullOrEmpty(notifications[position].postText)) {

                    val tempText = StringHelper.parseBillboardText(notifications[position].postText, false)
                    billboardTitle = tempText[0]
                }

                // Branches are checked in order and the first match wins. "N others" needs both
                // poster names and a nonzero numberOfRestPosters.
                if (!StringHelper.isNullOrEmpty(posterName) && !StringHelper.isNullOrEmpty(posterName2) && numberOfRestPosters != 0) {
                    //two posters and N others commented on the announcement

                    textForDisplay = fontHardcoded + posterName + "</font>, " + fontHardcoded + posterName2 +
                            "</font> " + activity.getString(R.string.personal_agreement_and) +
                            " " + numberOfRestPosters + " " + activity.getString(R.string.feed_notifications_more_poster) +
                            " " + by + " " + dogadjajType + " \"" + billboardTitle + "\""
                } else if (!StringHelper.isNullOrEmpty(posterName) && !StringHelper.isNullOrEmpty(posterName2)) {
                    //two posters commented on the announcement

                    textForDisplay = fontHardcoded + posterName + "</font> " +
                            activity.getString(R.string.personal_agreement_and) +
                            " " + fontHardcoded + posterName2 + "</font>  " +
                            activity.getString(R.string.feed_notification_commented_on) + " " +
                            by + " " + dogadjajType + " \"" + billboardTitle + "\""
                } else if (!StringHelper.isNullOrEmpty(posterName) && StringHelper.isNullOrEmpty(posterName2)) {
                    //one poster commented on the announcement

                    textForDisplay = fontHardcoded + posterName + "</font> " +
                            activity.getString(R.string.feed_notification_commented_on) + " " +
                            by + " " + dogadjajType + " \"" + billboardTitle + "\""
                } else {
                    //default

                    textForDisplay = fontHardcoded + notifications[position].authorName + "</font> " +
                            activity.getString(R.string.notifications_billboard_posted) + " \"" +
                            billboardTitle + "\""
                }

            } else if (!StringHelper.isNullOrEmpty(posterName) && !StringHelper.isNullOrEmpty(posterName2) && numberOfRestPosters != 0) {
                //two posters and N others commented

                if (!StringHelper.isNullOrEmpty(text)) {
                    textForDisplay = fontHardcoded + posterName + "</font>, " + fontHardcoded + posterName2 +
                            "</font> " + activity.getString(R.string.personal_agreement_and) +
                            " " + numberOfRestPosters + " " + activity.getString(R.string.feed_notifications_more_poster) +
                            " " + by + " " + dogadjajType + " '" + text + "'"
                } else {
                    // Example: posters "Ann" and "Bob", numberOfRestPosters 3, no text, location
                    // "Store" gives "Ann, Bob and 3 <feed_notifications_more_poster> <by> <type>
                    // at Store".
                    textForDisplay = fontHardcoded + posterName + "</font>, " + fontHardcoded + posterName2 +
                            "</font> " + activity.getString(R.string.personal_agreement_and) +
                            " " + numberOfRestPosters + " " + activity.getString(R.string.feed_notifications_more_poster) +
                            " " + by + " " + dogadjajType + suffix
                }

            } else if (!StringHelper.isNullOrEmpty(posterName) &&
                !StringHelper.isNullOrEmpty(posterName2) &&
                !StringHelper.isNullOrEmpty(authorName) &&
                (authorName != posterName && authorName != posterName2 && authorName != loggedInRep)
            ) {
                //author, poster and 1 other commented
                if (!StringHelper.isNullOrEmpty(text)) {
                    // This branch needs an author distinct from both posters and from the
                    // logged-in rep. The author and the first poster are named, and the second
                    // poster is counted as the literal " 1 ".
                    textForDisplay = fontHardcoded + authorName + "</font>, " + fontHardcoded + posterName +
                            "</font> " + activity.getString(R.string.personal_agreement_and) +
                            " 1 " + activity.getString(R.string.feed_notifications_more_poster) +
                            " " + by + " " + dogadjajType + " '" + text + "'"
                } else {
                    textForDisplay = fontHardcoded + authorName + "</font>, " + fontHardcoded + posterName +
                            "</font> " + activity.getString(R.string.personal_agreement_and) +
                            " 1 " + activity.getString(R.string.feed_notifications_more_poster) +
                            " " + by + " " + dogadjajType + suffix
                }

            } else if (!StringHelper.isNullOrEmpty(posterName) && !StringHelper.isNullOrEmpty(posterName2)) {
                //two posters commented

                if (!StringHelper.isNullOrEmpty(text)) {
                    textForDisplay = fontHardcoded + posterName + "</font> " +
                            activity.getString(R.string.personal_agreement_and) +
                            " " + fontHardcoded + posterName2 + "</font>  " +
                            activity.getString(R.string.feed_notification_commented_on) + " " +
                            by + " " + dogadjajType + " '" + text + "'"
                } else {
                    textForDisplay = fontHardcoded + posterName + "</font> " +
                            activity.getString(R.string.personal_agreement_and) +
                            " " + fontHardcoded + posterName2 + "</font>  " +
                            activity.getString(R.string.feed_notification_commented_on) + " " +
                            by + " " + dogadjajType + suffix
                }

            } else if (!StringHelper.isNullOrEmpty(posterName) && !StringHelper.isNullOrEmpty(authorName) && posterName != authorName &&
                authorName != loggedInRep && !StringHelper.isNullOrEmpty(suffix)
            ) {
                //poster and author commented, with location

                textForDisplay = fontHardcoded + posterName + "</font> " +
                        activity.getString(R.string.personal_agreement_and) +
                        " " + fontHardcoded + authorName + "</font>  " +
                        activity.getString(R.string.feed_notification_commented_on) + " " +
                        by + " " + dogadjajType + suffix

            } else if (!StringHelper.isNullOrEmpty(posterName) && !StringHelper.isNullOrEmpty(suffix)) {
                //poster commented, with location

                textForDisplay = fontHardcoded + posterName + "</font> " +
                        activity.getString(R.string.feed_notification_commented_on) + " " +
                        by + " " + dogadjajType + suffix

            } else if (!StringHelper.isNullOrEmpty(posterName) && StringHelper.isNullOrEmpty(suffix)) {
                //poster commented on a post

                if (dogadjajType == activity.getString(R.string.notification_post) && !StringHelper.isNullOrEmpty(text)) {

                    // The text is quoted only when the type resolved to the notification_post
                    // string.
                    textForDisplay = fontHardcoded + posterName + "</font> " +
                            activity.getString(R.string.feed_notification_commented_on) + " " +
                            by + " " + dogadjajType + " '" + text + "'"
                } else {
                    textForDisplay = fontHardcoded + posterName + "</font> " +
                            activity.getString(R.string.feed_notification_commented_on) + " " +
                            by + " " + dogadjajType
                }
            } else {
                // Reached when no poster name is set. The wording comes from eventTypeId, and is
                // empty when that id is 0.
                val author = notifications[position].feedItemAuthor
                val dogadjajEventTypeTranslated: String
                val eventTypeId = notifications[position].eventTypeId
                if (eventTypeId != 0) {
                    dogadjajEventTypeTranslated = EnumUtil.getDogadjajTypeTranslated(activity, eventTypeId, notifications[position].documentTypeName)
                } else {
                    dogadjajEventTypeTranslated = ""
                }

                // The author's name is shown here unless the author is null or the logged-in rep.
                if (author != null && loggedInRep != author) {
                    if (!StringHelper.isNullOrEmpty(dogadjajEventTypeTranslated)) {
                        if (!StringHelper.isNullOrEmpty(suffix)) {
                            textForDisplay = fontHardcoded + authorName + "</font> " +
                                    activity.getString(R.string.feed_notification_commented_on) + " " +
                                    dogadjajEventTypeTranslated + suffix
                        } else if (dogadjajType == activity.getString(R.string.notification_post) && !StringHelper.isNullOrEmpty(text)) {

                            textForDisplay = fontHardcoded + author + "</font> " +
                                    activity.getString(R.string.feed_notification_commented_on) + " " +
                                    dogadjajEventTypeTranslated + " '" + text + "'"
                        } else {
                            textForDisplay = fontHardcoded + author + "</font> " +
                                    activity.getString(R.string.feed_notification_commented_on) + " " +
                                    dogadjajEventTypeTranslated
                        }
                    } else {
                        // Type 3 is excluded so that posts use the posted_message wording together
                        // with their text.
                        if (!StringHelper.isNullOrEmpty(dogadjajType) && dogadjajTypeRaw != 3) {
                            textForDisplay = fontHardcoded + author + "</font> " +
                                    activity.getString(R.string.feed_notification_commented_on) + " " +
                                    dogadjajType
                        } else if (!StringHelper.isNullOrEmpty(text)) {
                            textForDisplay = fontHardcoded + author + "</font> " +
                                    activity.getString(R.string.feed_notification_posted_message) + " '" + text + "'"
                        } else {
                            textForDisplay = fontHardcoded + author + "</font> " +
                                    activity.getString(R.string.feed_notification_posted_message)
                        }
                    }
                } else {
                    if (!StringHelper.isNullOrEmpty(dogadjajEventTypeTranslated)) {
                        if (!StringHelper.isNullOrEmpty(suffix)) {

                            textForDisplay = fontHardcoded + authorName + "</font> " +
                                    activity.getString(R.string.feed_notification_commented_on) + " " +
                                    dogadjajEventTypeTranslated + suffix
                        } else {
                            textForDisplay = fontHardcoded + authorName + "</font> " +
                                    activity.getString(R.string.feed_notification_commented_on) + " " +
                                    dogadjajEventTypeTranslated
                        }
                    } else {
                        if (!StringHelper.isNullOrEmpty(dogadjajType) && dogadjajTypeRaw != 3) {

                            textForDisplay = fontHardcoded + authorName + "</font> " +
                                    activity.getString(R.string.feed_notification_commented_on) + " " +
                                    dogadjajType
                        } else if (!StringHelper.isNullOrEmpty(text)) {
                            textForDisplay = fontHardcoded + authorName + "</font> " +
                                    activity.getString(R.string.feed_notification_posted_message) + " '" + text + "'"
                        } else {
                            textForDisplay = fontHardcoded + authorName +
                                    "</font> " + activity.getString(R.string.feed_notification_posted_message)
                        }
                    }
                }
            }
            viewHolder.view.findViewById<TextView>(com.brabetix.notifications.R.id.tvText).apply {

                // Legacy mode renders the font tags built above as coloured spans.
                this.text = HtmlCompat.fromHtml(textForDisplay, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            // An avatar is loaded only for a non-empty URL. The no_avatar drawable shows until the
            // image arrives.
            if (!StringHelper.isNullOrEmpty(notifications[position].avatarUrl)) {
                Picasso.get()
                    .load(notifications[position].avatarUrl)
                    .transform(circleTransform)
                    .resize(avatarSize, avatarSize)
                    .placeholder(R.drawable.no_avatar)
                    .into(viewHolder.view.findViewById<ImageView>(com.brabetix.notifications.R.id.ivLastPosterAvatar))
            }


            // These ids are what onClick passes to the listener.
            viewHolder.viewFeedItemId = notifications[position].feedItemRowID
            viewHolder.viewFeedItemActivityId = notifications[position].feedItemActivityRowID
        }
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    /**
     * A common base type lets the adapter return either the notification holder or the progress
     * holder.
     */
    abstract class ViewHolder
    /**
     * Constructor
     *
     * @param v View
     */
        (v: View) : RecyclerView.ViewHolder(v)

    inner class NotificationViewHolder(v: View) : ViewHolder(v), View.OnClickListener {
        var view: View =v
        internal var viewFeedItemId: String? = null
        internal var viewFeedItemActivityId: String? = null
        internal var locationName: String? = null
        internal var feedItemTypeId: Int = 0
        internal var isRead: Boolean = false
        internal var documentTypeName: String? = null

        init {
            view.findViewById<RelativeLayout>(com.brabetix.notifications.R.id.rlFeedNotificationItem).setOnClickListener(this)
        }

        // The listener is called only when the item has a location or its type is 2, 3, 5 or 6.
        // Any other item shows the no-access toast instead.
        override fun onClick(v: View) {

            if (locationName != null && locationName!!.isNotEmpty()) {
                listener.onNotificationClick(viewFeedItemId, viewFeedItemActivityId, feedItemTypeId, locationName, documentTypeName)

            } else if (feedItemTypeId == 2 || feedItemTypeId == 3 || feedItemTypeId == 5 || feedItemTypeId == 6) {
                listener.onNotificationClick(viewFeedItemId, viewFeedItemActivityId, feedItemTypeId, locationName, documentTypeName)

            } else {
                Toast.makeText(activity, activity.getString(R.string.feed_no_access_to_client), Toast.LENGTH_SHORT).show()
            }

            // Marking as read runs even when the toast was shown.
            if (!isRead) {
                // adapterPosition can be RecyclerView.NO_POSITION while the item is being removed
                // or the adapter is being refreshed; notifyNotificationRead then leaves the list as is.
                listener.markNotificationRead(viewFeedItemId, viewFeedItemActivityId, adapterPosition)
            }
        }
    }

    inner class ProgressViewHolder(v: View) : ViewHolder(v)

    /**
     * Callbacks to the screen hosting the list. The ids passed may be null.
     */
    interface Listener {
        fun markNotificationRead(viewFeedItemId: String?, viewFeedItemActivityId: String?, adapterPosition: Int)
        fun onNotificationClick(feedItemId: String?, feedItemActivityId: String?, feedItemTypeId: Int, locationName: String?, documentTypeName: String?)

    }

    /**
     * Appends to the end of the list. Example: with 5 items, the new one is inserted at index 4.
     */
    fun addItem(fn: FeedNotification) {
        notifications.add(fn)
        notifyItemInserted(notifications.size - 1)
    }

    fun notifyNotificationRead(adapterPosition: Int) {
        if (adapterPosition == RecyclerView.NO_POSITION) return
        // An empty readFlag marks the entry as read. notifyItemChanged then rebinds it, so
        // getItemViewType switches it to the read layout.
        notifications[adapterPosition].readFlag = ""
        notifyItemChanged(adapterPosition)
    }
}
