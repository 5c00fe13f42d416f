/*
 * Manages the user session stored in the local app dictionary. checkLoginStatus runs startUp's
 * checks (database state, logged-in UserData, an active user record, a stored SIM serial) and
 * turns the exception each one throws into a status code. logOut stops location and geofence
 * tracking, notifications, workers, alarms and Firebase presence, resets preferences, and marks
 * the stored UserData as logged out. The token and UserData are read and written through the same
 * DbHandler dictionary. needsGDPRConfirmation and getFingerprint read preferences and injected
 * context to support the login screens.
 */
package com.brabetix.core.util;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import androidx.work.WorkManager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.gson.Gson;
import com.brabetix.core.asynctask.ScheduleRemindersTask;
import com.brabetix.core.data.entity.CPutnik;
import com.brabetix.core.data.entity.DnevnikRada;
import com.brabetix.core.data.entity.RestPeriodHistory;
import com.brabetix.core.data.entity.UserData;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.APIConstants;
import com.brabetix.core.data.remote.CoreFirebaseRepository;
import com.brabetix.core.exception.DatabaseUpgradeFailed;
import com.brabetix.core.exception.PutnikIsBlockedException;
import com.brabetix.core.exception.PutnikNotAuthentificated;
import com.brabetix.core.router.IDataRouter;
import com.brabetix.core.worker.LogoutWorker;
import com.brabetix.core.worker.SendGDPRConsentWorker;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class LoginHelper {
	/**
	 * The checks run in a fixed order and the first failure wins. A freshly created database means
	 * not authenticated before anything else is read. The FailedUpdate check is reached only after
	 * the user checks pass, so a blocked or logged-out user is reported that way even if the
	 * upgrade failed.
	 */
	private static void startUp() throws PutnikNotAuthentificated,  PutnikIsBlockedException, DatabaseUpgradeFailed {
		DbHandler dbHandler = (DbHandler) DbHandler.getDbHandler();
		if (dbHandler.dbState == DbHandler.DbState.Created) {
			throw new PutnikNotAuthentificated();
		}

		UserData userData = getUserData();
		if (userData != null && userData.loggedIn) {

			CPutnik putnik = ConfigHelper.getInstance().getLoggedInUserInfo();
			if (putnik == null) {
				throw new PutnikNotAuthentificated();
			}
			// Only the value 1 counts as active; 0 or any other value is treated as blocked.
			if (putnik.active != 1) {
				throw new PutnikIsBlockedException();
			}

			// A user without a stored SIM serial is treated as not authenticated, even when
			// loggedIn is true.
			if (StringHelper.isNullOrEmpty(ConfigHelper.getInstance().getSimSerial())) {
				throw new PutnikNotAuthentificated();
			}
		} else {
			throw new PutnikNotAuthentificated();
		}

		if (dbHandler.dbState == DbHandler.DbState.FailedUpdate) {
			throw new DatabaseUpgradeFailed();
		}
	}

	/**
	 * Returns the dictionary entry cast to UserData; callers in this class treat null as no
	 * session.
	 */
	public static UserData getUserData() {
		SpDbHelper dbHandler = DbHandler.getDbHandler();

		return (UserData) dbHandler.getAppDictionary("userData");
	}
	/**
	 * Stores the object as Gson JSON under the same "userData" key that getUserData reads.
	 */
	public static void saveUserData(UserData userData) {
		SpDbHelper dbHandler = DbHandler.getDbHandler();
		dbHandler.setAppDictionary(null, "userData", new Gson().toJson(userData));
	}
	/**
	 * Returns 0 when every step completes and -1 as soon as any step throws. Steps after the one
	 * that throws are skipped, so loggedIn may stay true and the logout worker may not be
	 * scheduled. Analytics, tracking and notifications are stopped before the persisted config and
	 * UserData are reset.
	 */
	public static int logOut(NotificationManager nm, Context context, boolean calledFromLogoutQ) {

		int exitCode = 0;

		try {
			// Only resolved at the authentication check near the end, so Koin lookup cost is paid
			// there.
			Lazy<OktaAuthClientProvider> authClientProvider = KoinJavaComponent.inject(OktaAuthClientProvider.class);

			BrabetixAnalytics.Companion.reset();

			LocationHelper.stopFindingLocation();
			WorkdayHelper.stopBreadcrumbCollect(context);
			LocationHelper.getGeofenceHelper().stopGeofencing();

			nm.cancelAll();

			ConfigHelper.getInstance().resetPersistentData(false);

			Lazy<IDataRouter> publicApiRouter = KoinJavaComponent.inject(IDataRouter.class);
			publicApiRouter.getValue().cancelAutoCheckOutGeofence();

			WorkManager workManager = WorkManager.getInstance(context);
			workManager.cancelAllWorkByTag("image_ai_analysis_worker");

			// All Firebase cleanup is skipped on devices without Play Services; the FCM token is
			// removed only for messaging-enabled users with a hashed email.
			if (DeviceHelper.areGooglePlayServicesAvailable()){
				DatabaseReference.goOffline();
				//removing firebase token if messaging is enabled, and clean up the data
				if (ConfigHelper.getInstance().isMessagingEnabled() && FirebaseUtils.getHashedEmail() != null) {
					Lazy<CoreFirebaseRepository> fbProvider = KoinJavaComponent.inject(CoreFirebaseRepository.class);
					fbProvider.getValue().removeFCMToken();
					fbProvider.getValue().setOnlineStatus(false);
				}
			}

			ClearFilterHelper.INSTANCE.clearFilters();
			PreferenceManager.getInstance().saveOktaRefreshTokenExpirationCheck(0.3f);
			PreferenceManager.getInstance().deleteShowCheckInPreference();
			PreferenceManager.getInstance().setImpersonificated(false);
			PreferenceManager.getInstance().setFeedSyncFinished("");
			PreferenceManager.getInstance().setGDPRAccepted(false);

			// cancel work day reminder
			AlarmHelper.cancelOneTimeAlarmOnDate(context, WorkdayHelper.getWorktimePendingIntent(context));
			// cancel client check in uncompleted reminder
			AlarmHelper.cancelRecurringTimeAlarm(context, ClientHelper.getCheckInProgressIntent(context));

			// cancel rest period reminders
			SpDbHelper db = DbHandler.getDbHandler();
			// Only rest periods recorded in today's work log have their alarms cancelled; earlier
			// days are not visited.
			DnevnikRada dnevnikRada = db.getDnevnikRada(DateTimeUtil.getDate(new Date()));
			if (dnevnikRada != null) {
				List<RestPeriodHistory> restPeriodHistoryList = db.getRestPeriodsHistory(dnevnikRada.id);
				for (RestPeriodHistory restPeriodHistory : restPeriodHistoryList) {
					AlarmHelper.cancelRestPeriodAlarm(context, restPeriodHistory.getRowId());
				}
			}
			// update reminders if feature in use
			if (ConfigHelper.getInstance().hasVisitPlans()) {
				new ScheduleRemindersTask(false).execute();
			}

			// With offline login enabled the stored hash is kept, so the user can log in again
			// without the server. The server URL and loggedIn flag are cleared in both cases.
			boolean isOfflineMode = ConfigHelper.getInstance().isOfflineLoginEnabled();
			UserData userData = getUserData();
			if (userData != null) {
				userData.serverUrl = null;
				userData.loggedIn = false;
				//ne trebamo obrisati hash ako je u pitanju offline mode
				if (!isOfflineMode)
					userData.hash = null;

				saveUserData(userData);
			}
			PreferenceManager.getInstance().saveFCMToken("");

			// The server logout is queued when the Okta session is still authenticated, or when
			// the call comes from the logout queue in online mode.
			if(authClientProvider.getValue().getWebAuthClient().getSessionClient().isAuthenticated() || (calledFromLogoutQ && !isOfflineMode)) {
				LogoutWorker.Companion.scheduleWork(context, APIConstants.INSTANCE.getBaseUrl());
			}

			FirebaseInstallations.getInstance().delete();

		} catch (Exception ex) {
			exitCode = -1;
		}

		return exitCode;
	}

	/**
	 * Maps startUp's outcome to 0 for not authenticated, 2 for blocked, and 1 otherwise. A
	 * DatabaseUpgradeFailed exception is caught without a return, so it also yields 1.
	 */
	public static int checkLoginStatus() {
		try {
			startUp();
		} catch (PutnikNotAuthentificated e) {
			return 0;
		} catch (PutnikIsBlockedException e) {
			return 2;
		} catch (DatabaseUpgradeFailed e) {
		}

		return 1;
	}
	/**
	 * A missing token comes back as an empty string, never null.
	 */
	public static String getToken() {
		String token = (String) DbHandler.getDbHandler().getAppDictionary("token");
		return token != null ? token : "";
	}
	public static void saveToken(String token) {
		SpDbHelper dbHandler = DbHandler.getDbHandler();
		// A null or empty token is ignored, so the previously stored token stays in place.
		if (!StringHelper.isNullOrEmpty(token)) {
			dbHandler.setAppDictionary(dbHandler.getDatabase(), "token", token);
		}
	}

	/**
	 * Has a side effect. When the user has accepted GDPR locally but the stored user record is not
	 * yet marked as consented, a worker is scheduled to send the consent. The method returns true
	 * only when neither side has consent and the config requires acceptance.
	 */
	public static boolean needsGDPRConfirmation() {
		boolean isGDPRAccepted = PreferenceManager.getInstance().isGDPRAccepted();
		CPutnik putnik = (CPutnik) DbHandler.getDbHandler().getAppDictionary("putnik");

		if(isGDPRAccepted && !putnik.gdprConsented){
			Lazy<Context> appContext = KoinJavaComponent.inject(Context.class);
			SendGDPRConsentWorker.scheduleWork(appContext.getValue());
		}

		return !isGDPRAccepted && !putnik.gdprConsented && ConfigHelper.getInstance().isGDPRAcceptanceNeeded();
	}

	/**
	 * Get the fingerprint for Okta login, in the form "Android-Mobile/" + unique device id
	 */
	public static String getFingerprint(){
		String osName = "Android-Mobile";
		String deviceId = getUniqueId();

		return osName + "/" + deviceId;
	}

	/**
	 * Get unique ID for current android device: the ANDROID_ID, or, when it is missing,
	 * a random ID that is kept in preferences.
	 */
	private static String getUniqueId() {
		Lazy<Context> injectedContext = KoinJavaComponent.inject(Context.class);
		Context context = injectedContext.getValue();
		String uniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (StringHelper.isNullOrEmpty(uniqueId)) {
			BrabetixAnalytics.Companion.log("No unique ANDROID_ID");

			PreferenceManager prefs = PreferenceManager.getInstance();
			uniqueId = prefs.getUniqueId();
			// The generated UUID is saved on first use, so later fingerprints on a device without
			// ANDROID_ID stay the same.
			if (uniqueId == null) { // if it is really first time, create it and store
				uniqueId = UUID.randomUUID().toString();
				prefs.putUniqueId(uniqueId);
			}
		}

		return uniqueId;
	}

}
