/*
 * Maps the core navigation interface onto concrete screens, dialogs and broadcast receivers from
 * the app and feature modules. Callers that hold only INavigationRouter get concrete types through
 * it. Fragment providers build a new instance on each call. Activity and receiver providers hand
 * back Class objects rather than instances. The two comment methods build and show a bottom sheet
 * at once, while the send-as-message method only builds its dialog and leaves showing it to the
 * caller. The class holds no state, so its methods can be called in any order.
 */
package com.brabetix.app.router

import android.app.Activity
import android.content.BroadcastReceiver

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.brabetix.account.SettingsFragmentProd
import com.brabetix.android.services.NotificationBroadcastReceiver
import com.brabetix.android.services.ScheduleReminderReceiver
import com.brabetix.android.services.WorkdayAutoCleanReceiver
import com.brabetix.android.services.WorkdayEndTimerReceiver
import com.brabetix.android.ui.client.feed.FeedNewActivity
import com.brabetix.android.ui.client.visit.PlaceVisitActivity
import com.brabetix.android.ui.emailing.EmailingActivity
import com.brabetix.android.ui.feed.CheckInProgressReceiver
import com.brabetix.android.ui.feed.CommentsBottomSheetDialog
import com.brabetix.android.ui.photo.NavigationPhotoReviewActivity
import com.brabetix.android.ui.photo.TakePhotoActivity
import com.brabetix.android.ui.worktime.restperiod.RestPeriodBroadcastReceiver
import com.brabetix.app.MainActivity
import com.brabetix.core.R
import com.brabetix.core.data.entity.FeedItem
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.receiver.GeofenceAlarmBroadcastReceiver
import com.brabetix.core.receiver.ProjectPaidDurationReceiver
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.ui.multi_select.MultipleSelectionSearchActivity
import com.brabetix.core.ui.single_select.SingleSelectSearchActivity
import com.brabetix.core.util.EnumUtil
import com.brabetix.core.util.StringHelper
import com.brabetix.files.browser.FilesBrowserActivity
import com.brabetix.files.viewer.FilesPreviewActivity
import com.brabetix.forms.FormsActivity
import com.brabetix.forms.visibility.FormsVisibilityActivity
import com.brabetix.imageai.ui.main.ImageAIActivity
import com.brabetix.imageai.ui.main.preview.ImageAIPreviewActivity
import com.brabetix.login.FirstReadActivity
import com.brabetix.login.splash.SplashActivity
import com.brabetix.messaging.model.Message
import com.brabetix.messaging.util.dialog.DialogSendAsMessageFragment
import com.brabetix.note.ui.NoteActivity
import com.brabetix.note.ui.NoteFragment
import com.brabetix.project.ProjectDetailActivity
import com.brabetix.project.placejobs.JobsOnPlaceActivity
import com.brabetix.scheduling.schedule.ClientCalendarActivity
import com.brabetix.scheduling.schedule.edit.EditScheduleItemActivity
import com.brabetix.tipsandtricks.TipsAndTricksFragment

/**
 * Has no fields. Each override either constructs a fresh object or returns a class literal, so one
 * instance can serve every caller.
 */
class NavigationRouter: INavigationRouter {

    //region Fragments
    override fun provideChatListFragment(): Fragment {
        // Uses a fully qualified name instead of an import. A new fragment is built on every call,
        // so two calls never share one.
        return com.brabetix.messaging.chatlist.ChatListFragment()
    }
    override fun provideTipsAndTricksFragment(): Fragment {
        return TipsAndTricksFragment()
    }
    override fun provideSettingsFragment(): Fragment {
        return SettingsFragmentProd()
    }
    override fun provideNoteFragment(): Class<out Fragment> {
        // Returns the class rather than an instance, unlike the three fragment providers above, so
        // the caller decides how and when to create it.
        return NoteFragment::class.java
    }
    //endregion

    //region Bottom sheet dialogs
    override fun provideCommentsBottomSheetDialogFeedItem(activity: Activity, feedItem: FeedItem, eventType: String, documentTypeName: String) {
        // Passes the feed item with null in the activity slot and shows the sheet immediately. The
        // label prefers documentTypeName and falls back to eventType only when documentTypeName is
        // empty. For example, documentTypeName "" with eventType "Visit" gives "Visit". The second
        // argument of setActivityAndPlace is the item's feed item type value.
        CommentsBottomSheetDialog.newInstance(activity, feedItem, null)
            .setActivityAndPlace(if (!documentTypeName.isNullOrEmpty()) documentTypeName else eventType, feedItem.feedItemType.value()).show()
    }

    override fun provideCommentsBottomSheetDialogFeedItemActivity(activity: Activity, feedItemActivity: FeedItemActivity, activityTypeId: Int, documentTypeName: String, naziv: String) {
        // Mirrors the feed item variant, with null in the item slot instead. The label joins the
        // translated activity type, the email_subject_at string and naziv with single spaces. So a
        // translated type "A", resource text "B" and naziv "C" give "A B C". The raw
        // activityTypeId goes in as the second argument.
        CommentsBottomSheetDialog.newInstance(activity, null, feedItemActivity)
                .setActivityAndPlace(EnumUtil.getDogadjajTypeTranslated(activity, activityTypeId, documentTypeName) + " ${activity.getString(R.string.email_subject_at)} ${naziv}", activityTypeId).show()
    }

