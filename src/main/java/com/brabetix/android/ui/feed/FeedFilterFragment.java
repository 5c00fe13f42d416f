/*
 * Builds and saves a filter screen for whichever source screen is named in its arguments; the code
 * handles "feed_fragment", "client_feed_fragment" and SUMMARY_FRAGMENT, and each reads and writes
 * its own set of PreferenceManager keys. onViewCreated fills the date fields, the representative
 * spinner, the activity buttons and the territory picker from saved preferences, loading
 * dictionary data and representatives on the io scheduler and building views on the main thread.
 * While the screen is open, the user's choices collect in fields such as activitySelected, formId,
 * retailAuditId, salesDocumentId and selectedTerritoryPath. Apply writes them to the preference
 * set for the source and navigates up; Clear resets them and also navigates up. All subscriptions
 * share one CompositeDisposable that is created in onCreate and disposed in onDestroy.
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
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.brabetix.android.adapter.DropDownTeamAdapter;
import com.brabetix.android.helpers.TerritoryTreeDrawHelper;
import com.brabetix.android.helpers.view.ImageViewRadioButton;
import com.brabetix.android.interfaces.IDialogChooseListFragmentListener;
import com.brabetix.android.ui.TerritoryModel;
import com.brabetix.android.ui.dialog.DialogChooseFromListFragmentStyled;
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
import com.brabetix.core.util.BrabetixAnalytics;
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
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the callback for three collaborators: the predefined-period dialog calls
 * onDialogPositiveClick, IFilterButtons users call addButton, and the territory tree calls
 * doOnTerritoryItemClick.
 */
