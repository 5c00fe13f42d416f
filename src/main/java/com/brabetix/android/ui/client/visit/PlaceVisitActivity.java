/*
 * Shows the visit screen for one place and acts as the passive view of PlaceVisitPresenter.
 * onCreate builds the presenter from the place id and list position in the launch extras plus
 * Koin-resolved collaborators. It wires button clicks, the menu and local broadcasts into
 * presenter calls, and the presenter answers through the PlaceVisitView methods here: it toggles
 * the check-in and check-out layouts, fills the feed adapter, shows dialogs and starts other
 * screens. The adapter is assigned only in setupAdapter, so the feed methods do nothing until
 * then. Both receivers share broadcastManager: visitReceiver lives from onCreate to onDestroy,
 * while gpsReceiver exists only between a GPS search starting and its fix, cancellation or
 * onDestroy.
 */
package com.brabetix.android.ui.client.visit;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.android.R;
import com.brabetix.android.databinding.FeedNavigationVisitActivityBinding;
import com.brabetix.android.ui.client.checkin.CheckInUseCase;
import com.brabetix.android.ui.client.checkin.ChooseScheduleDialog;
import com.brabetix.android.ui.dialog.WorktimeDialogFragment;
import com.brabetix.android.ui.feed.PlaceFeedFilterFragment;
import com.brabetix.android.ui.filter.FilterFragment;
import com.brabetix.android.ui.ordersnew.mainview.OrdersMainActivity;
import com.brabetix.android.ui.worktime.restperiod.RestPeriodUseCase;
import com.brabetix.android.ui.worktime.restperiod.review.RestPeriodReviewActivity;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.entity.DraftsNumber;
import com.brabetix.core.data.entity.FeedFilterParams;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.RestPeriodHistory;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.FeedItemType;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.repository.ServerSyncModel;
import com.brabetix.core.router.IDataRouter;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.ui.dialogs.ProgressDialogFragment;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.EnumUtil;
import com.brabetix.core.util.LaunchDarklyHelper;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.ShelfScanType;
import com.brabetix.core.util.ViewHelper;
import com.brabetix.core.util.schedulers.SchedulerProvider;
import com.brabetix.scheduling.schedule.ScheduleHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

/**
 * The visit screen of one place: header with cover photo, check-in/out buttons and ribbon, the
 * place feed with the activity bar, and the feed filter in the right drawer. The logic lives in
 * PlaceVisitPresenter; this class only draws what it is told and forwards the user's choices.
 */
