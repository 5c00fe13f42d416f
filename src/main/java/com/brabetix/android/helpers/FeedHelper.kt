/*
 * Stateless helpers for the feed screen: they pick an icon and colour for each activity, open the
 * right screen when an item is tapped, load activity pictures, turn a new-place item into a
 * started visit and refresh comment counts in a FeedAdapter. generateOtherDataForFeed prepares
 * rows read from the database by filling each item's display texts and inserting date header
 * items. It calls setupWorkdayText for finished workday items. convertNewPlaceItemToVisit saves a
 * feed item, a visit and an event that all share one id, which keeps the three records linked.
 * Both navigation methods check that the place exists and is active before they start any screen.
 */
package com.brabetix.android.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.util.Pair

import com.brabetix.android.entity.DataLink
import com.brabetix.android.entity.FeedIdCommentEntity
import com.brabetix.android.ui.client.visit.PlaceVisitActivity
import com.brabetix.android.ui.feed.FeedAdapter
import com.brabetix.android.util.FormHelper
import com.brabetix.core.R
import com.brabetix.core.data.entity.Dogadjaj
import com.brabetix.core.data.entity.FeedItem
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.data.entity.extended.FeedItemType
import com.brabetix.core.data.entity.schedule.ScheduleEntry
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.SPJsonReader
import com.brabetix.core.util.ShelfScanType
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.ViewHelper
import com.squareup.picasso.Picasso

import java.util.Date
import java.util.Locale

import org.koin.java.KoinJavaComponent

object FeedHelper {
    /**
     * Returns a pair of (drawable resource, colour resource) for an activity type. The three image
     * AI types share one icon, and any type not listed here gets the status-change icon in red.
     */
    @JvmStatic
    fun getDrawableAndColorForImplicitFeedItem(fia: FeedItemActivity): Pair<Int, Int> {
        return when (fia.activityTypeId) {
            DogadjajTypeEnum.porukaKlijent -> Pair(R.drawable.ic_client_notes, R.color.gray_back_note)
            DogadjajTypeEnum.dokument -> {
                val name = fia.activityDisplayName
                // A document whose display name contains "STO" gets the cancelled purchase-order
                // icon, and any other document gets the plain purchase-order icon.
                if (name.contains("STO")) {
                    Pair(com.brabetix.android.R.drawable.ic_purchase_order_cancel, R.color.turqouise)
                } else {
                    Pair(R.drawable.ic_purchase_order, R.color.turqouise)
                }
            }
            DogadjajTypeEnum.imageAI, DogadjajTypeEnum.imageAINonRealTime, DogadjajTypeEnum.imageAITraining ->
                Pair(R.drawable.image_ai_icon_green, R.color.image_ai_activity_background)
            DogadjajTypeEnum.priceScan -> Pair(R.drawable.ic_pricescan, R.color.orange)
            DogadjajTypeEnum.anketa -> Pair(R.drawable.ic_form, R.color.blue)
            DogadjajTypeEnum.foto -> Pair(R.drawable.ic_photos_yellow, R.color.yellow_fab)
            DogadjajTypeEnum.promjenaStatusa ->
                Pair(com.brabetix.android.R.drawable.ic_client_status_change, R.color.red)
            else -> Pair(com.brabetix.android.R.drawable.ic_client_status_change, R.color.red)
        }
    }

