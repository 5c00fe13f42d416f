/*
 * Gives callers access to screens, dialogs and broadcast receivers through an interface, so they
 * need no compile-time reference to the implementing types. Most members return a Class object for
 * an Activity, Fragment or BroadcastReceiver subtype, which a caller can put in an explicit Intent
 * or PendingIntent. A few return ready instances instead: the chat list, settings and tips
 * fragments, and the send-as-message dialog. The two comment-sheet members return nothing, so any
 * display they do happens inside the implementation.
 */
package com.brabetix.core.router

import android.app.Activity
import android.content.BroadcastReceiver
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.brabetix.core.data.entity.FeedItem
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.Foto

interface INavigationRouter {

    fun providePlaceVisitActivity(): Class<out Activity>

    fun provideTakePhotoActivity(): Class<out Activity>

    fun provideFeedNewActivity(): Class<out Activity>

    fun provideFilesBrowserActivity(): Class<out Activity>

    fun provideFilesPreviewActivity(): Class<out Activity>

    fun provideEmailingActivity(): Class<out Activity>

    fun provideNavigationPhotoReviewActivity(): Class<out Activity>

    fun providePhotoReviewActivity(): Class<out Activity>

    /**
     * Returns a DialogFragment instance built for the given Foto. The caller still has to show it
     * through a FragmentManager.
     */
    fun provideSendAsMessageDialog(photo: Foto): DialogFragment

    fun provideImageAIPreviewActivity(): Class<out Activity>

    fun provideImageAIActivity(): Class<out Activity>

    fun provideProjectDetailScreen(): Class<out Activity>

    fun provideSingleSelectSearchActivity(): Class<out Activity>

    fun provideMultipleSelectSearchActivity(): Class<out Activity>

    fun provideNoteActivity(): Class<out Activity>

    fun provideFormsActivity(): Class<out Activity>

    fun provideFormsVisibilityActivity(): Class<out Activity>

    fun provideFirstReadActivity(): Class<out Activity>

    fun provideEditScheduleActivity(): Class<out Activity>

    fun provideMainActivity(): Class<out Activity>

    fun provideSplashActivity(): Class<out Activity>

    fun provideClientCalendarActivity(): Class<out Activity>

    fun provideChatListFragment(): Fragment

    /**
     * The chat list, settings and tips members return fragment instances. This member returns only
     * a class, so the caller must create the Note fragment itself.
     */
    fun provideNoteFragment(): Class<out Fragment>

    fun provideSettingsFragment(): Fragment

    fun provideTipsAndTricksFragment(): Fragment

    /**
     * Each receiver member returns a class, not an instance. Android creates the receiver when a
     * matching Intent is delivered.
     */
    fun provideCheckInProgressReceiver(): Class<out BroadcastReceiver>

    fun provideNotificationBroadcastReceiver(): Class<out BroadcastReceiver>

    fun provideProjectPaidDurationReceiver(): Class<out BroadcastReceiver>

    fun provideWorkdayEndTimerReceiver(): Class<out BroadcastReceiver>

    fun provideScheduleReminderReceiver(): Class<out BroadcastReceiver>

    fun provideRestPeriodBroadcastReceiver(): Class<out BroadcastReceiver>

    fun provideWorkdayAutoCleanReceiver(): Class<out BroadcastReceiver>

    fun provideGeofenceAlarmBroadcastReceiver(): Class<out BroadcastReceiver>

    fun provideJobsOnPlaceActivity(): Class<out Activity>

    /**
     * Takes the hosting Activity, the feed item and two plain strings. The interface places no
     * limit on the values of eventType or documentTypeName.
     */
    fun provideCommentsBottomSheetDialogFeedItem(activity: Activity, feedItem: FeedItem, eventType: String, documentTypeName: String)

    /**
     * This variant works on a FeedItemActivity and also takes an Int activityTypeId and a naziv
     * string.
     */
    fun provideCommentsBottomSheetDialogFeedItemActivity(activity: Activity, feedItemActivity: FeedItemActivity, activityTypeId: Int, documentTypeName: String, naziv: String)
}
