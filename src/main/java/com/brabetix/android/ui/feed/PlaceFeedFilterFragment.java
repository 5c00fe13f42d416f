/*
 * Filter screen that edits a date range, an optional representative, an activity or sub-item
 * choice and, for the feed source, a territory, then writes them to one of three preference sets
 * picked by the source string given to newInstance: "feed_fragment", "client_feed_fragment" or
 * SUMMARY_FRAGMENT. onViewCreated reads the stored values back into the views, loads the activity
 * lists and the representative list on an io thread, and builds their views on the main thread
 * once loaded. Clicks on activity buttons run the verify methods, which keep activitySelected and
 * the form, retail audit and sales document ids consistent until Apply saves them and calls the
 * inherited callback. Date pickers move the opposite field to keep a range non-negative and within
 * one year, and onDestroy disposes every subscription held in disposable.
 */
package com.brabetix.android.ui.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.brabetix.android.adapter.DropDownTeamAdapter;
import com.brabetix.android.helpers.TerritoryTreeDrawHelper;
import com.brabetix.android.helpers.view.ImageViewRadioButton;
import com.brabetix.android.interfaces.IDialogChooseListFragmentListener;
import com.brabetix.android.ui.TerritoryModel;
import com.brabetix.android.ui.dialog.DialogChooseFromListFragmentStyled;
import com.brabetix.android.ui.filter.FilterFragment;
import com.brabetix.android.ui.report.SummaryReportFragment;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.CDefaults;
import com.brabetix.core.data.entity.CVrstaTransakcije;
import com.brabetix.core.data.entity.Representative;
import com.brabetix.core.data.entity.SimpleFeedFilter;
import com.brabetix.core.data.entity.Territory;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.helpers.FilterHelper;
import com.brabetix.core.util.ClearFilterHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.EnumUtil;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;
import com.brabetix.core.util.schedulers.SchedulerProvider;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigInteger;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class PlaceFeedFilterFragment extends FilterFragment implements IDialogChooseListFragmentListener, IFilterButtons, TerritoryTreeDrawHelper.TerritoryListener {
	/**
	 * 365 days in milliseconds: 365 × 24 × 60 × 60 × 1000 = 31,536,000,000. checkIfDateInYearRange
	 * compares a range against it, so a range of 366 days counts as over the limit.
	 */
	private static final BigInteger YEAR_MILLISECONDS = new BigInteger("31536000000");
	private static final String TAG = "Brabetix Filter";
	public static final String TIME_AND_MILEAGE_FRAGMENT = "time_mileage_fragment";
	public static final String SUMMARY_FRAGMENT = "summary_fragment";
	public static final String SELECTED_MY_TEAM = null;
	public static final String SELECTED_ME = null;

	private EditText etFromDate, etToDate;
	private Spinner spinner;

	private View view;
	/**
	 * Activity type chosen by a top-level button or by an "all" entry of a sub-list. Null means no
	 * activity type, either because nothing is chosen or because a specific form, retail audit or
	 * sales document is chosen instead.
	 */
	private DogadjajTypeEnum activitySelected = null;
	/**
	 * This id and the retail audit and sales document ids below are cleared by each verify method
	 * whenever another choice wins, so a matched click leaves at most one of them set.
	 */
	private String formId = null;
	/**
	 * Filled on an io thread in onViewCreated and read by the click listeners. It stays null for
	 * other sources, and the listeners skip all work while it is null.
	 */
	private ArrayList<SimpleFeedFilter> dataActivitiesSimple;
	private ArrayList<SimpleFeedFilter> dataPollsSimple;
	private ArrayList<SimpleFeedFilter> dataRetailsSimple;
	private ArrayList<SimpleFeedFilter> dataSalesDocumentsSimple;
	/**
	 * Every radio button that check() can toggle: the top-level activity buttons from
	 * addActivities plus any passed to addButton. It is created only for the two feed sources.
	 */
	private ArrayList<ImageViewRadioButton> buttonsList;
	private DropDownTeamAdapter adapterTeam;
	/**
	 * Set while check() toggles buttons, so the checked-change callbacks it triggers skip calling
	 * check() again and only run the verify methods.
	 */
	private boolean checking = false;
	private TextView tvDialogSetFilter;
	private String retailAuditId = null;
	private String salesDocumentId = null;
	private CompositeDisposable disposable;
	/**
	 * Caller source read from the arguments. It picks which preference getters and setters are
	 * used throughout and which views are shown.
	 */
	private String SOURCE = "";
	private String placeId;
	private CardView territoryMainView;
	private TextView tvTerritories;
	private TerritoryModel territoryModel;
	private TerritoryTreeDrawHelper territoryHelper;
	/**
	 * Path of the territory picked in the tree, or null for the root "/" or after Clear.
	 * savePreference stores it.
	 */
	private String selectedTerritoryPath;
	/**
	 * True while the territory tree is shown. The territory label's click sets it, and
	 * deleteTerritoriesFromView resets it.
	 */
	private boolean isTerritoryShowActive = false;
	private LinearLayout wholeTerritoryLayout;

	/**
	 * Stores the source under the key TAG, whose value is "Brabetix Filter", and the place id
	 * under "locationId". onViewCreated reads both and calls equals on the source, so it must not
	 * be null.
	 */
	public static PlaceFeedFilterFragment newInstance(String source, String locationId) {
		Bundle args = new Bundle();
		args.putString(TAG, source);
		args.putString("locationId", locationId);
		PlaceFeedFilterFragment fragment = new PlaceFeedFilterFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before any view exists, so every subscription added in onViewCreated and
		// by the territory click lands in one container that onDestroy disposes.
		disposable = new CompositeDisposable();
		territoryModel = new TerritoryModel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in the field view because the private findViewById helper and
		// ViewHelper.setTextColor look views up in it.
		view = LayoutInflater.from(getActivity()).inflate(com.brabetix.android.R.layout.feed_filter_fragment, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SpDbHelper dbHandler = DbHandler.getDbHandler();
		SOURCE = getArguments().getString(TAG);
		placeId = getArguments().getString("locationId");
		Button mApply = findViewById(com.brabetix.android.R.id.button_apply_filter);
		Button mCancel = findViewById(com.brabetix.android.R.id.button_clear_filter);
		mApply.setOnClickListener(onApplyClickListener);
		mCancel.setOnClickListener(onClearAllListener);

		// Activity, form, retail and sales document lists exist only for the two feed sources; for
		// SUMMARY_FRAGMENT they stay null and the activity section is never filled. The three
		// sub-lists start empty so addActivities can call isEmpty on any list that a feature flag
		// leaves unloaded.
		if (SOURCE.equals("feed_fragment") || SOURCE.equals("client_feed_fragment")) {
			dataPollsSimple = new ArrayList<>();
			dataRetailsSimple = new ArrayList<>();
			dataSalesDocumentsSimple = new ArrayList<>();
			buttonsList = new ArrayList<>();

			LinearLayout layoutActivities = findViewById(com.brabetix.android.R.id.layoutActivities);
			if (SOURCE.equals("feed_fragment")) {
				// The lookups run on an io thread, and addActivities runs on the main thread after
				// they finish, so the lists are complete before any view is built from them.
				disposable.add(Completable.fromRunnable(() -> {
					CDefaults appDefaults = (CDefaults) dbHandler.getAppDictionary("defaults");
					CVrstaTransakcije[] vrsteTransakcijas = (CVrstaTransakcije[]) DbHandler.getDbHandler().getAppDictionary("vrsteTransakcija");

					dataActivitiesSimple = FilterHelper.INSTANCE.getActivities(PreferenceManager.getInstance().getDogadajVrstaId(), SOURCE, appDefaults, vrsteTransakcijas, ConfigHelper.getInstance());
					// Forms and retail audits load only when the matching defaults flag equals 1.
					// Sales documents need a non-empty transaction type array and document types
					// enabled in configuration.
					if (appDefaults.koristiForme == 1)
						dataPollsSimple = FilterHelper.INSTANCE.getPolls(PreferenceManager.getInstance().getAnketaRowId(), placeId);
					if (appDefaults.koristiPricescan == 1)
						dataRetailsSimple = FilterHelper.INSTANCE.getRetails(PreferenceManager.getInstance().getRetailAuditRowId());
					if (vrsteTransakcijas != null && vrsteTransakcijas.length > 0 && ConfigHelper.getInstance().isUsingDocumentTypes())
						dataSalesDocumentsSimple = FilterHelper.INSTANCE.getSalesDocuments(PreferenceManager.getInstance().getSalesDocumentRowId());
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> addActivities(layoutActivities)));
			} else if (SOURCE.equals("client_feed_fragment")) {
				// Same loading as the feed branch, but every stored selection is read from the
				// client feed (CL) preference set.
				disposable.add(Completable.fromRunnable(() -> {
					CDefaults appDefaults = (CDefaults) dbHandler.getAppDictionary("defaults");
					CVrstaTransakcije[] vrsteTransakcijas = (CVrstaTransakcije[]) DbHandler.getDbHandler().getAppDictionary("vrsteTransakcija");

					dataActivitiesSimple = FilterHelper.INSTANCE.getActivities(PreferenceManager.getInstance().getDogadajVrstaIdCL(), SOURCE, appDefaults, vrsteTransakcijas, ConfigHelper.getInstance());
					if (appDefaults.koristiForme == 1)
						dataPollsSimple = FilterHelper.INSTANCE.getPolls(PreferenceManager.getInstance().getAnketaRowIdCL(), placeId);
					if (appDefaults.koristiPricescan == 1)
						dataRetailsSimple = FilterHelper.INSTANCE.getRetails(PreferenceManager.getInstance().getRetailAuditRowIdCL());
					if (vrsteTransakcijas != null && vrsteTransakcijas.length > 0 && ConfigHelper.getInstance().isUsingDocumentTypes())
						dataSalesDocumentsSimple = FilterHelper.INSTANCE.getSalesDocuments(PreferenceManager.getInstance().getSalesDocumentRowIdCL());

				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> addActivities(layoutActivities)));
			}
		}


		spinner = findViewById(com.brabetix.android.R.id.spTeam);

		// With rep filtering, the representatives other than the current one load on an io thread
		// and setupAdapter builds the spinner. Without it, the representative row and its title
		// are hidden and the spinner gets no adapter.
		if (FilterHelper.INSTANCE.checkFilteringByRep(SOURCE)) {
			disposable.add(Single.defer(() -> Single.just(dbHandler.getRepresentativesWithoutCurrentRep(ConfigHelper.getInstance().getPutnikId())))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::setupAdapter)
			);

		} else {
			findViewById(com.brabetix.android.R.id.tl_feed_item_representative).setVisibility(View.GONE);
			findViewById(com.brabetix.android.R.id.titleRepresentative).setVisibility(View.GONE);

		}

			tvDialogSetFilter = findViewById(com.brabetix.android.R.id.tv_filter_predefined_values);
			etFromDate = findViewById(com.brabetix.android.R.id.et_from_date);
			etToDate = findViewById(com.brabetix.android.R.id.et_to_date);
			// Fills both date fields before checkedPeriod below may blank them, so a feed source
			// with no stored dates ends up with empty fields.
			setFilterViews(etFromDate, etToDate);
			etFromDate.setOnClickListener(fromTouchListener);
			// Removing the key listener and focus makes the fields open the date pickers on click
			// instead of taking typed text.
			etFromDate.setKeyListener(null);
			etToDate.setOnClickListener(toTouchListener);
			etToDate.setKeyListener(null);
			etToDate.setFocusable(false);
			etFromDate.setFocusable(false);
			etToDate.setGravity(Gravity.CENTER);
			etFromDate.setGravity(Gravity.CENTER);

			// The summary list leaves out the "selected date" entry, the one option
			// onDialogPositiveClick answers by clearing both fields, so a summary range cannot be
			// emptied from this dialog.
			tvDialogSetFilter.setOnClickListener(v -> {
				if (SOURCE.equals(SUMMARY_FRAGMENT)) {
					DialogChooseFromListFragmentStyled.newInstance(this, getString(R.string.reports_today), getString((R.string.filter_yesterday)), getString(R.string.filter_this_week), getString(R.string.filter_last_week), getString(R.string.filter_this_month), getString(R.string.filter_last_month), getString(R.string.filter_this_year), getString(R.string.filter_last_year))
							.setTitleText(getString(R.string.filter_header_title))
							.show(getParentFragmentManager(), null);
				} else {
					DialogChooseFromListFragmentStyled.newInstance(this, getString(R.string.time_period_selected_date), getString(R.string.reports_today), getString((R.string.filter_yesterday)), getString(R.string.filter_this_week), getString(R.string.filter_last_week), getString(R.string.filter_this_month), getString(R.string.filter_last_month), getString(R.string.filter_this_year), getString(R.string.filter_last_year))
							.setTitleText(getString(R.string.filter_header_title))
							.show(getParentFragmentManager(), null);
				}
			});
			// For the feed sources, both stored dates being null means no period, so the fields
			// are blanked. SUMMARY_FRAGMENT always keeps the dates that setFilterViews wrote.
			switch (SOURCE) {
				case "feed_fragment":
					if (PreferenceManager.getInstance().getDateTo() == null && PreferenceManager.getInstance().getDateFrom() == null) {
						checkedPeriod(false);
					} else {
						checkedPeriod(true);
					}
					break;
				case "client_feed_fragment":
					if (PreferenceManager.getInstance().getDateToCL() == null && PreferenceManager.getInstance().getDateFromCL() == null) {
						checkedPeriod(false);
					} else {
						checkedPeriod(true);
					}
					break;
				case SUMMARY_FRAGMENT:
					checkedPeriod(true);
					break;
			}
			wholeTerritoryLayout = findViewById(com.brabetix.android.R.id.whole_territory_filter_layout);
			// Only the feed source gets the territory picker, and its section is still hidden
			// unless configuration enables the territory hierarchy.
			if (SOURCE.equals("feed_fragment")) {
				territoryMainView = findViewById(com.brabetix.android.R.id.territoryMainView);
				tvTerritories = findViewById(com.brabetix.android.R.id.textViewTerritories);
				territoryHelper = new TerritoryTreeDrawHelper(this, false);
				// The label is clickable only when the user has more than one territory.
				if (PreferenceManager.getInstance().getTerritoriesHasMoreThanOneTerritory()) {
					tvTerritories.setEnabled(true);
				} else {
					tvTerritories.setEnabled(false);
				}
				tvTerritories.setText(PreferenceManager.getInstance().getSelectedTerritoryNameFeed());
				tvTerritories.setOnClickListener(v -> {
					// The first click shows the container and loads territories, and a failed load
					// removes the tree again and clears the active flag. A click while the tree is
					// shown fades the container out and removes the tree when the animation ends.
					if (!isTerritoryShowActive) {
						isTerritoryShowActive = true;
						territoryMainView.setVisibility(View.VISIBLE);
						disposable.add(territoryModel.getTerritories()
								.subscribeOn(SchedulerProvider.getInstance().io())
								.observeOn(SchedulerProvider.getInstance().ui())
								.subscribe((territories, throwable) -> {
									if (throwable == null) {
										onSuccessGetTerritories(territories);
									} else {
										deleteTerritoriesFromView();
									}
								}));
						// The toast depends on the stored flag read right after subscribing, not
						// on the outcome of this load.
						if (PreferenceManager.getInstance().getTerritoriesServiceUnavailable()) {
							Toast.makeText(getActivity(), getString(R.string.territories_service_unavailable), Toast.LENGTH_SHORT).show();
						}
					} else {
						territoryMainView.animate().translationY(0).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								deleteTerritoriesFromView();
							}
						});

					}
				});
				checkIfTerritoryHierarchyIsEnabled();
			} else {
				wholeTerritoryLayout.setVisibility(View.GONE);
			}
	}

	/**
	 * Alpha must be reset to 1 because the hide animations fade the container to 0; without it the
	 * next show would be invisible.
	 */
	private void deleteTerritoriesFromView() {
		territoryHelper.deleteTerritoriesView(territoryMainView);
		territoryMainView.setVisibility(View.GONE);
		territoryMainView.setAlpha(1.0f);
		isTerritoryShowActive = false;
	}

	/**
	 * Called on the main thread with the representatives. The getActivity check skips setup if the
	 * fragment was detached before the list arrived. Only SUMMARY_FRAGMENT passes false as the
	 * adapter's last argument.
	 */
	private void setupAdapter(ArrayList<Representative> reps) {
		if (getActivity() != null) {
			boolean isNonFilteringAbleSource = SOURCE.equals(SUMMARY_FRAGMENT);
			adapterTeam = new DropDownTeamAdapter(getActivity(), R.layout.spinner_row, reps, !isNonFilteringAbleSource);
			spinner.setAdapter(adapterTeam);
			// Each source restores its own stored representative. The summary id is stored as text
			// and must parse as an integer, such as the "-1" written for the company choice.
			switch (SOURCE) {
				case "feed_fragment":
					checkSelection(PreferenceManager.getInstance().getPutnikRowId());
					adapterTeam.notifyDataSetChanged();
					break;
				case "client_feed_fragment":
					checkSelection(PreferenceManager.getInstance().getPutnikRowIdCL());
					adapterTeam.notifyDataSetChanged();
					break;
				case SUMMARY_FRAGMENT:
					checkSelectionRE(Integer.parseInt(PreferenceManager.getInstance().getPutnikRowIdRE()));
					adapterTeam.notifyDataSetChanged();
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When filtering is on for the source, reloads the chosen activity and ids from
		// preferences, so Apply writes back the same choice unless a click changes it.
		// SUMMARY_FRAGMENT leaves these fields untouched.
		if (SOURCE.equals("feed_fragment") && PreferenceManager.getInstance().getFiltering()) {
			activitySelected = EnumUtil.getDogadjajType(PreferenceManager.getInstance().getDogadajVrstaId());
			retailAuditId = PreferenceManager.getInstance().getRetailAuditRowId();
			formId = PreferenceManager.getInstance().getAnketaRowId();
			salesDocumentId = PreferenceManager.getInstance().getSalesDocumentRowId();
		} else if (SOURCE.equals("client_feed_fragment") && PreferenceManager.getInstance().getFilteringCL()) {
			activitySelected = EnumUtil.getDogadjajType(PreferenceManager.getInstance().getDogadajVrstaIdCL());
			retailAuditId = PreferenceManager.getInstance().getRetailAuditRowIdCL();
			formId = PreferenceManager.getInstance().getAnketaRowIdCL();
			salesDocumentId = PreferenceManager.getInstance().getSalesDocumentRowIdCL();
		}
	}

	/**
	 * Listeners, colours and the clickable period text are applied in both cases; value only
	 * decides whether both date fields are emptied.
	 */
	private void checkedPeriod(boolean value) {
		etToDate.setOnClickListener(toTouchListener);
		etToDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.turqouise));
		etFromDate.setOnClickListener(fromTouchListener);
		etFromDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.turqouise));
		tvDialogSetFilter.setClickable(true);
		ViewHelper.setTextColor(view, com.brabetix.android.R.id.tv_date_divider, ContextCompat.getColor(getActivity(), R.color.turqouise));
		if (!value) {
			etToDate.setText("");
			etFromDate.setText("");
		}
	}

	/**
	 * Returns DATE_IN_MINUS when To is before From, DATE_LARGER_THEN_LIMIT when the gap exceeds
	 * YEAR_MILLISECONDS, and DATE_OK otherwise. Example: From 400 days before To gives 400 ×
	 * 86,400,000 = 34,560,000,000 ms, which is above 31,536,000,000, so the range is over the
	 * limit. Exactly 365 days still passes because the test is strictly greater.
	 */
	private SummaryReportFragment.DateStatus checkIfDateInYearRange(Date dateFrom, Date dateTo) {
		long difference = dateTo.getTime() - (dateFrom.getTime());
		if (difference < 0) {
			return SummaryReportFragment.DateStatus.DATE_IN_MINUS;
		}
		if (difference > YEAR_MILLISECONDS.doubleValue()) {
			return SummaryReportFragment.DateStatus.DATE_LARGER_THEN_LIMIT;
		}
		return SummaryReportFragment.DateStatus.DATE_OK;
	}

	/**
	 * Moves the other date field so the range is valid. An over-limit range sets it to exactly one
	 * calendar year from the date just picked: back a year when the To date was picked
	 * (subtractYear), forward a year when the From date was picked. A negative range sets it equal to
	 * the picked date. DATE_OK changes nothing.
	 */
	private void setEditTextDateToValue(SummaryReportFragment.DateStatus dateRange, EditText editText, Date dateToSet, boolean subtractYear) {
		Calendar cal;
		switch (dateRange) {
			case DATE_OK:

				break;
			case DATE_LARGER_THEN_LIMIT:
				cal = Calendar.getInstance();
				cal.setTime(dateToSet);
				if (subtractYear) {
					cal.add(Calendar.YEAR, -1);
				} else {
					cal.add(Calendar.YEAR, +1);
				}
				editText.setText(formatDate(cal.getTime()));
				break;
			case DATE_IN_MINUS:
				editText.setText(formatDate(dateToSet));
				break;
		}
	}

	/**
	 * To defaults to now when no stored value parses. From uses its stored value if it parses and
	 * is otherwise reset to now, not to the To date, so a stored To with no From gives From =
	 * today.
	 */
	private void setFilterViews(EditText startDate, EditText endDate) {
		Calendar cal = Calendar.getInstance();
		String storedToDate = null, storedFromDate = null;
		// Any source other than the three listed leaves both stored values null, so both fields
		// show today.
		switch (SOURCE) {
			case "feed_fragment":
				storedToDate = PreferenceManager.getInstance().getDateTo();
				storedFromDate = PreferenceManager.getInstance().getDateFrom();
				break;
			case "client_feed_fragment":
				storedToDate = PreferenceManager.getInstance().getDateToCL();
				storedFromDate = PreferenceManager.getInstance().getDateFromCL();
				break;
			case SUMMARY_FRAGMENT:
				storedToDate = PreferenceManager.getInstance().getDateToRE();
				storedFromDate = PreferenceManager.getInstance().getDateFromRE();
				break;

		}
		if (storedToDate != null && formatDate(storedToDate) != null) {
			cal.setTime(formatDate(storedToDate));
		}

		endDate.setText(formatDate(cal.getTime()));
		if (storedFromDate != null && formatDate(storedFromDate) != null) {
			cal.setTime(formatDate(storedFromDate));
		} else {
			cal = Calendar.getInstance();
		}

		startDate.setText(formatDate(cal.getTime()));
	}

	/**
	 * Positions 0 and 1 are the fixed choices that the save methods treat specially, so matching
	 * by idRow starts at 2. The source switch below runs after the loop and can override its
	 * selection.
	 */
	private void checkSelection(String putnikRepsRowId) {
		String company;
		List<Representative> listReps = adapterTeam.getRepresentatives();
		for (int i = 2; i < listReps.size(); i++) {
			if (listReps.get(i).idRow.equals(putnikRepsRowId)) {
				spinner.setSelection(i);
				break;
			}
		}
		// Round trip for the feed source: saving position 0 stores a company, restored here as 0.
		// Position 1 stores an empty company and a null rep, restored as 1. Any other position
		// stores an empty company plus the rep's idRow, which the loop above restores.
		switch (SOURCE) {
			case "feed_fragment":
				company = PreferenceManager.getInstance().getCompany("feed_fragment");
				if (!StringHelper.isNullOrEmpty(company)) {
					spinner.setSelection(0);
				} else if (StringHelper.isNullOrEmpty(company) && StringHelper.isNullOrEmpty(putnikRepsRowId)) {
					spinner.setSelection(1);
				}
				break;
			// For the client source, a stored company or filtering switched off selects 0. A
			// stored rep equal to the current rep id, which position 1 writes on save, selects 1.
			case "client_feed_fragment":
				if (!StringHelper.isNullOrEmpty(PreferenceManager.getInstance().getCompanyCL()) || !PreferenceManager.getInstance().getFilteringCL()) {
					spinner.setSelection(0);
				} else if (putnikRepsRowId != null && putnikRepsRowId.equals(String.valueOf(ConfigHelper.getInstance().getPutnikId()))) {
					spinner.setSelection(1);
				}
				break;
			case SUMMARY_FRAGMENT:
				if (PreferenceManager.getInstance().getCompanyRE() != null) {
					spinner.setSelection(1);
				}
				break;
		}

	}

	/**
	 * Same scheme as checkSelection, but matched on the numeric id that savePreferenceForReport
	 * stores. A stored company selects 1, matching that save's case 1.
	 */
	private void checkSelectionRE(int id) {
		List<Representative> listReps = adapterTeam.getRepresentatives();
		for (int i = 2; i < listReps.size(); i++) {
			if (listReps.get(i).id == id) {
				spinner.setSelection(i);
				break;
			}
		}
		if (SOURCE != null && SOURCE.equals(SUMMARY_FRAGMENT)) {
			if (PreferenceManager.getInstance().getCompanyRE() != null) {
				spinner.setSelection(1);
			}
		}
	}

	/**
	 * The callback runs after the matching save, so the preferences are already written when
	 * applyFilter is invoked. Other sources save nothing but still trigger the callback.
	 */
	private final View.OnClickListener onApplyClickListener = view -> {
		switch (SOURCE) {
			case "feed_fragment":
				savePreference();
				break;
			case "client_feed_fragment":
				savePreferenceForClient();
				break;
			case SUMMARY_FRAGMENT:
				savePreferenceForReport();
				break;
		}
		mCallback.applyFilter();
	};

	private void savePreferenceForClient() {
		String rowId;
		// Marks client filtering as on; onResume and checkSelection read this flag back.
		PreferenceManager.getInstance().setFilteringCL(true);
		if (FilterHelper.INSTANCE.checkFilteringByRep(SOURCE)) {
			// Position 0 stores the company id with no rep, position 1 stores the current rep id
			// with an empty company, and any later position stores the adapter item's idRow.
			switch (spinner.getSelectedItemPosition()) {
				case 0:
					PreferenceManager.getInstance().setPutnikRowIdCL(null);
					PreferenceManager.getInstance().setCompanyCL(ConfigHelper.getInstance().getCompanyId());
					break;
				case 1:
					PreferenceManager.getInstance().setCompanyCL("");
					PreferenceManager.getInstance().setPutnikRowIdCL(ConfigHelper.getInstance().getPutnikId());
					break;
				default:
					PreferenceManager.getInstance().setCompanyCL("");
					rowId = String.valueOf(adapterTeam.getItem(spinner.getSelectedItemPosition()).idRow);
					PreferenceManager.getInstance().setPutnikRowIdCL(rowId);
					break;
			}
		} else {
			// Without rep filtering, the client filter is pinned to the current representative,
			// looked up by id to get its idRow.
			PreferenceManager.getInstance().setCompanyCL(null);
			Representative representativeById = DbHandler.getDbHandler()
					.getRepresentativeById(ConfigHelper.getInstance().getPutnikId());
			PreferenceManager.getInstance().setPutnikRowIdCL(String.valueOf(representativeById.idRow));
		}
		// Dates are saved only when both fields have text. Otherwise both become null, which
		// onViewCreated reads as no period.
		if (!StringHelper.isNullOrEmpty(etFromDate.getText().toString()) && !StringHelper.isNullOrEmpty(etToDate.getText().toString())) {
			PreferenceManager.getInstance().setDateFromCL(etFromDate.getText().toString());
			PreferenceManager.getInstance().setDateTOCL(etToDate.getText().toString());
		} else {
			PreferenceManager.getInstance().setDateFromCL(null);
			PreferenceManager.getInstance().setDateTOCL(null);
		}
		// The four choice fields are stored as they are, including nulls, so a choice a verify
		// method cleared is also cleared in storage.
		PreferenceManager.getInstance().setDogadajVrstaIdCL(EnumUtil.getServerDogadjajTypeForFilter(activitySelected));
		PreferenceManager.getInstance().setRetailAuditRowIdCL(retailAuditId);
		PreferenceManager.getInstance().setAnketaRowIdCL(formId);
		PreferenceManager.getInstance().setSalesDocumentRowIdCL(salesDocumentId);
	}

	/**
	 * Summary source: position 1 stores the company with rep "-1", and every other position,
	 * including 0, stores the adapter item's numeric id. Without rep filtering, the current
	 * representative's id is stored. Both date texts are saved unconditionally, even when empty.
	 */
	private void savePreferenceForReport() {
		String rowId;
		PreferenceManager.getInstance().setFilteringRE(true);
		if (FilterHelper.INSTANCE.checkFilteringByRep(SOURCE)) {
			switch (spinner.getSelectedItemPosition()) {
				case 1:
					PreferenceManager.getInstance().setPutnikRowIdRE("-1");
					PreferenceManager.getInstance().setCompanyRE(ConfigHelper.getInstance().getCompanyId());

					break;
				default:
					PreferenceManager.getInstance().setCompanyRE(null);
					rowId = String.valueOf(adapterTeam.getItem(spinner.getSelectedItemPosition()).id);
					PreferenceManager.getInstance().setPutnikRowIdRE(rowId);
					break;
			}
		} else {
			PreferenceManager.getInstance().setCompanyRE(null);
			Representative representativeById = DbHandler.getDbHandler()
					.getRepresentativeById(ConfigHelper.getInstance().getPutnikId());
			PreferenceManager.getInstance().setPutnikRowIdRE(String.valueOf(representativeById.id));
		}
		PreferenceManager.getInstance().setDateFromRE(etFromDate.getText().toString());
		PreferenceManager.getInstance().setDateTORE(etToDate.getText().toString());
	}

	private void savePreference() {
		PreferenceManager.getInstance().setFiltering(true);
		// Feed source: position 0 stores the company id, position 1 leaves both rep and company
		// empty or null, and later positions store the item's idRow. Without rep filtering, both
		// are cleared.
		if (FilterHelper.INSTANCE.checkFilteringByRep(SOURCE)) {
			switch (spinner.getSelectedItemPosition()) {
				// INVALID_POSITION means no item is selected. Both company
				// and rep are cleared in that case.
				case AdapterView.INVALID_POSITION:
					PreferenceManager.getInstance().setCompany(null);
					PreferenceManager.getInstance().setPutnikRowId(null);
					break;
				case 0:
					PreferenceManager.getInstance().setPutnikRowId(null);
					PreferenceManager.getInstance().setCompany(ConfigHelper.getInstance().getCompanyId());
					break;
				case 1:
					PreferenceManager.getInstance().setCompany("");
					PreferenceManager.getInstance().setPutnikRowId(null);
					break;
				default:
					PreferenceManager.getInstance().setCompany("");
					PreferenceManager.getInstance()
							.setPutnikRowId(adapterTeam.getItem(spinner.getSelectedItemPosition()).idRow);
					break;
			}
		} else {
			PreferenceManager.getInstance().setCompany(null);
			PreferenceManager.getInstance().setPutnikRowId(null);
		}
		// Same both-or-neither date rule as the client save.
		if (!StringHelper.isNullOrEmpty(etFromDate.getText().toString()) && !StringHelper.isNullOrEmpty(etToDate.getText().toString())) {
			PreferenceManager.getInstance().setDateFrom(etFromDate.getText().toString());
			PreferenceManager.getInstance().setDateTO(etToDate.getText().toString());
		} else {
			PreferenceManager.getInstance().setDateFrom(null);
			PreferenceManager.getInstance().setDateTO(null);
		}
		PreferenceManager.getInstance().setDogadajVrstaId(EnumUtil.getServerDogadjajTypeForFilter(activitySelected));
		PreferenceManager.getInstance().setRetailAuditRowId(retailAuditId);
		PreferenceManager.getInstance().setAnketaRowId(formId);
		PreferenceManager.getInstance().setSalesDocumentRowId(salesDocumentId);
		// The territory path and the label text are saved together, so a root or cleared selection
		// stores a null path beside the displayed name.
		PreferenceManager.getInstance().setTerritoryFilterPathFeed(selectedTerritoryPath);
		PreferenceManager.getInstance().setTerritoriesSelectedTerritoryFeed(tvTerritories.getText().toString());

	}

	/**
	 * Runs on the main thread after the lists load. Entries for price scan, forms and, when
	 * document types are enabled, sales documents become an expandable list of their sub-items
	 * (skipped if that list is empty) and continue past the button code. Every other entry,
	 * including documents when document types are off, falls through to a radio button.
	 */
	private void addActivities(LinearLayout mLayout) {
		if (dataActivitiesSimple != null && dataActivitiesSimple.size() > 0) {
			mLayout.setVisibility(View.VISIBLE);
			ViewHelper.setVisibility(getActivity(), com.brabetix.android.R.id.titleActivities, View.VISIBLE);
			for (SimpleFeedFilter item : dataActivitiesSimple) {

				switch (item.typeId) {
					case priceScan:
						if (!dataRetailsSimple.isEmpty()) {
							ExpandableListView mListView = new ExpandableListView(getActivity());
							mListView.setGroupIndicator(null);
							// Passing this gives the adapter the IFilterButtons callback, whose
							// addButton wires buttons to the same listeners as the top-level ones.
							FeedFilterAdapter adapter = new FeedFilterAdapter(getActivity(), dataRetailsSimple, this);
							mListView.setAdapter(adapter);
							mListView.setOnGroupClickListener(expandableListParentListener);
							mListView.setDivider(null);
							mLayout.addView(mListView);
						}
						continue;
					case anketa:
						if (!dataPollsSimple.isEmpty()) {
							ExpandableListView mListView = new ExpandableListView(getActivity());
							mListView.setGroupIndicator(null);
							FeedFilterAdapter adapter = new FeedFilterAdapter(getActivity(), dataPollsSimple, this);
							mListView.setAdapter(adapter);
							mListView.setOnGroupClickListener(expandableListParentListener);
							mListView.setDivider(null);
							mLayout.addView(mListView);
						}
						continue;
					case dokument:
						if (ConfigHelper.getInstance().isUsingDocumentTypes()) {
							if (!dataSalesDocumentsSimple.isEmpty()) {
								ExpandableListView mListView = new ExpandableListView(getActivity());
								mListView.setGroupIndicator(null);
								FeedFilterAdapter adapter = new FeedFilterAdapter(getActivity(), dataSalesDocumentsSimple, this);
								mListView.setAdapter(adapter);
								mListView.setOnGroupClickListener(expandableListParentListener);
								mListView.setDivider(null);
								mLayout.addView(mListView);
							}
							continue;
						}
					default:
						break;
				}

				ImageViewRadioButton itemView = new ImageViewRadioButton(getActivity());
				itemView.setImageViewResourceId(item.iconResourceId);
				itemView.setText(item.naziv);
				itemView.setItemId(item.id);
				itemView.setTag(item.id);
				// The initial checked state comes from the entry's selected flag. setChecked runs
				// before the listeners are attached, so it does not trigger the verify methods.
				itemView.setChecked(item.selected);
				itemView.setOnClickListener(mActivitiesListener);
				itemView.setOnCheckedChangeListener(mActivitiesListenerButton);
				mLayout.addView(itemView);
				// Registered so check() can uncheck this button when another choice is made.
				buttonsList.add(itemView);
			}
		}
	}


	/**
	 * Sizes the list before the click is handled and returns false, so the list still performs its
	 * normal expand or collapse.
	 */
	private final ExpandableListView.OnGroupClickListener expandableListParentListener = (parent, v, groupPosition, id) -> {
		setListViewHeight(parent, groupPosition);
		return false;
	};

	/**
	 * Sums heights for the state the list will have after the click: every group row, plus the
	 * child rows of groups that stay expanded and of the clicked group if it is about to expand.
	 * Example: three 48 px groups, the clicked group collapsed with two 40 px children, zero
	 * divider height: 3 × 48 + 2 × 40 = 224.
	 */
	private void setListViewHeight(ExpandableListView listView, int group) {
		ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
		int totalHeight = 0;
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
		int desiredHeight = !listView.isGroupExpanded(group) ? View.MeasureSpec.makeMeasureSpec(listView.getHeight(), View.MeasureSpec.EXACTLY) : listView.getExpandableListAdapter().getGroupView(group, listView.isGroupExpanded(group), view, listView).getHeight();
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			View groupItem = listAdapter.getGroupView(i, false, null, listView);
			groupItem.measure(desiredWidth, desiredHeight);
			totalHeight += groupItem.getMeasuredHeight();

			// True for expanded groups other than the clicked one, and for the clicked group when
			// it is collapsed, that is, for the groups that are open after the toggle.
			if (((listView.isGroupExpanded(i)) && (i != group)) || ((!listView.isGroupExpanded(i)) && (i == group))) {
				for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
					View listItem = listAdapter.getChildView(i, j, false, null, listView);
					listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
					totalHeight += listItem.getMeasuredHeight();
				}
			}
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
		// A total below 10 px is replaced by 200 px.
		params.height = height < 10 ? 200 : height;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Checks only the button whose item id equals key after trimming and unchecks all others, so a
	 * key that matches nothing unchecks every button. checking stays true throughout, so the
	 * checked-change callbacks skip re-entering this method. Clear passes "all".
	 */
	private void check(String key) {
		checking = true;
		if (buttonsList != null && !buttonsList.isEmpty()) {
			for (ImageViewRadioButton button : buttonsList) {
				if (key.trim().equals(button.getItemId().trim())) {
					button.setChecked(true);
				} else {
					button.setChecked(false);
				}
			}
		}
		checking = false;
	}

	/**
	 * The click and checked-change listeners do the same work because a button may report either
	 * event. Each call enforces the single choice and then lets all four verify methods update the
	 * selection fields.
	 */
	private final View.OnClickListener mActivitiesListener = new View.OnClickListener() {

		@Override
		public void onClick(final View view) {
			if (dataActivitiesSimple != null) {
				if (!checking) {
					check(view.getTag().toString());
				}
				// All four run every time. Only the list holding an entry with the clicked tag
				// changes the selection fields; the others just mark their entries unselected.
				verifyActivities(view);
				verifyForms(view);
				verifyRetails(view);
				verifySalesDocuments(view);
			}
		}
	};

	/**
	 * Also fires for the setChecked calls made inside check(). The checking flag keeps those calls
	 * from reaching check() again, but the verify methods still run once per toggled button.
	 */
	private final CompoundButton.OnCheckedChangeListener mActivitiesListenerButton = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (dataActivitiesSimple != null) {
				if (!checking) {
					check(buttonView.getTag().toString());
				}
				verifyActivities(buttonView);
				verifyForms(buttonView);
				verifyRetails(buttonView);
				verifySalesDocuments(buttonView);
			}
		}
	};

	/**
	 * A matching activity selects its type and clears all three ids, since a top-level activity
	 * replaces any sub-item choice.
	 */
	private void verifyActivities(View view) {
		for (SimpleFeedFilter filter : dataActivitiesSimple) {
			if (filter.id.equals(view.getTag())) {
				filter.selected = true;
				activitySelected = filter.typeId;
				formId = null;
				salesDocumentId = null;
				retailAuditId = null;
			} else {
				filter.selected = false;
			}
		}
	}

	/**
	 * A matching form either selects the forms activity with no id or sets formId with no activity
	 * type, and clears the retail and sales ids either way.
	 */
	private void verifyForms(View view) {
		for (SimpleFeedFilter filter : dataPollsSimple) {
			if (filter.id.equals(view.getTag())) {
				filter.selected = true;
				// "-600" is the "all forms" entry
				if (filter.id.equals("-600")) {
					activitySelected = DogadjajTypeEnum.anketa;
					formId = null;
				} else {
					activitySelected = null;
					formId = (String) view.getTag();
				}
				retailAuditId = null;
				salesDocumentId = null;
			} else {
				filter.selected = false;
			}
		}
	}

	/**
	 * Same pattern for retail audits: the "all" entry selects the price scan type, any other entry
	 * sets retailAuditId alone.
	 */
	private void verifyRetails(View view) {
		for (SimpleFeedFilter filter : dataRetailsSimple) {
			if (filter.id.equals(view.getTag())) {
				filter.selected = true;
				// "-601" is the "all retail audits" entry
				if (filter.id.equals("-601")) {
					activitySelected = DogadjajTypeEnum.priceScan;
					retailAuditId = null;

				} else {
					activitySelected = null;
					retailAuditId = (String) view.getTag();
				}
				formId = null;
				salesDocumentId = null;
			} else {
				filter.selected = false;
			}
		}
	}

	private void verifySalesDocuments(View view) {
		for (SimpleFeedFilter filter : dataSalesDocumentsSimple) {
			if (filter.id.equals(view.getTag())) {
				filter.selected = true;
				// "-602" is the "all sales documents" entry
				if (filter.id.equals("-602")) {
					activitySelected = DogadjajTypeEnum.dokument;
					salesDocumentId = null;
				} else {
					activitySelected = null;
					salesDocumentId = (String) view.getTag();
				}
				formId = null;
				retailAuditId = null;
			} else {
				filter.selected = false;
			}
		}
	}

	/**
	 * The spinner goes to position 0 when rep filtering is on. Feed sources get empty dates, while
	 * SUMMARY_FRAGMENT gets today in both fields. Every button is unchecked unless its id is
	 * "all", and for the feed source the territory returns to all territories. The client and feed
	 * sources also clear stored filters through ClearFilterHelper before the callback.
	 */
	private final View.OnClickListener onClearAllListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (FilterHelper.INSTANCE.checkFilteringByRep(SOURCE)) {
				spinner.setSelection(0);
			}
			if (SOURCE.equals("client_feed_fragment")) {
				ClearFilterHelper.INSTANCE.clearFilterCE();
			}
			if (!SOURCE.equals(SUMMARY_FRAGMENT)) {
				checkedPeriod(false);
			} else {
				Calendar cal = Calendar.getInstance();
				etToDate.setText(formatDate(cal.getTime()));
				etFromDate.setText(formatDate(cal.getTime()));
			}
			check("all");
			activitySelected = null;
			if (SOURCE.equals("feed_fragment")) {
				selectedTerritoryPath = null;
				tvTerritories.setText(getString(R.string.filter_all_territories));
				ClearFilterHelper.INSTANCE.clearFilter();
			}
			mCallback.clearFilter();
		}
	};
	/**
	 * Opens the picker at the date currently in the To field, or at today when the field is empty
	 * or does not parse.
	 */
	private final View.OnClickListener toTouchListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Date date = formatDate(etToDate.getText().toString());
			Calendar cal = new GregorianCalendar();
			if (date != null) {
				cal.setTime(date);
			} else {
				cal.setTime(new Date());
			}
			new DatePickerDialog(getActivity(), dateSetListenerTo, cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
		}

	};
	/**
	 * Writes the picked date, then parses both fields back from text. If both parse, From is moved
	 * when needed: a negative range sets From to the new To, and an over-limit range sets it one
	 * year earlier. If either field fails to parse, From is set to the picked date.
	 */
	private final DatePickerDialog.OnDateSetListener dateSetListenerTo = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			etToDate.setText(formatDate(cal.getTime()));

			Date dateTo = formatDate(etToDate.getText().toString());
			Date dateFrom = formatDate(etFromDate.getText().toString());

			if (dateTo != null && dateFrom != null) {
				SummaryReportFragment.DateStatus dateToDateStatus = checkIfDateInYearRange(dateFrom, dateTo);
				setEditTextDateToValue(dateToDateStatus, etFromDate, dateTo, true);
			} else {
				etFromDate.setText(formatDate(cal.getTime()));
			}
		}
	};
	private final View.OnClickListener fromTouchListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Date date = formatDate(etFromDate.getText().toString());
			Calendar cal = new GregorianCalendar();
			if (date != null) {
				cal.setTime(date);
			} else {
				cal.setTime(new Date());
			}
			new DatePickerDialog(getActivity(), dateSetListenerFrom, cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
		}

	};
	/**
	 * Mirror of the To listener: the To field is moved to the new From for a negative range, to
	 * one year later for an over-limit range, or to the picked date when either field does not
	 * parse.
	 */
	private final DatePickerDialog.OnDateSetListener dateSetListenerFrom = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			etFromDate.setText(formatDate(cal.getTime()));

			Date dateTo = formatDate(etToDate.getText().toString());
			Date dateFrom = formatDate(etFromDate.getText().toString());
			if (dateTo != null && dateFrom != null) {
				SummaryReportFragment.DateStatus dateToDateStatus = checkIfDateInYearRange(dateFrom, dateTo);
				setEditTextDateToValue(dateToDateStatus, etToDate, dateFrom, false);
			} else {
				etToDate.setText(formatDate(cal.getTime()));
			}
		}
	};

	/**
	 * Sets the given date range, or clears both dates when both are null
	 *
	 * @param dateFrom - start date
	 * @param dateTo   - end date
	 */
	private void setDatesFromFilter(Date dateFrom, Date dateTo) {
		// A single null argument leaves that field unchanged; only both null clears the two
		// fields.
		if (dateFrom != null) {
			etFromDate.setText(formatDate(dateFrom));
		}
		if (dateTo != null) {
			etToDate.setText(formatDate(dateTo));
		}
		if (dateFrom == null && dateTo == null) {
			etFromDate.setText("");
			etToDate.setText("");
		}
	}

	/**
	 * Matches the chosen label against the same string resources used to build the list, and the
	 * first matching branch wins.
	 */
	@Override
	public void onDialogPositiveClick(String item) {
		Calendar dateFrom = Calendar.getInstance();
		Calendar dateTo = Calendar.getInstance();
		if (item.equals(getString(R.string.time_period_selected_date))) {
			setDatesFromFilter(null, null);
		} else if (item.equals(getString(R.string.reports_today))) {
			setDatesFromFilter(dateFrom.getTime(), dateTo.getTime());
		} else if (item.equals((getString(R.string.filter_yesterday)))) {
			dateFrom.add(Calendar.DAY_OF_MONTH, -1);
			dateTo.add(Calendar.DAY_OF_MONTH, -1);
			setDatesFromFilter(dateFrom.getTime(), dateTo.getTime());
		} else if (item.equals(getString(R.string.filter_this_week))) {
			// From moves to the locale's first day of the current week; To stays today.
			dateFrom.set(Calendar.DAY_OF_WEEK, Calendar.getInstance().getFirstDayOfWeek());
			setDatesFromFilter(dateFrom.getTime(), dateTo.getTime());
		} else if (item.equals(getString(R.string.filter_last_week))) {
			// Both ends move back one week, then From goes to the first day and To to the first
			// day + 6. With Sunday (1) as the first day, To is day 7, Saturday, so the range
			// covers the whole previous week.
			dateFrom.add(Calendar.WEEK_OF_MONTH, -1);
			dateFrom.set(Calendar.DAY_OF_WEEK, dateFrom.getFirstDayOfWeek());
			dateTo.add(Calendar.WEEK_OF_MONTH, -1);
			dateTo.set(Calendar.DAY_OF_WEEK, dateTo.getFirstDayOfWeek() + 6);
			setDatesFromFilter(dateFrom.getTime(), dateTo.getTime());
		} else if (item.equals(getString(R.string.filter_this_month))) {
			dateFrom.set(Calendar.DAY_OF_MONTH, 1);
			setDatesFromFilter(dateFrom.getTime(), dateTo.getTime());
		} else if (item.equals(getString(R.string.filter_last_month))) {
			// From is the 1st of the previous month and To is its last day from getActualMaximum,
			// for example 30 for a 30-day month.
			dateFrom.add(Calendar.MONTH, -1);
			dateFrom.set(Calendar.DAY_OF_MONTH, 1);
			dateTo.add(Calendar.MONTH, -1);
			dateTo.set(Calendar.DAY_OF_MONTH, dateTo.getActualMaximum(Calendar.DAY_OF_MONTH));
			setDatesFromFilter(dateFrom.getTime(), dateTo.getTime());
		} else if (item.equals(getString(R.string.filter_this_year))) {
			dateFrom.set(Calendar.DAY_OF_YEAR, 1);
			setDatesFromFilter(dateFrom.getTime(), dateTo.getTime());
		} else if (item.equals(getString(R.string.filter_last_year))) {
			// Same for the previous year: day 1 to getActualMaximum(DAY_OF_YEAR), which is 365 or
			// 366.
			dateFrom.add(Calendar.YEAR, -1);
			dateFrom.set(Calendar.DAY_OF_YEAR, 1);
			dateTo.add(Calendar.YEAR, -1);
			dateTo.set(Calendar.DAY_OF_YEAR, dateTo.getActualMaximum(Calendar.DAY_OF_YEAR));
			setDatesFromFilter(dateFrom.getTime(), dateTo.getTime());
		} else {
			Toast.makeText(getActivity(), "whoooot, this can't happen!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Formats with the SHORT style through DateTimeUtil; the String overload below does the
	 * reverse.
	 */
	private String formatDate(Date date) {
		return DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, date);
	}

	/**
	 * SUMMARY_FRAGMENT parses with getDateRE, and every other source, including the client feed,
	 * parses with getDate. Callers treat a null result as unparsable.
	 */
	private Date formatDate(String date) {
		switch (SOURCE) {
			case SUMMARY_FRAGMENT:
				return FilterHelper.INSTANCE.getDateRE(date);
			case "feed_fragment":
			default:
				return FilterHelper.INSTANCE.getDate(date);
		}
	}

	/**
	 * Generic lookup in the inflated view, usable only after onCreateView sets view. T is taken
	 * from the assignment target, so a wrong view type fails with ClassCastException at the
	 * caller.
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T findViewById(final int resId) {
		return (T) view.findViewById(resId);
	}

	/**
	 * Wires a button created elsewhere to the same listeners and to buttonsList, so check() and
	 * the verify methods treat it like the top-level buttons. buttonsList exists only for the two
	 * feed sources.
	 */
	@Override
	public void addButton(ImageViewRadioButton button) {
		button.setOnCheckedChangeListener(mActivitiesListenerButton);
		button.setOnClickListener(mActivitiesListener);
		buttonsList.add(button);
	}

	/**
	 * Disposing stops pending io work from calling back into addActivities, setupAdapter or the
	 * territory handlers after destruction.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		disposable.dispose();
	}

	/**
	 * Draws the loaded tree into the container that the territory click has just made visible.
	 */
	private void onSuccessGetTerritories(List<Territory> territories) {
		territoryHelper.drawTerritoriesToView(territories, territoryMainView, getActivity(), false);
	}

	/**
	 * A root path "/" is stored as null, the same value Clear uses for all territories. The tree
	 * fades out, and once the animation ends it is removed and re-enabled for clicks.
	 */
	@Override
	public void doOnTerritoryItemClick(Territory territory) {
		tvTerritories.setText(territory.name);
		if (territory.path.equals("/")) {
			selectedTerritoryPath = null;
		} else {
			selectedTerritoryPath = territory.path;
		}
		territoryMainView.animate().translationY(0).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				deleteTerritoriesFromView();
				territoryHelper.setClickEnabledTerritory();
			}
		});
	}

	/**
	 * Refreshes the territory section from preferences. For the feed source, the label text is
	 * restored only when more than one territory exists, and any open tree is removed.
	 */
	public void resetSelectedTerritory() {
		if (SOURCE.equals("feed_fragment")) {
			if (PreferenceManager.getInstance().getTerritoriesHasMoreThanOneTerritory()) {
				tvTerritories.setEnabled(true);
				tvTerritories.setText(PreferenceManager.getInstance().getSelectedTerritoryNameFeed());
			} else {
				tvTerritories.setEnabled(false);
			}
			deleteTerritoriesFromView();
			checkIfTerritoryHierarchyIsEnabled();
		} else {
			wholeTerritoryLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the whole territory section only when configuration enables the territory hierarchy.
	 */
	private void checkIfTerritoryHierarchyIsEnabled() {
		if (ConfigHelper.getInstance().isTerritoryHierarchyEnabled()) {
			wholeTerritoryLayout.setVisibility(View.VISIBLE);
		} else {
			wholeTerritoryLayout.setVisibility(View.GONE);
		}
	}
}
