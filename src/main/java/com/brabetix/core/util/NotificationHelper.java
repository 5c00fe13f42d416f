/*
 * Builds and posts Android status-bar notifications for sync errors, place check-in and check-out,
 * geofence arrival, feed activity, workday end and pause, schedule reminders, rest periods and
 * automatic check-out, and cancels them again. Each show method wraps intents for the main
 * activity or for broadcast receivers into PendingIntents; the router supplies those classes. It
 * then builds the notification from getDefaultNotification or a channel-specific Builder, adjusts
 * defaults and flags, and posts it under a fixed id, sometimes with a tag. The hide methods cancel
 * the same ids, so each id constant is shared between a show method and its hide method. Every
 * Builder first calls getChannel, which registers the channel before its name is used.
 */
package com.brabetix.core.util;

import static org.koin.java.KoinJavaComponent.inject;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.Action;
import androidx.core.app.NotificationCompat.Builder;
import androidx.core.content.ContextCompat;

import com.brabetix.core.R;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.FeedItemComment;
import com.brabetix.core.data.entity.FeedNotification;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.router.INavigationRouter;

import java.util.ArrayList;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * All members are static; the only mutable state is the lazily resolved router and the cached
 * aggressive-mode flag. Most int constants serve both as notification ids and as PendingIntent
 * request codes.
 */
public class NotificationHelper {
	/**
	 * Id of the ongoing check-in notification, and the request code of both its mute broadcast and
	 * its check-out broadcast. Those two broadcasts do not collide because their intent actions
	 * differ.
	 */
	private static final int NOTIFICATION_CHECK_IN = 140;
	/**
	 * Intent action of the mute broadcast attached to the check-in notification.
	 */
	public static final String NOTIFICATION_CHECK_IN_ACTION_MUTE = "check_in_mute";

	/**
	 * Action of the check-out button on the check-in notification; the intent also carries the
	 * place id under the extra "LokacijaId".
	 */
	public static final String NOTIFICATION_CHECK_OUT_ACTION = "check_out";
	public static final String NOTIFICATION_CHECK_OUT_ACTION_MUTE = "check_out_mute";
	/**
	 * Action of the check-out button on the check-out question notification; it carries the
	 * "LokacijaId" extra in the same way.
	 */
	public static final String NOTIFICATION_CHECK_OUT_ALARM = "check_out_alarm";
	/**
	 * Shared by the check-out question and the project paid-duration notification, so posting
	 * either one replaces the other, and hideCheckOutNotification removes whichever is showing.
	 */
	private static final int NOTIFICATION_CHECK_OUT = 150;

	/**
	 * Id of the geofence arrival notification; hideGeofenceNotification cancels it.
	 */
	private static final int NOTIFICATION_GEOFENCE = 145;

	/**
	 * Id of the schedule notification and request code of its activity PendingIntent.
	 */
	private static final int NOTIFICATION_SCHEDULE = 210;

	/**
	 * Request code for the snooze broadcast PendingIntent built in createSnoozeAction.
	 */
	private static final int NOTIFICATION_SNOOZE_ID = 190;

	/**
	 * Action of the mute broadcast on the geofence notification.
	 */
	public static final String NOTIFICATION_ARE_YOU_AT_ACTION_MUTE = "are_you_at_action_mute";

	/**
	 * Request code shared by the "GoToPlace" activity intents of the check-in, check-out,
	 * paid-duration and schedule-reminder notifications. Intent matching ignores extras, so when
	 * these intents target the same activity class they resolve to one PendingIntent.
	 * FLAG_UPDATE_CURRENT then gives every notification still showing it the most recently set
	 * "GoToPlace" value.
	 */
	private static final int INTENT_ENTER_LOCATION = 0xAA;

	/**
	 * Action of the "yes" stop broadcast sent to the workday-end timer receiver.
	 */
	public static final String NOTIFICATION_WORKDAY_END = "workday_end";
	public static final String NOTIFICATION_WORKDAY_STATUS_ACTION_MUTE = "workday_status_action_mute";
	/**
	 * Action of the snooze broadcast sent to the workday-end timer receiver.
	 */
	public static final String NOTIFICATION_SNOOZE = "workday_snooze";
	/**
	 * Action of the navigation broadcast on the schedule reminder; the intent carries "lat" and
	 * "lng" extras.
	 */
	public static final String NOTIFICATION_DRIVE = "drive";

	/**
	 * Id of the workday-end notification and request code of its stop, resume and mute
	 * PendingIntents. Stop and mute are both broadcasts, but they go to different receiver classes
	 * with different actions, so they stay distinct.
	 */
	private static final int NOTIFICATION_WORKDAY_END_ID = 0xB4;

	/**
	 * Id of the schedule reminder notification; hideScheduleReminderNotifications cancels it.
	 */
	private static final int NOTIFICATION_SCHEDULE_REMINDER_ID = 0xC8;
	/**
	 * Id of the ongoing paused-workday notification and request code of its activity intent.
	 */
	private static final int NOTIFICATION_WORKDAY_PAUSED = 0xDC;

	/**
	 * Always posted together with a tag, so auto check-out notifications with different tags can
	 * be shown side by side.
	 */
	public final static int AUTO_CHECK_OUT = 0xFA;

	public final static String DISMISS_NOTIFICATION = "dissmissNotification";
	public final static String WORKTIME_NOTIFICATION = "worktime_notification";

