/*
 * Declares the calls a place-visit screen must support, on top of the check-in calls it inherits
 * from CheckInView. They cover the check-in ribbon and its timer, scheduled-task progress and
 * remaining schedules, a paged feed list with header, progress and end-reach handling, filter and
 * empty states, and navigation to other screens. Most display states come as show/hide or
 * add/remove pairs, so whoever drives the screen decides which half of each pair applies at any
 * moment.
 */
package com.brabetix.android.ui.client.visit;

import com.brabetix.android.ui.client.checkin.CheckInView;
import com.brabetix.core.data.entity.FeedFilterParams;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.RestPeriodHistory;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.schedule.ScheduleItem;
import com.brabetix.core.util.ShelfScanType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implementers receive plain ids, counts, dates and entities, and decide for themselves how each
 * one is rendered.
 */
public interface PlaceVisitView extends CheckInView {

	void showScheduledTasks(String placeId, String scheduleId);

	void addShowTasksListener(String placeId, String scheduleId);

	/**
	 * Receives both counts so the screen can show progress as finished out of total, for example 3
	 * of 5.
	 */
	void showScheduledTasksStatus(int finishedTasks, int totalTasks);

	void setToolbarTitle(String toolbarTitle);

	void setToolbarSubtitle(String toolbarSubtitle);

	void navigateToPlaceListAfterClaim(String placeId, int claimType);
	
	void navigateToSchedule(String scheduleId, String userName);

	void showRestPeriodReminderDialog(ArrayList<RestPeriodHistory> restPeriodHistory);

	void showCheckInOrImplicitDialog(Lokacija lokacija, DogadjajTypeEnum dogadjajTypeEnum);

	void showReplaceCheckInOrImplicitDialog(Lokacija lokacija, DogadjajTypeEnum dogadjajTypeEnum);

	void setOnRibbonClickListener(String activeUserName);

	void showCheckInAtRibbon();

	void setCheckInAtRibbonText(String terminName);

	/**
	 * Takes the check-in time rather than an elapsed duration, so the running time can be derived
	 * from that start date.
	 */
	void setCheckedInAtPlaceTimer(Date checkInDate);

	void removeRibbonClickListener();

	void hideCheckInAtRibbon();

	void showCheckInButton();

	void showCheckOutButton();

	void showRemoteCheckIn();

	void hideRemoteCheckIn();

	void updateNumberOfJobs(String numberOfJobsSelected);

	/**
	 * Receives the same check-in date as setCheckedInAtPlaceTimer, for the ribbon's own clock.
	 */
	void setRibbonClockAndSubscribe(Date checkInDate);

	void showEmptyScreen(String message);

	void hideEmptyScreen();

	void hideNumberOfSchedulesLabel();

	void showCheckOutDialog();

	void showOnlyOneRemainingSchedule(ScheduleItem scheduleItem);

	void showNumberOfRemainingSchedules(int createdSchedulesNumber);

	void showAllSchedulesFinished();

	void showMoreActivities(String placeId);

	void takeNewPhoto(String placeId);

	void setupAdapter(Lokacija place);

	void setFilterParamsToAdapter(FeedFilterParams placeFilterParams);

	void sendNewNote(String placeId);

	void openCoverImagePicker();

	/**
	 * Paired with removeEndReachListener, which turns off loading of further feed pages.
	 */
	void setEndReachListener();

	void showSecondCoachmark();

	void showNewVisitItem(FeedItem visitFeedItem);

	void hideProgressItem();

	void addItems(List<FeedItem> items);

	void addItem(FeedItem myTime);

	/**
	 * Paired with hideProgressItem, for the loading row at the end of the feed while a page is
	 * fetched.
	 */
	void addProgressItem();

	void removeEndReachListener();

	void resetMasterSet();

	void addShowOnMapButton(String lokacijaDescription, double latitude, double longitude);

	void clearItems();

	void addHeaderItems(ArrayList<FeedItem> headerItems);

	void showEmptyFilterScreen();

	void hideEmptyFilterScreen();

	void finish();

	void makeNewOrder(String lokacijaID);

	void fillNewForm(String formCode);

	void fillNewAudit(String auditCode);

	void showPhotoAttributions(String attributions);

	void showPlacePhoto(String coverImageUrl);

	void showNetworkConnectionRequiredForCoverPhoto();

	void closeFilterDrawer();

	void openImageAI(String photoPath, ShelfScanType shelfscanType);

	void showNoInternetSnackBar();

	void showToastMessageErrorSavingImage();

	void hideRefreshing();

	void showRefreshing();

	void showUnsyncedItemsWarningWithInternet();

	void showUnsyncedItemsWarningNoInternet();

	void showCircuitBreakerWarningBar();

	void startFirstSync();
}