    /**
     * Opens the detail screen for a tapped activity. The place id comes from the parent feed item
     * when one is given, otherwise from the activity itself. An adapterPosition of -1 means no
     * position is passed on to the opened screen.
     */
    @JvmStatic
    fun navigateToActivityDetails(
        v: View?,
        activity: Activity,
        fi: FeedItem?,
        fia: FeedItemActivity,
        adapterPosition: Int
    ) {
        val lokacija = Lokacija.get(
            DbHandler.getDbHandler(),
            fi?.locationId ?: fia.locationId
        )

        // An unknown or inactive place stops here with a snackbar, so no screen opens for a client
        // the user cannot reach.
        if (lokacija == null || !lokacija.isAktivan) {
            ViewHelper.showSnackBar(
                activity,
                activity.getString(R.string.feed_no_access_to_client)
            )
            return
        }

        // Status changes and new-customer activities have no detail screen, so the whole method
        // returns here. Documents, client messages and price scans also carry the calling
        // activity's intent, serialised with toUri(0), plus the draft flag. Every other type gets
        // no URI.
        val link: DataLink = when (fia.activityTypeId) {
            DogadjajTypeEnum.promjenaStatusa,
            DogadjajTypeEnum.noviKupac -> return
            DogadjajTypeEnum.dokument,
            DogadjajTypeEnum.porukaKlijent,
            DogadjajTypeEnum.priceScan ->
                DataLink(
                    fia.id,
                    fia.activityTypeId,
                    activity.intent.toUri(0),
                    fia.isDraft
                )
            else -> DataLink(
                fia.id,
                fia.activityTypeId, null
            )
        }

        // Forms go through the form visibility check with the activity's own place id. The three
        // image AI types open the preview screen with their matching scan type, and all remaining
        // types go through DogadjajOpenerHelper.
        if (fia.activityTypeId == DogadjajTypeEnum.anketa) {
            FormHelper.checkFormSubmissionVisibility(
                activity,
                fia.id,
                true,
                placeId = fia.locationId
            )
        } else if (fia.activityTypeId == DogadjajTypeEnum.imageAI) {
            openImageAI(activity, fia.id, ShelfScanType.REAL_TIME)
        } else if (fia.activityTypeId == DogadjajTypeEnum.imageAINonRealTime) {
            openImageAI(activity, fia.id, ShelfScanType.NON_REAL_TIME)
        } else if (fia.activityTypeId == DogadjajTypeEnum.imageAITraining) {
            openImageAI(activity, fia.id, ShelfScanType.TRAINING)
        } else {
            val bundle = Bundle()
            // With the value -1 the key is left out of the bundle entirely.
            if (adapterPosition != -1) {
                bundle.putInt("adapter_position", adapterPosition)
            }
            // The display name is set on the link just before it is handed to DogadjajOpenerHelper
            // together with the id of the place found above.
            link.displayFeedName = fia.activityDisplayName
            DogadjajOpenerHelper.openDogadjaj(link, activity, fia, v, lokacija.id, bundle)
        }
    }

    /**
     * Resolves the preview screen class through the INavigationRouter that Koin injects lazily. It
     * then starts that screen with the activity id and the scan type's typeValue as extras.
     */
    private fun openImageAI(activity: Activity, fiaId: String, shelfScanType: ShelfScanType) {
        val navigationRouter: INavigationRouter by KoinJavaComponent.inject(INavigationRouter::class.java)
        val aiPreviewActivity = Intent(activity, navigationRouter.provideImageAIPreviewActivity())
        val imageAIBundle = Bundle()
        imageAIBundle.putString("fia_id", fiaId)
        imageAIBundle.putString("shelf_scan_type", shelfScanType.typeValue)
        aiPreviewActivity.putExtras(imageAIBundle)
        activity.startActivity(aiPreviewActivity)
    }