	/**
	 * Id used by errorInSyncNotification, so each new sync error replaces the previous one.
	 */
	public static final int NOTIFICATION_ERROR = 120;
	public static final int NOTIFICATION = 100;
	public static final int NOTIFICATION_PUSH = 130;
	public static final int FIRST_READ_NOTIFICATION = 235;
	/**
	 * Always posted with a tag, so rest-period notifications with different tags appear side by
	 * side within GROUP_REST_PERIOD.
	 */
	public static final int NOTIFICATION_REST_PERIOD = 240;
	/**
	 * Used here only as the request code for the plain main-activity intents of the rest-period
	 * and auto check-out notifications. Those two intents are identical, so both notifications
	 * resolve to the same PendingIntent.
	 */
	public static final int NOTIFICATION_MILEAGE_TRACKER = 234;
	/**
	 * Id of the feed notification and request code of its activity intent.
	 */
	public static final int NOTIFICATION_MESSAGE = 110;

	/**
	 * Koin resolves the router on the first getValue call, not when the class loads. Koin must
	 * therefore be started before any show method runs.
	 */
	private static Lazy<INavigationRouter> router = KoinJavaComponent.inject(INavigationRouter.class);
	/**
	 * Group key that bundles rest-period notifications together in the shade.
	 */
	private static final String GROUP_REST_PERIOD = "rest-period-group";

	/**
	 * Cached config value: 0 means not loaded yet, 1 means aggressive mode, and any other value
	 * means off.
	 */
	private static int aggresiveNotification = 0;
	
	/**
	 * Reads ConfigHelper only while the cache holds 0. Once a non-zero value is cached it is never
	 * read again, so a later config change has no effect here until the process restarts. If the
	 * config itself returns 0, it is queried again on every call.
	 */
	private static boolean isAggressiveNotificationMode() {
		if (aggresiveNotification == 0) {
			aggresiveNotification = ConfigHelper.getInstance().isAggressiveNotificationMode();
		}
		return aggresiveNotification == 1;
	}

	/**
	 * Selects the text for each error type and posts it under NOTIFICATION_ERROR on the Error
	 * channel. NO_DATA and NO_INTERNET_CONNECTION are shown only in aggressive mode; every other
	 * type always posts, and types not listed get the sync_failed_text3 text.
	 */
	public static void errorInSyncNotification(Context context, NotificationManager mNotificationManager, ResponseType errorType) {
		CharSequence tickerText = context.getText(R.string.sync_failed_title);
		
		Context appContext = context.getApplicationContext();
		CharSequence contentTitle = context.getText(R.string.sync_failed_title);
		CharSequence contentText;
		boolean aggressiveNotification = isAggressiveNotificationMode();
		// Example: a cached value of 2 means aggressive mode is off, so a NO_INTERNET_CONNECTION
		// error returns before anything is built or posted.
		switch (errorType) {
			case NO_DATA:
				if(!aggressiveNotification)
					return;
				contentText = context.getText(R.string.sync_failed_text1);
				break;
			case NO_INTERNET_CONNECTION:
				if(!aggressiveNotification)
					return;				
				contentText = context.getText(R.string.sync_failed_text2);
				break;
			case TRIAL_EXPIRED:
				contentText = context.getText(R.string.sync_failed_text5);
				break;
			case WRONG_CREDENTIALS:
				contentText = context.getText(R.string.sync_failed_text7);
				break;
			case REP_DEACTIVATED:
				contentText = context.getText(R.string.sync_failed_text8);
				break;
			case NO_REP_EMAIL:
				contentText = context.getString(R.string.email_server_response_no_mail);
				break;
			case EMAIL_TEMPLATE_ERROR:
				contentText = context.getString(R.string.email_server_response_no_template);
				break;
			case ACTIVITY_NOT_ON_SERVER:
				contentText = context.getString(R.string.email_server_response_no_activity);
				break;
			default:
				contentText = context.getText(R.string.sync_failed_text3);
				break;
		}

		// The content intent wraps an Intent with no component or action, under request code 0.
		Intent notifyIntent = new Intent();
		PendingIntent intent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT
				| PendingIntent.FLAG_IMMUTABLE);
		Notification notif;

		// The Error channel is created by getChannel with its sound cleared before the Builder
		// uses its name.
		Builder notifBuilder = new Builder(appContext, NotificationHelper.getChannel(Channel.Error));
		notifBuilder.setSmallIcon(NotificationHelper.getSyncIconResource()).setTicker(tickerText).setColor(ContextCompat.getColor(context, R.color.turqouise))
				.setContentTitle(contentTitle).setContentText(contentText).setAutoCancel(true).setContentIntent(intent);
		notif = NotificationHelper.build(notifBuilder);

		// These bits are set on the built Notification object, after build, rather than through
		// the Builder.
		notif.defaults |= Notification.DEFAULT_SOUND;
		notif.defaults |= Notification.DEFAULT_VIBRATE;
		notif.defaults |= Notification.DEFAULT_LIGHTS;
		notif.flags |= Notification.FLAG_AUTO_CANCEL;

