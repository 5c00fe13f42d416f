/*
 * Receives Firebase Cloud Messaging callbacks and turns them into token uploads, local
 * notifications and scheduled background work. A new token is saved, and it is sent only while
 * logged in; an empty token is forwarded as failed and logged. Incoming data is routed by key. An
 * mp_message gets a generic app notification, and a chatId gets a chat notification that opens the
 * main activity for that chat. Any other message treats its action, text, schedule and date fields
 * as commands for feed syncs, workday syncs and schedule notifications.
 */
package com.brabetix.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brabetix.android.common.ServiceStarter;
import com.brabetix.android.services.workers.ServerFeedNotificationWorker;
import com.brabetix.android.services.workers.ServerGetScheduleWorker;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.core.util.NotificationHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;
import com.brabetix.messaging.chat.ChatActivity;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class FcmListenerService extends FirebaseMessagingService {

    // region Overrides

    /**
     * Called when the FCM registration token is updated.
     */
    @Override
    public void onNewToken(String token) {
        // An empty or null token is not saved; it is still forwarded with false, and a non-fatal
        // exception is logged to analytics.
        if (StringHelper.isNullOrEmpty(token)) {
            ServiceStarter.sendFcmTokenToBrabetix(false, token);
            BrabetixAnalytics.Companion.log(new Exception("FcmListenerService - onTokenRefresh - token is null!"));
        } else {
            PreferenceManager.getInstance().saveFCMToken(token);

            // The token is stored in every non-empty case but sent only when checkLoginStatus
            // returns 1.
            if (LoginHelper.checkLoginStatus() == 1) {
                ServiceStarter.sendFcmTokenToBrabetix(true, token);
            }
        }
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("FCM NOTIFICATION. Payload: %s", remoteMessage.getData());
        String chatId = remoteMessage.getData().get("chatId");
        // mp_message takes priority, so chatId and the action fields are ignored when it is
        // present.
        if (remoteMessage.getData().containsKey("mp_message")) {
            String message = remoteMessage.getData().get("mp_message");

            if (!StringHelper.isNullOrEmpty(message)) {
                generateNotification(this, message);
                PreferenceManager.getInstance().setShowInApp(true);
            }
        } else if (!StringHelper.isNullOrEmpty(chatId)) {
            // Nothing is shown when that chat is already open, or when the message has no
            // notification part, since the title, body and tag below are read from it.
            if (chatId.equals(ChatActivity.Companion.getActiveChatId()) || remoteMessage.getNotification() == null) {
                // Don't show notification if we are at the particular Chat Activity
                return;
            }

            Lazy<INavigationRouter> lazyNavigationRouter = KoinJavaComponent.inject(INavigationRouter.class);

            // Start chat activity when user touches the notification
            Intent notificationIntent = new Intent(this, lazyNavigationRouter.getValue().provideMainActivity());
            notificationIntent.putExtra("chatId", chatId);
            // Using the chat id as the intent type makes intents for different chats differ under
            // filterEquals, so request code 0 with FLAG_IMMUTABLE does not return an existing
            // PendingIntent carrying another chat's extras.
            notificationIntent.setType(chatId);
            // CLEAR_TOP with SINGLE_TOP brings a running main activity to the front instead of
            // stacking a new one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            // Photo messages show the fixed text Sent photo; all other types show the notification
            // body.
            String text = "photo".equals(remoteMessage.getData().get("messageType")) ? "Sent photo" : remoteMessage.getNotification().getBody();
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "MessagingFCM")
                    .setSmallIcon(com.brabetix.core.R.drawable.ic_notification)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_SOUND)
                    .setColor(ContextCompat.getColor(this, com.brabetix.core.R.color.turqouise))
                    .setGroup(remoteMessage.getNotification().getTag())
                    .setContentIntent(notificationPendingIntent);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                // Creating a channel with an existing id does not add a second channel, so this
                // can run for every message; the id matches the one given to the builder.
                NotificationChannel notificationChannel = new NotificationChannel("MessagingFCM", "Chat notification", NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(notificationChannel);

                // Tag plus the chat id's hash form the notification key, so a new message with the
                // same tag and chat replaces the earlier notification.
                mNotificationManager.notify(remoteMessage.getNotification().getTag(), chatId.hashCode(), notification.build());
            }

        } else {
            String change = remoteMessage.getData().get("action");
            String message = remoteMessage.getData().get("text");
            String scheduleMessage = remoteMessage.getData().get("schedule");
            String scheduleDate = remoteMessage.getData().get("date");
            // A sync action shows the optional text and schedules a feed-notification fetch; these
            // checks are independent, so one payload can also trigger the schedule branch.
            if (!StringHelper.isNullOrEmpty(change) && change.equals("sync")) {
                if (!StringHelper.isNullOrEmpty(message)) {
                    generateNotification(this, message);
                }
                callServerFeedNotifications();
            }

            if (!StringHelper.isNullOrEmpty(change) && change.equals("syncWorkday")) {
                ServiceStarter.callServerWriteRead();
            }
            // Any non-empty schedule text shows a schedule notification and schedules a schedule
            // fetch; scheduleid is passed only for ScheduleUpdated or ScheduleInserted, otherwise
            // an empty id.
            if (!StringHelper.isNullOrEmpty(scheduleMessage)) {
                String scheduleId = "";
                if (!StringHelper.isNullOrEmpty(change) && (change.equals("ScheduleUpdated") || change.equals("ScheduleInserted")))
                    scheduleId = remoteMessage.getData().get("scheduleid");

                NotificationHelper.showScheduleNotification(this, scheduleMessage, scheduleDate, scheduleId);
                ServerGetScheduleWorker.scheduleWork();

            }
        }

    }

    // endregion

    // region Private Methods

    private static void generateNotification(Context context, String message) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(// Create a notification manager object.
                Context.NOTIFICATION_SERVICE);

        String title = context.getString(com.brabetix.core.R.string.app_name);
        String ticker = message;

        // A fixed id means each new generic message replaces the previous generic notification
        // rather than adding another.
        int notificationId = 130;

        Lazy<INavigationRouter> lazyNavigationRouter = KoinJavaComponent.inject(INavigationRouter.class);

        Intent notificationIntent = new Intent(context, lazyNavigationRouter.getValue().provideMainActivity());
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 and an intent without extras make every generic notification open the
        // main activity the same way.
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.getChannel(NotificationHelper.Channel.GCM))
                .setSmallIcon(NotificationHelper.getNotificationIconResource())
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(notificationPendingIntent);

        Notification notification = NotificationHelper.build(builder);

        // Set after NotificationHelper.build so that tapping the notification dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(notificationId, notification);
    }

    private void callServerFeedNotifications() {
        ServerFeedNotificationWorker.scheduleWork(2);
    }

    // endregion

}