public class PlaceVisitActivity extends BaseActivity implements PlaceVisitView, AdapterCallback, FilterFragment.OnFilterListener,
	ProgressDialogFragment.OnProgressCanceledListener {

	/**
	 * Fragment tags let dialogs and the drawer fragment be found again in the fragment manager;
	 * the GPS receiver looks up TAG_PROGRESS_DIALOG to dismiss the searching dialog.
	 */
	private static final String TAG_WORKTIME = "worktime_dialog";
	private static final String TAG_PROGRESS_DIALOG = "progress_dialog";
	private static final String TAG_FILTER = "filter";
	/**
	 * Item id of the single custom menu entry, compared next to android.R.id.home in
	 * onOptionsItemSelected.
	 */
	private static final int MENU_SCHEDULE = 1;

	/**
	 * Set in onCreate before anything else, so every view method here assumes onCreate has already
	 * run.
	 */
	private FeedNavigationVisitActivityBinding binding;
	/**
	 * Created once in onCreate and disposed in onDestroy; button lambdas, dialog buttons and
	 * launcher callbacks all call into it.
	 */
	private PlaceVisitPresenter presenter;
	/**
	 * Null until the presenter calls setupAdapter with the loaded place; the feed methods below
	 * check for that and return early.
	 */
	private PlaceVisitAdapter adapter;
	/**
	 * Kept as a field so the scroll listener can work out how many rows remain below the last
	 * visible one.
	 */
	private LinearLayoutManager layoutManager;
	/**
	 * Read from the LokacijaId extra; it names the presenter's place, the filter fragment's place
	 * and the cover photo cache file.
	 */
	private String placeId;
	/**
	 * Tracks whether endReachListener is attached, so repeated setEndReachListener calls add it
	 * only once.
	 */
	private boolean endReachListenerSet;

	/**
	 * Koin lazy injection: each router is resolved on its first getValue call, not when the
	 * activity is constructed.
	 */
	private final Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);
	private final Lazy<IDataRouter> dataRouter = KoinJavaComponent.inject(IDataRouter.class);

	/**
	 * Set in onCreate; both visitReceiver and the per-search gpsReceiver are registered and
	 * unregistered through it.
	 */
	private LocalBroadcastManager broadcastManager;
	/**
	 * Non-null only while a GPS searching dialog is waiting for a fix.
	 */
	private BroadcastReceiver gpsReceiver;

	/**
	 * Maps each of the four actions registered in onCreate to one presenter call; a missing string
	 * extra arrives as null, a missing Result int as 0.
	 */
	private final BroadcastReceiver visitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Switching on a null String throws NullPointerException, so a broadcast without an
			// action is dropped here.
			if (presenter == null || intent.getAction() == null) return;
			switch (intent.getAction()) {
				case "reset_check_in":
					presenter.userCheckedOutFromNotification(intent.getStringExtra("locationId"));
					break;
				case "auto_check_out_geofence_intent":
					presenter.handleAutoCheckOut(intent.getStringExtra("auto_check_out_place_id"));
					break;
				case "cover_photo_updated":
					presenter.coverPhotoUpdated();
					break;
				case "com.brabetix.android.UPDATE":
					presenter.offlineLabelBroadcastReceived(intent.getIntExtra("Result", 0));
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Returns from the jobs list: a claimed job changes the count on the header and the place
	 * list is told which row to refresh.
	 */
	private final ActivityResultLauncher<Intent> jobsLauncher = registerForActivityResult(
		new ActivityResultContracts.StartActivityForResult(),
		result -> {
			// Runs for every result, a cancelled one included, so the header job count is
			// refreshed whenever the jobs screen closes; result code 1 is the only value that also
			// prepares the place-list result.
			presenter.updateNumberOfJobs();
			if (result.getResultCode() == 1) {
				presenter.prepareResultForPlaceList();
			}
		}
	);

	/**
	 * Registered as a field initializer, which meets the rule that registerForActivityResult runs
	 * before the activity starts; GetContent hands the chosen Uri, or null when the user backs
	 * out, to onCoverPhotoPicked.
	 */
	private final ActivityResultLauncher<String> coverPhotoLauncher = registerForActivityResult(
		new ActivityResultContracts.GetContent(),
		this::onCoverPhotoPicked
	);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding and content view come first because every later step reads its views from
		// binding.
		binding = FeedNavigationVisitActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// The toolbar becomes the support action bar so the menu callbacks and the home-as-up
		// arrow reach this activity.
		setSupportActionBar(binding.toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		// A launch without extras falls back to an empty Bundle, so the getters below return null,
		// -1 and false instead of throwing.
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		placeId = extras.getString("LokacijaId");
		// Defaults to -1 when the extra is absent and is passed to the presenter unchanged.
		int placeListPosition = extras.getInt("LokacijaPosition", -1);

		// The activity is the presenter's view; the other collaborators are resolved eagerly with
		// getValue, so a missing Koin definition fails here, while the screen is being created.
		presenter = new PlaceVisitPresenter(
			this,
			KoinJavaComponent.<PlaceVisitModel>inject(PlaceVisitModel.class).getValue(),
			placeId,
			SchedulerProvider.getInstance(),
			KoinJavaComponent.<NetworkHelper>inject(NetworkHelper.class).getValue(),
			KoinJavaComponent.<ServerSyncModel>inject(ServerSyncModel.class).getValue(),
			ConfigHelper.getInstance(),
			KoinJavaComponent.<CheckInUseCase>inject(CheckInUseCase.class).getValue(),
			KoinJavaComponent.<RestPeriodUseCase>inject(RestPeriodUseCase.class).getValue(),
			placeListPosition,
			LaunchDarklyHelper.INSTANCE
		);

		layoutManager = new LinearLayoutManager(this);
		binding.myRecyclerView.setLayoutManager(layoutManager);
		// Pull-to-refresh is handed straight to the presenter, which ends the spinner through
		// hideRefreshing.
		binding.swipeRefreshClientScreen.setOnRefreshListener(presenter::onRefresh);

		// The on-site and remote check-in buttons differ only in the flag; the remote one is shown
		// or hidden by showRemoteCheckIn and hideRemoteCheckIn.
		binding.newCheckInButton.setOnClickListener(v -> presenter.checkInClicked(false));
		binding.newCheckInRemoteButton.setOnClickListener(v -> presenter.checkInClicked(true));
		binding.newCheckOutButton.setOnClickListener(v -> presenter.checkOutClicked());
		binding.btnChangePlacePhoto.setOnClickListener(v -> presenter.editCoverPhotoClicked());

		// replace removes whatever the right drawer container already holds, a fragment restored
		// after recreation included, so a single filter fragment remains under TAG_FILTER.
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.right_drawer, PlaceFeedFilterFragment.newInstance("client_feed_fragment", placeId), TAG_FILTER)
			.commit();

		// Registered before the presenter starts and kept until onDestroy, so check-out, geofence,
		// cover-photo and sync broadcasts reach the screen even while it is in the background.
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("reset_check_in");
		filter.addAction("auto_check_out_geofence_intent");
		filter.addAction("cover_photo_updated");
		filter.addAction("com.brabetix.android.UPDATE");
		broadcastManager.registerReceiver(visitReceiver, filter);

		// feed_check_in_on_enter asks the presenter to begin a check-in as part of starting.
		boolean checkInOnEnter = extras.getBoolean("feed_check_in_on_enter", false);
		presenter.start(checkInOnEnter);

		// Runs after start, so a shelf scan or order screen opened from the extras is stacked
		// above a screen that is already set up.
		handleEntryExtras(extras);
	}

	/**
	 * Extras that ask for an action once the screen is open: a shelf scan from a push, a copied
	 * sales document to continue, or the scheduled tasks of the visit.
	 */
	private void handleEntryExtras(Bundle extras) {
		// A shelf scan takes precedence when both flags are set; the place id is passed as
		// openImageAI's first argument, which is sent on as LokacijaId.
		if (extras.getBoolean("GoToShelfScan", false)) {
			openImageAI(placeId, ShelfScanType.Companion.from(extras.getString("shelf_scan_type")));
		} else if (extras.getBoolean("CopyDocument", false)) {
			// All launch extras, the copied-document data included, are forwarded unchanged to the
			// orders screen.
			Intent intent = new Intent(this, OrdersMainActivity.class);
			intent.putExtras(extras);
			startActivity(intent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the next onResume read this intent's extras instead of those of the one
		// that first started the screen.
		setIntent(intent);
		// A refresh_items extra makes the presenter look for newly created activities.
		if (intent.getBooleanExtra("refresh_items", false)) {
			presenter.checkForNewActivities();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The extra is removed right after reading, so the request is handled on one resume and
		// not again each time the screen comes back to the foreground.
		boolean shelfScanDraft = getIntent().getBooleanExtra("open_schedule_tasks", false);
		getIntent().removeExtra("open_schedule_tasks");
		presenter.resume(shelfScanDraft);
	}

	@Override
	protected void onDestroy() {
		// Receivers are unregistered before the presenter is disposed, so no broadcast reaches it
		// after disposal.
		broadcastManager.unregisterReceiver(visitReceiver);
		if (gpsReceiver != null) broadcastManager.unregisterReceiver(gpsReceiver);
		// Stops the ribbon timer started in setRibbonClockAndSubscribe.
		binding.ribbonCheckedIn.disposeRibbonCheckInTimer();
		presenter.dispose();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The visit plans entry is added only when the configuration has visit plans, and
		// SHOW_AS_ACTION_NEVER keeps it in the overflow menu.
		if (ConfigHelper.getInstance().hasVisitPlans()) {
			menu.add(0, MENU_SCHEDULE, 0, com.brabetix.core.R.string.home_drawer_visit_plans_title)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow just closes this screen instead of navigating to a parent activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else if (item.getItemId() == MENU_SCHEDULE) {
			presenter.navigateToSchedule();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the results to the PermissionsDispatcher helper so a pending WithPermissionCheck
		// request can continue once permission is granted.
		PlaceVisitActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	//region cover photo

	@Override
	public void openCoverImagePicker() {
		// Android 13 and later have their own permission-checked entry point; both paths end in
		// the same image picker launch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			PlaceVisitActivityPermissionsDispatcher.showDialogForCoverPhotoTiramisuWithPermissionCheck(this);
		} else {
			PlaceVisitActivityPermissionsDispatcher.showDialogForCoverPhotoWithPermissionCheck(this);
		}
	}

	void showDialogForCoverPhoto() {
		coverPhotoLauncher.launch("image/*");
	}

	/**
	 * Same picker launch as showDialogForCoverPhoto, reached through the Android 13 permission
	 * path.
	 */
	void showDialogForCoverPhotoTiramisu() {
		coverPhotoLauncher.launch("image/*");
	}

	/**
	 * Copies the picked image to a file of the app's cache, the path the presenter uploads from.
	 * A failed copy hands on an empty path, which the presenter reports as a saving error.
	 */
	private void onCoverPhotoPicked(Uri uri) {
		// A null Uri means the picker was dismissed, and nothing is uploaded.
		if (uri == null) return;
		String path = "";
		// One cache file per place id, so picking again for the same place overwrites the previous
		// copy.
		File target = new File(getCacheDir(), "cover_" + placeId + ".jpg");
		// try-with-resources closes both streams even when the copy throws.
		try (InputStream in = getContentResolver().openInputStream(uri);
			 OutputStream out = new FileOutputStream(target)) {
			// Each read returns at most 8192 bytes; a 20,000-byte image needs at least three
			// reads, for example 8192, 8192 and 3616, before read returns -1.
			byte[] buffer = new byte[8192];
			int read;
			// The null check covers a provider that returns no stream, so the loop is skipped
			// instead of throwing.
			while (in != null && (read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Assigned only after the loop has finished, so a copy that throws partway never
			// reports the partly written file.
			path = target.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		presenter.uploadCoverPhoto(path);
	}

	@Override
	public void showPhotoAttributions(String attributions) {
		// Null or empty attributions hide the label entirely instead of leaving an empty gap.
		binding.textAttribution.setVisibility(attributions == null || attributions.isEmpty() ? View.GONE : View.VISIBLE);
		binding.textAttribution.setText(attributions);
	}

	@Override
	public void showPlacePhoto(String coverImageUrl) {
		// An empty URL keeps the current image; fit waits until the view is measured and
		// centerCrop fills it.
		if (coverImageUrl == null || coverImageUrl.isEmpty()) return;
		Picasso.get().load(coverImageUrl).fit().centerCrop().into(binding.image);
	}

	@Override
	public void showNetworkConnectionRequiredForCoverPhoto() {
		ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.please_check_internet_and_try_again));
	}

	@Override
	public void showToastMessageErrorSavingImage() {
		Toast.makeText(this, com.brabetix.core.R.string.we_have_trouble_saving_image_at_this_moment, Toast.LENGTH_LONG).show();
	}

	//endregion

	//region toolbar, header and ribbon

	@Override
	public void setToolbarTitle(String toolbarTitle) {
		// The place name goes on the collapsing toolbar, which shrinks it into the bar as the
		// header scrolls away.
		binding.collapsingToolbar.setTitle(toolbarTitle);
	}

	@Override
	public void setToolbarSubtitle(String toolbarSubtitle) {
		// The subtitle becomes the address line in the header, not an action bar subtitle.
		binding.textClientAddress.setText(toolbarSubtitle);
	}

	@Override
	public void addShowOnMapButton(String lokacijaDescription, double latitude, double longitude) {
		binding.btnShowOnMap.setVisibility(View.VISIBLE);
		binding.btnShowOnMap.setOnClickListener(v -> {
			// A geo URI with a q query asks for a labelled pin; latitude 44.8, longitude 20.4 and
			// description Shop give geo:44.8,20.4?q=44.8,20.4(Shop).
			Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + lokacijaDescription + ")");
			try {
				// With no app able to open geo URIs, startActivity throws
				// ActivityNotFoundException, and the catch turns it into a toast.
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (Exception e) {
				Toast.makeText(this, com.brabetix.core.R.string.error_google_maps_not_installed, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void setOnRibbonClickListener(String activeUserName) {
		binding.ribbonCheckedIn.setOnRibbonClickListener(activeUserName);
	}

	@Override
	public void removeRibbonClickListener() {
		binding.ribbonCheckedIn.removeOnRibbonClicklistener();
	}

	@Override
	public void showCheckInAtRibbon() {
		binding.ribbonCheckedIn.showRibbonLayout();
	}

	@Override
	public void hideCheckInAtRibbon() {
		// The timer is stopped before the ribbon is hidden, so a hidden ribbon does not keep
		// updating its clock.
		binding.ribbonCheckedIn.disposeRibbonCheckInTimer();
		binding.ribbonCheckedIn.hideRibbonLayout();
	}

	@Override
	public void setCheckInAtRibbonText(String terminName) {
		binding.ribbonCheckedIn.setCheckedInPlaceName(terminName);
	}

	@Override
	public void setRibbonClockAndSubscribe(Date checkInDate) {
		// Sets the clock once right away, then starts the ribbon's timer from the same check-in
		// date.
		binding.ribbonCheckedIn.setClockTime(checkInDate);
		binding.ribbonCheckedIn.startRibbonCheckInTimer(checkInDate);
	}

	@Override
	public void setCheckedInAtPlaceTimer(Date checkInDate) {
		// Elapsed time is computed once per call; a check-in 95 minutes ago gives 5,700,000 ms for
		// msToHoursAndMinutes to format, and the text stays until the presenter calls again.
		binding.checkedInAtPlaceTimeTextView.setText(
			DateTimeUtil.msToHoursAndMinutes(this, new Date().getTime() - checkInDate.getTime()));
	}

	@Override
	public void showCheckInButton() {
		// The check-in buttons and the check-out layout are mutually exclusive: each of the two
		// methods shows one and hides the other.
		binding.checkInButtonsLayout.setVisibility(View.VISIBLE);
		binding.checkOutLayout.setVisibility(View.GONE);
	}

	@Override
	public void showCheckOutButton() {
		binding.checkInButtonsLayout.setVisibility(View.GONE);
		binding.checkOutLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showRemoteCheckIn() {
		binding.newCheckInRemoteButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideRemoteCheckIn() {
		binding.newCheckInRemoteButton.setVisibility(View.GONE);
	}

	@Override
	public void updateNumberOfJobs(String numberOfJobsSelected) {
		if (adapter != null) {
			// The data router turns the given value into the job count before it reaches the
			// adapter; the call is ignored while there is no adapter.
			adapter.updateNumberOfJobs(dataRouter.getValue().getNumberOfJobsForPlace(numberOfJobsSelected));
		}
	}

	//endregion

	//region schedules and tasks

	@Override
	public void showScheduledTasks(String placeId, String scheduleId) {
		ScheduleHelper.showScheduledTasks(this, placeId, scheduleId);
	}

	@Override
	public void addShowTasksListener(String placeId, String scheduleId) {
		// The ids are captured when the listener is set, so a change of schedule needs another
		// call before the button follows it.
		binding.btnViewTasks.setOnClickListener(v -> showScheduledTasks(placeId, scheduleId));
	}

	@Override
	public void showScheduledTasksStatus(int finishedTasks, int totalTasks) {
		// The tasks card is hidden when there are no tasks; otherwise the counter reads finished
		// over total, for example 3/5.
		binding.cardTasks.setVisibility(totalTasks > 0 ? View.VISIBLE : View.GONE);
		binding.numberOfTasksCompletedTextView.setText(finishedTasks + "/" + totalTasks);
		binding.tvTaskProgress.setText(getString(com.brabetix.core.R.string.tasks_activity_title));
	}

	@Override
	public void hideNumberOfSchedulesLabel() {
		binding.numberOfSchedulesTextView.setVisibility(View.GONE);
	}

	@Override
	public void showOnlyOneRemainingSchedule(com.brabetix.core.data.entity.schedule.ScheduleItem scheduleItem) {
		binding.numberOfSchedulesTextView.setVisibility(View.VISIBLE);
		// A schedule without a time shows only the title and a colon; otherwise the time appears
		// in the device's 12- or 24-hour format.
		String time = scheduleItem.time != null ? android.text.format.DateFormat.getTimeFormat(this).format(scheduleItem.time) : "";
		binding.numberOfSchedulesTextView.setText(getString(com.brabetix.core.R.string.home_drawer_visit_plans_title) + ": " + time);
	}

	@Override
	public void showNumberOfRemainingSchedules(int createdSchedulesNumber) {
		binding.numberOfSchedulesTextView.setVisibility(View.VISIBLE);
		binding.numberOfSchedulesTextView.setText(getString(com.brabetix.core.R.string.home_drawer_visit_plans_title) + ": " + createdSchedulesNumber);
	}

	@Override
	public void showAllSchedulesFinished() {
		binding.numberOfSchedulesTextView.setVisibility(View.VISIBLE);
		binding.numberOfSchedulesTextView.setText(com.brabetix.core.R.string.all_scheduled_visits_completed);
	}

	@Override
	public void navigateToSchedule(String scheduleId, String userName) {
		// The screen class comes from the navigation router; the extras open it as a new, editable
		// plan dated today in short date format.
		Intent intent = new Intent(this, navigationRouter.getValue().provideEditScheduleActivity());
		Bundle bundle = new Bundle();
		bundle.putBoolean("isNewPlan", true);
		bundle.putString("locationId", scheduleId);
		bundle.putBoolean("allowPlaceEdit", false);
		bundle.putBoolean("readOnly", false);
		bundle.putString("selectedDate", DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, new Date()));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void navigateToPlaceListAfterClaim(String placeId, int claimType) {
		Intent data = new Intent();
		data.putExtra("LokacijaId", placeId);
		data.putExtra("LokacijaPosition", claimType);
		// Only records the result for the caller; the screen stays open until the user leaves it.
		setResult(RESULT_OK, data);
	}

	//endregion

	//region feed list

	@Override
	public void setupAdapter(Lokacija place) {
		// Built once the place is loaded, with this activity as callback, the files flag, the
		// place's job count and jobsLauncher, whose results come back to the callback near the top
		// of the class.
		adapter = new PlaceVisitAdapter(
			this,
			place,
			this,
			LaunchDarklyHelper.INSTANCE.isFilesOnPlacesEnabled(),
			dataRouter.getValue().getNumberOfJobsForPlace(place.id),
			jobsLauncher
		);
		binding.myRecyclerView.setAdapter(adapter);
	}

	@Override
	public void setFilterParamsToAdapter(FeedFilterParams placeFilterParams) {
		// Filter params sent before setupAdapter are dropped; otherwise the three template and
		// document ids and the type filter are copied onto the adapter.
		if (adapter == null) return;
		adapter.setFormTemplateId(placeFilterParams.formTemplateId);
		adapter.setRetailAuditTemplateId(placeFilterParams.retailAuditTemplatId);
		adapter.setSalesDocumentFilterId(placeFilterParams.salesDocumentId);
		// EnumUtil converts the raw filter value into an activity type before the adapter gets it.
		adapter.setTypeFilter(EnumUtil.getDogadjajTypeForFilter(placeFilterParams.filterValue));
	}

	@Override
	public void addHeaderItems(ArrayList<FeedItem> headerItems) {
		if (adapter != null) adapter.addItems(headerItems);
	}

	@Override
	public void addItems(List<FeedItem> items) {
		if (adapter != null) adapter.addItems(items);
	}

	@Override
	public void addItem(FeedItem myTime) {
		// Null items are ignored, as are calls made before the adapter exists.
		if (adapter != null && myTime != null) adapter.addItem(myTime);
	}

	@Override
	public void showNewVisitItem(FeedItem visitFeedItem) {
		if (adapter != null && visitFeedItem != null) adapter.addNewVisitItem(visitFeedItem);
	}

	@Override
	public void clearItems() {
		if (adapter != null) adapter.clearItems();
	}

	@Override
	public void addProgressItem() {
		// No progress row is added to an empty list, since the row is dated from the last item.
		if (adapter == null || adapter.getItemCount() == 0) return;
		FeedItem progressItem = new FeedItem();
		progressItem.feedItemType = FeedItemType.progress_bar;
		// The millisecond timestamp in the id keeps each progress row distinct from earlier ones.
		progressItem.id = "progress " + System.currentTimeMillis();
		FeedItem last = adapter.getItems().get(adapter.getItemCount() - 1);
		Calendar calendar = Calendar.getInstance();
		// Dated one second before the last item's local time, so a last item at 10:15:00 gives
		// 10:14:59; a last item without a date falls back to the current time minus one second.
		if (last.dateTimeLocal != null) calendar.setTime(last.dateTimeLocal);
		calendar.add(Calendar.SECOND, -1);
		progressItem.dateTimeLocal = calendar.getTime();
		adapter.addItem(progressItem);
	}

	@Override
	public void hideProgressItem() {
		if (adapter == null) return;
		// Walks backwards so removing an index does not shift the positions still to be checked,
		// and removes every progress row, not only the last one.
		for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
			if (adapter.getItems().get(i).feedItemType == FeedItemType.progress_bar) {
				adapter.removeItem(i);
			}
		}
	}

	private final RecyclerView.OnScrollListener endReachListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Only downward scrolls, with dy above zero, are reported; upward scrolls and layout
			// passes with dy 0 never ask for a page.
			if (dy <= 0) return;
			// Rows left below the last visible one; the presenter loads the next page near the end.
			presenter.onScrolled(layoutManager.getItemCount() - 1 - layoutManager.findLastVisibleItemPosition());
		}
	};

	@Override
	public void setEndReachListener() {
		if (!endReachListenerSet) {
			binding.myRecyclerView.addOnScrollListener(endReachListener);
			endReachListenerSet = true;
		}
	}

	@Override
	public void removeEndReachListener() {
		// Removing a listener that is not attached does nothing, so the flag can be reset
		// unconditionally.
		binding.myRecyclerView.removeOnScrollListener(endReachListener);
		endReachListenerSet = false;
	}

	@Override
	public void showEmptyScreen(String message) {
		// This empty view is for a feed with no activities and shows the presenter's message; a
		// filter with no matches uses rlEmptyViewSearch instead.
		binding.rlEmptyViewNoActivities.setVisibility(View.VISIBLE);
		binding.textEmptyScreenNoResultsNoActivites.setText(message);
	}

	@Override
	public void hideEmptyScreen() {
		binding.rlEmptyViewNoActivities.setVisibility(View.GONE);
	}

	@Override
	public void showEmptyFilterScreen() {
		binding.rlEmptyViewSearch.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideEmptyFilterScreen() {
		binding.rlEmptyViewSearch.setVisibility(View.GONE);
	}

	@Override
	public void hideRefreshing() {
		binding.swipeRefreshClientScreen.setRefreshing(false);
	}

	@Override
	public void showRefreshing() {
		binding.swipeRefreshClientScreen.setRefreshing(true);
	}

	@Override
	public void showSecondCoachmark() {
		ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.tutorial_text4));
	}

	//endregion

	//region filter drawer

	@Override
	public void openFilterDrawer() {
		// The filter lives in the END drawer, which is on the right in left-to-right layouts.
		binding.drawerLayout.openDrawer(GravityCompat.END);
	}

	@Override
	public void closeFilterDrawer() {
		binding.drawerLayout.closeDrawer(GravityCompat.END);
	}

	@Override
	public void applyFilter() {
		// Both filter actions only forward to the presenter.
		presenter.applyFilter();
	}

	@Override
	public void clearFilter() {
		presenter.clearFilter();
	}

	//endregion

	//region new activities

	@Override
	public void newActivityClicked(DogadjajTypeEnum activityType, boolean showSuggestion) {
		presenter.implicitActivityClicked(activityType, showSuggestion);
	}

	@Override
	public void updateScheduleTaskStatus() {
		presenter.updateScheduleTaskStatus();
	}

	@Override
	public void takeNewPhoto(String placeId) {
		// The photo and note screens both get only the place id, under LokacijaId.
		Intent intent = new Intent(this, navigationRouter.getValue().provideTakePhotoActivity());
		intent.putExtra("LokacijaId", placeId);
		startActivity(intent);
	}

	@Override
	public void sendNewNote(String placeId) {
		Intent intent = new Intent(this, navigationRouter.getValue().provideNoteActivity());
		intent.putExtra("LokacijaId", placeId);
		startActivity(intent);
	}

	@Override
	public void fillNewForm(String formCode) {
		// Forms, audits, orders and other activities share one screen; the boolean extra whose key
		// is passed in selects its mode.
		openFeedNewActivity(formCode, "feed_new_activity_form");
	}

	@Override
	public void fillNewAudit(String auditCode) {
		openFeedNewActivity(auditCode, "feed_new_activity_audit");
	}

	@Override
	public void makeNewOrder(String lokacijaID) {
		openFeedNewActivity(lokacijaID, "feed_new_activity_order");
	}

	@Override
	public void showMoreActivities(String placeId) {
		openFeedNewActivity(placeId, "feed_new_activity_other");
	}

	/**
	 * Callers differ only in the mode key; the first argument is always sent as LokacijaId,
	 * whatever its name at the call site.
	 */
	private void openFeedNewActivity(String placeId, String modeKey) {
		Intent intent = new Intent(this, navigationRouter.getValue().provideFeedNewActivity());
		intent.putExtra("LokacijaId", placeId);
		intent.putExtra(modeKey, true);
		startActivity(intent);
	}

	@Override
	public void openImageAI(String photoPath, ShelfScanType shelfscanType) {
		// The first argument is sent as LokacijaId, and handleEntryExtras passes the place id
		// here.
		Intent intent = new Intent(this, navigationRouter.getValue().provideImageAIActivity());
		intent.putExtra("LokacijaId", photoPath);
		intent.putExtra("shelf_scan_type", shelfscanType.getTypeValue());
		startActivity(intent);
	}

	@Override
	public void showCheckInOrImplicitDialog(Lokacija lokacija, DogadjajTypeEnum dogadjajTypeEnum) {
		// Positive checks in on site and then creates the activity, negative creates it without a
		// check-in; the remote option appears only when the presenter's canRemoteCheckIn is true.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setMessage(com.brabetix.core.R.string.do_you_want_to_check_in_here)
			.setPositiveButton(com.brabetix.core.R.string.on_site_check_in, (d, w) -> presenter.checkInAndCreateActivity(dogadjajTypeEnum, false))
			.setNegativeButton(com.brabetix.core.R.string.proceed_without_check_in, (d, w) -> presenter.createNewActivity(dogadjajTypeEnum));
		if (presenter.canRemoteCheckIn) {
			builder.setNeutralButton(com.brabetix.core.R.string.remote_check_in, (d, w) -> presenter.checkInAndCreateActivity(dogadjajTypeEnum, true));
		}
		builder.show();
	}

	@Override
	public void showReplaceCheckInOrImplicitDialog(Lokacija lokacija, DogadjajTypeEnum dogadjajTypeEnum) {
		// Offers the same three choices as showCheckInOrImplicitDialog, but the replacing check-in
		// also gets the id of the place the user is currently checked in at.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setMessage(getString(com.brabetix.core.R.string.visit_already_at_other_client, lokacija.naziv))
			.setPositiveButton(com.brabetix.core.R.string.on_site_check_in, (d, w) -> presenter.replaceCheckInAndCreateActivity(dogadjajTypeEnum, lokacija.id, false))
			.setNegativeButton(com.brabetix.core.R.string.proceed_without_check_in, (d, w) -> presenter.createNewActivity(dogadjajTypeEnum));
		if (presenter.canRemoteCheckIn) {
			builder.setNeutralButton(com.brabetix.core.R.string.remote_check_in, (d, w) -> presenter.replaceCheckInAndCreateActivity(dogadjajTypeEnum, lokacija.id, true));
		}
		builder.show();
	}

	//endregion

	//region check-in dialogs

	@Override
	public void showCheckOutDialog() {
		// Only the positive button reaches the presenter; cancel just dismisses the dialog.
		new AlertDialog.Builder(this)
			.setTitle(com.brabetix.core.R.string.place_check_out)
			.setMessage(com.brabetix.core.R.string.place_visit_check_out_dialog_message)
			.setPositiveButton(com.brabetix.core.R.string.place_check_out_action, (d, w) -> presenter.checkOut())
			.setNegativeButton(com.brabetix.core.R.string.cancel, null)
			.show();
	}

	@Override
	public void showResumeWorkdayDialog(String title, boolean modalWorkforceTracking) {
		// Resuming the paused workday and checking in are done in a single presenter call.
		new AlertDialog.Builder(this)
			.setMessage(com.brabetix.core.R.string.cannot_check_in_while_paused)
			.setNeutralButton(com.brabetix.core.R.string.cancel, null)
			.setPositiveButton(com.brabetix.core.R.string.resume_and_check_in, (d, w) -> presenter.resumeWorkdayAndCheckIn(modalWorkforceTracking))
			.show();
	}

	@Override
	public void showManualWorktimeDialog(String title, boolean modalWorkforceTracking) {
		WorktimeDialogFragment dialog = WorktimeDialogFragment.newInstance();
		// The start date and mileage entered in the dialog go to the same presenter call the
		// automatic dialog uses.
		dialog.setListener((startDate, mileage, isNavigationService) ->
			presenter.startWorktimeAndCheckIn(startDate, mileage, modalWorkforceTracking));
		Bundle args = new Bundle();
		args.putInt("mode", 0);
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), TAG_WORKTIME);
	}

	@Override
	public void showAutoWorktimeDialog(String title, boolean modalWorkforceTracking) {
		new AlertDialog.Builder(this)
			.setMessage(com.brabetix.core.R.string.feed_start_day_dialog_title)
			.setPositiveButton(com.brabetix.core.R.string.feed_start_day, (d, w) -> presenter.startWorktimeAndCheckIn(null, "0", modalWorkforceTracking))
			.setNegativeButton(com.brabetix.core.R.string.no, null)
			.show();
	}

	@Override
	public void showUserNotInRadiusSnackBar() {
		ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.check_in_out_of_range));
	}

	@Override
	public void showPlaceWithoutGpsSnackBar() {
		ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.check_in_location_gps_unavailable));
	}

	@Override
	public void showGpsUnavailableSnackBar() {
		ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.check_in_gps_unavailable));
	}

	/**
	 * Waits for the next GPS fix (UPDATEGPS) and then tries the on-site check-in again.
	 */
	@Override
	public void showGpsSearchingDialog(String clientName) {
		// Any receiver from an earlier search is dropped first, so one pending GPS fix at most can
		// trigger a check-in.
		if (gpsReceiver != null) broadcastManager.unregisterReceiver(gpsReceiver);
		gpsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// One-shot: the receiver unregisters itself on the first UPDATEGPS broadcast
				// before retrying.
				broadcastManager.unregisterReceiver(this);
				gpsReceiver = null;
				ProgressDialogFragment dialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
				// dismissAllowingStateLoss avoids the exception a plain dismiss throws if the fix
				// arrives after the activity has saved its state.
				if (dialog != null) dialog.dismissAllowingStateLoss();
				// Retries as an on-site check-in, the same call the main check-in button makes.
				presenter.checkInClicked(false);
			}
		};
		broadcastManager.registerReceiver(gpsReceiver, new IntentFilter("com.brabetix.android.UPDATEGPS"));
		// Shown under TAG_PROGRESS_DIALOG so the receiver above can find it and dismiss it.
		ProgressDialogFragment.getInstance((Integer) null, com.brabetix.core.R.string.explore_progress_text, true)
			.show(getSupportFragmentManager(), TAG_PROGRESS_DIALOG);
	}

	/**
	 * Cancelling the searching dialog stops listening, so a later GPS fix no longer starts a check-in.
	 */
	@Override
	public void onProgressCancel() {
		if (gpsReceiver != null) broadcastManager.unregisterReceiver(gpsReceiver);
		gpsReceiver = null;
	}

	@Override
	public void openChooseSchedule(ArrayList<com.brabetix.core.data.entity.schedule.ScheduleItem> scheduledEntries,
								   String visitPlaceId,
								   String visitPlaceNaziv,
								   boolean taskTemplatesWithProductInClientGroup) {
		// A bottom-sheet list of the scheduled entries; picking one closes the sheet and checks in
		// with that schedule's id.
		ChooseScheduleDialog dialog = new ChooseScheduleDialog(this, com.brabetix.core.R.style.ThemeOverlay_App_BottomSheetDialog, scheduledEntries);
		dialog.setOnItemClickListener(schedule -> {
			dialog.dismiss();
			presenter.checkInWithSchedule(schedule.id, taskTemplatesWithProductInClientGroup);
		});
		dialog.show();
	}

	@Override
	public void showUnableToCheckInDialog(String errorMessage) {
		// errorMessage is formatted into the title, while the body text is fixed.
		new AlertDialog.Builder(this)
			.setTitle(getString(com.brabetix.core.R.string.check_in_mandatory_tasks_title, errorMessage))
			.setMessage(com.brabetix.core.R.string.check_in_mandatory_tasks_text)
			.setNeutralButton(com.brabetix.core.R.string.ok, null)
			.show();
	}

	@Override
	public void showUnableToCheckOutDialog() {
		new AlertDialog.Builder(this)
			.setMessage(com.brabetix.core.R.string.mandatory_tasks_not_completed)
			.setNeutralButton(com.brabetix.core.R.string.ok, null)
			.show();
	}

	@Override
	public void showCheckInWithoutFeedData() {
		ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.check_in_dogadjaj_without_feed_item));
	}

	@Override
	public void showDraftsOnPlaceDialog(DraftsNumber draftsNumber) {
		new AlertDialog.Builder(this)
			.setMessage(com.brabetix.core.R.string.check_out_drafts_on_place)
			.setPositiveButton(com.brabetix.core.R.string.place_check_out_action, (d, w) -> presenter.checkOut())
			.setNegativeButton(com.brabetix.core.R.string.cancel, null)
			.show();
	}

	@Override
	public void showCheckOutWithoutFinishingTasksDialog() {
		new AlertDialog.Builder(this)
			.setMessage(com.brabetix.core.R.string.schedule_tasks_unfinished)
			.setPositiveButton(com.brabetix.core.R.string.yes, (d, w) -> presenter.checkOut())
			.setNegativeButton(com.brabetix.core.R.string.no, null)
			.show();
	}

	@Override
	public void showCheckInWithoutFinishingTasksDialog(String visitPlaceId,
													   String visitPlaceNaziv,
													   String currentVisitPlaceId,
													   boolean taskTemplatesWithProductInClientGroup) {
		new AlertDialog.Builder(this)
			.setTitle(getString(com.brabetix.core.R.string.check_in_unfinished_tasks_title, visitPlaceNaziv))
			.setMessage(getString(com.brabetix.core.R.string.visit_already_at_other_client, visitPlaceNaziv))
			.setNegativeButton(com.brabetix.core.R.string.no, null)
			.setPositiveButton(com.brabetix.core.R.string.yes, (d, w) -> presenter.forceReplaceCheckIn(currentVisitPlaceId, taskTemplatesWithProductInClientGroup))
			.show();
	}

	@Override
	public void showDraftsOnAnotherPlaceDialog(String visitPlaceId,
											   String visitPlaceNaziv,
											   String taskPlaceId,
											   boolean isSkipSchedule,
											   DraftsNumber scanNumbers) {
		new AlertDialog.Builder(this)
			.setTitle(visitPlaceNaziv)
			.setMessage(com.brabetix.core.R.string.check_out_drafts_on_another_place)
			.setNegativeButton(com.brabetix.core.R.string.cancel, null)
			.setPositiveButton(com.brabetix.core.R.string.visit_start_accept, (d, w) -> presenter.forceReplaceCheckInForDraftFlow(taskPlaceId, isSkipSchedule))
			.show();
	}

	@Override
	public void showCheckedInOnOtherPlaceDialog(String placeId,
												String currentPlaceName,
												String checkedInPlaceName,
												String checkedInPlaceId,
												boolean isRemote,
												DraftsNumber draftsNumber) {
		new AlertDialog.Builder(this)
			.setTitle(currentPlaceName)
			.setMessage(getString(com.brabetix.core.R.string.visit_already_at_other_client, checkedInPlaceName))
			.setPositiveButton(com.brabetix.core.R.string.visit_start_accept, (d, w) -> presenter.replaceCheckIn(checkedInPlaceId, isRemote))
			.setNegativeButton(com.brabetix.core.R.string.cancel, null)
			.show();
	}

	@Override
	public void showNoLocationException() {
		Toast.makeText(this, com.brabetix.core.R.string.location_not_available, Toast.LENGTH_LONG).show();
	}

	//endregion

	//region sync state

	@Override
	public void showRestPeriodReminderDialog(ArrayList<RestPeriodHistory> restPeriodHistory) {
		// Nothing opens for a missing or empty history; otherwise the review screen opens for the
		// workday of the first entry only.
		if (restPeriodHistory == null || restPeriodHistory.isEmpty()) return;
		Intent intent = new Intent(this, RestPeriodReviewActivity.class);
		intent.putExtra("workday_id", restPeriodHistory.get(0).getDnevnikRadaRowId());
		startActivity(intent);
	}

	@Override
	public void showNoInternetSnackBar() {
		ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.please_check_internet_and_try_again));
	}

	@Override
	public void showUnsyncedItemsWarningWithInternet() {
		ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.label_unable_to_sync_has_internet));
	}

	@Override
	public void showUnsyncedItemsWarningNoInternet() {
		ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.label_unable_to_sync_no_internet));
	}

	@Override
	public void showCircuitBreakerWarningBar() {
		ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.circuit_breaker_warning));
	}

	@Override
	public void startFirstSync() {
		Intent intent = new Intent(this, navigationRouter.getValue().provideFirstReadActivity());
		// NEW_TASK together with CLEAR_TASK discards the whole back stack, so first sync starts in
		// a fresh task, and finish closes this screen as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void resetMasterSet() {
		// Clears the stored app data, calls LoginHelper.logOut with the notification manager, then
		// finishAffinity closes this activity and those below it in the task that share its
		// affinity.
		ConfigHelper.getInstance().clearApplicationData();
		LoginHelper.logOut((android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE), this, true);
		finishAffinity();
	}

	//endregion
}
