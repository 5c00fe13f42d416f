/*
 * Screen shown while the first data sync runs. onCreate starts the first-read foreground service,
 * and may show a reset-data dialog. Progress and outcome arrive as local broadcasts, handled by a
 * receiver registered in onResume and unregistered in onPause, so broadcasts sent while the screen
 * is paused are not seen. A finished sync resets the locale, database state and analytics, then
 * opens the GDPR pager or the main screen. An error logs out and returns to the splash screen. A
 * circuit-breaker broadcast lets the user in only if stored credentials and an active putnik check
 * out; otherwise it opens login.
 */
package com.brabetix.login;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.entity.CPutnik;
import com.brabetix.core.data.entity.UserData;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.router.ISyncRouter;
import com.brabetix.core.util.LocaleHelper;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.SPJsonWriter;
import com.brabetix.core.util.StringHelper;
import com.brabetix.login.gdpr.GDPRPagerActivity;
import com.brabetix.login.splash.SplashActivity;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * 
 * FirstReadActivity class. Starts the first read service, shows its progress
 * and, when the data is fetched, redirects the user to the main screen.
 * 
 */

public class FirstReadActivity extends BaseActivity {
	private BroadcastReceiver mReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;
	private ProgressBar bar;

	/**
	 * Both routers are injected lazily and resolved on their first getValue().
	 */
	private Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);
	private Lazy<ISyncRouter> syncRouter = KoinJavaComponent.inject(ISyncRouter.class);

	/**
	 * Set only from the first_read_needed_data extra and read only by the circuit-breaker check,
	 * which compares its MD5 hash with the stored user hash.
	 */
	private String neededData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_read_activity);
		// The service class comes from the sync router. It is started on every onCreate, including
		// after the activity is recreated.
		Intent intent = new Intent(getApplicationContext(), syncRouter.getValue().provideServerFirstReadService());

		if(getIntent() != null && !StringHelper.isNullOrEmpty(getIntent().getStringExtra("first_read_needed_data"))) {
			neededData = getIntent().getStringExtra("first_read_needed_data");
		}

		if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("ResetDataDialog")) {
			showResetDataDialog();
		}

		getApplicationContext().startForegroundService(intent);
		bar = findViewById(R.id.progress_bar_horizontal);
	}

	
	/**
	 * Runs on each resume and creates a fresh receiver each time; onPause unregisters the current
	 * one, keeping registrations paired.
	 */
	private void setUpBrodcastReceivers() {
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("FIRST_READ");
		mIntentFilter.addAction("FIRST_READ_OTHER");
		mIntentFilter.addAction("FIRST_READ_FINISHED");
		mIntentFilter.addAction("FIRST_READ_ERROR");
		mIntentFilter.addAction("circuit_breaker_active");

		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction() != null) {
					String action = intent.getAction();
					switch (action) {
						case "FIRST_READ_FINISHED":
							LocaleHelper.INSTANCE.setLocale(null);
							LocaleHelper.INSTANCE.setLanguage();
							LocaleHelper.INSTANCE.lokaliseLanguageSet(LocaleHelper.INSTANCE.getLocale().getLanguage());
							((DbHandler) DbHandler.getDbHandler()).dbState = DbHandler.DbState.StatusQuo;
							BrabetixAnalytics.Companion.identify();
							BrabetixAnalytics.Companion.log(new Exception("FirstSync"), ConfigHelper.getInstance().getSimSerial(), ConfigHelper.getInstance().getPutnikId());
							startMainActivity();
							break;
						case "FIRST_READ":
						case "FIRST_READ_OTHER":
							// A broadcast without a status extra sets the bar to 0.
							bar.setProgress(intent.getIntExtra("status", 0));
							break;
						case "FIRST_READ_ERROR":
							Toast.makeText(
									getApplicationContext(),
									com.brabetix.core.R.string.no_connection,
									Toast.LENGTH_LONG).show();
							LoginHelper.logOut((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE), getApplicationContext(), true);
							Intent splashIntent = new Intent(FirstReadActivity.this, SplashActivity.class);
							splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// A failure to open the splash screen is swallowed, and the activity
							// still finishes.
							try {
								startActivity(splashIntent);
							} catch (Exception ex){}
							finish();
							break;
						case "circuit_breaker_active":

							UserData userData = LoginHelper.getUserData();

							// Access requires all three: user data exists, the needed data is
							// non-empty, and its MD5 hash equals the stored hash.
							if(userData == null || StringHelper.isNullOrEmpty(neededData) || !StringHelper.getMD5Hash(neededData).equals(userData.hash)) {
								loginFailed();
							} else {
								//check if putnik is logged in
								CPutnik putnik = (CPutnik) DbHandler.getDbHandler().getAppDictionary("putnik");

								// A stored putnik with no id, or with active equal to 0, is
								// refused like a failed credential check.
								if(putnik == null || StringHelper.isNullOrEmpty(putnik.id) || putnik.active == 0) {
									loginFailed();
								} else {// logged in by old valid putnik
									// The putnik is marked active and written back as JSON under
									// the same "putnik" key, and GDPR acceptance is recorded
									// before the main screen opens directly.
									putnik.active = 1;
									DbHandler.getDbHandler().setAppDictionary(DbHandler.getDbHandler().getDatabase(), "putnik", SPJsonWriter.putnikToJSONObject(putnik).toString());
									PreferenceManager.getInstance().setGDPRAccepted(true);
									startActivity(new Intent(FirstReadActivity.this, navigationRouter.getValue().provideMainActivity()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
								}
							}
							break;
					}
				}
			}
		};
		mLocalBroadcastManager.registerReceiver(mReceiver, mIntentFilter);
	}

	@Override
	public void onBackPressed() {
		return;
	};

	/**
	 * Does not finish this activity; CLEAR_TOP only removes activities above an existing
	 * LoginActivity in the task.
	 */
	private void loginFailed() {
		Toast.makeText(
				FirstReadActivity.this,
				getString(com.brabetix.core.R.string.cb_warning_login),
				Toast.LENGTH_SHORT).show();

		startActivity(
				new Intent(
						FirstReadActivity.this,
						LoginActivity.class).setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	private void startMainActivity() {
		Intent intent = null;
		// Users who still need GDPR confirmation go to the pager first; everyone else goes
		// straight to the router's main activity.
		if (LoginHelper.needsGDPRConfirmation()){
			intent = new Intent(this, GDPRPagerActivity.class);
		} else {
			intent = new Intent(FirstReadActivity.this, navigationRouter.getValue().provideMainActivity());
		}

		// NEW_TASK with CLEAR_TASK discards the existing task, so back from the next screen cannot
		// return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	private void showResetDataDialog() {
		ResetDataDialog dialog = ResetDataDialog.Companion.newInstance();
		dialog.show(getSupportFragmentManager(), "ResetDataDialogTag");
	}

	@Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putBoolean("started", true);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setUpBrodcastReceivers();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the receiver created by the latest onResume; without this, the next onResume
		// would add a second receiver.
		mLocalBroadcastManager.unregisterReceiver(mReceiver);
	}
}
