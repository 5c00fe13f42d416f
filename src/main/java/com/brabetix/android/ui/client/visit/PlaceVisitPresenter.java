/*
 * Drives the place visit screen by running RxJava chains that load data on the io scheduler and
 * apply the results to the view on the ui scheduler, tracking each subscription through
 * addDisposable. start loads the place, header items, schedule items and the first feed page, and
 * can chain a check-in. resume reads the check-in state and then the task status, sync status and
 * rest-period warnings. The check-in entry points share handleCheckIn and handleCheckInError, and
 * feed loads share addItemsToAdapter and handleError. Between calls it keeps the loaded place, the
 * paging cursor, the load-more guard, the last finished-task count and the running check-in timer.
 */
package com.brabetix.android.ui.client.visit;

import com.brabetix.android.ui.client.checkin.CheckInUseCase;
import com.brabetix.android.ui.worktime.restperiod.RestPeriodUseCase;
import com.brabetix.core.BaseDisposable;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.schedule.ScheduleItem;
import com.brabetix.core.data.entity.schedule.ScheduleStatus;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.exception.CheckInException;
import com.brabetix.core.exception.CircuitBreakerException;
import com.brabetix.core.exception.CoverPhotoUploadException;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.exception.NoFilteredDataException;
import com.brabetix.core.exception.NoInternetException;
import com.brabetix.core.exception.NoLocationException;
import com.brabetix.core.exception.NoMoreDataException;
import com.brabetix.core.exception.ServerResponseException;
import com.brabetix.core.repository.ServerSyncModel;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LaunchDarklyHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.NotificationHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.ShelfScanType;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.UnsentItemsErrorType;
import com.brabetix.core.util.schedulers.BaseSchedulerProvider;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;

import timber.log.Timber;

