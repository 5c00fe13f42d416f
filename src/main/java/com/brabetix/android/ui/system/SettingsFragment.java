/*
 * Debug settings screen that lists the logged-in user's company, agent, app version and a masked
 * SIM serial, then adds buttons for test tools. The buttons open other test screens, delete local
 * tables, export the database, trigger crash reports, or start one of five background loaders by
 * id. A running loader reports through the shared static handler, which sets the maximum and
 * progress of the single progress dialog. When a loader finishes, its result is written onto the
 * button found by its tag. The info rows are rebuilt when the device request returns OK.
 */
package com.brabetix.android.ui.system;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brabetix.android.R;
import com.brabetix.android.test.ClientGenerator;
import com.brabetix.android.test.HistoryPeriodTestLoader;
import com.brabetix.android.test.PreferenceTester;
import com.brabetix.android.test.ProductGenerator;
import com.brabetix.android.test.StressLoader;
import com.brabetix.android.test.TestActivity;
import com.brabetix.android.ui.unsent.UnsentListActivity;
import com.brabetix.core.base.BaseFragment;
import com.brabetix.core.data.entity.CDefaults;
import com.brabetix.core.data.entity.CPutnik;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.LocationHelper;

public class SettingsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Integer> {

	/**
	 * Message codes the loaders send through mHandler: SIZE sets the dialog maximum and PROGRESS
	 * its current value, both read from the "progress" int.
	 */
	public static final int MSGCODE_PROGRESS= 1;
	public static final int MSGCODE_SIZE= 2;
	private static final int REQUEST_DEVICE = 1;
	/**
	 * Each loader id selects a branch in onCreateLoader and another in onLoadFinished, so a new
	 * loader needs a case in both.
	 */
	private static final int PRODUCT_GENERATOR_ID = 101;
	private static final int CLIENT_GENERATOR_ID = 102;
	private static final int STRESS_TEST_ID = 103;
	private static final int HISTORY_BY_LOCATION_PERIOD_ID = 104;
	private static final int HISTORY_BY_USER_PERIOD_ID = 105;