    /**
     * Opens the place visit screen for a feed item's place and passes the id under "LokacijaId".
     * It looks the place up with Lokacija.get2 rather than get, but applies the same
     * inactive-place check.
     */
    @JvmStatic
    fun navigateToLocation(activity: Activity, fi: FeedItem) {
        val lokacija = Lokacija.get2(DbHandler.getDbHandler(), fi.locationId)
        if (lokacija == null || !lokacija.isAktivan) {
            ViewHelper.showSnackBar(
                activity, activity.getString(R.string.feed_no_access_to_client)
            )

            return
        }

        val bundle = Bundle()
        val intent = Intent(activity, PlaceVisitActivity::class.java)
        bundle.putString("LokacijaId", fi.locationId)
        intent.putExtras(bundle)

        // If the screen fails to start, the stack trace is printed and the exception goes no
        // further, so the tap has no visible effect.
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows an activity's picture, preferring the thumbnail URL over the full one. If both are
     * null or empty, nothing is loaded. smallerPlaceholder selects the visit placeholder, and
     * otherwise the implicit one is used.
     */
    @JvmStatic
    fun insertPictureIntoImageView(
        fia: FeedItemActivity,
        ivImage: ImageView?,
        width: Int,
        height: Int,
        smallerPlaceholder: Boolean
    ) {
        var placeHolder = if (smallerPlaceholder) {
            com.brabetix.android.R.mipmap.photo_placeholder_visit
        } else {
            com.brabetix.android.R.mipmap.photo_placeholder_implicit
        }

        // Local activities are drawn by ViewHelper from the whole activity object. Remote ones are
        // fetched by Picasso from the URL, resized to width by height and centre-cropped.
        if (fia.isLocal) {
            if (!StringHelper.isNullOrEmpty(fia.thumbS3URL)) {
                ViewHelper.showThumbnail(ivImage, fia, width, height, placeHolder)
            } else if (!StringHelper.isNullOrEmpty(fia.S3URL)) {
                ViewHelper.showPhoto(ivImage, fia, width, height, placeHolder)
            }
        } else {
            if (!StringHelper.isNullOrEmpty(fia.thumbS3URL)) {
                Picasso.get()
                    .load(fia.thumbS3URL).resize(width, height).centerCrop()
                    .placeholder(placeHolder).into(ivImage)
            } else if (!StringHelper.isNullOrEmpty(fia.S3URL)) {
                Picasso.get()
                    .load(fia.S3URL).resize(width, height).centerCrop()
                    .placeholder(placeHolder).into(ivImage)
            }
        }
    }

    /**
     * Turns a stored feed item into a started visit with an explicit check-in and saves it. It
     * then creates or updates the matching Obilazak and Dogadjaj under the same id and returns the
     * updated feed item.
     */
    @JvmStatic
    fun convertNewPlaceItemToVisit(
        dbHelper: SpDbHelper,
        placeId: String?,
        feedItemId: String?,
        isRemote: Boolean,
        entry: ScheduleEntry?,
        userTeams: List<String>?
    ): FeedItem {
        val feedItem = dbHelper.getFeedItem(feedItemId)
        // Clearing the activities and end time and setting the start to now makes the item read as
        // a visit that has just begun.
        feedItem.activities = arrayListOf()
        feedItem.isNewLocationInActivities = true
        feedItem.dateTimeLocal = DateTimeUtil.getDateTime()
        // The UTC time is derived from the local time set on the line above, so both refer to the
        // same moment; this is why these two lines must stay in this order.
        feedItem.dateTimeUTC = DateTimeUtil.getUTCDateObjectForNow(feedItem.dateTimeLocal)
        feedItem.explicitCheckIn = true
        feedItem.visitIsVirtual = isRemote
        feedItem.dateTimeEndLocal = null
        feedItem.feedItemType = FeedItemType.new_activity
        feedItem.teamIds = userTeams
        feedItem.status = 1
        dbHelper.saveFeedItem(feedItem, false)

        // The visit takes the feed item's id, project and start time, and its GPS position is read
        // from LocationHelper at this point.
        val obilazak = Obilazak(placeId)
        obilazak.id = feedItem.id
        obilazak.projectId = feedItem.projectId
        obilazak.datumVrijemePoc = feedItem.dateTimeLocal
        obilazak.gpsPoc = LocationHelper.getLocation()
        obilazak.status = 1
        obilazak.datum = DateTimeUtil.getDate(null)
        obilazak.visitIsVirtual = isRemote
        obilazak.teamIds = userTeams

        // A schedule entry, when given, links the visit to the schedule and replaces the project
        // id. An entry with a due date is also marked realised and saved right away.
        if (entry != null) {
            obilazak.scheduleId = entry.id
            obilazak.projectId = entry.projectId
            if (entry.isDueDate) {
                entry.setRealized(true)
                entry.save(dbHelper)
            }
        }

        // An existing event with the visit's id is reused, and only its status is reset. Otherwise
        // a new visit-type event is built from the visit's date, start time, place and project.
        // Team ids are set in both cases.
        var dogadjaj = dbHelper.getDogadjaj(obilazak.id)

        if (dogadjaj == null) {
            dogadjaj = Dogadjaj()
            dogadjaj.datum = obilazak.datum
            dogadjaj.datumVrijeme = obilazak.datumVrijemePoc
            dogadjaj.id = obilazak.id
            dogadjaj.lokacijaId = placeId
            dogadjaj.status = 1
            dogadjaj.tip = DogadjajTypeEnum.posjeta
            dogadjaj.gps = LocationHelper.getLocation()
            dogadjaj.projectId = obilazak.projectId
        } else {
            dogadjaj.status = 1
        }
        dogadjaj.teamIds = userTeams

        // The visit is saved before its event and before the first check-in entry, and the feed
        // item was already saved above.
        dbHelper.saveObilazak(obilazak)
        dbHelper.saveDogadjaj(null, dogadjaj)
        dbHelper.saveEventForFirstCheckIn(null, dogadjaj)
        return feedItem
    }

    /**
     * Fills the display texts of every item in place and returns a new list with date header items
     * inserted wherever the feed moves to an earlier day. The input is expected newest first.
     * lastDay starts at the day of oldestFeedItem, or at today when that is null, so a page that
     * continues an older list gets no header for that day again. Example: with lastDay at day 10,
     * items dated days 10, 9, 9 and 8 come out as item, header, item, item, header, item.
     */
    @JvmStatic
    fun generateOtherDataForFeed(
        feedItemsFromDb: List<FeedItem>,
        oldestFeedItem: FeedItem?
    ): List<FeedItem> {
        var lastDay = if (oldestFeedItem != null) {
            DateTimeUtil.getDateWithoutTimeUsingCalendar(oldestFeedItem.dateTimeLocal)
        } else {
            DateTimeUtil.getDateWithoutTimeUsingCalendar(Date())
        }

        val items = arrayListOf<FeedItem>()

        for (item: FeedItem in feedItemsFromDb) {
            //update text for local time
            if (item.dateTimeLocal != null) {
                item.dateTimeLocalText =
                    DateTimeUtil.getStringTimeFromStandardFormat(3, item.dateTimeLocal)
            }

            //update text for end time
            if (item.dateTimeEndLocal != null) {
                item.dateTimeEndLocalText =
                    DateTimeUtil.getStringTimeFromStandardFormat(3, item.dateTimeEndLocal)
            }

            //update workday feed item same day and time text
            if (item.feedItemType == FeedItemType.workday) {
                // isSameDay compares the item with the current time. The duration, pause and
                // mileage text is built only for workdays that already have an end time.
                item.isSameDay = DateTimeUtil.isSameDay(item.dateTimeLocal, DateTimeUtil.getDateTime())
                if (item.dateTimeEndLocal != null) {
                    setupWorkdayText(item)
                }
            }

            //update minutes between local time and end time
            if (item.dateTimeLocal != null && item.dateTimeEndLocal != null) {
                item.minutesBetween = DateTimeUtil.minutesBetween(item.dateTimeLocal, item.dateTimeEndLocal)
            }

            //update UTC date for location details
            if (item.feedItemType == FeedItemType.new_location_with_activities || item.feedItemType == FeedItemType.new_location) {
                if (item.dateTimeUTC != null) {
                    item.dateTimeUTCText = DateTimeUtil.getStringDateTimeFromStandardFormat(0, 3, item.dateTimeUTC)
                }

            }

            //insert date item if we changed day
            val itemDay = DateTimeUtil.getDateWithoutTimeUsingCalendar(item.dateTimeLocal)
            // Only ordinary entries trigger a header. History, activity bar, new activity, client
            // header, progress bar and new location items never do and leave lastDay unchanged, so
            // the next ordinary item on that day still adds the header before itself.
            if (lastDay > itemDay && item.feedItemType != FeedItemType.activity_history && item.feedItemType != FeedItemType.constant_activity_bar &&
                item.feedItemType != FeedItemType.new_activity && item.feedItemType != FeedItemType.client_header && item.feedItemType != FeedItemType.progress_bar && item.feedItemType != FeedItemType.new_location) {
                val dateHeader = FeedItem.createDateHeaderItem(item.dateTimeLocal)
                items.add(dateHeader)
                lastDay = itemDay
            }

            items.add(item)
        }

        return items
    }

    /**
     * Builds workdayStartEnd as a single line showing duration, pause minutes and mileage. Without
     * extraData, the pause and mileage shown stay 0.
     */
    private fun setupWorkdayText(fi: FeedItem) {

        //driving data
        var mileage = 0f
        var currentPause = 0

        if (!StringHelper.isNullOrEmpty(fi.extraData)) {
            val pauseAndMileageJson =
                SPJsonReader.methodForGettingCurrentPauseAndMileage(fi.extraData)
            // Mileage read from extraData is divided by 1000 to give kilometres, so 12500 becomes
            // 12.5 km.
            currentPause = pauseAndMileageJson.currentDif.toInt()
            mileage = pauseAndMileageJson.mileage.toFloat() / 1000
        }

        //pause
        val workdayPauseDiff = SPJsonReader.getWorkdayPauseDiff(fi.extraData)
        // The workday pause is in minutes, with -1 meaning none. It is converted to milliseconds
        // and subtracted from the end time, so the duration excludes pauses. The minutes shown are
        // the total minute difference modulo 60: a 510 minute day with a 30 minute pause shows 8
        // hours and 0 minutes. The pause printed in the text is currentPause from the first
        // parser, not this value.
        val pauseInMilis = if (workdayPauseDiff != -1L) workdayPauseDiff * 60000 else 0L

        //duration
        val endTimeInDate = Date(fi.dateTimeEndLocal.time - pauseInMilis)
        val hours = DateTimeUtil.hoursBetween(fi.dateTimeLocal, endTimeInDate)
        val minutes = DateTimeUtil
            .minutesBetween(fi.dateTimeLocal, endTimeInDate, 0L) % 60

        //mileage unit and value
        val mileageUnit: String
        // In imperial locales, 12.5 km becomes about 7.77 and prints as 7.8 mi after rounding to
        // one decimal.
        if (LocaleHelper.isImperial()) {
            // kilometers to miles
            mileage *= 0.6213712f
            mileageUnit = "mi"
        } else {
            mileageUnit = "km"
        }

        //update workday feed item text
        val context: Context by KoinJavaComponent.inject(Context::class.java)
        // Labels come from Lokalise, while the hour abbreviation comes from the resources of the
        // Context injected by Koin. The hours and minutes part is formatted as in "8:05" followed
        // by that abbreviation.
        fi.workdayStartEnd = String.format(
            Locale.getDefault(),
            "%s: %s | %s: %d %s %s: %s %s",
            LokaliseHelper.getInstance().getStringFromLokalise(R.string.workday_duration),
            String.format(
                Locale.getDefault(),
                "%d:%02d " + context.getString(R.string.hour_short),
                hours,
                minutes
            ),
            LokaliseHelper.getInstance().getStringFromLokalise(R.string.workday_pause), currentPause,
            LokaliseHelper.getInstance().getStringFromLokalise(R.string.minute_medium),
            LokaliseHelper.getInstance().getStringFromLokalise(R.string.work_mileage),
            NumberHelper.getInstance().roundFloat(mileage, 1),
            mileageUnit
        )
    }

    /**
     * Sets the comment count on every adapter item whose id matches and redraws the list. A null
     * or empty id, or a count of zero, leaves the adapter untouched, so this method never lowers a
     * count to zero.
     */
    @JvmStatic
    fun updateFeedItemComment(adapter: FeedAdapter, itemId: String?, numberOfComments: Int) {
        if (StringHelper.isNullOrEmpty(itemId) || numberOfComments == 0) {
            return
        }

        val size = adapter.items.size()
        for (i in 0 until size) {
            if (adapter.items[i].id == itemId) {
                adapter.items[i].numberOfComments = numberOfComments
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * For the first adapter item with id fiId, copies comment counts onto its activities by
     * matching each entry's fiaId to an activity id. Entries that are null or have a null count
     * change nothing, and each entry updates at most one activity. The list is redrawn even when
     * no item matches, but not when itemList or fiId is empty.
     */
    @JvmStatic
    fun updateFeedItemActivitiesComment(
        adapter: FeedAdapter,
        itemList: List<FeedIdCommentEntity>?,
        fiId: String?
    ) {
        if (itemList.isNullOrEmpty() || StringHelper.isNullOrEmpty(fiId)) {
            return
        }

        val size = adapter.items.size()
        for (i in 0 until size) {
            if (adapter.items[i].id == fiId) {
                if (adapter.items[i].activities != null && adapter.items[i].activities.size > 0) {
                    itemList.forEach { feedIdCommentEntity ->
                        for (activity in adapter.items[i].activities) {
                            if (activity.id == feedIdCommentEntity?.fiaId && feedIdCommentEntity?.numberOfComments != null) {
                                activity.numberOfComments = feedIdCommentEntity.numberOfComments
                                break
                            }
                        }
                    }
                }
                break
            }
        }
        adapter.notifyDataSetChanged()
    }
}