/* package */ class PlaceVisitPresenter extends BaseDisposable {

	/**
	 * onScrolled asks for the next page once the unchecked count passed in drops below this value.
	 */
	private static final int LAZY_LOAD_LIMIT = 5;
	private final PlaceVisitView view;
	private final PlaceVisitModel model;
	private final String placeId;
	private final NetworkHelper networkHelper;
	private final ServerSyncModel syncModel;
	private final ConfigHelper configHelper;
	private final CheckInUseCase checkInUseCase;
	private final RestPeriodUseCase restPeriodUseCase;
	/**
	 * Set on each checkNumberOfScheduleItems call from the company config, or forced to false when
	 * more than one schedule remains; package-visible.
	 */
	boolean canRemoteCheckIn;
	/**
	 * A value of -1 means no task status has been seen yet, so showScheduledTasksStatus skips its
	 * change check; handleCheckIn sets it to 0.
	 */
	private int lastFinishedTaskCount = -1;
	/**
	 * Keeps onScrolled from starting a second page load while one runs; cleared by
	 * addItemsToAdapter and by load-more errors other than NoMoreDataException.
	 */
	private boolean loadMoreInProgress;
	/**
	 * Kept apart from the other subscriptions so a new check-in start time can cancel the old
	 * ticking timer.
	 */
	private Disposable checkInTimerDisposable;
	/**
	 * Cursor for loadMoreItems: the last item of the most recently added non-empty page, reset to
	 * null by onRefresh.
	 */
	FeedItem lastLoadedItem;
	/**
	 * Handed back unchanged by prepareResultForPlaceList.
	 */
	private int placeListPosition;

	/**
	 * Assigned only when getPlaceById succeeds in start; navigateToSchedule reads it.
	 */
	private Lokacija place;
	private final LaunchDarklyHelper launchDarklyHelper;

	/* package */ PlaceVisitPresenter(
		PlaceVisitView view,
		PlaceVisitModel model,
		String placeId,
		BaseSchedulerProvider schedulerProvider,
		NetworkHelper networkHelper,
		ServerSyncModel syncModel,
		ConfigHelper configHelper,
		CheckInUseCase checkInUseCase,
		RestPeriodUseCase restPeriodUseCase,
		int placeListPosition,
		LaunchDarklyHelper launchDarklyHelper
	) {
		// The base class stores schedulerProvider, which every chain here uses to pick the io and
		// ui schedulers.
		super(schedulerProvider);
		this.view = view;
		this.model = model;
		this.placeId = placeId;
		this.networkHelper = networkHelper;
		this.syncModel = syncModel;
		this.configHelper = configHelper;
		this.checkInUseCase = checkInUseCase;
		this.restPeriodUseCase = restPeriodUseCase;
		this.placeListPosition = placeListPosition;
		this.launchDarklyHelper = launchDarklyHelper;
	}

	/* package */ void start(boolean isVisitPlannedFromSchedule) {
		// Resets the model filter on io without waiting; the loads below run as separate
		// subscriptions and are not ordered after it.
		addDisposable(model.clearFilter()
					  .subscribeOn(schedulerProvider.io())
					  .observeOn(schedulerProvider.io())
					  .subscribe());
		// Single.concat subscribes to each source only after the previous one succeeds, so
		// setupAdapter runs before header items are added, and a failed place lookup stops the
		// header and schedule loads.
		Flowable<Object> firstPartQuery =
			Single.concat(
				model
					.getPlaceById(placeId)
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.ui())
					.doOnSuccess(place -> {
						// The place is stored before the view calls so later handlers, such as
						// navigateToSchedule, can use it.
						this.place = place;
						displayPlaceDetails(place);
						view.setupAdapter(place);
					})
					.doOnError(this::handleError),
					model
						.getHeaderItems(placeId)
						.subscribeOn(schedulerProvider.io())
						.observeOn(schedulerProvider.ui())
						.doOnSuccess(view::addHeaderItems),
				model
					.getScheduledItems(placeId)
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.ui())
					.doOnSuccess(this::checkNumberOfScheduleItems)
			)
			.subscribeOn(schedulerProvider.io());

		// The check-in is appended to the concat, so it starts only after the place, header and
		// schedule loads all succeed; its errors reach handleCheckInError and then also the
		// subscriber's handleError.
		if (isVisitPlannedFromSchedule) {
			firstPartQuery = firstPartQuery.concatWith(
				checkInUseCase
					.checkInToPlace(placeId, false)
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.ui())
					.doOnSuccess(this::handleCheckIn)
					.doOnError(this::handleCheckInError)
			).observeOn(schedulerProvider.ui());
		}

		// Emitted values are ignored because all the work happens in the doOnSuccess steps.
		addDisposable(
			firstPartQuery.subscribe(
				o -> {},
				this::handleError
			)
		);

		// Runs alongside the chain above: without a connection the feed is not loaded here and the
		// error goes to handleError. Single.defer builds the model calls only once the previous
		// step finishes.
		addDisposable(
			networkHelper
				.isConnectedOrThrow()
				.subscribeOn(schedulerProvider.io())
				.andThen(Single.defer(() -> model.refreshItems(placeId)))
				.flatMap(request -> Single.defer(() -> model.getInitialFeedItems(placeId)))
				.observeOn(schedulerProvider.ui())
				.subscribe(this::addItemsToAdapter, this::handleError)
		);
	}

	/**
	 * Splits items into PLANNED or IN_PROGRESS versus every other status, which is counted as
	 * remaining. Example: statuses PLANNED, A, B give planned 1 and remaining 2, so remote
	 * check-in is off and the label shows 2; a single PLANNED item shows all schedules finished;
	 * an empty list hides the label.
	 */
	void checkNumberOfScheduleItems(ArrayList<ScheduleItem> items) {
		ScheduleItem remainingOneItem = null;
		int remainingItemsCount = 0;
		int plannedItemsCount = 0;

		for (ScheduleItem item : items) {
			if (item.status == ScheduleStatus.PLANNED || item.status == ScheduleStatus.IN_PROGRESS) {
				plannedItemsCount++;
			} else {
				remainingItemsCount++;
				// Only the last non-planned item is kept, and it is used only when exactly one
				// remains.
				remainingOneItem = item;
			}
		}

		if (remainingItemsCount == 0 && plannedItemsCount > 0) {
			canRemoteCheckIn = configHelper.isCompanyUsingRemoteCheckIn();
			view.showAllSchedulesFinished();
		} else if (remainingItemsCount == 1) {
			canRemoteCheckIn = configHelper.isCompanyUsingRemoteCheckIn();
			view.showOnlyOneRemainingSchedule(remainingOneItem);
		} else if (remainingItemsCount > 1) {
			// More than one remaining schedule turns remote check-in off whatever the company
			// config says.
			canRemoteCheckIn = false;
			view.showNumberOfRemainingSchedules(remainingItemsCount);
		} else {
			canRemoteCheckIn = configHelper.isCompanyUsingRemoteCheckIn();
			view.hideNumberOfSchedulesLabel();
		}

		// The view's remote check-in control always follows the flag set above.
		if (canRemoteCheckIn) {
			view.showRemoteCheckIn();
		} else {
			view.hideRemoteCheckIn();
		}
	}

	/**
	 * Reads the Triple as a Boolean, a Lokacija and an Obilazak. If the Boolean or the Lokacija is
	 * null, only the check-in button is shown and the ribbon hidden. True wires the ribbon to the
	 * Lokacija's id, and false shows check-out and starts the timer.
	 */
	private void setupCheckInStatus(Triple<Boolean, Lokacija, Obilazak> checkInStatus) {
		boolean withoutOBM = checkInStatus.component1() == null || checkInStatus.component2() == null;
		if (withoutOBM) {
			view.showCheckInButton();
			view.hideCheckInAtRibbon();
			return;
		}

		// The ribbon click carries component2's id.
		if (checkInStatus.component1()) {
			view.showCheckInButton();
			view.setOnRibbonClickListener(checkInStatus.component2().id);
		} else {
			view.showCheckOutButton();
		}

		if (!checkInStatus.component1()) {
			//currently checked in
			view.hideCheckInAtRibbon();

			// The timer starts only when datumVrijemePoc is set, counting from that stored start
			// instead of the current time.
			if (checkInStatus.component3().datumVrijemePoc != null) {
				view.setCheckedInAtPlaceTimer(checkInStatus.component3().datumVrijemePoc);
				setObservableForCheckInTimeAtPlace(checkInStatus.component3().datumVrijemePoc);
			}
		}
	}

	/* package */ void resume(boolean isShelfScanDraftActive) {
		// Built but not subscribed here; it runs only when flatMapPublisher below returns it.
		// Maybe.concat runs the task status read and then the new-activity check, and a Maybe that
		// completes empty is skipped.
		Flowable<Object> concat =
			Maybe.concat(
				checkInUseCase
					.getScheduledTasksStatus(placeId)
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.ui())
					.doOnSuccess(status -> showScheduledTasksStatus(status, isShelfScanDraftActive)),
				model
					.checkForNewActivitiesInVisit()
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.ui())
					.doOnSuccess(view::addItem)
			);

		addDisposable(
			checkInUseCase
				.checkUserCheckedInAtStatus(placeId)
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.ui())
				.flatMapPublisher(checkInStatus -> {
					setupCheckInStatus(checkInStatus);
					// A null or true status yields an empty Flowable, so task status and new
					// activities are read only when component1 is false.
					return checkInStatus.component1() == null || checkInStatus.component1() ? Flowable.empty() : concat;
				})
				.subscribe(
					o -> {},
					this::handleError
				)
		);

		// Both checks run on every resume whatever the check-in status, as independent
		// subscriptions.
		checkSyncAndServerStatus();
		checkActiveRestPeriod();
	}

	/* package */ void updateScheduleTaskStatus() {
		// Refreshes only the counts: unlike showScheduledTasksStatus it neither sets the tasks
		// listener, opens the list nor updates lastFinishedTaskCount.
		addDisposable(
			checkInUseCase
				.getScheduledTasksStatus(placeId)
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.ui())
				.subscribe(
					status -> view.showScheduledTasksStatus(status.finishedTasks, status.totalTasks)
				)
		);
	}

	/* package */ void checkSyncAndServerStatus() {
		// Maps the stored sync status to an UnsentItemsErrorType and shows the matching label,
		// then shows the circuit-breaker bar when it is active. Example: a nonzero status with 3
		// unsent items and no connection gives HAS_UNSENT_ITEMS_NO_INTERNET.
		addDisposable(
			syncModel
				.getSyncStatus()
				.subscribeOn(schedulerProvider.io())
				.flatMap(
					syncStatus -> {
						// Status 0 skips the unsent-items query entirely.
						if (syncStatus == 0) {
							return Single.just(UnsentItemsErrorType.NO_ERRORS);
						}

						//there was a problem with sync status and requests being sent, check if there are items to be sent
						return syncModel
							.getUnsentItems()
							.map(
								items -> {
									if (items.isEmpty()) {
										return UnsentItemsErrorType.NO_ERRORS;
									}
									// A synchronous check made on whichever thread runs this map.
									if (networkHelper.checkNetworkConnection()) {
										return UnsentItemsErrorType.HAS_UNSENT_ITEMS_WITH_INTERNET;
									} else {
										return UnsentItemsErrorType.HAS_UNSENT_ITEMS_NO_INTERNET;
									}
								}
							);
					}
				)
				.observeOn(schedulerProvider.ui())
				.doOnSuccess(this::setOfflineLabelVisibility)
				.subscribeOn(schedulerProvider.io())
				.flatMap(unsentItemsError -> syncModel.isCircuitBreakerActive())
				.filter(isCircuitBreakerActive -> isCircuitBreakerActive)
				.observeOn(schedulerProvider.ui())
				.doOnSuccess(isCircuitBreakerActive -> view.showCircuitBreakerWarningBar())
				.subscribe()
		);
	}

	/* package */ void offlineLabelBroadcastReceived(int status) {
		// Stores the broadcast status and re-runs checkSyncAndServerStatus once the write
		// completes, so the label reflects the new value.
		syncModel
			.setSyncStatus(status)
			.subscribeOn(schedulerProvider.io())
			.observeOn(schedulerProvider.io())
			.subscribe(this::checkSyncAndServerStatus);
	}

	private void setOfflineLabelVisibility(UnsentItemsErrorType unsentItemsErrorType) {
		// NO_ERRORS shows nothing, and this method never hides an already shown warning.
		switch (unsentItemsErrorType) {
			case NO_ERRORS:
				break;
			case HAS_UNSENT_ITEMS_NO_INTERNET:
				view.showUnsyncedItemsWarningNoInternet();
				break;
			case HAS_UNSENT_ITEMS_WITH_INTERNET:
				view.showUnsyncedItemsWarningWithInternet();
				break;
		}
	}

	private void displayPlaceDetails(Lokacija place) {
		view.setToolbarTitle(place.naziv);
		view.setToolbarSubtitle(place.adresa1);

		// A place at exactly 0,0 gets no map button; any nonzero coordinate shows it.
		if (place.latitude != 0 || place.longitude != 0) {
			view.addShowOnMapButton(place.naziv, place.latitude, place.longitude);
		}
		// Photo and attributions are shown only for non-empty strings, so an earlier photo is not
		// cleared here.
		if (!StringHelper.isNullOrEmpty(place.s3URL)) {
			view.showPlacePhoto(place.s3URL);
		}

		if (!StringHelper.isNullOrEmpty(place.attributions)) {
			view.showPhotoAttributions(place.attributions);
		}
	}

	/**
	 * Clears the load-more guard first, so the next page can be requested even after an empty
	 * result. Example: 20 or more items set the end-reach listener and 7 do not; a null or empty
	 * list only hides the empty and refreshing states and leaves lastLoadedItem unchanged.
	 */
	private void addItemsToAdapter(List<FeedItem> items) {
		loadMoreInProgress = false;
		view.hideEmptyScreen();
		if (items != null && items.size() > 0) {
			view.addItems(items);

			lastLoadedItem = items.get(items.size() - 1);

			// a full page was loaded, so more items may follow
			if (items.size() >= 20) {
				view.setEndReachListener();
			}
		}
		view.hideRefreshing();
	}

	/**
	 * Also auto-opens the task list when a shelf scan draft is active, or when the finished count
	 * changed since a known earlier value without reaching the total. Example: from 1 to 2 of 5
	 * opens it, 5 of 5 does not, and the first call at -1 does not.
	 */
	private void showScheduledTasksStatus(ScheduledTasksStatus status, boolean isShelfScanDraftActive) {
		view.showScheduledTasksStatus(status.finishedTasks, status.totalTasks);
		view.addShowTasksListener(status.placeId, status.scheduleId);

		if (isShelfScanDraftActive || (lastFinishedTaskCount != -1 && status.finishedTasks != lastFinishedTaskCount && status.finishedTasks != status.totalTasks)) {
			view.showScheduledTasks(placeId, status.scheduleId);
		}
		// Recorded after the check so the next call compares against this value.
		lastFinishedTaskCount = status.finishedTasks;
	}

	/* package */ void editCoverPhotoClicked() {
		// Opens the picker only when connected, because the upload needs the network.
		if (networkHelper.checkNetworkConnection()) {
			view.openCoverImagePicker();
		} else {
			view.showNetworkConnectionRequiredForCoverPhoto();
		}
	}

	/* package */ void uploadCoverPhoto(String path) {
		// A null or empty path only shows the error toast, with no upload.
		if (!StringHelper.isNullOrEmpty(path)) {
			view.showRefreshing();
			// Steps run in order: connection check, upload, show the returned photo, full sync,
			// hide refreshing. A failure at any step skips the rest and goes to handleError, which
			// hides refreshing for NoInternetException and CoverPhotoUploadException.
			addDisposable(
				networkHelper
					.isConnectedOrThrow()
					.subscribeOn(schedulerProvider.io())
					.andThen(model.uploadCoverPhoto(path, placeId))
					.observeOn(schedulerProvider.ui())
					.doOnSuccess(view::showPlacePhoto)
					.subscribeOn(schedulerProvider.io())
					.flatMapCompletable(s -> syncModel.fullSync().subscribeOn(schedulerProvider.io()))
					.observeOn(schedulerProvider.ui())
					.subscribe(
						view::hideRefreshing,
						this::handleError
					)
			);
		} else {
			view.showToastMessageErrorSavingImage();
		}
	}

	/* package */ void coverPhotoUpdated() {
		// Re-reads the stored place and shows its photo and attributions without the empty checks
		// that displayPlaceDetails applies.
		addDisposable(
			model
				.getPlaceById(placeId)
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.ui())
				.subscribe(
					clientLocation -> {
						view.showPlacePhoto(clientLocation.s3URL);
						view.showPhotoAttributions(clientLocation.attributions);
					},
					this::handleError
				)
		);
	}

	/* package */ void checkInClicked(boolean isRemote) {
		// Each check-in entry point routes success to handleCheckIn and refusal to
		// handleCheckInError, where the CheckInException status picks the dialog or snackbar.
		addDisposable(
			checkInUseCase
				.checkInToPlace(placeId, isRemote)
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.ui())
				.subscribe(
					this::handleCheckIn,
					this::handleCheckInError
				)
		);
	}

	/* package */ void replaceCheckIn(String previousPlaceId, boolean isDraftsDialogConfirmRequired) {
		// Asks the use case to replace the check-in at previousPlaceId with one at this place,
		// with the same result handling as checkInClicked.
		addDisposable(
			checkInUseCase
				.replaceCheckIn(previousPlaceId, placeId, isDraftsDialogConfirmRequired)
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.ui())
				.subscribe(
					this::handleCheckIn,
					this::handleCheckInError
				)
		);
	}

	/* package */ void forceReplaceCheckIn(String previousPlaceId, boolean isDraftsDialogConfirmRequired) {
		// The forced form of replaceCheckIn, with the same arguments and handlers.
		addDisposable(
			checkInUseCase
				.forceReplaceCheckIn(previousPlaceId, placeId, isDraftsDialogConfirmRequired)
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.ui())
				.subscribe(
					this::handleCheckIn,
					this::handleCheckInError
				)
		);
	}

	/* package */ void forceReplaceCheckInForDraftFlow(String previousPlaceId, boolean isNewCheckInRequired) {
		// Draft-flow form of the forced replace; isNewCheckInRequired is passed through unchanged.
		addDisposable(
			checkInUseCase
				.forceReplaceCheckInDraftFlow(previousPlaceId, placeId, isNewCheckInRequired)
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.ui())
				.subscribe(
					this::handleCheckIn,
					this::handleCheckInError
				)
		);
	}

	/* package */ void checkInWithSchedule(String entryId, boolean isRemote) {
		// Checks in tied to the given schedule entry id, otherwise handled like checkInClicked.
		addDisposable(
			checkInUseCase
				.checkInWithSchedule(placeId, entryId, isRemote)
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.ui())
				.subscribe(
					this::handleCheckIn,
					this::handleCheckInError
				)
		);
	}

	/**
	 * Logs the analytics event, switches the screen to the checked-in state with a timer from now,
	 * then may open tasks, run a full sync, show a coachmark and post a notification.
	 */
	private void handleCheckIn(CheckInResult checkInResult) {
		HashMap<String, Object> eventProps = new HashMap<>();

		// True only when both the entry and its project id are non-null.
		eventProps.put("project", checkInResult.entry != null && checkInResult.entry.getProjectId() != null);
		// Remote requires a non-null visitFeedItem with visitIsVirtual set; every other case logs
		// On-site.
		eventProps.put("CheckInType", checkInResult.visitFeedItem != null && checkInResult.visitFeedItem.visitIsVirtual ? "Remote" : "On-site");

		BrabetixAnalytics.Companion.logTrack("Check In via Place Details", "Mobile", eventProps);

		view.showCheckOutButton();
		// The timer counts from the device's current time, not from a stored start as in
		// setupCheckInStatus.
		Date date = new Date();
		view.hideCheckInAtRibbon();
		view.setCheckedInAtPlaceTimer(date);
		setObservableForCheckInTimeAtPlace(date);
		view.showNewVisitItem(checkInResult.visitFeedItem);
		view.hideEmptyScreen();
		view.hideEmptyFilterScreen();

		if (checkInResult.entry != null && !checkInResult.entry.getTasks().isEmpty()) {
			// Resetting to 0 gives showScheduledTasksStatus a real baseline. Example: finishing 1
			// of 3 tasks afterwards reopens the list.
			lastFinishedTaskCount = 0;
			view.showScheduledTasks(placeId, checkInResult.entry.id);
		}

		// Syncs only when connected; the connectivity failure goes to handleError.
		addDisposable(
			networkHelper
				.isConnectedOrThrow()
				.subscribeOn(schedulerProvider.io())
				.andThen(syncModel.fullSync())
				.observeOn(schedulerProvider.ui())
				.subscribe(
					() -> {},
					this::handleError
				)
		);

		if (checkInResult.showCoachmark) {
			addDisposable(
				model
					.setTimerForCoachmark()
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.ui())
					.subscribe(view::showSecondCoachmark)
			);
		}

		if (checkInResult.showCheckInNotifiaction) {
			showCheckInNotification(checkInResult);
		}
	}

	private void showCheckInNotification(CheckInResult checkInResult) {
		// The last argument is true when there is no entry or the entry has no tasks.
		NotificationHelper.showCheckInNotification(
			checkInResult.visitFeedItem.locationId,
			checkInResult.visitFeedItem.clientName,
			checkInResult.entry == null || checkInResult.entry.getTasks().isEmpty()
		);
	}

	/* package */ void checkOutClicked() {
		// Success opens the check-out dialog; any failure goes through handleCheckInError.
		addDisposable(
			checkInUseCase
					.canCheckOutOrThrow(placeId, true, placeId, false)
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.ui())
					.subscribe(
							view::showCheckOutDialog,
							this::handleCheckInError
					)
		);
	}

	/* package */ void checkOut() {
		// Completion leads to handleCheckOut, which closes the screen.
		addDisposable(
			checkInUseCase
				.finishCurrentVisit(placeId)
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.ui())
				.subscribe(this::handleCheckOut)
		);
	}

	private void handleCheckOut() {
		// Post check-out actions are started before the screen finishes.
		model.startPostCheckOutActions();
		view.finish();
	}

	/* package */ void onRefresh() {
		// Clears the paging cursor, then runs full sync, resets the sync status to 0, refreshes
		// items and loads the first page, each step only after the previous completes; any failure
		// skips the rest and goes to handleError.
		lastLoadedItem = null;
		view.hideEmptyScreen();
		view.hideEmptyFilterScreen();
		addDisposable(
			networkHelper
				.isConnectedOrThrow()
				.subscribeOn(schedulerProvider.io())
				.andThen(syncModel.fullSync())
				.andThen(syncModel.setSyncStatus(0))
				.andThen(model.refreshItems(placeId))
				.flatMap(request -> model.getInitialFeedItems(placeId))
				.observeOn(schedulerProvider.ui())
				.subscribe(
						this::handleRefreshResult,
					this::handleError
				)
		);
	}

	private void handleRefreshResult(List<FeedItem> items) {
		// Clearing first makes a refresh replace the list, and the end-reach listener is set here
		// whatever the page size, unlike in addItemsToAdapter.
		view.clearItems();
		addItemsToAdapter(items);
		view.setEndReachListener();
	}

	/* package */ void onScrolled(int unchecked) {
		// Example: unchecked 3 with no load running starts a page load; 5 or more does nothing.
		// The connectivity Boolean is passed to loadMoreItems as refreshItems.
		if (!loadMoreInProgress && unchecked < LAZY_LOAD_LIMIT) {
			loadMoreInProgress = true;
			view.addProgressItem();
			addDisposable(
				networkHelper
					.isConnectedToNetwork()
					.subscribeOn(schedulerProvider.io())
					.flatMap(refreshItems -> model.loadMoreItems(placeId, lastLoadedItem, refreshItems))
					.observeOn(schedulerProvider.ui())
					.subscribe(
						items -> {
							view.hideProgressItem();
							addItemsToAdapter(items);
						},
						throwable -> {
							// NoMoreDataException leaves loadMoreInProgress true, so later scrolls
							// request nothing until addItemsToAdapter clears it; handleError then
							// removes the end-reach listener.
							if (!(throwable instanceof NoMoreDataException)) {
								loadMoreInProgress = false;
								view.hideProgressItem();
							}
							handleError(throwable);
						}
					)
			);
		}
	}

	/* package */ void startWorktimeAndCheckIn(Date currentWorktimeDate, String currentMileage, boolean isRemote) {
		// Starts worktime with the given date and mileage and checks in, with the shared check-in
		// handlers.
		addDisposable(
				checkInUseCase
					.startWorktimeAndCheckIn(placeId, currentWorktimeDate, currentMileage, isRemote)
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.ui())
					.subscribe(
							this::handleCheckIn,
							this::handleCheckInError
					)
		);
	}

	/* package */ void resumeWorkdayAndCheckIn(boolean isRemote) {
		// Resumes the workday and checks in, with the shared check-in handlers.
		addDisposable(
				checkInUseCase
					.resumeWorkdayAndCheckIn(placeId, isRemote)
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.ui())
					.subscribe(
							this::handleCheckIn,
							this::handleCheckInError
					)
		);
	}

	/* package */ void applyFilter() {
		// Clears the list, then in order applies the filter params, appends the local first page,
		// and refreshes from the server and appends again. The listener is set after each
		// emission; offline, the last step fails into handleError after local items are already
		// shown.
		view.hideEmptyFilterScreen();
		view.closeFilterDrawer();
		view.showRefreshing();
		view.removeEndReachListener();
		view.clearItems();
		addDisposable(
				Single
                    .concat(
                        model.getCurrentFilterParams()
							.subscribeOn(schedulerProvider.io())
							.observeOn(schedulerProvider.ui())
							.doOnSuccess(view::setFilterParamsToAdapter),
						model
							.getInitialFeedItems(placeId)
							.subscribeOn(schedulerProvider.io())
							.observeOn(schedulerProvider.ui())
							.doOnSuccess(this::addItemsToAdapter),
						networkHelper
							.isConnectedOrThrow()
							.subscribeOn(schedulerProvider.io())
							.andThen(model.refreshItems(placeId))
							.flatMap(request -> model.getInitialFeedItems(placeId))
							.observeOn(schedulerProvider.ui())
							.doOnSuccess(this::addItemsToAdapter)
					)
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.ui())
					.subscribe(
							o -> view.setEndReachListener(),
							this::handleError
					)
		);
	}

	/* package */ void clearFilter() {
		// Same as applyFilter without the server refresh, so only locally stored items are loaded.
		view.hideEmptyFilterScreen();
		view.closeFilterDrawer();
		view.showRefreshing();
		view.removeEndReachListener();
		view.clearItems();
		addDisposable(
				Single
                    .concat(
                        model.getCurrentFilterParams()
							.subscribeOn(schedulerProvider.io())
							.observeOn(schedulerProvider.ui())
							.doOnSuccess(view::setFilterParamsToAdapter),
                        model
                            .getInitialFeedItems(placeId)
							.subscribeOn(schedulerProvider.io())
							.observeOn(schedulerProvider.ui())
							.doOnSuccess(this::addItemsToAdapter)
                    )
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.ui())
					.subscribe(
							o -> view.setEndReachListener(),
							this::handleError
					)
		);
	}

	/* package */ void userCheckedOutFromNotification(String placeId) {
		// The parameter shadows the field, so this.placeId is the screen's own place; only a
		// matching id closes the screen.
		if (placeId.equals(this.placeId))
			view.finish();
	}

	/**
	 * Show dialog when Implicit Activity pressed
	 *
	 * @param type        Type of implicit activity to be created
	 * @param isRemoteVisit is currently visit remote
	 */
	/* package */ void implicitActivityClicked(DogadjajTypeEnum type, boolean isRemoteVisit) {
		// A remote visit, or a model answer that no dialog is needed, opens the activity at once.
		// Otherwise component1 true shows the replace dialog, and null or false shows the plain
		// check-in dialog.
		if (isRemoteVisit || !model.shouldShowCheckInOrImplicitDialog(placeId)) {
			createNewActivity(type);
		} else {
			addDisposable(
				checkInUseCase
					.checkUserCheckedInAtStatus(placeId)
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.ui())
					.subscribe(checkInStatus -> {
						if (checkInStatus.component1() != null && checkInStatus.component1())
							view.showReplaceCheckInOrImplicitDialog(checkInStatus.component2(), type);
						else {
							view.showCheckInOrImplicitDialog(checkInStatus.component2(), type);
						}
					})
			);
		}
	}

	/* package */ void checkInAndCreateActivity(DogadjajTypeEnum type, boolean isRemote) {
		// Repeats the checked-in UI updates of handleCheckIn, with no analytics, sync, tasks,
		// coachmark or notification, then opens the requested activity.
		addDisposable(
				checkInUseCase
					.checkInToPlace(placeId, isRemote)
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.ui())
					.subscribe(
							checkInResult -> {
								view.showCheckOutButton();
								Date date = new Date();
								view.hideCheckInAtRibbon();
								view.setCheckedInAtPlaceTimer(date);
								setObservableForCheckInTimeAtPlace(date);
								view.showNewVisitItem(checkInResult.visitFeedItem);
								createNewActivity(type);
							},
							this::handleCheckInError
					)
		);
	}

	/* package */ void replaceCheckInAndCreateActivity(DogadjajTypeEnum type, String placeIdToReplace, boolean isRemote) {
		// Like checkInAndCreateActivity, but the use case replaces the check-in at
		// placeIdToReplace.
		addDisposable(
				checkInUseCase
					.replaceCheckInAndCreateActivity(placeId, placeIdToReplace, isRemote)
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.ui())
					.subscribe(
							checkInResult -> {
								view.showCheckOutButton();
								Date date = new Date();
								view.hideCheckInAtRibbon();
								view.setCheckedInAtPlaceTimer(date);
								setObservableForCheckInTimeAtPlace(date);
								view.showNewVisitItem(checkInResult.visitFeedItem);
								createNewActivity(type);
							},
							this::handleCheckInError
					)
		);
	}

	/**
	 * Check in at place timer
	 */
	/* package */ void setObservableForCheckInTimeAtPlace(Date date) {
		// Disposing the old timer keeps only one timer updating the label; the new one is also
		// tracked by addDisposable.
		if (checkInTimerDisposable != null && !checkInTimerDisposable.isDisposed()) {
			checkInTimerDisposable.dispose();
			checkInTimerDisposable = null;
		}

		// The first tick waits for the delay from DateTimeUtil.nextTickInSeconds, then ticks each
		// second, passing the same start date; errors are only logged.
		addDisposable(checkInTimerDisposable = Observable
				.interval(DateTimeUtil.nextTickInSeconds(date, 1), 1, TimeUnit.SECONDS)
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.ui())
				.subscribe(aLong -> view.setCheckedInAtPlaceTimer(date),
						throwable -> Timber.d(throwable)
				)
		);

	}

	/* package */ void createNewActivity(DogadjajTypeEnum type) {
		// Records that the dialog was shown for this place before dispatching; types without a
		// case, including any new enum value, do nothing.
		model.setCheckInOrImplicitDialogShown(placeId);
		switch (type) {
			case foto:
				view.takeNewPhoto(placeId);
				break;
			case poruka:
				view.sendNewNote(placeId);
				break;
			case anketa:
				view.fillNewForm(placeId);
				break;
			case internaNarudzba:
				view.makeNewOrder(placeId);
				break;
			case priceScan:
				view.fillNewAudit(placeId);
				break;
			case showMore:
				view.showMoreActivities(placeId);
				break;
			case imageAI:
				view.openImageAI(placeId, ShelfScanType.REAL_TIME);
				break;
			case imageAINonRealTime:
				view.openImageAI(placeId, ShelfScanType.NON_REAL_TIME);
				break;
            case imageAITraining:
                view.openImageAI(placeId, ShelfScanType.TRAINING);
                break;
							 default:
								 break;
		}
	}

	/* package */ void checkForNewActivities() {
		// Appends the first page without clearing the list, and without moving lastLoadedItem or
		// the load-more guard.
		addDisposable(
				model.getInitialFeedItems(placeId)
						.subscribeOn(schedulerProvider.io())
						.observeOn(schedulerProvider.ui())
						.subscribe(
								view::addItems,
								this::handleError
						)
		);
	}

	/* package */ void reloadPlaceDetails() {
		// Redraws the toolbar, map button and photo only; the place field and the adapter setup
		// stay as start left them.
		addDisposable(
				model.getPlaceById(placeId)
						.subscribeOn(schedulerProvider.io())
						.observeOn(schedulerProvider.ui())
						.subscribe(
								this::displayPlaceDetails,
								this::handleError
						)
		);
	}

	/* package */ void checkActiveRestPeriod() {
		addDisposable(
				restPeriodUseCase.getActiveRestPeriodWarning()
						.subscribeOn(schedulerProvider.io())
						.observeOn(schedulerProvider.ui())
						.subscribe(view::showRestPeriodReminderDialog, throwable -> Timber.d(throwable))
		);
	}

	/* package */ void updateNumberOfJobs() {
		view.updateNumberOfJobs(placeId);
	}

	void navigateToSchedule() {
      // Uses the place field, which is null until start's getPlaceById succeeds.
      view.navigateToSchedule(place.id, place.naziv);
	}

	void prepareResultForPlaceList() {
		// Returns the list position given to the constructor so the caller can locate the place.
		view.navigateToPlaceListAfterClaim(placeId, placeListPosition);
	}

	/**
	 * Maps feed and sync failures to view states; any exception type not listed here is ignored
	 * without UI change.
	 */
	private void handleError(Throwable throwable) {
		if (throwable instanceof NoInternetException) {
			view.hideRefreshing();
		} else if (throwable instanceof NoDataException) {
			// The exception's placeName fills the empty screen.
			NoDataException exception = (NoDataException) throwable;
			view.showEmptyScreen(exception.placeName);
			view.hideRefreshing();
		} else if (throwable instanceof NoMoreDataException) {
			view.removeEndReachListener();
			view.hideProgressItem();
		} else if (throwable instanceof NoFilteredDataException) {
			NoFilteredDataException exception = (NoFilteredDataException) throwable;
			view.showEmptyFilterScreen();
			view.hideRefreshing();
			// The filter-empty screen still gets the exception's historyItem added.
			view.addItem(exception.historyItem);
		} else if (throwable instanceof CoverPhotoUploadException) {
			view.hideRefreshing();
			view.showNoInternetSnackBar();
		} else if (throwable instanceof ServerResponseException) {
			ServerResponseException exception = (ServerResponseException) throwable;
			// NEED_RESET_DATA starts a first sync and RESET_MASTER resets the master set; any
			// other type only stops the refresh spinner.
			if (exception.type == ResponseType.NEED_RESET_DATA) {
				view.startFirstSync();
			} else if (exception.type == ResponseType.RESET_MASTER) {
				view.resetMasterSet();
			} else {
				view.hideRefreshing();
			}
		} else if (throwable instanceof CircuitBreakerException) {
			view.showCircuitBreakerWarningBar();
			view.hideRefreshing();
			view.hideProgressItem();
		} else if (throwable instanceof NoLocationException) {
			// A missing location closes the screen after the message.
			view.showNoLocationException();
			view.finish();
		}
	}

	/**
	 * Dispatches on CheckInException.status; a NoLocationException closes the screen and every
	 * other throwable is ignored.
	 */
	private void handleCheckInError(Throwable throwable) {
		if (throwable instanceof CheckInException) {
			CheckInException checkInException = (CheckInException) throwable;
			switch (checkInException.status) {
				case GPS_UNAVAILABLE:
					view.showGpsUnavailableSnackBar();
					break;
				case LOCATION_WITHOUT_GPS:
					view.showPlaceWithoutGpsSnackBar();
					break;
				case CHECKED_IN_OTHER_PLACE:
					handleCheckInOtherPlace(checkInException);
					break;
				case DISTANCE_HIGHER_THAN_RADIUS:
					view.showUserNotInRadiusSnackBar();
					break;
				case OLD_GPS_READING:
					// Shows the searching dialog and asks the use case to look for a new GPS fix.
					view.showGpsSearchingDialog(checkInException.placeId);
					checkInUseCase.startSearchingForGps();
					break;
				case MULTIPLE_SCHEDULES:
					view.openChooseSchedule(checkInException.scheduleItems, checkInException.currentPlaceName, checkInException.placeId, checkInException.isRemote);
					break;
				case UNFINISHED_TASKS:
					handleUnfinishedTasks(checkInException);
					break;
				case WORKTIME:
					handleWorktimeCheck(checkInException);
					break;
				case CHECK_IN_WITHOUT_FEED:
					view.showCheckInWithoutFeedData();
					break;
				case DRAFTS_REMAINING:
					// The use case's in-progress flag is cleared before asking, and isCurrentPlace
					// picks the dialog for drafts here or at another place.
					checkInUseCase.setCheckInProgressFlagToFalse();
					if (checkInException.isCurrentPlace) {
						view.showDraftsOnPlaceDialog(checkInException.draftsNumber);
					} else {
						view.showDraftsOnAnotherPlaceDialog(
								checkInException.placeId,
								checkInException.checkedInPlaceName,
								checkInException.checkedInPlaceId,
								checkInException.isRemote,
								checkInException.draftsNumber
						);
					}
					break;
				default:
					break;
			}
		} else if (throwable instanceof NoLocationException) {
			view.showNoLocationException();
			view.finish();
		}
	}

	private void handleCheckInOtherPlace(CheckInException checkInException) {
		// Passes the exception's fields straight to the dialog.
		view.showCheckedInOnOtherPlaceDialog(
				checkInException.placeId,
				checkInException.currentPlaceName,
				checkInException.checkedInPlaceName,
				checkInException.checkedInPlaceId,
				checkInException.isRemote,
				checkInException.draftsNumber
		);
	}

	/**
	 * At this place the dialogs concern check-out and elsewhere check-in. In both, mandatory tasks
	 * block, then active drafts on activities show the drafts dialog, and otherwise the user may
	 * go on without finishing tasks.
	 */
	private void handleUnfinishedTasks(CheckInException checkInException) {
		if (checkInException.isCurrentPlace) {
			if (checkInException.mandatoryTasks) {
				view.showUnableToCheckOutDialog();
			} else if (checkInException.draftsNumber.getActiveDraftsOnActivities()) {
				view.showDraftsOnPlaceDialog(checkInException.draftsNumber);
			} else {
				view.showCheckOutWithoutFinishingTasksDialog();
			}
		} else {
			String checkInPlaceName = checkInException.checkedInPlaceName;
			if (checkInException.mandatoryTasks) {
				view.showUnableToCheckInDialog(checkInPlaceName);
			} else if (checkInException.draftsNumber.getActiveDraftsOnActivities()) {
				view.showDraftsOnAnotherPlaceDialog(
						checkInException.placeId,
						checkInPlaceName,
						checkInException.checkedInPlaceId,
						checkInException.isRemote,
						checkInException.draftsNumber
				);
			} else {
				String checkInPlaceId = checkInException.checkedInPlaceId;
				view.showCheckInWithoutFinishingTasksDialog(checkInException.placeId, checkInPlaceName, checkInPlaceId, checkInException.isRemote);
			}
		}
	}

	private void handleWorktimeCheck(CheckInException checkInException) {
		// Mode 0 shows the manual or auto worktime dialog as the config allows, mode 3 the
		// resume-workday dialog, and any other mode nothing.
		switch (checkInException.worktimeMode) {
			case 0:
				// worktime not started yet
				if (configHelper.manualMileageAndTimeAllowed()) {
					view.showManualWorktimeDialog(checkInException.placeId, checkInException.isRemote);
				} else {
					view.showAutoWorktimeDialog(checkInException.placeId, checkInException.isRemote);
				}
				break;
			case 3:
				view.showResumeWorkdayDialog(checkInException.placeId, checkInException.isRemote);
				break;
			default:
				break;
		}
	}

	/* package */ boolean isCompanyUsingRemoteCheckIn() {
		// Reads the config each call instead of the cached canRemoteCheckIn flag.
		return configHelper.isCompanyUsingRemoteCheckIn();
	}

	public void handleAutoCheckOut(String placeId) {
		// A null placeId is ignored; only this screen's own place closes it.
		if (placeId != null && placeId.equals(this.placeId)) {
			view.finish();
		}
	}
}