	/**
	 * This field is static and so shared across instances. Each onActivityCreated replaces it, and
	 * loaders built afterwards in onCreateLoader receive the current one.
	 */
	private static Handler mHandler;
	/**
	 * One dialog serves every loader button: it is shown when a loader starts and dismissed in
	 * onLoadFinished.
	 */
	private ProgressDialog pd;

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.settings, root, false);
		
		((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
		((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);


		return fragmentView;
	}		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// loadData calls getView, which returns the layout here because onCreateView has already
		// run.
		loadData();

		pd = new ProgressDialog(getActivity());
		pd.setCancelable(true);
		pd.setIndeterminate(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		mHandler = new Handler() {

			/*
			 * handleMessage() defines the operations to perform when
			 * the Handler receives a new Message to process.
			 */
			@Override
			public void handleMessage(Message inputMessage) {
				if(inputMessage.getData()!=null){
					// A message without a "progress" value reads as 0, and codes other than the
					// two handled ones are ignored.
					int prog = inputMessage.getData().getInt("progress");
					if(inputMessage.what==SettingsFragment.MSGCODE_SIZE){
						pd.setMax(prog);
					}
					else if(inputMessage.what==SettingsFragment.MSGCODE_PROGRESS){
						pd.setProgress(prog);
					}
				}

			}
		};

		// initLoader only creates the loaders. Work starts when a button calls forceLoad. The
		// stress loader gets an empty Bundle because onCreateLoader reads args for it, and the
		// default of 60 then applies.
		getLoaderManager().initLoader(PRODUCT_GENERATOR_ID, null, this);
		getLoaderManager().initLoader(CLIENT_GENERATOR_ID, null, this);
		getLoaderManager().initLoader(STRESS_TEST_ID, new Bundle(), this);

		// The debug actions, one button each, below the info rows (onActivityResult rebuilds only
		// those). The tags are the ones onLoadFinished looks up.
		ViewGroup buttons = (ViewGroup) getView().findViewById(R.id.settingsLayout1).getParent();
		addButton(buttons, "Location in maps").setOnClickListener(this::openLocationInMaps);
		addButton(buttons, "Export database").setOnClickListener(this::exportDatabase);
		addButton(buttons, "Unsent items").setOnClickListener(this::openUnsentList);
		Button products = addButton(buttons, "Generate products");
		products.setTag("products");
		products.setOnClickListener(this::generateProducts);
		Button clients = addButton(buttons, "Generate clients");
		clients.setTag("clients");
		clients.setOnClickListener(this::generateClients);
		Button stress = addButton(buttons, "Stress test");
		stress.setTag("stress");
		stress.setOnClickListener(this::runStressTest);
		Button history = addButton(buttons, "Location history test");
		history.setTag("history");
		history.setOnClickListener(this::runHistoryPeriodTest);
		Button userHistory = addButton(buttons, "User history test");
		userHistory.setTag("userHistory");
		userHistory.setOnClickListener(this::runUserHistoryTest);
		addButton(buttons, "Delete history").setOnClickListener(this::clearHistoryTables);
		addButton(buttons, "Delete breadcrumbs").setOnClickListener(this::clearBreadcrumbs);
		addButton(buttons, "Delete internal orders").setOnClickListener(SettingsFragment::clearInternalOrders);
		addButton(buttons, "Delete messages").setOnClickListener(SettingsFragment::clearMessages);
		addButton(buttons, "Record test crash").setOnClickListener(SettingsFragment::recordTestCrash);
		addButton(buttons, "Crash").setOnClickListener(SettingsFragment::throwDivideByZero);
		addButton(buttons, "Test activity").setOnClickListener(this::openTestActivity);
		addButton(buttons, "Geofence test").setOnClickListener(this::openGeofenceTest);
		addButton(buttons, "Mileage test").setOnClickListener(this::openMileageTest);
		addButton(buttons, "String test").setOnClickListener(this::openStringTest);
		addButton(buttons, "Preference tester").setOnClickListener(this::openPreferenceTester);
	}

	private void loadData() {
		SpDbHelper dbHelper = DbHandler.getDbHandler();
		// A missing user, or a missing company or agent name, shows "Error" in that row.
		CPutnik loggedUser = ConfigHelper.getInstance().getLoggedInUserInfo();

		CDefaults defaults = (CDefaults)dbHelper.getAppDictionary("defaults");
		LinearLayout settingsLayout = (LinearLayout) getView().findViewById(R.id.settingsLayout1);
		
		RelativeLayout el = (RelativeLayout)getActivity().getLayoutInflater().inflate(R.layout.info_two_line, settingsLayout, false);
		((TextView)el.findViewById(R.id.textBig)).setText(com.brabetix.core.R.string.system_settings_company);
		TextView t = (TextView)el.findViewById(R.id.textSmall);
		if(loggedUser!=null && loggedUser.tvrtka!=null){
			t.setText(loggedUser.tvrtka);
		}else{
			t.setText("Error");
		}		
		settingsLayout.addView(el);		
		
		el = (RelativeLayout)getActivity().getLayoutInflater().inflate(R.layout.info_two_line, settingsLayout, false);
		((TextView)el.findViewById(R.id.textBig)).setText(com.brabetix.core.R.string.system_settings_agent);
		t = (TextView)el.findViewById(R.id.textSmall);
		if(loggedUser!=null && loggedUser.putnik!=null){
			t.setText(loggedUser.putnik);
		}else{
			t.setText("Error");
		}		
		settingsLayout.addView(el);			

		el = (RelativeLayout)getActivity().getLayoutInflater().inflate(R.layout.info_two_line, settingsLayout, false);
		((TextView)el.findViewById(R.id.textBig)).setText(com.brabetix.core.R.string.system_settings_version);
		((TextView)el.findViewById(R.id.textSmall)).setText(ConfigHelper.getInstance().getAppConfig().getAppVersion());
		settingsLayout.addView(el);



		final String longSerial = ConfigHelper.getInstance().getSimSerial();
		// Only the last five characters of the serial are shown; for a 20-character serial,
		// indices 15 to 19 are kept. The serial needs at least five characters, or substring
		// throws.
		final String shortSerial = longSerial.substring(ConfigHelper.getInstance().getSimSerial().length() - 5);
		final String maskedSerial = "XXXX-XXXX-" + shortSerial;


		el = (RelativeLayout)getActivity().getLayoutInflater().inflate(R.layout.info_two_line, settingsLayout, false);
		((TextView)el.findViewById(R.id.textBig)).setText("User Id");
		((TextView)el.findViewById(R.id.textSmall)).setText(maskedSerial);
		settingsLayout.addView(el);

	}

	private void openLocationInMaps(View v) {
		// A geo URI centred at 0,0 whose query is "lat,lng (label)" asks a maps app to put a pin
		// with that label at the current location.
		String uri = "geo:0,0?q=" + LocationHelper.getLocation().latitude + "," + LocationHelper.getLocation().longitude + " (sample user)";
		getActivity().startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	private void exportDatabase(View v) {
		// A null message shows no toast.
		String msg = DbHandler.copyDbToSdcard(getActivity(), ConfigHelper.getInstance().getAppConfig());
		if(msg!=null){
			Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
		}
	}

	private void openUnsentList(View v) {
		Intent intent = new Intent(getActivity(), UnsentListActivity.class);
		startActivity(intent);
	}

	private void generateProducts(View v) {
		// restartLoader discards any earlier loader with this id and builds a new one through
		// onCreateLoader. forceLoad then starts the work, which initLoader did not.
		getLoaderManager().restartLoader(PRODUCT_GENERATOR_ID, null, this).forceLoad();
		pd.show();
	}

	private void generateClients(View v) {
		getLoaderManager().restartLoader(CLIENT_GENERATOR_ID, null, this).forceLoad();
		pd.show();
	}

	private void clearHistoryTables(View v) {
		SpDbHelper db = DbHandler.getDbHandler();
		// Three whole tables are emptied at once, with no confirmation.
		db.deleteEntireTable(db.getDatabase(), "DnevnoIzvjesce");
		db.deleteEntireTable(db.getDatabase(), "PovijestLokacija");
		db.deleteEntireTable(db.getDatabase(), "DnevnikRada");

		Toast.makeText(getActivity(), "History deleted", Toast.LENGTH_SHORT).show();
	}

	private static void throwDivideByZero(View v) {
		// Integer division by zero throws ArithmeticException, which is not caught here, so the
		// app crashes.
		int divide = 1 / 0;
	}

	private static void recordTestCrash(View v) {
		try {
			// The exception is caught at once and only recorded with Crashlytics, so the app keeps
			// running.
			throw new Exception("KABOOM!");
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	private void clearBreadcrumbs(View v) {
		SpDbHelper db = DbHandler.getDbHandler();
		db.deleteEntireTable(db.getDatabase(), "Breadcrumbs");

		Toast.makeText(getActivity(), "Breadcrumbs deleted", Toast.LENGTH_LONG).show();
	}

	private void runStressTest(View button) {
		Bundle bundle = new Bundle();
		// 300 overrides the 60 that onCreateLoader falls back to.
		bundle.putInt("timeToTest", 300);

		/**
		 * Restarting the Loader
		 */
		getLoaderManager().restartLoader(STRESS_TEST_ID, bundle, this).forceLoad();
		// Cancelling the dialog now stops the stress loader; this listener stays set until another
		// button replaces it.
		pd.setOnCancelListener(dialog -> getLoaderManager().getLoader(STRESS_TEST_ID).stopLoading());
		pd.show();
	}

	private static void clearInternalOrders(View btn) {
		SpDbHelper db = DbHandler.getDbHandler();
		db.deleteEntireTable(db.getDatabase(), "InternaNarudzba");
		db.deleteEntireTable(db.getDatabase(), "InternaNarudzbaStavka");
	}

	private void openTestActivity(View v) {
		Intent intent = new Intent(getActivity(), TestActivity.class);

		try {
			// Any failure to start the activity is printed and swallowed.
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void clearMessages(View view) {
		DbHandler.getDbHandler().deleteEntireTable(DbHandler.getDbHandler().getDatabase(), "Poruka");
	}

	private void runHistoryPeriodTest(View button) {
		Bundle bundle = new Bundle();
		// 104 weeks, two years, replaces the 26-week fallback in onCreateLoader.
		bundle.putInt("numWeeksInPast", 104);

		/**
		 * Restarting the Loader
		 */
		getLoaderManager().restartLoader(HISTORY_BY_LOCATION_PERIOD_ID, bundle, this).forceLoad();
		pd.setOnCancelListener(dialog -> getLoaderManager().getLoader(HISTORY_BY_LOCATION_PERIOD_ID).stopLoading());
		pd.show();
	}

	private void runUserHistoryTest(View button) {
		Bundle bundle = new Bundle();
		bundle.putInt("numWeeksInPast", 104);

		/**
		 * Restarting the Loader
		 */
		getLoaderManager().restartLoader(HISTORY_BY_USER_PERIOD_ID, bundle, this).forceLoad();
		pd.setOnCancelListener(dialog -> getLoaderManager().getLoader(HISTORY_BY_USER_PERIOD_ID).stopLoading());
		pd.show();
	}

	private void openGeofenceTest(View view) {
		Intent i = new Intent(getActivity(), GeofenceTestActivity.class);

		startActivity(i);
	}

	private void openMileageTest(View view) {
		Intent i = new Intent(getActivity(), MileageTestActivity.class);

		startActivity(i);
	}

	private void openStringTest(View view) {
		Intent i = new Intent(getActivity(), StringTestActivity.class);

		startActivity(i);
	}

	private void openPreferenceTester(View view) {
		Intent i = new Intent(getActivity(), PreferenceTester.class);

		startActivity(i);
	}

	private Button addButton(ViewGroup parent, String label) {
		// Buttons are created in code and added to the parent in call order.
		Button btn = new Button(getActivity());
		btn.setText(label);
		parent.addView(btn);
		return btn;
	}

	/**
	 * For the stress and history ids, args must not be null. Those loaders are always started with
	 * a Bundle.
	 */
	@Override
	public Loader<Integer> onCreateLoader(int loaderId, Bundle args) {
		// Each known id builds its loader with the activity and the current handler; an unknown id
		// returns null.
		switch (loaderId) {
			case PRODUCT_GENERATOR_ID:
				return new ProductGenerator(getActivity(), mHandler);
			case CLIENT_GENERATOR_ID:
				return new ClientGenerator(getActivity(), mHandler);
			case STRESS_TEST_ID:
				return new StressLoader(getActivity(), mHandler, args.getInt("timeToTest", 60));
			case HISTORY_BY_LOCATION_PERIOD_ID:
				// The final flag is true for the location history id and false for the user
				// history id.
				return new HistoryPeriodTestLoader(getActivity(), mHandler, args.getInt("numWeeksInPast", 26), true);
			case HISTORY_BY_USER_PERIOD_ID:
				return new HistoryPeriodTestLoader(getActivity(), mHandler, args.getInt("numWeeksInPast", 26), false);
			default:
				return null;
		}
	}

	@Override
	public void onLoadFinished(Loader<Integer> loader, Integer result) {

		// The dialog closes first, whichever loader finished.
		pd.dismiss();

		switch (loader.getId()) {
			case PRODUCT_GENERATOR_ID:
				((Button) getView().findViewWithTag("products")).setText("Generate products (" + result + ")");
				break;
			case CLIENT_GENERATOR_ID:
				((Button) getView().findViewWithTag("clients")).setText("Generate clients (" + result + ")");
				break;
			case STRESS_TEST_ID:
				((Button) getView().findViewWithTag("stress")).setText("stress test finished in " + result + " sec");
				break;
			case HISTORY_BY_LOCATION_PERIOD_ID:
				((Button) getView().findViewWithTag("history")).setText("PovijestLokacija size after pull " + result);
				break;
			case HISTORY_BY_USER_PERIOD_ID:
				((Button) getView().findViewWithTag("userHistory")).setText("DnevnoIzvjesce size after pull " + result);
				break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Integer> loader) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_DEVICE:
				// Only an OK result for the device request rebuilds the rows, and the container is
				// emptied first so that loadData does not add them a second time.
				if (resultCode == getActivity().RESULT_OK) {
					LinearLayout settingsLayout = (LinearLayout) getView().findViewById(R.id.settingsLayout1);
					settingsLayout.removeAllViews();
					loadData();
				}
				break;
		}
	}

}
