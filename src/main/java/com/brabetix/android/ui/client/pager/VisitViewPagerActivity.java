/*
 * Shows the activities of one visit as swipeable pages. onCreate loads the visit's activities from
 * the local database using the "activity_id" extra. It drops form entries, and also document
 * entries unless the new orders module is on, then adds one tab per remaining activity and opens
 * the page whose id matches "selected_item". Each page change retitles the toolbar, recolours it
 * with a circular reveal and shows the tab strip only for documents. Comment counts reported
 * through the photo callback are collected and returned as the activity result.
 */
package com.brabetix.android.ui.client.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.brabetix.android.R;
import com.brabetix.android.adapter.VisitTabsAdapter;
import com.brabetix.android.entity.FeedIdCommentEntity;
import com.brabetix.android.ui.ordersnew.mainview.CartAndDocumentDetailsHolderFragment;
import com.brabetix.android.ui.photo.NavigationPhotoReviewFragment;
import com.brabetix.android.ui.util.viewpagerindicator.LinePageIndicator;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.util.AnimationHelper;
import com.brabetix.core.util.DocFunctions;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class VisitViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, NavigationPhotoReviewFragment.VisitPhotoCallback {

	private ViewPager viewPager;
	private Toolbar toolbar;
	private View mRevealView;
	private View mRevealBackgroundView;
	private LinePageIndicator indicator;
	private ArrayList<FeedItemActivity> visitActivities;
	private VisitTabsAdapter tabsAdapter;
	private TabLayout tabLayout;
	private AppBarLayout appBarLayout;
	/**
	 * Colour resource id last applied to the toolbar; 0 means none yet, so the first reveal leaves
	 * the background view unchanged.
	 */
	private int lastToolbarColor = 0;
	/**
	 * Created on the first commentSend call and holds at most one entry per fiaId.
	 */
	private List<FeedIdCommentEntity> feedActivitesToUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_visit_viewpager);

		toolbar = findViewById(R.id.toolbar);
		appBarLayout = findViewById(R.id.appbar);
		indicator = findViewById(R.id.line_pager_indicator);
		viewPager = findViewById(R.id.viewPager);
		tabLayout = findViewById(R.id.tabLayout);
		tabLayout.setVisibility(View.GONE);
		mRevealView = findViewById(R.id.reveal);
		mRevealBackgroundView = findViewById(R.id.revealBackground);

		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
		}

		// Without extras there is no visit id, so the screen closes before any field below is set;
		// every later method assumes visitActivities is non-null.
		Bundle b = getIntent().getExtras();
		if(b == null){
			finish();
			return;
		}

		String visitId = b.getString("activity_id", "");
		visitActivities = DbHandler.getDbHandler().getFeedItemActivitiesByFeedItemId(visitId);

		// A null or empty query result is reported to analytics as an exception rather than shown
		// as an empty pager.
		if (visitActivities == null || visitActivities.isEmpty()) {
			BrabetixAnalytics.Companion.log(new Exception("visitActivities list is empty! - query didn't return data, visit ID - " + visitId));
			finish();
			return;
		}

		// Don't show form activities
		visitActivities.removeIf(feedItemActivity -> feedItemActivity.activityTypeId == DogadjajTypeEnum.anketa);

		// Don't show order activities if the new orders module isn't used
		if (!ConfigHelper.getInstance().isCompanyUsingNewOrders()) {
			// Removing document entries here means addOrder only ever sees documents when the new
			// orders module is on.
			visitActivities.removeIf(feedItemActivity -> feedItemActivity.activityTypeId == DogadjajTypeEnum.dokument);
		}

		// Filtering can leave nothing to show; closing here also keeps the get(0) calls below from
		// failing.
		if (visitActivities.isEmpty()) {
			finish();
			return;
		}

		tabsAdapter = new VisitTabsAdapter(getSupportFragmentManager(), viewPager, this);
		viewPager.setAdapter(tabsAdapter);

		viewPager.addOnPageChangeListener(this);

		// Pager positions index visitActivities directly in onPageSelected and
		// setupToolbarForActivity, so each kept activity must add exactly one tab, in list order.
		for (FeedItemActivity visitActivity : visitActivities) {
			// Only the price scan and photo cases use this bundle; the other add methods build
			// their own.
			Bundle tempBundle = new Bundle();

			switch (visitActivity.activityTypeId) {
				case anketa:
					addForm(visitActivity);
					break;
				case priceScan:
					addPriceScan(visitActivity, tempBundle);
					break;
				case foto:
					addPhoto(visitActivity, tempBundle);
					break;
				case porukaKlijent:
					addNote(visitActivity);
					break;
				case dokument:
					addOrder(visitActivity);
					break;
			}
		}

		tabsAdapter.notifyDataSetChanged();
		if (indicator != null) {
			indicator.setVisitActivities(visitActivities);
			indicator.setViewPager(viewPager);

			// A single page needs no position indicator.
			if (tabsAdapter.getCount() == 1) {
				indicator.setVisibility(View.GONE);
			}
		}

		// The last activity whose id matches wins. A missing extra gives null, which matches
		// nothing and leaves position 0. Example: ids [a, b, c] with "b" selects position 1.
		String selectedItem = b.getString("selected_item");
		int selectedPosition = 0;

		for (int i = 0; i < visitActivities.size(); i++) {
			if (visitActivities.get(i).id.equals(selectedItem)) {
				selectedPosition = i;
			}
		}

		viewPager.setCurrentItem(selectedPosition);
		setupToolbarForActivity(selectedPosition);

		// For a non-zero position the setCurrentItem call fires onPageSelected, which shows the
		// tab strip. Position 0 is already current, so the document case is repeated here.
		if (selectedPosition == 0) {
			if (visitActivities.get(selectedPosition).activityTypeId == DogadjajTypeEnum.dokument) {
				tabLayout.setVisibility(View.INVISIBLE);
				tabLayout.requestLayout();
				AnimationHelper.fadeInView(tabLayout, 0, 1, 0);
			}
		}
	}

	/**
	 * The permission check uses secondaryId as the document template id. A forbidden placeholder
	 * tab still keeps one tab per activity.
	 */
	private void addForm(FeedItemActivity activity) {
		// Show the form only if the current rep is allowed to see it
		if (DocFunctions.checkIfCurrentRepCanSeeDocument(activity.secondaryId)) {
			Bundle tempBundle = new Bundle();
			tempBundle.putString("LokacijaId", activity.locationId);
			tempBundle.putString("AnketaId", activity.feedItemRowid);
			tempBundle.putString("AnketaTemplateId", activity.secondaryId);
			tempBundle.putString("fiaId", activity.id);
			tempBundle.putString("activity_display_name", activity.activityDisplayName);

			tabsAdapter.addTab(PollPagerFragment.class, tempBundle, activity.activityDisplayName);
		} else {
			tabsAdapter.addTab(ForbiddenDocumentPagerFragment.class, null, activity.activityDisplayName);
		}
	}

	/**
	 * Price scans always open read-only here and fall back to the same forbidden placeholder as
	 * forms.
	 */
	private void addPriceScan(FeedItemActivity activity, Bundle bundle) {
		if (DocFunctions.checkIfCurrentRepCanSeeDocument(activity.secondaryId)) {
			bundle.putString("LokacijaId", activity.locationId);
			bundle.putString("PriceScanId", activity.id);
			bundle.putBoolean("ReadOnly", true);
			bundle.putString("activity_display_name", activity.activityDisplayName);

			tabsAdapter.addTab(PriceScanPagerFragment.class, bundle, activity.activityDisplayName);
		} else {
			tabsAdapter.addTab(ForbiddenDocumentPagerFragment.class, null, activity.activityDisplayName);
		}
	}

	/**
	 * The tab is added only when the new orders module is on, which onCreate's filter already
	 * guarantees for documents.
	 */
	private void addOrder(FeedItemActivity activity) {
		Bundle tempBundle = new Bundle();
		tempBundle.putString("DokumentId", activity.id);
		if (ConfigHelper.getInstance().isCompanyUsingNewOrders()) {
			tempBundle.putString("LokacijaId", activity.locationId);
			tempBundle.putString("state_document_status", activity.documentStatusName);
			tempBundle.putBoolean("is_document_created_by_logged_in_user", activity.mobileUserId.equals(ConfigHelper.getInstance().getPutnikId()));

			// A display name containing "STO" marks a cancellation. Example: "Order STO" is
			// flagged as already cancelled, and its tab title becomes "Order STO" plus a space and
			// the cancel string.
			boolean isCancellationDocument = !StringHelper.isNullOrEmpty(activity.activityDisplayName) && activity.activityDisplayName.contains("STO");
			tempBundle.putBoolean("is_document_already_cancelled", isCancellationDocument);

			String activityName = activity.activityDisplayName;
			if (isCancellationDocument) {
				activityName += " " + getString(com.brabetix.core.R.string.cancel);
			}

			tabsAdapter.addTab(CartAndDocumentDetailsHolderFragment.class, tempBundle, activityName);
		}
	}

	/**
	 * Photo tabs get an empty title; the toolbar title comes from setupToolbarForActivity instead.
	 */
	private void addPhoto(FeedItemActivity activity, Bundle bundle) {
		bundle.putString("fia_id", activity.id);
		tabsAdapter.addTab(NavigationPhotoReviewFragment.class, bundle, "");
	}

	private void addNote(FeedItemActivity activity) {
		// The note fragment class is resolved through the injected router on each call instead of
		// being referenced directly.
		Lazy<INavigationRouter> navigationRouterLazy = KoinJavaComponent.inject(INavigationRouter.class);
		INavigationRouter navigationRouter = navigationRouterLazy.getValue();

		Bundle tempBundle = new Bundle();
		tempBundle.putString("fia_id", activity.id);
		tempBundle.putBoolean("notePreviewMode", true);

		tabsAdapter.addTab(navigationRouter.provideNoteFragment(), tempBundle, "");
	}

	/**
	 * Deleting the only page closes the screen. Otherwise the adapter and indicator drop the same
	 * position and the toolbar is set for whatever page the pager now shows.
	 */
	private void removeCurrentItem() {
		int position = viewPager.getCurrentItem();
		if (tabsAdapter.getCount() == 1) {
			finish();
		} else {
			tabsAdapter.removeItem(position);
			indicator.removeActivity(position);
			indicator.notifyDataSetChanged();
			setupToolbarForActivity(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onBackPressed() {
		// Only the sales document page handles back itself; on any other page back closes the
		// whole screen, not just the page.
		Fragment fragment = tabsAdapter.getFragment(viewPager.getCurrentItem());
		if (fragment instanceof  CartAndDocumentDetailsHolderFragment) {
			// Run pending fragment transactions before the fragment handles the back press
			getSupportFragmentManager().executePendingTransactions();
			((CartAndDocumentDetailsHolderFragment) fragment).onBackPressed();
		} else {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow goes through the same back handling, so document pages can intercept it
		// too.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Do nothing
	}

	@Override
	public void onPageSelected(int position) {
		setupToolbarForActivity(position);

		// Document pages show the tab strip by making it invisible, re-laying it out, then fading
		// it in. Other pages fade it out only if it is not already GONE, so it does not flash in
		// on the first non-document page.
		if (visitActivities.get(position).activityTypeId == DogadjajTypeEnum.dokument) {
			tabLayout.setVisibility(View.INVISIBLE);
			tabLayout.requestLayout();
			AnimationHelper.fadeInView(tabLayout, 0, 1, 0);
		} else {
			if (tabLayout.getVisibility() != View.GONE) {
				AnimationHelper.fadeOutView(tabLayout, 1, 0);
			}
		}
	}

	/**
	 * Each type sets a title, an analytics event and a reveal colour. Notes instead hide the app
	 * bar and both reveal views, and showTopBar restores them on the next non-note page.
	 */
	private void setupToolbarForActivity(int position) {
		switch (visitActivities.get(position).activityTypeId) {
			case anketa:
				showTopBar();
				logSegmentActivityPreviewOpened("Form");
				setTitle(com.brabetix.core.R.string.feed_form);
				setToolbarColor(com.brabetix.core.R.color.blue);
				break;
			case priceScan:
				showTopBar();
				logSegmentActivityPreviewOpened("Retail audit");
				setTitle(com.brabetix.core.R.string.feed_price_scan);
				setToolbarColor(com.brabetix.core.R.color.orange);
				break;
			case foto:
				showTopBar();
				logSegmentActivityPreviewOpened("Photo");
				setTitle(com.brabetix.core.R.string.act_photo);
				setToolbarColor(com.brabetix.core.R.color.yellow_fab);
				break;
			case porukaKlijent:
				logSegmentActivityPreviewOpened("Note");
				appBarLayout.setVisibility(View.GONE);
				mRevealView.setVisibility(View.GONE);
				mRevealBackgroundView.setVisibility(View.GONE);
				break;
			case dokument:
				showTopBar();
				logSegmentActivityPreviewOpened("Sales document");

				// Cancellation documents get the document type name followed by the cancel string,
				// or a fixed string when the type name is empty. Example: type "Invoice" gives
				// "Invoice" plus a space and the cancel string.
				if (!StringHelper.isNullOrEmpty(visitActivities.get(position).activityDisplayName) && visitActivities.get(position).activityDisplayName.contains("STO")) {
					if (!StringHelper.isNullOrEmpty(visitActivities.get(position).documentTypeName)) {
						setTitle(String.format("%s %s", visitActivities.get(position).documentTypeName, getString(com.brabetix.core.R.string.cancel)));
					} else {
						setTitle(getString(com.brabetix.core.R.string.vpnarsto));
					}
				} else {
					if (!StringHelper.isNullOrEmpty(visitActivities.get(position).documentTypeName)) {
						setTitle(visitActivities.get(position).documentTypeName);
					} else {
						setTitle(getString(com.brabetix.core.R.string.email_purchase_order));
					}
				}

				setToolbarColor(com.brabetix.core.R.color.turqouise);
				break;
		}
	}

	private void showTopBar() {
		appBarLayout.setVisibility(View.VISIBLE);
		mRevealView.setVisibility(View.VISIBLE);
		mRevealBackgroundView.setVisibility(View.VISIBLE);
	}

	/**
	 * Log event for opened visit activity
	 * @param type type of visit activity
     */
	private void logSegmentActivityPreviewOpened(String type) {
		HashMap<String, Object> data = new HashMap<>();
		data.put("type", type);
		// Event name and source are fixed; only the "type" entry varies by page.
		BrabetixAnalytics.Companion.logTrack("Activity preview Opened", "Mobile", data);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Takes a colour resource id, not a colour int, because lastToolbarColor and
	 * ContextCompat.getColor expect resource ids.
	 */
	private void setToolbarColor(int color) {
		circularRevealToolbar(color);
	}

	private void circularRevealToolbar(final int toColor) {
		// Posted so the toolbar has been measured; before layout its width and height would be 0
		// and the reveal would have no size.
		toolbar.post(() -> {
			// The reveal grows from the toolbar centre, radius 0 to half the width. Example: a
			// 1080 px wide toolbar reveals from x 540 to radius 540.
			final Animator anim = ViewAnimationUtils.createCircularReveal(mRevealView, toolbar.getWidth() / 2, toolbar.getHeight() / 2, 0, toolbar.getWidth() >> 1);
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					// The new colour is applied only when the animation starts, after the 150 ms
					// delay, so the old colour stays visible until then.
					mRevealView.setBackgroundColor(ContextCompat.getColor(VisitViewPagerActivity.this, toColor));
				}
			});
			// The background view takes the previous colour so it shows around the growing circle.
			if(lastToolbarColor != 0) {
				mRevealBackgroundView.setBackgroundColor(ContextCompat.getColor(this, lastToolbarColor));
			}

			anim.setStartDelay(150);
			anim.setDuration(250);
			anim.start();
			mRevealView.setVisibility(View.VISIBLE);

			// Recorded immediately, not when the animation ends, so a quick second page change
			// reveals over the colour chosen here.
			lastToolbarColor = toColor;
		});
	}

	/**
	 * Cross-fades the reveal view from lastToolbarColor to toColor over 250 ms after 150 ms. With
	 * no previous colour both ends are toColor, so nothing visibly changes.
	 */
	private void blendToolbarColor(final int toColor) {
		if (lastToolbarColor == 0) {
			lastToolbarColor = toColor;
		}

		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
		valueAnimator.addUpdateListener(a -> {
			float mul = a.getAnimatedFraction();
			int blended = ViewHelper.blendColors(ContextCompat.getColor(this, lastToolbarColor), ContextCompat.getColor(VisitViewPagerActivity.this, toColor), mul);
			mRevealView.setBackgroundColor(blended);
		});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Updated only when the fade finishes, so a blend started mid-animation starts
				// from the older colour.
				lastToolbarColor = toColor;
			}
		});
		valueAnimator.setStartDelay(150);
		valueAnimator.setDuration(250);
		valueAnimator.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void commentSend(String fiaId, int numberOfComments, String feedItemId) {

		// Counts are merged per fiaId. Example: sends for A with 3, then A with 4, then B with 1
		// leave [A:4, B:1].
		if (feedActivitesToUpdate == null) {
			feedActivitesToUpdate = new ArrayList<>();
		}

		boolean updated = false;

		for (FeedIdCommentEntity feedIdCommentEntity : feedActivitesToUpdate) {
			if (Objects.equals(feedIdCommentEntity.fiaId, fiaId)) {
				feedIdCommentEntity.numberOfComments = numberOfComments;
				updated = true;
				break;
			}
		}

		if (!updated) {
			feedActivitesToUpdate.add(new FeedIdCommentEntity(numberOfComments, fiaId));
		}
		// Return updated comment counts so the feed can refresh them
		setResult(RESULT_OK, new Intent().putExtra("update_feed_feed_item_id", feedItemId).putExtra("update_feed_is_feed_item", false).putParcelableArrayListExtra("update_feed_feed_item_list_id", (ArrayList<FeedIdCommentEntity>) feedActivitesToUpdate));
	}

	@Override
	public void activityDeleted() {
		// Called through the photo callback interface when the shown activity is deleted; the page
		// for the current position is removed.
		removeCurrentItem();
	}
}