public class FeedFilterFragment extends Fragment implements IDialogChooseListFragmentListener,
        IFilterButtons, TerritoryTreeDrawHelper.TerritoryListener {

    /**
     * Source value for the summary report; the two feed sources are compared as string literals
     * throughout.
     */
    public static final String SUMMARY_FRAGMENT = "summary_fragment";
    public static final String TIME_AND_MILEAGE_FRAGMENT = "time_mileage_fragment";
    public static final String SELECTED_MY_TEAM = null;
    public static final String SELECTED_ME = null;
    private static final String TAG = "Brabetix Filter";

    /**
     * Stays null until setupAdapter runs after the representative query completes, and is only
     * created when checkFilteringByRep is true for the source.
     */
    private DropDownTeamAdapter adapterTeam;

    /**
     * 365 days of 86,400,000 ms each; checkIfDateInYearRange compares the span between the two
     * date fields against it.
     */
    private static final BigInteger YEAR_MILLISECONDS = new BigInteger("31536000000");

    /**
     * Opens the predefined-period dialog; checkedPeriod makes it clickable.
     */
    private TextView tvDialogSetFilter;

    private EditText etFromDate;
    private EditText etToDate;

    /**
     * Representative picker; the selection code treats positions 0 and 1 as fixed entries and
     * looks for representatives only from position 2 on.
     */
    private Spinner spinner;

    /**
     * Every activity radio button, both the ones addActivities creates and the ones passed to
     * addButton, so that check() can keep exactly one of them checked; it is created only in the
     * feed branches of onViewCreated.
     */
    private ArrayList<ImageViewRadioButton> buttonsList;

    /**
     * Pending activity-type filter; the verify methods keep it exclusive with formId,
     * retailAuditId and salesDocumentId by clearing the others whenever one is chosen.
     */
    private DogadjajTypeEnum activitySelected = null;
    private String formId = null;

    /**
     * These lists are written on the io thread and read by addActivities on the main thread only
     * after the Completable has finished.
     */
    private ArrayList<SimpleFeedFilter> dataPollsSimple;
    private ArrayList<SimpleFeedFilter> dataActivitiesSimple;
    private ArrayList<SimpleFeedFilter> dataRetailsSimple;
    private ArrayList<SimpleFeedFilter> dataSalesDocumentsSimple;
    /**
     * True while check() is changing buttons, so listener calls made during that loop do not start
     * another check().
     */
    private boolean checking = false;
    private String retailAuditId = null;

    private String salesDocumentId = null;

    /**
     * Replaced in onViewCreated by the "source" argument, and every switch in the class branches
     * on it.
     */
    private String SOURCE = ""; // by default, keep it empty

    /**
     * Root of the inflated layout; the private findViewById helper searches it, so that helper
     * works only after onCreateView has run.
     */
    private View view;

    /**
     * Created in onCreate rather than with the view, so subscriptions started in onViewCreated and
     * in the territory click handler live until onDestroy.
     */
    private CompositeDisposable disposable;

    private TextView tvTerritories;
    private TerritoryTreeDrawHelper territoryHelper;
    private LinearLayout wholeTerritoryLayout;
    private TerritoryModel territoryModel;
    private CardView territoryMainView;

    /**
     * Toggle state for the territory tree: true from the first click until
     * deleteTerritoriesFromView hides it again, or until a failed load resets it.
     */
    private boolean isTerritoryShowActive = false;
    /**
     * Null means all territories; it is never read back from preferences, so an Apply that does
     * not follow a new territory pick stores null as the feed territory path.
     */
    private String selectedTerritoryPath;

    /**
     * Puts the source under the "source" key, which onViewCreated reads back through
     * FeedFilterFragmentArgs.
     */
    public static FeedFilterFragment newInstance(String source) {
        Bundle args = new Bundle();
        args.putString("source", source);

        FeedFilterFragment fragment = new FeedFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposable = new CompositeDisposable();
        territoryModel = new TerritoryModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates without attaching to the container and keeps the root in the view field for the
        // findViewById helper.
        view = LayoutInflater.from(getActivity()).inflate(
                com.brabetix.android.R.layout.feed_filter_fragment,
                container,
                false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The database handle is taken here on the main thread and then used inside the io lambdas
        // below.
        SpDbHelper db = DbHandler.getDbHandler();
        SOURCE = FeedFilterFragmentArgs.fromBundle(getArguments()).getSource();

        Button buttonApply = findViewById(com.brabetix.android.R.id.button_apply_filter);
        Button buttonClear = findViewById(com.brabetix.android.R.id.button_clear_filter);

        buttonApply.setOnClickListener(onApplyClickListener);

        buttonClear.setOnClickListener(onClearAllListener);

        // Activity, form, retail and document filters exist only for the two feed sources; the
        // lists start empty so that addActivities can test them with isEmpty even when a feature
        // flag skips loading them.
        if (SOURCE.equals("feed_fragment") || SOURCE.equals("client_feed_fragment")) {

            dataPollsSimple = new ArrayList<>();
            dataRetailsSimple = new ArrayList<>();
            dataSalesDocumentsSimple = new ArrayList<>();
            buttonsList = new ArrayList<>();

            final LinearLayout buttonsLayout = findViewById(com.brabetix.android.R.id.layoutActivities);
            if (SOURCE.equals("feed_fragment")) {
                // Dictionary reads and FilterHelper queries run on Schedulers.io; addActivities
                // then builds the views on the main thread. Polls load only when koristiForme is
                // 1, retails only when koristiPricescan is 1, and sales documents only when the
                // transaction-type dictionary is non-empty and document types are in use. For
                // example, with koristiForme 0 dataPollsSimple stays empty and no poll list is
                // added.
                disposable.add(Completable.fromRunnable(() -> {
                    CDefaults defaults =
                            (CDefaults) db.getAppDictionary("defaults");
                    CVrstaTransakcije[] vrsteTransakcija = (CVrstaTransakcije[]) DbHandler.getDbHandler().getAppDictionary("vrsteTransakcija");

                    dataActivitiesSimple = FilterHelper.INSTANCE
                            .getActivities(
                                    PreferenceManager.getInstance().getDogadajVrstaId(),
                                    SOURCE,
                                    defaults,
                                    vrsteTransakcija,
                                    ConfigHelper.getInstance());

                    if (defaults.koristiForme == 1) {
                        dataPollsSimple = FilterHelper.INSTANCE.getPolls(PreferenceManager.getInstance().getAnketaRowId(), null);
                    }
                    if (defaults.koristiPricescan == 1) {
                        dataRetailsSimple = FilterHelper.INSTANCE.getRetails(PreferenceManager.getInstance().getRetailAuditRowId());
                    }
                    if (vrsteTransakcija != null && vrsteTransakcija.length > 0 && ConfigHelper.getInstance().isUsingDocumentTypes()) {
                        dataSalesDocumentsSimple = FilterHelper.INSTANCE.getSalesDocuments(PreferenceManager.getInstance().getSalesDocumentRowId());
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> addActivities(buttonsLayout)));
            } else {
                if (SOURCE.equals("client_feed_fragment")) {
                    // Same loading as the feed branch, but every saved selection is read from the
                    // client keys ending in CL.
                    disposable.add(Completable.fromRunnable(() -> {
                        CDefaults defaults =
                                (CDefaults) db.getAppDictionary("defaults");
                        CVrstaTransakcije[] vrsteTransakcija = (CVrstaTransakcije[]) DbHandler.getDbHandler().getAppDictionary("vrsteTransakcija");

                        dataActivitiesSimple = FilterHelper.INSTANCE.getActivities(
                                PreferenceManager.getInstance().getDogadajVrstaIdCL(), SOURCE, defaults,
                                vrsteTransakcija, ConfigHelper.getInstance());

                        if (defaults.koristiForme == 1) {
                            dataPollsSimple = FilterHelper.INSTANCE.getPolls(PreferenceManager.getInstance().getAnketaRowIdCL(), null);
                        }

                        if (defaults.koristiPricescan == 1) {
                            dataRetailsSimple = FilterHelper.INSTANCE.getRetails(PreferenceManager.getInstance().getRetailAuditRowIdCL());
                        }

                        if (vrsteTransakcija != null && vrsteTransakcija.length > 0 &&
                                ConfigHelper.getInstance().isUsingDocumentTypes()) {
                            dataSalesDocumentsSimple = FilterHelper.INSTANCE.getSalesDocuments(PreferenceManager.getInstance().getSalesDocumentRowIdCL());
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> addActivities(buttonsLayout)));
                }
            }
        }

        // The spinner is looked up for every source because the save methods read its position
        // whenever checkFilteringByRep is true.
        spinner = findViewById(com.brabetix.android.R.id.spTeam);

        // When representative filtering applies, the list without the current representative is
        // loaded on io and handed to setupAdapter on the main thread; otherwise the representative
        // rows are hidden and the save methods take their non-spinner branch.
        if (FilterHelper.INSTANCE.checkFilteringByRep(SOURCE)) {
            disposable.add(
                    Single.defer(() -> Single.just(db.getRepresentativesWithoutCurrentRep(ConfigHelper.getInstance().getPutnikId())))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::setupAdapter));
        } else {
            findViewById(com.brabetix.android.R.id.tl_feed_item_representative).setVisibility(View.GONE);
            findViewById(com.brabetix.android.R.id.titleRepresentative).setVisibility(View.GONE);
        }

        tvDialogSetFilter = findViewById(com.brabetix.android.R.id.tv_filter_predefined_values);

        etFromDate = findViewById(com.brabetix.android.R.id.et_from_date);
        etToDate = findViewById(com.brabetix.android.R.id.et_to_date);
        // Fills both fields from saved preferences before checkedPeriod below, which may blank
        // them again.
        setFilterViews(etFromDate, etToDate);

        etFromDate.setOnClickListener(fromTouchListener);
        // With no key listener and no focus, the text can change only through the date pickers and
        // the period dialog, so it always holds a formatted date or is empty.
        etFromDate.setKeyListener(null);

        etToDate.setOnClickListener(toTouchListener);
        etToDate.setKeyListener(null);
        etToDate.setFocusable(false);
        etFromDate.setFocusable(false);
        etToDate.setGravity(Gravity.CENTER);
        etFromDate.setGravity(Gravity.CENTER);

        // The summary variant leaves out the "selected date" entry, which would otherwise blank
        // both fields through setDatesFromFilter(null, null), so the summary report always keeps a
        // date range.
        tvDialogSetFilter.setOnClickListener(tv -> {
            if (SOURCE.equals(SUMMARY_FRAGMENT)) {
                DialogChooseFromListFragmentStyled.newInstance(
                        FeedFilterFragment.this,
                        getString(R.string.reports_today),
                        getString(R.string.filter_yesterday),
                        getString(R.string.filter_this_week),
                        getString(R.string.filter_last_week),
                        getString(R.string.filter_this_month),
                        getString(R.string.filter_last_month),
                        getString(R.string.filter_this_year),
                        getString(R.string.filter_last_year))
                        .setTitleText(getString(R.string.filter_header_title))
                        .show(getParentFragmentManager(), null);
            } else {
                DialogChooseFromListFragmentStyled.newInstance(
                        FeedFilterFragment.this,
                        getString(R.string.time_period_selected_date),
                        getString(R.string.reports_today),
                        getString(R.string.filter_yesterday),
                        getString(R.string.filter_this_week),
                        getString(R.string.filter_last_week),
                        getString(R.string.filter_this_month),
                        getString(R.string.filter_last_month),
                        getString(R.string.filter_this_year),
                        getString(R.string.filter_last_year))
                        .setTitleText(getString(R.string.filter_header_title))
                        .show(getParentFragmentManager(), null);
            }
        });

        // setFilterViews has already written today's date into any field without a saved value.
        // When both saved dates are null for a feed source, checkedPeriod(false) blanks the fields
        // again, which later saves as no date filter. If only one is null, checkedPeriod(true)
        // keeps today's date in that field.
        switch (SOURCE) {
            case "client_feed_fragment":
                if (PreferenceManager.getInstance().getDateToCL() == null
                        && PreferenceManager.getInstance().getDateFromCL() == null) {
                    checkedPeriod(false);
                } else {
                    checkedPeriod(true);
                }
                break;
            case SUMMARY_FRAGMENT:
                checkedPeriod(true);
                break;
            case "feed_fragment":
                if (PreferenceManager.getInstance().getDateTo() == null
                        && PreferenceManager.getInstance().getDateFrom() == null) {
                    checkedPeriod(false);
                } else {
                    checkedPeriod(true);
                }
                break;
        }

        // Territory filtering is offered only on the main feed; every other source hides the whole
        // section.
        wholeTerritoryLayout = findViewById(com.brabetix.android.R.id.whole_territory_filter_layout);

        if (SOURCE.equals("feed_fragment")) {
            territoryMainView = findViewById(com.brabetix.android.R.id.territoryMainView);
            tvTerritories = findViewById(com.brabetix.android.R.id.textViewTerritories);

            // This fragment is the TerritoryListener that receives tree clicks through
            // doOnTerritoryItemClick.
            territoryHelper = new TerritoryTreeDrawHelper(this, false);

            // With a single territory there is nothing to choose, so the label is shown but cannot
            // be clicked.
            if (PreferenceManager.getInstance().getTerritoriesHasMoreThanOneTerritory()) {
                tvTerritories.setEnabled(true);
            } else {
                tvTerritories.setEnabled(false);
            }

            tvTerritories.setText(PreferenceManager.getInstance().getSelectedTerritoryNameFeed());

            // First click shows the card and loads the tree; the next click fades it out, and
            // deleteTerritoriesFromView then removes the tree and clears isTerritoryShowActive.
            tvTerritories.setOnClickListener(v -> {
                if (!isTerritoryShowActive) {
                    isTerritoryShowActive = true;
                    territoryMainView.setVisibility(View.VISIBLE);
                    // On an error, the card is hidden and the flag is reset so that the next click
                    // tries the load again.
                    disposable.add(territoryModel.getTerritories()
                            .subscribeOn(SchedulerProvider.getInstance().io())
                            .observeOn(SchedulerProvider.getInstance().ui())
                            .subscribe((territories, throwable) -> {
                                if (throwable == null) {
                                    onSuccessGetTerritories(territories);
                                } else {
                                    territoryMainView.setVisibility(View.GONE);
                                    isTerritoryShowActive = false;
                                }
                            }));
                    // Shown from a stored flag at the moment of the click, independent of how the
                    // load above turns out.
                    if (PreferenceManager.getInstance().getTerritoriesServiceUnavailable()) {
                        Toast.makeText(getActivity(),
                                getString(R.string.territories_service_unavailable),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Fades to alpha 0; deleteTerritoriesFromView puts alpha back to 1 so that the
                    // next showing is visible.
                    territoryMainView.animate()
                            .translationY(0)
                            .alpha(0.0f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    deleteTerritoriesFromView();
                                }
                            });
                }
            });

            // Even on the feed, the territory section appears only when the territory hierarchy is
            // enabled in the configuration.
            checkIfTerritoryHierarchyIsEnabled();
        } else {
            wholeTerritoryLayout.setVisibility(View.GONE);
        }
    }

    // removes the drawn territory tree, hides it and restores its alpha for the next showing
    private void deleteTerritoriesFromView() {
        territoryHelper.deleteTerritoriesView(territoryMainView);
        territoryMainView.setVisibility(View.GONE);
        territoryMainView.setAlpha(1f);
        isTerritoryShowActive = false;
    }

    /**
     * Runs on the main thread with the query result and restores the saved representative choice
     * for the source, so it must run after spinner has been assigned in onViewCreated.
     */
    private void setupAdapter(ArrayList<Representative> representatives) {

        adapterTeam = new DropDownTeamAdapter(getActivity(),
                R.layout.spinner_row,
                representatives,
                !SOURCE.equals(SUMMARY_FRAGMENT));

        spinner.setAdapter(adapterTeam);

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
                // The report key holds "-1" or a representative's numeric id, as written by
                // savePreferenceForReport; Integer.parseInt throws NumberFormatException for any
                // value that is not an integer.
                checkSelectionRE(
                        Integer.parseInt(
                                PreferenceManager.getInstance().getPutnikRowIdRE()));
                adapterTeam.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onViewCreated, so the pending selections start from the saved filter and an
        // Apply with no changes writes the same values back. The summary source and an inactive
        // filter leave the fields as they are.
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
     * Re-attaches the date listeners, tints the date views and enables the period dialog. When the
     * argument is false it also blanks both dates, which the feed saves treat as no date filter.
     */
    private void checkedPeriod(boolean onResume) {
        etToDate.setOnClickListener(toTouchListener);
        etToDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.turqouise));

        etFromDate.setOnClickListener(fromTouchListener);
        etFromDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.turqouise));

        tvDialogSetFilter.setClickable(true);

        ViewHelper.setTextColor(view, com.brabetix.android.R.id.tv_date_divider, ContextCompat.getColor(getActivity(), R.color.turqouise));

        if (!onResume) {
            etToDate.setText("");
            etFromDate.setText("");
        }
    }

    /**
     * Subtracts the start from the end in milliseconds: a negative span gives DATE_IN_MINUS, a
     * span above YEAR_MILLISECONDS gives DATE_LARGER_THEN_LIMIT, and exactly 365 days still counts
     * as DATE_OK because the test is strict. For example, an end 400 days after the start is over
     * the limit.
     */
    private SummaryReportFragment.DateStatus checkIfDateInYearRange(Date summaryDateFrom,
                                                                    Date summaryDateTo) {
        SummaryReportFragment.DateStatus dateStatus;

        long milliseconds = summaryDateTo.getTime() - summaryDateFrom.getTime();

        if (milliseconds < 0) {
            dateStatus = SummaryReportFragment.DateStatus.DATE_IN_MINUS;
        } else if (milliseconds > YEAR_MILLISECONDS.doubleValue()) {
            dateStatus = SummaryReportFragment.DateStatus.DATE_LARGER_THEN_LIMIT;
        } else {
            dateStatus = SummaryReportFragment.DateStatus.DATE_OK;
        }

        return dateStatus;
    }

    /**
     * Moves the other date field back into range. Over the limit, it becomes one calendar year
     * from dateFrom, going back when subtractYear is true and forward when false. For a negative span
     * it becomes equal to dateFrom. DATE_OK leaves the field unchanged.
     */
    private void setEditTextDateToValue(SummaryReportFragment.DateStatus dateStatus,
                                        EditText editText, Date dateFrom, boolean subtractYear) {
        Calendar c;
        switch (dateStatus) {
            // A calendar-year shift keeps the same day and month; going back one year from day D
            // of year Y lands on day D of year Y-1.
            case DATE_LARGER_THEN_LIMIT:
                c = Calendar.getInstance();
                c.setTime(dateFrom);
                if (subtractYear) {
                    c.add(Calendar.YEAR, -1);
                } else {
                    c.add(Calendar.YEAR, 1);
                }
                editText.setText(formatDate(c.getTime()));
                break;

            case DATE_IN_MINUS:
                editText.setText(formatDate(dateFrom));
                break;
        }
    }

    /**
     * Shares one Calendar between the two fields. The to-field gets the saved date, or today when
     * it is missing or does not parse. The from-field gets its saved date, or a fresh Calendar set
     * to today, so a saved to-date never leaks into the from-field.
     */
    private void setFilterViews(EditText fromDate, EditText toDate) {
        Calendar c = Calendar.getInstance();
        String dateTO = null;
        String dateFrom = null;

        switch (SOURCE) {
            case "feed_fragment":
                dateTO = PreferenceManager.getInstance().getDateTo();
                dateFrom = PreferenceManager.getInstance().getDateFrom();
                break;
            case "client_feed_fragment":
                dateTO = PreferenceManager.getInstance().getDateToCL();
                dateFrom = PreferenceManager.getInstance().getDateFromCL();
                break;
            case SUMMARY_FRAGMENT:
                dateTO = PreferenceManager.getInstance().getDateToRE();
                dateFrom = PreferenceManager.getInstance().getDateFromRE();
                break;
        }

        // Parses the string twice, once to test for null and once to use it; formatDate(String)
        // depends on SOURCE, so the summary keys use the report date format.
        if (dateTO != null && formatDate(dateTO) != null) {
            c.setTime(formatDate(dateTO));
        }
        toDate.setText(formatDate(c.getTime()));

        if (dateFrom != null && formatDate(dateFrom) != null) {
            c.setTime(formatDate(dateFrom));
        } else {
            c = Calendar.getInstance();
        }
        fromDate.setText(formatDate(c.getTime()));
    }

    /**
     * First selects the representative whose idRow equals id, scanning from position 2, then lets
     * the saved company override that choice. On the feed, an empty company with an empty id
     * selects position 1, a non-empty company selects position 0, and an empty company with a
     * non-empty id keeps the match from the loop. On the client feed, position 0 is chosen unless
     * the company is empty and client filtering is on. On the summary, any non-null company
     * selects position 1.
     */
    private void checkSelection(String id) {
        List<Representative> representatives = adapterTeam.getRepresentatives();
        for (int i = 2; i < representatives.size(); i++) {
            if (representatives.get(i).idRow.equals(id)) {
                spinner.setSelection(i);
                break;
            }
        }

        String company;
        switch (SOURCE) {
            case "feed_fragment":
                company = PreferenceManager.getInstance().getCompany("feed_fragment");
                if (StringHelper.isNullOrEmpty(company)) {
                    if (StringHelper.isNullOrEmpty(company) && StringHelper.isNullOrEmpty(id)) {

                        spinner.setSelection(1);
                    }
                } else {

                    spinner.setSelection(0);
                }
                break;
            case "client_feed_fragment":
                if (!(StringHelper.isNullOrEmpty(PreferenceManager.getInstance().getCompanyCL()) &&
                        PreferenceManager.getInstance().getFilteringCL())) {

                    spinner.setSelection(0);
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
     * Report counterpart of checkSelection: it matches the numeric id instead of idRow, and a
     * non-null report company selects position 1, mirroring savePreferenceForReport, which stores
     * the company only for that position.
     */
    private void checkSelectionRE(int id) {
        List<Representative> representatives = adapterTeam.getRepresentatives();
        for (int i = 2; i < representatives.size(); i++) {
            if (representatives.get(i).id == id) {
                spinner.setSelection(i);
                break;
            }
        }

        if (SUMMARY_FRAGMENT.equals(SOURCE)) {

            if (PreferenceManager.getInstance().getCompanyRE() != null) {

                spinner.setSelection(1);
            }
        }
    }

    /**
     * Position 0 stores the company id with no representative, position 1 stores ConfigHelper's
     * putnik id, and later positions store the chosen representative's idRow; the company is
     * cleared for both of the last two. Without representative filtering, it stores the current
     * representative's idRow looked up in the database. Dates are kept only when both fields are
     * non-empty.
     */
    private void savePreferenceForClient() {
        PreferenceManager.getInstance().setFilteringCL(true);

        if (FilterHelper.INSTANCE.checkFilteringByRep(SOURCE)) {

            int selecterItem = spinner.getSelectedItemPosition();
            switch (selecterItem) {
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
                    String rowId = String.valueOf(adapterTeam.getItem(spinner.getSelectedItemPosition()).idRow);
                    PreferenceManager.getInstance().setPutnikRowIdCL(rowId);
                    break;
            }
        } else {
            PreferenceManager.getInstance().setCompanyCL(null);
            // The current representative is looked up synchronously on the main thread during
            // Apply.
            Representative representative = DbHandler.getDbHandler().getRepresentativeById(ConfigHelper.getInstance().getPutnikId());
            PreferenceManager.getInstance().setPutnikRowIdCL(String.valueOf(representative.idRow));
        }

        if (!StringHelper.isNullOrEmpty(etFromDate.getText().toString()) && !StringHelper.isNullOrEmpty(etToDate.getText().toString())) {
            PreferenceManager.getInstance().setDateFromCL(etFromDate.getText().toString());
            PreferenceManager.getInstance().setDateTOCL(etToDate.getText().toString());
        } else {
            PreferenceManager.getInstance().setDateFromCL(null);
            PreferenceManager.getInstance().setDateTOCL(null);
        }

        PreferenceManager.getInstance().setDogadajVrstaIdCL(
                EnumUtil.getServerDogadjajTypeForFilter(activitySelected));
        PreferenceManager.getInstance().setRetailAuditRowIdCL(retailAuditId);
        PreferenceManager.getInstance().setAnketaRowIdCL(formId);
        PreferenceManager.getInstance().setSalesDocumentRowIdCL(salesDocumentId);
    }

    /**
     * Position 1 stores "-1" together with the company id; every other position, 0 included,
     * stores the selected adapter item's numeric id and a null company. Unlike the feed saves,
     * both date texts are stored as they are, because the summary fields are never blank.
     */
    private void savePreferenceForReport() {
        PreferenceManager.getInstance().setFilteringRE(true);

        if (FilterHelper.INSTANCE.checkFilteringByRep(SOURCE)) {

            int selecterItem = spinner.getSelectedItemPosition();
            switch (selecterItem) {
                case 1:
                    PreferenceManager.getInstance().setPutnikRowIdRE("-1");
                    PreferenceManager.getInstance().setCompanyRE(ConfigHelper.getInstance().getCompanyId());

                    break;

                default:
                    PreferenceManager.getInstance().setCompanyRE(null);
                    String rowId = String.valueOf(adapterTeam.getItem(spinner.getSelectedItemPosition()).id);
                    PreferenceManager.getInstance().setPutnikRowIdRE(rowId);
                    break;
            }
        } else {
            PreferenceManager.getInstance().setCompanyRE(null);
            Representative representative = DbHandler.getDbHandler().getRepresentativeById(ConfigHelper.getInstance().getPutnikId());
            PreferenceManager.getInstance().setPutnikRowIdRE(String.valueOf(representative.id));
        }

        PreferenceManager.getInstance().setDateFromRE(etFromDate.getText().toString());
        PreferenceManager.getInstance().setDateTORE(etToDate.getText().toString());
    }

    /**
     * Resets only the flag and the two dates; the report representative and company keys keep
     * their values.
     */
    private void clearPreferenceForReport() {
        PreferenceManager.getInstance().setFilteringRE(false);
        PreferenceManager.getInstance().setDateFromRE(null);
        PreferenceManager.getInstance().setDateTORE(null);
    }

    /**
     * Writes the pending filter to the feed keys and counts the active filters for analytics. For
     * example, a representative at position 3, both dates set and an activity type chosen, with no
     * form, retail, document or territory, gives 1 + 1 + 1 = 3. Positions 0 and INVALID_POSITION
     * add nothing.
     */
    private void savePreference() {
        PreferenceManager.getInstance().setFiltering(true);

        int numberOfFilters = 0;

        if (FilterHelper.INSTANCE.checkFilteringByRep(SOURCE)) {
            int selecterItem = spinner.getSelectedItemPosition();
            // INVALID_POSITION means nothing is selected. Position 0 stores the company id with no
            // representative. Position 1 stores an empty company with no representative and counts
            // as a filter. Any later position stores that representative's idRow.
            switch (selecterItem) {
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
                    numberOfFilters++;
                    break;

                default:
                    PreferenceManager.getInstance().setCompany("");
                    PreferenceManager.getInstance().setPutnikRowId(adapterTeam.getItem(spinner.getSelectedItemPosition()).idRow);
                    numberOfFilters++;
                    break;
            }
        } else {
            PreferenceManager.getInstance().setCompany(null);
            PreferenceManager.getInstance().setPutnikRowId(null);
        }

        // Both dates must be present for either to be saved; a single filled field saves no date
        // filter at all.
        if (!StringHelper.isNullOrEmpty(etFromDate.getText().toString()) && !StringHelper.isNullOrEmpty(etToDate.getText().toString())) {
            PreferenceManager.getInstance().setDateFrom(etFromDate.getText().toString());
            PreferenceManager.getInstance().setDateTO(etToDate.getText().toString());
            numberOfFilters++;
        } else {
            PreferenceManager.getInstance().setDateFrom(null);
            PreferenceManager.getInstance().setDateTO(null);
        }

        PreferenceManager.getInstance().setDogadajVrstaId(
                EnumUtil.getServerDogadjajTypeForFilter(activitySelected));
        PreferenceManager.getInstance().setRetailAuditRowId(retailAuditId);
        PreferenceManager.getInstance().setAnketaRowId(formId);
        PreferenceManager.getInstance().setSalesDocumentRowId(salesDocumentId);
        // The path and the visible label are saved together, so the next open shows the same
        // territory name that the filter uses.
        PreferenceManager.getInstance().setTerritoryFilterPathFeed(selectedTerritoryPath);
        PreferenceManager.getInstance().setTerritoriesSelectedTerritoryFeed(tvTerritories.getText().toString());

        // A type of undefined is saved like any other type but does not count as a filter.
        if (activitySelected != null && !activitySelected.equals(DogadjajTypeEnum.undefined)) {
            numberOfFilters++;
        }

        if (retailAuditId != null) {
            numberOfFilters++;
        }
        if (formId != null) {
            numberOfFilters++;
        }
        if (salesDocumentId != null) {
            numberOfFilters++;
        }
        if (selectedTerritoryPath != null) {
            numberOfFilters++;
        }

        // The analytics event carries only the filter count, not the selected values.
        HashMap<String, Integer> properties = new HashMap<>();
        properties.put("numberOfFilters", numberOfFilters);

        BrabetixAnalytics.Companion.logTrack("Feed Filtered", "Mobile", properties);
    }

    /**
     * Runs on the main thread after the io load. Poll, price-scan and document entries become
     * expandable lists of their sub-items when those lists are non-empty, and are left out
     * entirely when they are empty. Every other entry becomes a radio button whose item id serves
     * as both itemId and tag; check() matches on the itemId and the verify methods match on the
     * tag.
     */
    private void addActivities(LinearLayout layout) {
        if (dataActivitiesSimple != null && dataActivitiesSimple.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            ViewHelper.setVisibility(getActivity(), com.brabetix.android.R.id.titleActivities, View.VISIBLE);

            ImageViewRadioButton imageViewRadioButton;

            for (SimpleFeedFilter item : dataActivitiesSimple) {
                switch (item.typeId) {
                    case anketa:
                        if (!dataPollsSimple.isEmpty()) {
                            ExpandableListView expandableListView = new ExpandableListView(getActivity());
                            expandableListView.setGroupIndicator(null);
                            // The fragment is passed to the adapter as its IFilterButtons.
                            expandableListView.setAdapter(new FeedFilterAdapter(getActivity(), dataPollsSimple, this));
                            expandableListView.setOnGroupClickListener(expandableListParentListener);
                            expandableListView.setDivider(null);
                            layout.addView(expandableListView);
                        }
                        break;
                    case priceScan:
                        if (!dataRetailsSimple.isEmpty()) {
                            ExpandableListView expandableListView = new ExpandableListView(getActivity());
                            expandableListView.setGroupIndicator(null);
                            expandableListView.setAdapter(new FeedFilterAdapter(getActivity(), dataRetailsSimple, this));
                            expandableListView.setOnGroupClickListener(expandableListParentListener);
                            expandableListView.setDivider(null);
                            layout.addView(expandableListView);
                        }
                        break;
                    case dokument:
                        if (ConfigHelper.getInstance().isUsingDocumentTypes()) {
                            if (!dataSalesDocumentsSimple.isEmpty()) {
                                ExpandableListView expandableListView = new ExpandableListView(getActivity());
                                expandableListView.setGroupIndicator(null);
                                expandableListView.setAdapter(new FeedFilterAdapter(getActivity(), dataSalesDocumentsSimple, this));
                                expandableListView.setOnGroupClickListener(expandableListParentListener);
                                expandableListView.setDivider(null);
                                layout.addView(expandableListView);
                            }
                            break;
                        }
                        // without document types, documents get a plain button like other activities
                    default:
                        imageViewRadioButton = new ImageViewRadioButton(getActivity());
                        imageViewRadioButton.setImageViewResourceId(item.iconResourceId);
                        imageViewRadioButton.setText(item.naziv);
                        imageViewRadioButton.setItemId(item.id);
                        imageViewRadioButton.setTag(item.id);
                        // The initial checked state comes from the selected flag that FilterHelper
                        // put on each item.
                        imageViewRadioButton.setChecked(item.selected);

                        // Both listeners are set because a click and a checked-state change each
                        // lead to check() and the verify methods.
                        imageViewRadioButton.setOnClickListener(mActivitiesListener);
                        imageViewRadioButton.setOnCheckedChangeListener(mActivitiesListenerButton);

                        layout.addView(imageViewRadioButton);
                        // Registering the button lets later calls to check() uncheck it when
                        // another activity is chosen.
                        buttonsList.add(imageViewRadioButton);

                        break;
                }

            }
        }


    }

    /**
     * Called from the group click listener before the list toggles the group, so it sums the
     * heights for the state the list is about to enter. The clicked group counts its children only
     * if it is currently collapsed, and every other group counts them only if it is currently
     * expanded. For example, clicking collapsed group 0 with three children in a two-group list
     * adds two group rows, three child rows and one divider.
     */
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        int totalHeight = 0;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        int desiredHeight;
        if (!listView.isGroupExpanded(group)) {
            desiredHeight = View.MeasureSpec.makeMeasureSpec(listView.getHeight(), View.MeasureSpec.EXACTLY);
        } else {
            desiredHeight = listView.getExpandableListAdapter().getGroupView(group, listView.isGroupExpanded(group), view, listView).getHeight();
        }
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View groupItem = adapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, desiredHeight);
            totalHeight += groupItem.getMeasuredHeight();

            // This condition predicts the state after the toggle: expanded groups other than the
            // clicked one stay open, and the clicked group opens if it is closed.
            if (((listView.isGroupExpanded(i)) && (i != group)) || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                    View listItem = adapter.getChildView(i, j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between groups, so there is one fewer divider than there are groups.
        totalHeight += listView.getDividerHeight() * (adapter.getGroupCount() - 1);

        // A total under 10 px falls back to a fixed height of 200 px.
        if (totalHeight < 10) {
            params.height = 200;
        } else {
            params.height = totalHeight;
        }
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Checks the button whose trimmed itemId equals the trimmed tag and unchecks all the others.
     * Clear calls it with "all", which unchecks every button unless one has the itemId "all". The
     * checking flag stays true for the whole loop, so listener calls caused by setChecked skip
     * their own check() call.
     */
    private void check(String tag) {
        checking = true;

        if (buttonsList != null && !buttonsList.isEmpty()) {
            for (ImageViewRadioButton buttons : buttonsList) {
                if (tag.trim().equals(buttons.getItemId().trim())) {
                    buttons.setChecked(true);
                } else {
                    buttons.setChecked(false);
                }
            }
        }

        checking = false;
    }

    /**
     * Marks the item whose id equals the view's tag as selected, deselects the rest, and switches
     * the filter to that activity type while dropping any specific form, retail audit or document.
     * A tag that matches nothing here deselects every item in the list but leaves the pending
     * fields alone.
     */
    private void verifyActivities(View view) {
        for (SimpleFeedFilter item : dataActivitiesSimple) {
            if (item.id.equals(view.getTag())) {
                item.selected = true;
                activitySelected = item.typeId;
                formId = null;
                salesDocumentId = null;
                retailAuditId = null;
            } else {
                item.selected = false;
            }
        }
    }

    /**
     * Selecting the -600 entry filters by the anketa type with no specific form; any other entry
     * filters by that form id and clears the type. Because the verify methods run in a fixed
     * order, a tag found in several lists ends with the values from the last list that contains
     * it.
     */
    private void verifyForms(View view) {
        for (SimpleFeedFilter item : dataPollsSimple) {
            if (item.id.equals(view.getTag())) {
                item.selected = true;
                if (item.id.equals("-600")) {
                    activitySelected = DogadjajTypeEnum.anketa;
                    formId = null;
                } else {
                    activitySelected = null;
                    formId = (String) view.getTag();
                }

                retailAuditId = null;
                salesDocumentId = null;
            } else {
                item.selected = false;
            }
        }
    }

    /**
     * Same pattern for retail audits: the -601 entry sets the priceScan type with no audit id, and
     * any other entry sets the audit id and clears the type.
     */
    private void verifyRetails(View view) {
        for (SimpleFeedFilter item : dataRetailsSimple) {
            if (item.id.equals(view.getTag())) {
                item.selected = true;
                if (item.id.equals("-601")) {
                    activitySelected = DogadjajTypeEnum.priceScan;
                    retailAuditId = null;
                } else {
                    activitySelected = null;
                    retailAuditId = (String) view.getTag();
                }

                formId = null;
                salesDocumentId = null;
            } else {
                item.selected = false;
            }
        }
    }

    /**
     * Same pattern for sales documents: the -602 entry sets the dokument type with no document id,
     * and any other entry sets the document id and clears the type.
     */
    private void verifySalesDocuments(View view) {
        for (SimpleFeedFilter item : dataSalesDocumentsSimple) {
            if (item.id.equals(view.getTag())) {
                item.selected = true;
                if (item.id.equals("-602")) {
                    activitySelected = DogadjajTypeEnum.dokument;
                    salesDocumentId = null;
                } else {
                    activitySelected = null;
                    salesDocumentId = (String) view.getTag();
                }

                formId = null;
                retailAuditId = null;
            } else {
                item.selected = false;
            }
        }
    }

    /**
     * Writes only the non-null ends; both ends null blank both fields, which the feed saves treat
     * as no date range.
     */
    private void setDatesFromFilter(Date startDate, Date endDate) {
        if (startDate != null) {
            etFromDate.setText(formatDate(startDate));
        }

        if (endDate != null) {
            etToDate.setText(formatDate(endDate));
        }

        if (startDate == null && endDate == null) {
            etFromDate.setText("");
            etToDate.setText("");
        }
    }

    /**
     * Matches the chosen label against the localized strings and fills both fields. The time of
     * day stays as it is, but formatDate drops it. "This week" runs from the first day of the
     * current week to today. "This month" runs from day 1 to today. "Last month" ends on that
     * month's actual last day, for example 28 or 29 when the previous month is February.
     */
    @Override
    public void onDialogPositiveClick(String selectedValue) {
        Calendar tempCalendarBegin = Calendar.getInstance();
        Calendar tempCalendar = Calendar.getInstance();

        if (selectedValue.equals(getString(R.string.time_period_selected_date))) {

            setDatesFromFilter(null, null);
        } else if (selectedValue.equals(getString(R.string.reports_today))) {

            setDatesFromFilter(tempCalendarBegin.getTime(), tempCalendar.getTime());
        } else if (selectedValue.equals(getString(R.string.filter_yesterday))) {

            tempCalendarBegin.add(Calendar.DAY_OF_MONTH, -1);
            tempCalendar.add(Calendar.DAY_OF_MONTH, -1);
            setDatesFromFilter(tempCalendarBegin.getTime(), tempCalendar.getTime());
        } else if (selectedValue.equals(getString(R.string.filter_this_week))) {

            tempCalendarBegin.set(Calendar.DAY_OF_WEEK, Calendar.getInstance().getFirstDayOfWeek());
            setDatesFromFilter(tempCalendarBegin.getTime(), tempCalendar.getTime());
        } else if (selectedValue.equals(getString(R.string.filter_last_week))) {

            // Both ends move back one week first; the end then goes to firstDayOfWeek + 6, so
            // where weeks start on Sunday (1) it lands on Saturday (7).
            tempCalendarBegin.add(Calendar.WEEK_OF_MONTH, -1);
            tempCalendarBegin.set(Calendar.DAY_OF_WEEK, tempCalendarBegin.getFirstDayOfWeek());
            tempCalendar.add(Calendar.WEEK_OF_MONTH, -1);
            tempCalendar.set(Calendar.DAY_OF_WEEK, tempCalendar.getFirstDayOfWeek() + 6);
            setDatesFromFilter(tempCalendarBegin.getTime(), tempCalendar.getTime());
        } else if (selectedValue.equals(getString(R.string.filter_this_month))) {

            tempCalendarBegin.set(Calendar.DAY_OF_MONTH, 1);
            setDatesFromFilter(tempCalendarBegin.getTime(), tempCalendar.getTime());
        } else if (selectedValue.equals(getString(R.string.filter_last_month))) {

            tempCalendarBegin.add(Calendar.MONTH, -1);
            tempCalendarBegin.set(Calendar.DAY_OF_MONTH, 1);
            tempCalendar.add(Calendar.MONTH, -1);
            tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            setDatesFromFilter(tempCalendarBegin.getTime(), tempCalendar.getTime());
        } else if (selectedValue.equals(getString(R.string.filter_this_year))) {

            tempCalendarBegin.set(Calendar.DAY_OF_YEAR, 1);
            setDatesFromFilter(tempCalendarBegin.getTime(), tempCalendar.getTime());
        } else if (selectedValue.equals(getString(R.string.filter_last_year))) {

            // Both ends move back a year; the end then goes to that year's last day of year, which
            // is 365 or 366.
            tempCalendarBegin.add(Calendar.YEAR, -1);
            tempCalendarBegin.set(Calendar.DAY_OF_YEAR, 1);
            tempCalendar.add(Calendar.YEAR, -1);

            tempCalendar.set(Calendar.DAY_OF_YEAR, tempCalendar.getActualMaximum(Calendar.DAY_OF_YEAR));
            setDatesFromFilter(tempCalendarBegin.getTime(), tempCalendar.getTime());
        } else {
            Toast.makeText(getActivity(), "whoooot, this can't happen!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Formats with the locale's DateFormat.SHORT style, the same form the date fields hold and the
     * feed keys store.
     */
    private String formatDate(Date date) {
        return DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, date);
    }

    /**
     * Parses field or preference text with the report parser for the summary source and the
     * general parser otherwise; callers treat a null result as text that cannot be parsed.
     */
    private Date formatDate(String dateString) {
        Date date;
        switch (SOURCE) {
            case SUMMARY_FRAGMENT:
                date = FilterHelper.INSTANCE.getDateRE(dateString);
                break;

            default:
                date = FilterHelper.INSTANCE.getDate(dateString);
                break;
        }

        return date;
    }

    /**
     * Saves according to the source and then leaves the screen; a source outside the three cases
     * saves nothing but still navigates up.
     */
    private final View.OnClickListener onApplyClickListener = view -> {
        switch (SOURCE) {
            case "client_feed_fragment":
                savePreferenceForClient();
                break;
            case SUMMARY_FRAGMENT:
                savePreferenceForReport();
                break;
            case "feed_fragment":
                savePreference();
                break;
        }
        Navigation.findNavController(requireView()).navigateUp();
    };

    /**
     * Resets the spinner to position 0 where it is shown. It blanks the feed dates or sets the
     * summary dates to today, unchecks every activity button and drops the activity type. Saved
     * feed and client filters are cleared through ClearFilterHelper, and the report keys through
     * clearPreferenceForReport. It then navigates up without going through the Apply save methods.
     */
    private final View.OnClickListener onClearAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FilterHelper.INSTANCE.checkFilteringByRep(SOURCE)) {
                spinner.setSelection(0);
            }

            if (SOURCE.equals("client_feed_fragment")) {
                ClearFilterHelper.INSTANCE.clearFilterCE();
            }
            if (!SOURCE.equals(SUMMARY_FRAGMENT)) {
                checkedPeriod(false);
            } else {
                Calendar c = Calendar.getInstance(); //today
                etToDate.setText(formatDate(c.getTime()));
                etFromDate.setText(formatDate(c.getTime()));
                clearPreferenceForReport();
            }

            // Passing "all" unchecks every activity button.
            check("all");
            activitySelected = null;

            if (SOURCE.equals("feed_fragment")) {
                selectedTerritoryPath = null;
                tvTerritories.setText(getString(R.string.filter_all_territories));
                ClearFilterHelper.INSTANCE.clearFilter();
            }

            Navigation.findNavController(requireView()).navigateUp();
        }
    };

    /**
     * Opens the picker at the current to-date, or at today when the field is empty or cannot be
     * parsed.
     */
    private final View.OnClickListener toTouchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Date date = formatDate(etToDate.getText().toString());
            Calendar calendar = new GregorianCalendar();
            if (date != null) {
                calendar.setTime(date);
            } else {
                calendar.setTime(new Date());
            }
            new DatePickerDialog(getActivity(), dateSetListenerTo, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    };

    /**
     * After the to-date changes, the from-date is moved back into range using the new to-date as
     * the base and subtracting a year. For example, if the from-date is the 20th and the 10th of
     * the same month is picked, the status is DATE_IN_MINUS and the from-date also becomes the
     * 10th. If the from-date is empty or cannot be parsed, it is set to the picked date.
     */
    private final DatePickerDialog.OnDateSetListener dateSetListenerTo = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            Calendar c = Calendar.getInstance();

            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            etToDate.setText(formatDate(c.getTime()));

            Date dateTo = formatDate(etToDate.getText().toString());
            Date dateFrom = formatDate(etFromDate.getText().toString());

            if (dateTo != null && dateFrom != null) {
                SummaryReportFragment.DateStatus dateStatus = checkIfDateInYearRange(dateFrom, dateTo);
                setEditTextDateToValue(dateStatus, etFromDate, dateTo, true);
            } else {
                etFromDate.setText(formatDate(c.getTime()));
            }
        }
    };

    /**
     * Mirror of the to-listener: the to-date is adjusted from the new from-date, going forward one
     * year when the span is too long and becoming equal to the from-date when the span is
     * negative.
     */
    private final DatePickerDialog.OnDateSetListener dateSetListenerFrom = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            etFromDate.setText(formatDate(c.getTime()));
            Date dateTo = formatDate(etToDate.getText().toString());
            Date dateFrom = formatDate(etFromDate.getText().toString());

            if (dateTo != null && dateFrom != null) {
                SummaryReportFragment.DateStatus dateStatus = checkIfDateInYearRange(dateFrom, dateTo);
                setEditTextDateToValue(dateStatus, etToDate, dateFrom, false);
            } else {
                etToDate.setText(formatDate(c.getTime()));
            }
        }
    };

    /**
     * Opens the picker at the current from-date, or at today when the field is empty or cannot be
     * parsed.
     */
    private final View.OnClickListener fromTouchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Date date = formatDate(etFromDate.getText().toString());
            Calendar calendar = new GregorianCalendar();
            if (date != null) {
                calendar.setTime(date);
            } else {
                calendar.setTime(new Date());
            }
            new DatePickerDialog(getActivity(), dateSetListenerFrom, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    };

    /**
     * Returning false lets the list expand or collapse the group itself after the height has been
     * set.
     */
    private final ExpandableListView.OnGroupClickListener expandableListParentListener = (parent, v, groupPosition, id) -> {
        setListViewHeight(parent, groupPosition);
        return false;
    };

    /**
     * Runs the same steps as the checked-change listener: it syncs the radio buttons unless
     * check() is already running, then lets each verify method look for the tag in its own list.
     */
    private final View.OnClickListener mActivitiesListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dataActivitiesSimple != null) {
                if (!checking) {
                    check(view.getTag().toString());
                }

                verifyActivities(view);
                verifyForms(view);
                verifyRetails(view);
                verifySalesDocuments(view);
            }
        }
    };

    /**
     * Also fires for the setChecked calls made inside check(); there the checking flag skips
     * check(), but the verify methods still run with that button's tag.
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

    @SuppressWarnings("unchecked")
    // method uses unchecked cast, because findViewById came from Android Api
    private <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Registers a button created elsewhere with the same listeners and adds it to buttonsList, so
     * check() also keeps it exclusive. buttonsList exists only when onViewCreated ran a feed
     * branch.
     */
    @Override
    public void addButton(ImageViewRadioButton button) {
        button.setOnCheckedChangeListener(mActivitiesListenerButton);
        button.setOnClickListener(mActivitiesListener);
        buttonsList.add(button);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing here also cancels any query still running after the view has been destroyed.
        disposable.dispose();
    }

    /**
     * Draws the loaded territory list into the card that the click handler made visible.
     */
    private void onSuccessGetTerritories(List<Territory> startTerritory) {
        territoryHelper.drawTerritoriesToView(startTerritory, territoryMainView, getActivity(), false);
    }

    /**
     * Updates the label, stores the picked path, fades the card out, then removes the tree and
     * re-enables territory clicks once the animation ends.
     */
    @Override
    public void doOnTerritoryItemClick(Territory territory) {
        tvTerritories.setText(territory.name);
        // the root territory means all territories, which is stored as a null path
        if (territory.path.equals("/")) {
            selectedTerritoryPath = null;
        } else {
            selectedTerritoryPath = territory.path;
        }

        territoryMainView.animate()
                .translationY(0)
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        deleteTerritoriesFromView();
                        territoryHelper.setClickEnabledTerritory();
                    }
                });
    }

    /**
     * Restores the territory filter view to the saved territory selection.
     */
    public void resetSelectedTerritory() {
        // Only the feed has a territory section; for other sources, territoryHelper and
        // tvTerritories are never created, so the layout is just hidden.
        if (SOURCE.equals("feed_fragment")) {
            if (PreferenceManager.getInstance().getTerritoriesHasMoreThanOneTerritory()) {
                tvTerritories.setEnabled(true);
                tvTerritories.setText(PreferenceManager.getInstance().getSelectedTerritoryNameFeed());
            } else {
                tvTerritories.setEnabled(false);
            }

            // Removes any drawn tree and clears isTerritoryShowActive, so the next label click
            // loads the tree again.
            deleteTerritoriesFromView();
            checkIfTerritoryHierarchyIsEnabled();
        } else {
            wholeTerritoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the configuration flag to the whole territory section.
     */
    private void checkIfTerritoryHierarchyIsEnabled() {
        if (ConfigHelper.getInstance().isTerritoryHierarchyEnabled()) {
            wholeTerritoryLayout.setVisibility(View.VISIBLE);
        } else {
            wholeTerritoryLayout.setVisibility(View.GONE);
        }
    }
}