		mNotificationManager.notify(NOTIFICATION_ERROR, notif);
	}

	public static int getNotificationIconResource() {
		return R.drawable.ic_notification;
	}

	/**
	 * The notification body opens the place, the check-in action opens the main activity with
	 * "feed_check_in_on_enter" set, and mute sends a broadcast. Both the title and the ticker use
	 * the autocheckin_notification format filled with lokacija.naziv.
	 */
	public static void showGeofenceNotification(Context context, Lokacija lokacija) {

		CharSequence mTicker = String.format(context.getString(R.string.autocheckin_notification), lokacija.naziv);
		CharSequence mTitle = String.format(context.getString(R.string.autocheckin_notification), lokacija.naziv);

		Intent gotoPlace = new Intent(context, router.getValue().provideMainActivity());
		gotoPlace.putExtra("GeofenceGoToPlace", lokacija.id);
		gotoPlace.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_CANCEL_CURRENT discards any earlier PendingIntent with request code 0 for this
		// intent, so a stale "GeofenceGoToPlace" id from an older notification is no longer used.
		PendingIntent pendedGotoPlace = PendingIntent.getActivity(context, 0, gotoPlace, PendingIntent.FLAG_CANCEL_CURRENT
				| PendingIntent.FLAG_IMMUTABLE);

		// This action launches the activity directly rather than sending a broadcast; the activity
		// receives both the check-in flag and the place id.
		Intent snoozIntent = new Intent(context, router.getValue().provideMainActivity());
		snoozIntent.putExtra("feed_check_in_on_enter", true);
		snoozIntent.putExtra("GeofenceGoToPlace", lokacija.id);
		snoozIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendedSnoozIntent = PendingIntent.getActivity(context, 1, snoozIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Action actionCheckIn = new Action(R.drawable.check, context.getString(R.string.autocheckin_action), pendedSnoozIntent);

		Intent dismissIntent = new Intent(context, router.getValue().provideNotificationBroadcastReceiver());
		dismissIntent.setAction(NOTIFICATION_ARE_YOU_AT_ACTION_MUTE);

		// Uses the same request code 1 as the check-in action, but a broadcast PendingIntent and
		// an activity PendingIntent are separate kinds, so the two do not replace each other.
		PendingIntent pendedDismissIntent = PendingIntent.getBroadcast(context, 1, dismissIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// Icon id 0 gives the mute action no icon; the same pattern is used for every mute action
		// in this class.
		Action muteAction = new Action(0, context.getString(R.string.mute), pendedDismissIntent);

        Notification geofenceNotification = NotificationHelper.build(
                getDefaultNotification(context)
                .setTicker(mTicker)
                .setContentTitle(mTitle)
                .setContentIntent(pendedGotoPlace)
                .addAction(actionCheckIn)
                .addAction(muteAction)
                .setAutoCancel(true));

        // Auto-cancel is set both on the Builder above and as a flag here; the notification
        // disappears when its body is tapped.
        geofenceNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		geofenceNotification.flags |= Notification.FLAG_SHOW_LIGHTS;

		geofenceNotification.defaults |= Notification.DEFAULT_SOUND;
		geofenceNotification.defaults |= Notification.DEFAULT_VIBRATE;

		NotificationManager mNotificationManager = NotificationHelper.getNotificationManager(context);
		mNotificationManager.notify(NOTIFICATION_GEOFENCE, geofenceNotification);
	}

	/**
	 * Adds the list size to the unread counter, then builds one notification. A single item gets
	 * its own HTML text and opens its conversation. Several items show a generic text that expands
	 * to one line per item. An empty list reaches the else branch, where get(0) throws
	 * IndexOutOfBoundsException after the counter has been increased by zero.
	 */
	public static void showFeedNotification(ArrayList<FeedNotification> mFeedNotificationList, Context context) {
		Context appContext = context.getApplicationContext();

		Intent gotoPlace = new Intent(appContext, router.getValue().provideMainActivity());

        // CLEAR_TASK together with NEW_TASK replaces any existing task of the app when the
        // notification is tapped.
        gotoPlace.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        gotoPlace.putExtra("open_feed_notifications", true);

		final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

		String contentText = context.getText(R.string.app_name).toString();
		CharSequence tickerText = context.getString(R.string.app_name);
		CharSequence contentTitle = context.getString(R.string.app_name);
		// The counter is increased before any text is built, even for items whose text later turns
		// out empty.
		PreferenceManager.getInstance().addNotificationUnreadCount(mFeedNotificationList.size());
        Notification notification;
		// The single-item text contains HTML tags such as <b>, which Html.fromHtml renders for
		// both the collapsed and the expanded view.
		if (mFeedNotificationList.size() == 1) {
			contentText = getNotificationTextByType(mFeedNotificationList.get(0).feedItemTypeID,
					mFeedNotificationList.get(0).textRowId, mFeedNotificationList.get(0), context);
			inboxStyle.setBigContentTitle(contentTitle);

			setIntentToOpenConversation(mFeedNotificationList, gotoPlace);
			// FLAG_CANCEL_CURRENT replaces the previous feed PendingIntent, so the conversation
			// extras just set are the ones delivered.
			PendingIntent pendedGotoPlace = PendingIntent.getActivity(context, NOTIFICATION_MESSAGE, gotoPlace, PendingIntent.FLAG_CANCEL_CURRENT
					| PendingIntent.FLAG_IMMUTABLE);

            notification = NotificationHelper.build(getDefaultNotification(appContext)
					.setTicker(tickerText).setContentTitle(contentTitle).setContentText(Html.fromHtml(contentText))
							.setContentIntent(pendedGotoPlace)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(contentText))));
		} else {
			// With several items the collapsed text is the generic group message; the expanded
			// text joins each item's line with "<br>".
			contentTitle = context.getString(R.string.app_name);
			inboxStyle.setBigContentTitle(context.getText(R.string.app_name));
			contentText = context.getString(R.string.feed_notification_group_message_title);
			StringBuilder notificationTitleFullText = new StringBuilder();
			boolean allNotificationAreForSameFeedItem = true;

			// Example: row ids "a","a","a" keep the flag true, so tapping opens the conversation
			// of the first item; "a","b" clear it, so only "open_feed_notifications" is sent. A
			// null feedItemRowID on any item throws NullPointerException at the equals call.
			String firstFeedID = mFeedNotificationList.get(0).feedItemRowID;
			for (FeedNotification notificationItem : mFeedNotificationList) {
				notificationTitleFullText.append(
						getNotificationTextByType(notificationItem.feedItemTypeID, notificationItem.textRowId, notificationItem, context))
						.append("<br>");
				if(!notificationItem.feedItemRowID.equals(firstFeedID))
					allNotificationAreForSameFeedItem = false; 
			}
			
            if (allNotificationAreForSameFeedItem) {
                setIntentToOpenConversation(mFeedNotificationList, gotoPlace);
            }

			PendingIntent openFeed = PendingIntent.getActivity(context, NOTIFICATION_MESSAGE, gotoPlace, PendingIntent.FLAG_CANCEL_CURRENT
					| PendingIntent.FLAG_IMMUTABLE);

            notification = NotificationHelper.build(getDefaultNotification(appContext).setTicker(tickerText).setContentTitle(contentTitle)
					.setContentText(contentText).setContentIntent(openFeed)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(notificationTitleFullText.toString()))));
		}
		// Assigns DEFAULT_ALL outright instead of OR-ing, so this overwrites any defaults the
		// Builder set.
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		NotificationManager notificationManager = NotificationHelper.getNotificationManager(appContext);
		// The fixed id means each call replaces the previous feed notification rather than adding
		// another one.
		notificationManager.notify(NOTIFICATION_MESSAGE, notification);
	}

	/**
	 * Always reads from the first list entry. The "notification_fia_id" extra is an empty string
	 * when StringHelper treats the activity row id as empty or null.
	 */
	private static void setIntentToOpenConversation(ArrayList<FeedNotification> mFeedNotificationList, Intent openFeed) {
		FeedNotification notification = mFeedNotificationList.get(0);
		openFeed.putExtra("notification_fi_id", notification.feedItemRowID);
		openFeed.putExtra("notification_fia_id", StringHelper.checkIfValueEmptyOrNullValue(notification.feedItemActivityRowID) ? "" : notification.feedItemActivityRowID);
		// Example: for a feed item of type 3, "notification_activity_id" receives 3 itself; for
		// any other type it receives activityTypeId.
		if(notification.feedItemTypeID == 3) {
			openFeed.putExtra("notification_activity_id", notification.feedItemTypeID);
		} else {
			openFeed.putExtra("notification_activity_id", notification.activityTypeId);
		}
		openFeed.putExtra("notification_location", notification.feedItemClientName);
		openFeed.putExtra("notification_document_type_name", notification.documentTypeName);
	}

	/**
	 * Returns one HTML line naming the author in bold, with wording chosen by feedItemTypeID. When
	 * fn.feedItemAuthor equals ConfigHelper's getPutnikNaziv value, the notification_your string
	 * replaces the author's name. It returns "" when a database row it needs is missing; in the
	 * multi-item case that leaves a bare "<br>" line.
	 */
	private static String getNotificationTextByType(int feedItemTypeID, String textRowID, FeedNotification fn, Context context) {
		String authorText;
		if (ConfigHelper.getInstance().getPutnikNaziv().equals(fn.feedItemAuthor)) {
			authorText = context.getString(R.string.notification_your);
		} else {
			authorText = fn.feedItemAuthor;
		}

		// For type 3, textRowID is first looked up as a FeedItem, which means a posted message. If
		// none is found, it is looked up as a FeedItemComment, and the comment's parent post
		// supplies the quoted text.
		if (feedItemTypeID == 3) {
			FeedItem post = FeedItem.get(DbHandler.getDbHandler(), textRowID);
			if (post != null) {
				return "<b>" + fn.authorName + "</b> " + context.getString(R.string.feed_notification_posted_message) + " '"
						+ post.textPost + "'";
			} else {
				FeedItemComment fic = FeedItemComment.get(DbHandler.getDbHandler(), textRowID);
				if (fic != null) {
					FeedItem post1 = FeedItem.get(DbHandler.getDbHandler(), fic.feedItemId);
					if (post1 != null) {
						return "<b>" + fn.authorName + "</b> " + context.getString(R.string.feed_notification_commented_on) + " "
								+ authorText + " " + context.getString(R.string.notification_post) + " '" + post1.textPost
								+ "'";
					} else {
						return "";
					}
				} else {
					// A missing comment row is reported to analytics before the empty string is
					// returned; a missing parent post returns "" without logging.
					BrabetixAnalytics.Companion.log(new Exception("While showing notification in notification bar, FIC was null! For id: "
							+ textRowID));
					return "";
				}
			}
		} else if (feedItemTypeID == 6) {
			FeedItemComment post2 = FeedItemComment.get(DbHandler.getDbHandler(), textRowID);
			if (post2 != null) {
				FeedItem post3 = FeedItem.get(DbHandler.getDbHandler(), post2.feedItemId);
				if (post3 != null) {
					String[] billboardText = StringHelper.parseBillboardText(post3.textPost, false);
					return "<b>" + fn.authorName + "</b> " + context.getString(R.string.feed_notification_commented_on) + " "
							+ authorText + " " + context.getString(R.string.notifications_announcement).toLowerCase() + " \""
							+ billboardText[0] + "\"";
				} else {
					return "";
				}
			} else {
				return "<b>" + fn.authorName + "</b> " + context.getString(R.string.notifications_billboard_posted) + " \""
						+ StringHelper.getBillboardTitle(fn.billboardSubject) + "\"";
			}
		} else {
			// For other types, 2 and 5 map to the workday start and end strings, and anything else
			// uses the translated activity type. An activityTypeId of 0 yields the literal
			// "unknown!".
			String activityText;
			if (feedItemTypeID == 2) {
				activityText = context.getString(R.string.feed_workday_start);
			} else if (feedItemTypeID == 5) {
				activityText = context.getString(R.string.feed_workday_end);
			} else {
				if (fn.activityTypeId != 0) {
					activityText = EnumUtil.getDogadjajTypeTranslated(context, fn.activityTypeId, fn.documentTypeName);
				} else {
					activityText = "unknown!";
				}
			}
			// The "at client" suffix is left off when the client name is null, empty or the
			// literal text "null". Example: "null" ends the line after activityText, while "Depot"
			// appends the email_subject_at string and then "Depot".
			if (StringHelper.isNullOrEmpty(fn.feedItemClientName) || fn.feedItemClientName.equalsIgnoreCase("null")) {
				return "<b>" + fn.authorName + "</b> " + context.getString(R.string.feed_notification_commented_on) + " "
						+ authorText + " " + activityText;
			} else {
				return "<b>" + fn.authorName + "</b> " + context.getString(R.string.feed_notification_commented_on) + " "
						+ authorText + " " + activityText + " "
						+ context.getString(R.string.email_subject_at) + " " + fn.feedItemClientName;
			}
		}
	}

	/**
	 * Takes its Context from Koin instead of a parameter. The notification is ongoing and is not
	 * auto-cancelled, so it stays until hideCheckInOutNotification cancels NOTIFICATION_CHECK_IN.
	 */
	public static void showCheckInNotification(String lokacijaId, String mTitle, boolean isAutoCheckin) {
		// Lazy resolves the Context once; each later getValue call returns the same instance.
		Lazy<Context> lazyContext = inject(Context.class);

		Intent goToPlaceIntent = new Intent(lazyContext.getValue(), router.getValue().provideMainActivity());
		goToPlaceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		goToPlaceIntent.putExtra("GoToPlace", lokacijaId);
		PendingIntent pendingGotoPlaceIntent = PendingIntent.getActivity(lazyContext.getValue(), INTENT_ENTER_LOCATION, goToPlaceIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Builder checkInNotificationBuilder = NotificationHelper.getDefaultNotification(lazyContext.getValue())
                .setTicker(lazyContext.getValue().getString(R.string.place_checked_in_at) + " " + mTitle)
                .setContentTitle(lazyContext.getValue().getString(R.string.place_checked_in_at) + " " + mTitle)
                .setContentIntent(pendingGotoPlaceIntent)
                .setOngoing(true);

		Intent notificationIntent = new Intent(lazyContext.getValue(), router.getValue().provideNotificationBroadcastReceiver());
		notificationIntent.setAction(NOTIFICATION_CHECK_IN_ACTION_MUTE);
		PendingIntent pendingNotificationMuteIntent = PendingIntent.getBroadcast(lazyContext.getValue(), NOTIFICATION_CHECK_IN,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Action muteAction = new Action(0, lazyContext.getValue().getString(R.string.mute), pendingNotificationMuteIntent);
        checkInNotificationBuilder.addAction(muteAction);

		// The check-out button is added only for automatic check-ins, and only when schedule tasks
		// are not mandatory.
		if (isAutoCheckin && !ConfigHelper.getInstance().areScheduleTasksMandatory()) {

			Intent checkOutIntent = new Intent(lazyContext.getValue(), router.getValue().provideNotificationBroadcastReceiver());
			checkOutIntent.setAction(NOTIFICATION_CHECK_OUT_ACTION);
			checkOutIntent.putExtra("LokacijaId", lokacijaId);
			// Shares request code NOTIFICATION_CHECK_IN with the mute broadcast, but its different
			// action keeps it a separate PendingIntent.
			PendingIntent pendedDismissIntent = PendingIntent.getBroadcast(lazyContext.getValue(), NOTIFICATION_CHECK_IN, checkOutIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			Action checkOutAction = new Action(R.drawable.check, lazyContext.getValue().getString(R.string.place_check_out), pendedDismissIntent);
            checkInNotificationBuilder.addAction(checkOutAction);
		}

        Notification checkInNotification = NotificationHelper.build(checkInNotificationBuilder);

        NotificationManager mNotificationManager = NotificationHelper.getNotificationManager(lazyContext.getValue());
        mNotificationManager.notify(NOTIFICATION_CHECK_IN, checkInNotification);
	}

	/**
	 * A null place returns without posting anything. Example: for naziv "Depot" the title becomes
	 * the check_out_notification_question string, then " Depot?". The mute action is always added;
	 * the check-out action is added only when requested and schedule tasks are not mandatory.
	 */
	public static void showCheckOutNotification(Context context, Lokacija lokacija, boolean withCheckoutAction) {
		if (lokacija == null) {
			return;
		}
		CharSequence mTicker = context.getString(R.string.check_out_notification_question) + " " + lokacija.naziv + "?";
		CharSequence mTitle = context.getString(R.string.check_out_notification_question) + " " + lokacija.naziv + "?";

		Intent goToPlaceIntent = new Intent(context, router.getValue().provideMainActivity());
		goToPlaceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		goToPlaceIntent.putExtra("GoToPlace", lokacija.id);
		PendingIntent pendingGotoPlaceIntent = PendingIntent.getActivity(context, INTENT_ENTER_LOCATION, goToPlaceIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Builder checkOutNotificationBuilder = NotificationHelper.getDefaultNotification(context)
                .setTicker(mTicker)
                .setContentTitle(mTitle)
                .setContentIntent(pendingGotoPlaceIntent);

		Intent dismissIntent = new Intent(context, router.getValue().provideNotificationBroadcastReceiver());
		dismissIntent.setAction(NOTIFICATION_CHECK_OUT_ACTION_MUTE);

		PendingIntent pendedDismissIntent = PendingIntent.getBroadcast(context, NOTIFICATION_CHECK_OUT, dismissIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Action muteAction = new Action(0, context.getString(R.string.mute), pendedDismissIntent);
        checkOutNotificationBuilder.addAction(muteAction);
		if (withCheckoutAction && !ConfigHelper.getInstance().areScheduleTasksMandatory()) {
			Intent checkOutIntent = new Intent(context, router.getValue().provideNotificationBroadcastReceiver());
			checkOutIntent.setAction(NOTIFICATION_CHECK_OUT_ALARM);
			checkOutIntent.putExtra("LokacijaId", lokacija.id);

			// Uses the same request code as the mute broadcast above, but its action
			// NOTIFICATION_CHECK_OUT_ALARM keeps the two distinct.
			PendingIntent pendingCheckOutIntent = PendingIntent.getBroadcast(context, NOTIFICATION_CHECK_OUT, checkOutIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			Action checkOutAction = new Action(R.drawable.check, context.getString(R.string.place_check_out_action), pendingCheckOutIntent);
            checkOutNotificationBuilder.addAction(checkOutAction);
		}

        Notification checkOutNotification = NotificationHelper.build(checkOutNotificationBuilder);
        checkOutNotification.defaults |= Notification.DEFAULT_SOUND;
        checkOutNotification.defaults |= Notification.DEFAULT_VIBRATE;
        checkOutNotification.defaults |= Notification.DEFAULT_LIGHTS;
        checkOutNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotificationManager = NotificationHelper.getNotificationManager(context);
        mNotificationManager.notify(NOTIFICATION_CHECK_OUT, checkOutNotification);
	}

	/**
	 * Posts under NOTIFICATION_CHECK_OUT, so it replaces a check-out question that is showing.
	 * Both hideCheckOutNotification and hideCheckInOutNotification remove it.
	 */
	public static void showProjectPaidDurationNotification(Context context, String placeId) {
		CharSequence mTicker = context.getString(R.string.project_max_paid_duration_ticker);
		CharSequence mTitle = context.getString(R.string.project_max_paid_duration_title);

		Intent goToPlaceIntent = new Intent(context, router.getValue().provideMainActivity());
		goToPlaceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		goToPlaceIntent.putExtra("GoToPlace", placeId);
		PendingIntent pendingGotoPlaceIntent = PendingIntent.getActivity(context, INTENT_ENTER_LOCATION, goToPlaceIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification checkOutNotification = NotificationHelper.build(NotificationHelper.getDefaultNotification(context)
                .setTicker(mTicker)
                .setContentTitle(mTitle)
                .setContentIntent(pendingGotoPlaceIntent));
        checkOutNotification.defaults |= Notification.DEFAULT_SOUND;
        checkOutNotification.defaults |= Notification.DEFAULT_VIBRATE;
        checkOutNotification.defaults |= Notification.DEFAULT_LIGHTS;
        checkOutNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotificationManager = NotificationHelper.getNotificationManager(context);
		mNotificationManager.notify(NOTIFICATION_CHECK_OUT, checkOutNotification);
	}

	/**
	 * Cancelling an id that is not currently showing has no effect, so this is safe to call in any
	 * state.
	 */
	public static void hideCheckInOutNotification(Context context) {
		NotificationManager mNotificationManager = NotificationHelper.getNotificationManager(context);
		mNotificationManager.cancel(NOTIFICATION_CHECK_OUT);
		mNotificationManager.cancel(NOTIFICATION_CHECK_IN);
	}

	public static void hideCheckOutNotification(Context context) {
		NotificationManager mNotificationManager = NotificationHelper.getNotificationManager(context);
		mNotificationManager.cancel(NOTIFICATION_CHECK_OUT);
	}

	public static void hideGeofenceNotification(Context context) {
		NotificationManager mNotificationManager = NotificationHelper.getNotificationManager(context);
		mNotificationManager.cancel(NOTIFICATION_GEOFENCE);
	}

	/**
	 * Offers three actions. "Yes" and snooze are broadcasts to the workday-end timer receiver, and
	 * mute is a broadcast to the notification receiver; tapping the body only brings the main
	 * activity forward.
	 */
	public static void showWorkdayEndNotification(Context context) {
		Intent intent = new Intent(context, router.getValue().provideWorkdayEndTimerReceiver());
		intent.setAction(NotificationHelper.NOTIFICATION_WORKDAY_END);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_WORKDAY_END_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Action stopAction = new Action(R.drawable.ic_stop_button_notification, context.getString(R.string.yes), pendingIntent);

		Intent resumeIntent = new Intent(context, router.getValue().provideMainActivity());
		resumeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent resumePendingIntent = PendingIntent.getActivity(context, NOTIFICATION_WORKDAY_END_ID, resumeIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Intent snoozeIntent = new Intent(context, router.getValue().provideWorkdayEndTimerReceiver());
		snoozeIntent.setAction(NotificationHelper.NOTIFICATION_SNOOZE);

		// createSnoozeAction wraps snoozeIntent under its own request code,
		// NOTIFICATION_SNOOZE_ID.
		Builder notification = NotificationHelper.getDefaultNotification(context).setContentTitle(context.getString(R.string.workday_notification_title))
				.setContentIntent(resumePendingIntent).addAction(stopAction).addAction(createSnoozeAction(context, snoozeIntent));

		Intent dismissIntent = new Intent(context, router.getValue().provideNotificationBroadcastReceiver());
		dismissIntent.setAction(NOTIFICATION_WORKDAY_STATUS_ACTION_MUTE);

		PendingIntent pendedDismissIntent = PendingIntent.getBroadcast(context, NOTIFICATION_WORKDAY_END_ID, dismissIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Action muteAction = new Action(0, context.getString(R.string.mute), pendedDismissIntent);
		notification.addAction(muteAction);
		NotificationManager notificationManager = NotificationHelper.getNotificationManager(context);
        Notification workdayNotification = NotificationHelper.build(notification);
        workdayNotification.defaults |= Notification.DEFAULT_SOUND;
        workdayNotification.defaults |= Notification.DEFAULT_VIBRATE;
        workdayNotification.defaults |= Notification.DEFAULT_LIGHTS;
        workdayNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(NOTIFICATION_WORKDAY_END_ID, workdayNotification);
	}

	public static void hideWorkdayEndNotification(Context context) {
		NotificationManager mNotificationManager = NotificationHelper.getNotificationManager(context);
		mNotificationManager.cancel(NOTIFICATION_WORKDAY_END_ID);
	}

	/**
	 * If the place lookup throws NoDataException, the failure is logged to analytics and, like a
	 * null result, ends the method without a notification. reminderDate is inserted into the
	 * message exactly as given.
	 */
	public static void showScheduleReminderNotification(Context context, String locationId, String reminderDate) {
		Lokacija location = null;

		try {
			location = DbHandler.getDbHandler().getLokacijaById(locationId);
		} catch (NoDataException e) {
			BrabetixAnalytics.Companion.log(
					new Exception("Place was null when showing schedule reminder notification " + locationId));
		}

		if (location == null) {
			return;
		}

		String title = context.getString(R.string.calendar_schedule_visit);
		String content = context.getString(R.string.schedule_reminder_notification_message, location.naziv, reminderDate);

		Intent resumeIntent = new Intent(context, router.getValue().provideMainActivity());
		resumeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		resumeIntent.putExtra("GoToPlace", location.id);
		PendingIntent resumePendingIntent = PendingIntent.getActivity(context, INTENT_ENTER_LOCATION, resumeIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Builder notification = NotificationHelper.getDefaultNotification(context)
                .setColor(ContextCompat.getColor(context, R.color.turqouise))
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(resumePendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content));

		// Both coordinates must be non-zero. For example, latitude 0.0 with longitude 20.5 gets no
		// navigation action. The action is also added only when some installed app handles the
		// google.navigation URI.
		if (location.latitude != 0.0 && location.longitude != 0.0) {
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + location.latitude + "," + location.longitude);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

			if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                // The navigation button sends a broadcast with "lat" and "lng" to the
                // schedule-reminder receiver; mapIntent itself is used only for the
                // resolveActivity check.
                Intent driveIntent = new Intent(context, router.getValue().provideScheduleReminderReceiver());
                driveIntent.setAction(NOTIFICATION_DRIVE);
                driveIntent.putExtra("lat", location.latitude);
                driveIntent.putExtra("lng", location.longitude);

                PendingIntent drivePIntent = PendingIntent.getBroadcast(context, 0, driveIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				notification.addAction(new Action(R.drawable.ic_navigation, context.getString(R.string.schedule_reminder_navigation_action),
                        drivePIntent));
			}
		}

        Notification notif = NotificationHelper.build(notification);
		notif.defaults |= Notification.DEFAULT_SOUND;
		notif.defaults |= Notification.DEFAULT_VIBRATE;
		notif.defaults |= Notification.DEFAULT_LIGHTS;
		notif.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = NotificationHelper.getNotificationManager(context);
		notificationManager.notify(NOTIFICATION_SCHEDULE_REMINDER_ID, notif);
	}

	public static void hideScheduleReminderNotifications(Context context) {
		NotificationManager mNotificationManager = NotificationHelper.getNotificationManager(context);
		mNotificationManager.cancel(NOTIFICATION_SCHEDULE_REMINDER_ID);
	}

	/**
	 * Wraps the caller's intent as a broadcast under NOTIFICATION_SNOOZE_ID and labels it with the
	 * snooze icon and text.
	 */
	private static Action createSnoozeAction(Context context, Intent intent) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_SNOOZE_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return new Action(R.drawable.ic_snooze, context.getString(R.string.workday_notification_snooze), pendingIntent);
	}

	public static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

    /**
     * Tapping opens the main activity with "schedule_date" and "schedule_intent_id" extras.
     * Because the request code and id are fixed, a newer call replaces both the notification and
     * the extras of its PendingIntent.
     */
    public static void showScheduleNotification(Context context, String body, String selectedDate, String activityID) {
        Intent intent = new Intent(context, router.getValue().provideMainActivity());

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("schedule_date", selectedDate);
        intent.putExtra("schedule_intent_id", activityID);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_SCHEDULE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = NotificationHelper.build(getDefaultNotification(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body)));

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = NotificationHelper.getNotificationManager(context);
        notificationManager.notify(NOTIFICATION_SCHEDULE, notification);
    }

	/**
	 * The notification is ongoing and has no auto-cancel, so it stays until
	 * hideWorkdayPausedNotification cancels NOTIFICATION_WORKDAY_PAUSED.
	 */
	public static void showWorkdayPausedNotification(Context context) {
		Intent intent = new Intent(context, router.getValue().provideMainActivity());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_WORKDAY_PAUSED, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		String message = context.getString(R.string.workday_notification_paused);

		Notification notification = NotificationHelper.build(NotificationHelper.getDefaultNotification(context)
				.setContentTitle(context.getString(R.string.app_name)).setContentText(message).setContentIntent(pendingIntent).setOngoing(true)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message)));

		NotificationManager notificationManager = NotificationHelper.getNotificationManager(context);
		notificationManager.notify(NOTIFICATION_WORKDAY_PAUSED, notification);
	}

	public static void hideWorkdayPausedNotification(Context context) {
		NotificationManager mNotificationManager = NotificationHelper.getNotificationManager(context);
		mNotificationManager.cancel(NOTIFICATION_WORKDAY_PAUSED);
	}

	/**
	 * Example: for a null or empty title, the heading becomes the notification_rest_period_title
	 * string followed by " - " with nothing after it. The tag together with
	 * NOTIFICATION_REST_PERIOD identifies the notification, so reusing a tag replaces that entry.
	 */
	public static void showRestPeriodNotification(Context context, String tag, String message, String title) {
		Intent intent = new Intent(context, router.getValue().provideMainActivity());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_MILEAGE_TRACKER, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification notification;
		// Uses the RestPeriod channel, which getChannel sets to high importance. PRIORITY_HIGH and
		// DEFAULT_ALL serve the same purpose at the notification level.
		Builder builder = new Builder(context, NotificationHelper.getChannel(Channel.RestPeriod)).setSmallIcon(NotificationHelper.getNotificationIconResource())
				.setColor(ContextCompat.getColor(context, R.color.turqouise))
				.setLights(ContextCompat.getColor(context, R.color.turqouise), 250, 5000)
				.setContentTitle((String.format("%s - %s", context.getString(R.string.notification_rest_period_title),
						StringHelper.isNullOrEmpty(title) ? "" : title)))
				.setGroup(GROUP_REST_PERIOD).setContentText(message).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setAutoCancel(true).setContentIntent(pendingIntent);
		// Calls builder.build directly rather than going through NotificationHelper.build.
		notification = builder.build();

        getNotificationManager(context).notify(tag, NOTIFICATION_REST_PERIOD, notification);
    }


    /**
     * A tagged notification can only be cancelled with its tag. A null tag cancels the untagged
     * notification with that id.
     */
    public static void cancelNotification(final Context context, int id, String tag) {
        if (tag != null) {
            getNotificationManager(context).cancel(tag, id);
        } else {
            getNotificationManager(context).cancel(id);
        }
    }

    /**
     * Base Builder on the Default channel, with the app icon and the turquoise accent; the light
     * blinks 250 ms on and 5000 ms off.
     */
    private static Builder getDefaultNotification(Context context) {
        return new Builder(context, NotificationHelper.getChannel(Channel.Default)).setSmallIcon(NotificationHelper.getNotificationIconResource())
                .setColor(ContextCompat.getColor(context, R.color.turqouise))
                .setLights(ContextCompat.getColor(context, R.color.turqouise), 250, 5000);
    }

    /**
     * Most show methods build through this method; showRestPeriodNotification and
     * showAutoCheckOutGeofenceNotification call Builder.build directly.
     */
    public static Notification build(Builder builder) {
        return builder.build();
    }

    /**
     * Each constant's name is used as both the channel id and the user-visible channel name.
     */
    public enum Channel {
        Default, Sync, Error, Breadcrumb, GCM, FirstRead, RestPeriod, Feed, CheckOutGeofence
    }

    /**
     * Creates or re-registers the channel on every call, using a Context from Koin, and returns
     * its id. Every channel except GCM has its sound cleared. RestPeriod and CheckOutGeofence get
     * high importance. Once a channel exists, the system keeps its sound and importance, so later
     * changes here do not reach installs that already created it.
     */
    public static String getChannel(Channel channel) {
        final NotificationChannel notificationChannel = new NotificationChannel(channel.name(), channel.name(), NotificationManager.IMPORTANCE_DEFAULT);

        if (channel != Channel.GCM) {
            notificationChannel.setSound(null, null);
        }
        if (channel == Channel.RestPeriod || channel == Channel.CheckOutGeofence) {
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        }
        getNotificationManager(KoinJavaComponent.<Context>inject(Context.class).getValue()).createNotificationChannel(notificationChannel);

        return channel.name();
    }

    /**
     * Uses the platform's own sync icon instead of the app icon; errorInSyncNotification uses it.
     */
    public static int getSyncIconResource() {
        return android.R.drawable.stat_notify_sync;
    }

    /**
     * Cancels the notification identified by tag "messenger" and the hash of fragmentID, so a
     * notification is removed only if it was posted with that same tag and hash. A null fragmentID
     * throws NullPointerException.
     */
    public static void cancelMessagingNotification(Context context, String fragmentID) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel("messenger", fragmentID.hashCode());
        }
    }

    /**
     * Cancels the untagged notification whose id is the hash of imageName; it delegates to
     * cancelNotification with a null tag.
     */
    public static void cancelShelfScanNotification(Context context, String imageName) {
        NotificationHelper.cancelNotification(context, imageName.hashCode(), null);
    }

    /**
     * Posted on the high-importance CheckOutGeofence channel under AUTO_CHECK_OUT with the
     * caller's tag. Tapping opens the main activity through the same PendingIntent that
     * rest-period notifications use.
     */
    public static void showAutoCheckOutGeofenceNotification(Context context, String title, String message, String notificationTag) {
        Intent intent = new Intent(context, router.getValue().provideMainActivity());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_MILEAGE_TRACKER, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final Notification notification = new Builder(context, NotificationHelper.getChannel(Channel.CheckOutGeofence))
                .setSmallIcon(NotificationHelper.getNotificationIconResource())
                .setColor(ContextCompat.getColor(context, R.color.turqouise))
                .setLights(ContextCompat.getColor(context, R.color.turqouise), 250, 5000)
                .setContentTitle(title).setContentText(message).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setAutoCancel(true).setContentIntent(pendingIntent)
                .build();

        getNotificationManager(context).notify(notificationTag, AUTO_CHECK_OUT, notification);
    }

}