    override fun provideSendAsMessageDialog(photo: Foto): DialogFragment {
        var message: Message
        // When the photo has a fileUrl, the message is built from the URL, the id, the thumbnail
        // path and "T" followed by the id. For example, id 42 gives "T42".
        if (!StringHelper.isNullOrEmpty(photo.fileUrl))
            message = Message(photo.fileUrl, photo.id, photo.thumbFilePath, "T" + photo.id)
        else {
            // Without a fileUrl, only the local filePath is carried, on an otherwise default
            // Message.
            message = Message()
            message.filePath = photo.filePath;
        }

        // The dialog is returned unshown. Unlike the comment sheets above, the caller must show
        // it.
        return DialogSendAsMessageFragment.newInstance(message)
    }
    //endregion

    //region Activities
    override fun provideClientCalendarActivity(): Class<out Activity> {
        // Every activity provider below returns only a class literal. No intent or extras are
        // prepared here, so anything a screen expects must come from the caller.
        return ClientCalendarActivity::class.java
    }

    override fun provideEditScheduleActivity(): Class<out Activity>  {
        return EditScheduleItemActivity::class.java
    }

    override fun provideEmailingActivity(): Class<out Activity>  {
        return EmailingActivity::class.java
    }

    override fun provideFeedNewActivity(): Class<out Activity>  {
        return FeedNewActivity::class.java
    }

    override fun provideFilesBrowserActivity(): Class<out Activity> {
        return FilesBrowserActivity::class.java
    }

    override fun provideFilesPreviewActivity(): Class<out Activity> {
        return FilesPreviewActivity::class.java
    }

    override fun provideFirstReadActivity(): Class<out Activity> {
        return FirstReadActivity::class.java
    }

    override fun provideFormsActivity(): Class<out Activity> {
        return FormsActivity::class.java
    }

    override fun provideFormsVisibilityActivity(): Class<out Activity>  {
        return FormsVisibilityActivity::class.java
    }

    override fun provideImageAIActivity(): Class<out Activity> {
        return ImageAIActivity::class.java
    }

    override fun provideImageAIPreviewActivity(): Class<out Activity> {
        return ImageAIPreviewActivity::class.java
    }

    override fun provideJobsOnPlaceActivity(): Class<out Activity> {
        return JobsOnPlaceActivity::class.java
    }

    override fun provideMainActivity(): Class<out Activity> {
        return MainActivity::class.java
    }

    override fun provideMultipleSelectSearchActivity(): Class<out Activity> {
        return MultipleSelectionSearchActivity::class.java
    }

    override fun provideNavigationPhotoReviewActivity(): Class<out Activity> {
        // Returns the same class as providePhotoReviewActivity, so both interface entries lead to
        // the same screen.
        return NavigationPhotoReviewActivity::class.java
    }

    override fun provideNoteActivity(): Class<out Activity> {
        return NoteActivity::class.java
    }

    override fun providePhotoReviewActivity(): Class<out Activity>  {
        // Returns the same class as provideNavigationPhotoReviewActivity.
        return NavigationPhotoReviewActivity::class.java
    }

    override fun providePlaceVisitActivity(): Class<out Activity> {
        return PlaceVisitActivity::class.java
    }

    override fun provideProjectDetailScreen(): Class<out Activity>  {
        return ProjectDetailActivity::class.java
    }

    override fun provideSingleSelectSearchActivity(): Class<out Activity> {
        return SingleSelectSearchActivity::class.java
    }

    override fun provideSplashActivity(): Class<out Activity> {
        return SplashActivity::class.java
    }

    override fun provideTakePhotoActivity(): Class<out Activity> {
        return TakePhotoActivity::class.java
    }
    //endregion

    //region Receivers
    override fun provideRestPeriodBroadcastReceiver(): Class<out BroadcastReceiver> {
        // Receiver providers likewise return only classes. Registering or targeting the receiver
        // is left to the caller.
        return RestPeriodBroadcastReceiver::class.java
    }

    override fun provideWorkdayEndTimerReceiver(): Class<out BroadcastReceiver> {
        return WorkdayEndTimerReceiver::class.java
    }
    override fun provideGeofenceAlarmBroadcastReceiver(): Class<out BroadcastReceiver> {
        return GeofenceAlarmBroadcastReceiver::class.java
    }
    override fun provideCheckInProgressReceiver(): Class<out BroadcastReceiver> {
        return CheckInProgressReceiver::class.java
    }
    override fun provideProjectPaidDurationReceiver(): Class<out BroadcastReceiver> {
        return ProjectPaidDurationReceiver::class.java
    }
    override fun provideNotificationBroadcastReceiver(): Class<out BroadcastReceiver> {
        return NotificationBroadcastReceiver::class.java
    }
    override fun provideScheduleReminderReceiver(): Class<out BroadcastReceiver> {
        return ScheduleReminderReceiver::class.java
    }
    override fun provideWorkdayAutoCleanReceiver(): Class<out BroadcastReceiver> {
        return WorkdayAutoCleanReceiver::class.java
    }
    //endregion

}
