/*
 * Runs the screen where a user creates, edits, deletes or claims a scheduled visit, and serves as
 * the view that EditScheduleItemPresenter calls back into. onCreate binds the widgets and reads
 * the launch extras. It then uses LaunchDarklyHelper.isNewScheduleDetails to choose between two
 * repeat layouts and two duration layouts, builds the presenter from the collected values and
 * calls start, after which the presenter fills the form through the overridden view methods. In
 * the other direction, pickers, spinners, the note field and the place autocomplete forward each
 * change to the presenter, and the menu action ends in saveSchedule or claimJob. The repeatOptions
 * list is shared by the custom-repeat spinner adapter, its listener and the CustomRepeatActivity
 * result handler, and all of them rely on fixed positions of its entries.
 */
package com.brabetix.scheduling.schedule.edit;

import static com.brabetix.scheduling.schedule.edit.repeat.CustomRecurringType.CUSTOM;
import static com.brabetix.scheduling.schedule.edit.repeat.CustomRecurringType.CUSTOM_GENERATED;
import static com.brabetix.scheduling.schedule.edit.repeat.CustomRecurringType.DAILY;
import static com.brabetix.scheduling.schedule.edit.repeat.CustomRecurringType.DOES_NOT_REPEAT;
import static com.brabetix.scheduling.schedule.edit.repeat.CustomRecurringType.WEEKLY_ON_DAY;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.core.Constants;
import com.brabetix.core.R;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.entity.extended.LokacijaListView;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.implementation.TextWatcherImpl;
import com.brabetix.core.repository.ServerSyncModelImpl;
import com.brabetix.core.repository.UserSettingsModelImpl;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.ui.RoundColoredBackgroundLabelView;
import com.brabetix.core.ui.TitleAnswerView;
import com.brabetix.core.ui.dialogs.DialogThreeButtonFragmentStyled;
import com.brabetix.core.util.ClientHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LaunchDarklyHelper;
import com.brabetix.core.util.LocaleHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.NumberHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;
import com.brabetix.core.util.schedulers.SchedulerProvider;
import com.brabetix.data.ProjectsRepository;
import com.brabetix.scheduling.schedule.edit.repeat.CustomRecurringType;
import com.brabetix.scheduling.schedule.edit.repeat.CustomRepeatActivity;
import com.brabetix.scheduling.schedule.edit.repeat.CustomRepeatAdapter;
import com.brabetix.scheduling.schedule.edit.repeat.RepeatItemViewModel;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class EditScheduleItemActivity extends BaseActivity implements EditScheduleItemView,
        IDialogFragmentListener {
    /**
     * Index in repeatOptions where a generated custom rule is inserted. The plain CUSTOM entry
     * sits here until a generated entry pushes it to index 4.
     */
    private static final int POSITION_OF_CUSTOM_REPEAT = 3;
    private final static int MENU_SAVE = 1;
    private static final String TAG_UNASSIGN = "tag_unassign";
    /**
     * scheduleId starts as an empty string and keeps it only when neither branch in onCreate
     * assigns it; extras.getString may still replace it with null.
     */
    private String locationId, selectedDate, visitId, scheduleId = "", startTime;
    private EditText etDate, tvTime, etNote, etEndDate;
    private LinearLayout editableDurationWholeLayout, llDateEnd;
    private Spinner spinnerRepeat, spinnerCustomRepeat, spinnerDuration, spinnerRepeatEnd;
    private AutoCompleteTextView actvClientName;
    private boolean claimFlow;
    private Button btnDelete;
    /**
     * saveClicked blocks repeated submits from the moment saveAndReturn passes its checks until
     * enableSavingSchedule clears it. repsCanSaveSchedule is computed once in onCreate and gates
     * both the save menu item and due-date toggling outside the claim flow.
     */
    private boolean readOnly, saveClicked = false, repsCanSaveSchedule, isDueDate;
    private ClientListAdapter clientAdapter;
    /**
     * Captured once in onCreate, so the time picker opens at the screen's opening time rather than
     * the current time whenever no concrete time is shown.
     */
    private Calendar currentCalendarInstance;
    private CheckBox cbDueDate;
    private ArrayList<String> locationIds;
    private RelativeLayout placeNameRelativeLayout;
    private RelativeLayout rlPlaceAddress, rlProjectPlaceName;
    private EditScheduleItemPresenter mPresenter;
    private TextView labelRepeat, labelEndRepeat;
    private TitleAnswerView projectPlaceNameTitleAnswerView, projectPlaceAddressTitleAnswerView,
            scheduleDurationProjectView, projectTimeFrameTitleAnswerView,
            projectNameTitleAnswerView, projectBrandTitleAnswerView,
            projectHourlyFlatRateTitleAnswerView, projectMaxPaidDurationTitleAnswerView,
            projectDescriptionTitleAnswerView, projectMaterialsTitleAnswerView;
    private RelativeLayout rlDisclaimer;
    private RoundColoredBackgroundLabelView projectPriorityView;
    private EditDurationAdapter durationAdapter;
    private ProgressDialog dialog;
    private TextView tvUnassign;
    private CustomRepeatAdapter customRepeatAdapter;
    /**
     * Backing list handed to CustomRepeatAdapter; after each change the code calls
     * notifyDataSetChanged. addCustomRepeatOptions fixes its order as does-not-repeat, daily,
     * weekly on a day, custom. A generated custom rule may then occupy index 3, which moves CUSTOM
     * to 4.
     */
    private List<RepeatItemViewModel> repeatOptions = new ArrayList<>();
    /**
     * Highest count offered by the old repeat spinner: entries 1 to 99 follow the no-repeat item
     * at index 0, giving 100 positions.
     */
    private final static int MAX_NUMBER_RECURRING_WEEKS = 99;
    /**
     * Last repeat option the user settled on. The launcher restores it when CustomRepeatActivity
     * returns without data, so the spinner does not stay on the entry that opened that screen.
     */
    private int selectedPositionRepeatOptions = 0;
    /**
     * Index of the "weekly on a specific day" entry; setCustomRepeatStartDate replaces it in
     * place, so the positions after it do not shift.
     */
    private final static int POSITION_OF_WEEKLY_ON_SPECIFIC_DAY = 2;
    private String projectId = "";

    /**
     * Turns day numbers into a comma-separated list of localized weekday names. Each number is
     * shifted by one because DateFormatSymbols.getWeekdays is indexed by Calendar day constants
     * starting at 1, with index 0 unused.
     */
    private String numberOfDaysToNameOfDays(List<Integer> listOfSelectedDays) {
        StringBuilder stringBuilder = new StringBuilder();
        DateFormatSymbols dfs = new DateFormatSymbols(LocaleHelper.INSTANCE.getSystemLocale());
        String[] weekdays = dfs.getWeekdays();
        for (int i = 0; i <= listOfSelectedDays.size()-1; i++) {
            // Example: [1, 3] reads weekdays[2] and weekdays[4], which in an English locale
            // produces "Monday, Wednesday, " before trimming.
            stringBuilder.append(weekdays[listOfSelectedDays.get(i) + 1]).append(", ");
        }
        // Drops the trailing ", " separator. At least one day is expected: with an empty list the
        // end index would be -2 and substring throws StringIndexOutOfBoundsException.
        return stringBuilder.substring(0, stringBuilder.toString().length() - 2);
    }

    /**
     * Removes a previously generated custom rule before a new one is added or a regular option is
     * picked, so at most one generated entry exists at a time.
     */
    private void checkIfHasCustomGeneratedRecurring() {
        boolean hasCustomGeneratedRecurring = false;

        for (int i = 0; i <= repeatOptions.size() - 1; i++) {
            if (repeatOptions.get(i).getType() == CUSTOM_GENERATED) {
                hasCustomGeneratedRecurring = true;
            }
        }

        // The fixed index works because handleCustomRepeatActivityResult is the only place that
        // adds a CUSTOM_GENERATED entry, and it always inserts at POSITION_OF_CUSTOM_REPEAT.
        if (hasCustomGeneratedRecurring) {
            repeatOptions.remove(POSITION_OF_CUSTOM_REPEAT);
        }
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity reaches the started state; the initializer runs while the activity is
     * constructed.
     */
    ActivityResultLauncher<Intent> customRepeatActivityResultLauncher =
        registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        // If CustomRepeatActivity returns no week count, a count of 1 is used; the
                        // selected days list is passed on as returned.
                        handleCustomRepeatActivityResult(result.getData().getIntExtra(CustomRepeatActivity.Companion.getNUMBER_OF_WEEKS(), 1),
                                result.getData().getIntegerArrayListExtra(CustomRepeatActivity.Companion.getDAYS_SELECTED_INTENT()));
                    } else {
                        // On cancel, the spinner goes back to the last remembered option instead
                        // of remaining on the CUSTOM entry.
                        spinnerCustomRepeat.setSelection(selectedPositionRepeatOptions);
                    }
        });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brabetix.scheduling.schedule.R.layout.edit_schedule_item_layout);
        Bundle extras = getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(com.brabetix.scheduling.schedule.R.drawable.ic_x);
        }
        currentCalendarInstance = Calendar.getInstance();
        spinnerRepeat = findViewById(com.brabetix.scheduling.schedule.R.id.repeatSpinner);
        spinnerCustomRepeat = findViewById(com.brabetix.scheduling.schedule.R.id.customRepeatSpinner);
        labelRepeat = findViewById(com.brabetix.scheduling.schedule.R.id.labelRepeat);
        spinnerDuration = findViewById(com.brabetix.scheduling.schedule.R.id.spinnerVisitDuration);
        editableDurationWholeLayout = findViewById(com.brabetix.scheduling.schedule.R.id.editableDurationWholeLayout);
        btnDelete = findViewById(com.brabetix.scheduling.schedule.R.id.btnDelete);
        etDate = findViewById(com.brabetix.scheduling.schedule.R.id.tvDate);
        tvTime = findViewById(com.brabetix.scheduling.schedule.R.id.tvTime);
        etNote = findViewById(com.brabetix.scheduling.schedule.R.id.etNote);
        actvClientName = findViewById(com.brabetix.scheduling.schedule.R.id.actv_client_name);
        placeNameRelativeLayout = findViewById(com.brabetix.scheduling.schedule.R.id.placeNameRelativeLayout);
        cbDueDate = findViewById(com.brabetix.scheduling.schedule.R.id.cbDueDate);
        spinnerRepeatEnd = findViewById(com.brabetix.scheduling.schedule.R.id.spinnerRepeatEnds);
        labelEndRepeat = findViewById(com.brabetix.scheduling.schedule.R.id.labelEndRepeat);
        llDateEnd = findViewById(com.brabetix.scheduling.schedule.R.id.ll_date_end);
        etEndDate = findViewById(com.brabetix.scheduling.schedule.R.id.etEndDate);
        RelativeLayout rlDueDate = findViewById(com.brabetix.scheduling.schedule.R.id.rlDueDate);
        // The drop-down arrows make the three date and time fields look like pickers; they open
        // dialogs on click instead of accepting typing.
        tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(this, com.brabetix.scheduling.schedule.R.drawable.ic_arrow_drop_down), null);
        etDate.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(this, com.brabetix.scheduling.schedule.R.drawable.ic_arrow_drop_down), null);
        etEndDate.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(this, com.brabetix.scheduling.schedule.R.drawable.ic_arrow_drop_down), null);
        // Removing the key listeners stops keyboard input, so these fields change only through
        // their picker dialogs or the presenter's setters.
        etDate.setKeyListener(null);
        tvTime.setKeyListener(null);
        etEndDate.setKeyListener(null);
        // Every edit pushes the whole note text to the presenter. mPresenter is created later in
        // this method, so the watcher relies on etNote not changing before that point.
        etNote.addTextChangedListener(new TextWatcherImpl() {

            @Override
            public void afterTextChanged(Editable editable) {
                mPresenter.setNote(editable.toString());
            }
        });
        projectPlaceNameTitleAnswerView =
                findViewById(com.brabetix.scheduling.schedule.R.id.projectPlaceNameTitleAnswerView);
        projectPlaceAddressTitleAnswerView =
                findViewById(com.brabetix.scheduling.schedule.R.id.projectPlaceAddressTitleAnswerView);
        rlPlaceAddress = findViewById(com.brabetix.scheduling.schedule.R.id.rlPlaceAddress);
        rlProjectPlaceName = findViewById(com.brabetix.scheduling.schedule.R.id.rlProjectPlaceName);
        scheduleDurationProjectView = findViewById(com.brabetix.scheduling.schedule.R.id.scheduleDurationProjectView);
        projectTimeFrameTitleAnswerView =
                findViewById(com.brabetix.scheduling.schedule.R.id.projectTimeFrameTitleAnswerView);
        projectNameTitleAnswerView = findViewById(com.brabetix.scheduling.schedule.R.id.projectNameTitleAnswerView);
        projectPriorityView = findViewById(com.brabetix.scheduling.schedule.R.id.projectPriorityView);
        projectBrandTitleAnswerView = findViewById(com.brabetix.scheduling.schedule.R.id.projectBrandTitleAnswerView);
        projectHourlyFlatRateTitleAnswerView =
                findViewById(com.brabetix.scheduling.schedule.R.id.projectHourlyRateTitleAnswerView);
        projectMaxPaidDurationTitleAnswerView =
                findViewById(com.brabetix.scheduling.schedule.R.id.projectMaxPaidDurationTitleAnswerView);
        projectDescriptionTitleAnswerView =
                findViewById(com.brabetix.scheduling.schedule.R.id.projectDescriptionTitleAnswerView);
        projectMaterialsTitleAnswerView =
                findViewById(com.brabetix.scheduling.schedule.R.id.projectMaterialsTitleAnswerView);
        rlDisclaimer = findViewById(com.brabetix.scheduling.schedule.R.id.rlDisclaimer);
        tvUnassign = findViewById(com.brabetix.scheduling.schedule.R.id.tvUnassign);

        // When a saved state holds the schedule id under the key "sheduleId", only that is read
        // back. Otherwise the extras are read.
        if (savedInstanceState != null && savedInstanceState.containsKey("sheduleId")) {
            // In this branch the other fields keep their defaults: locationId and locationIds stay
            // null, projectId stays an empty string, and readOnly and claimFlow stay false.
            scheduleId = savedInstanceState.getString("sheduleId");
        } else if (extras != null) {
            scheduleId = extras.getString("scheduleId");
            locationIds = extras.getStringArrayList("placeIds");
            locationId = extras.getString("locationId");
            selectedDate = extras.getString("selectedDate");
            projectId = extras.getString("projectId");
            readOnly = extras.getBoolean("readOnly");
            claimFlow = extras.getBoolean("claimFlow");
            visitId = extras.getString("visitId");
            isDueDate = extras.getBoolean("isDueDate");
            startTime = extras.getString("startTime");
        }

        // The default of true means that when the allowPlaceEdit key is missing, the place field
        // stays editable.
        if (extras != null && !extras.getBoolean("allowPlaceEdit", true)) {
            actvClientName.setEnabled(false);
        }

        clientAdapter = new ClientListAdapter(this,
                com.brabetix.scheduling.schedule.R.layout.client_list_autocomplete_item,
                new ArrayList<>());
        actvClientName.setAdapter(clientAdapter);
        actvClientName.setOnItemClickListener(itemSelectedListener);
        // Suggestions appear after the first typed character.
        actvClientName.setThreshold(1);

        // With no place given, the screen is titled as a new schedule. With several places it
        // shows a count and locks the field. A single locationId leaves the title to the
        // presenter's setTitle or setProjectPlaceTitle.
        if (StringHelper.isNullOrEmpty(locationId) && locationIds == null) {
            getSupportActionBar().setTitle(getString(R.string.calendar_visits_schedule_new));
        } else if (locationIds != null && !locationIds.isEmpty()) {
            getSupportActionBar().setTitle(getString(R.string.calendar_visits_schedule_new));
            actvClientName.setText(getString(R.string.scheduling_multiple_places_selected,
                    locationIds.size()));
            actvClientName.setEnabled(false);
        }

        // New layout: a single custom-repeat spinner replaces the old week-count spinner, and its
        // weekly entry is labelled with the weekday of the start date.
        if (LaunchDarklyHelper.INSTANCE.isNewScheduleDetails()) {
            labelEndRepeat.setText(getString(R.string.edit_schedule_repeat_ends_new));
            spinnerCustomRepeat.setOnItemSelectedListener(customRepeatSelectionListener);

            Date startDate;
            try {
                // selectedDate gets its default only further down, so it may still be empty here.
                // Any exception from parsing falls back to today for the weekday label.
                startDate = DateTimeUtil.getParseDateFromStandardFormat(java.text.DateFormat.SHORT, selectedDate);
            } catch (Exception e) {
                startDate = new Date();
            }

            addCustomRepeatOptions(DateTimeUtil.getDayOfWeek(startDate));
            spinnerRepeat.setVisibility(View.GONE);
        } else {
            ArrayList<String> repeatArray = new ArrayList<>();
            repeatArray.add(getResources().getString(R.string.recurring_no));

            // Old layout: index 0 is "no repeat", and each later index i uses quantity i for the
            // plural string. The spinner position is what reaches recurringItemSelected.
            for (int i = 1; i <= MAX_NUMBER_RECURRING_WEEKS; i++) {
                repeatArray.add(getResources().getQuantityString(R.plurals.recurring_type, i, i));
            }

            ArrayAdapter<String> adapterRepeat =
                    new ArrayAdapter<>(this,
                            com.brabetix.scheduling.schedule.R.layout.simple_spinner_dropdown_editing,
                            repeatArray);
            adapterRepeat.setDropDownViewResource(com.brabetix.scheduling.schedule.R.layout.simple_spinner_dropdown_editing);

            spinnerRepeat.setAdapter(adapterRepeat);
            spinnerCustomRepeat.setVisibility(View.GONE);
        }

        // Minutes represented by one duration spinner step: 15 in the new layout and 30 in the old
        // one.
        final int duration;

        if (LaunchDarklyHelper.INSTANCE.isNewScheduleDetails()) {
            durationAdapter =
                    new EditDurationAdapter(this,
                            getResources().getStringArray(R.array.visit_duration));
            duration = 15;
        } else {
            durationAdapter =
                    new EditDurationAdapter(this,
                            getResources().getStringArray(R.array.old_visit_duration));
            duration = 30;
        }

        spinnerDuration.setAdapter(durationAdapter);
        spinnerDuration.setOnItemSelectedListener(
                new SpinnerItemSelectedImpl() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                        // Position p maps to (p + 1) steps. Example: in the new layout position 3
                        // gives 60 minutes; in the old layout position 1 gives 60 minutes.
                        mPresenter.setDuration((position + 1) * duration);
                    }
                });

        // Index 0 means the repeat never ends and index 1 means it ends on a date;
        // endDateSelectionListener turns this into a boolean with position != 0.
        ArrayList<String> repeat_ends = new ArrayList<>();
        repeat_ends.add(getString(R.string.date_end_spinner_never));
        repeat_ends.add(getString(R.string.date_end_spinner_on));

        ArrayAdapter<String> adapterRepeatEnd = new ArrayAdapter<>(this, com.brabetix.scheduling.schedule.R.layout.simple_spinner_dropdown_editing, repeat_ends);
        spinnerRepeatEnd.setAdapter(adapterRepeatEnd);
        spinnerRepeatEnd.setOnItemSelectedListener(endDateSelectionListener);

        btnDelete.setOnClickListener(view -> mPresenter.deleteClicked());
        etDate.setOnClickListener(view -> openStartDatePicker());
        etEndDate.setOnClickListener(view -> openEndDatePicker());
        tvTime.setOnClickListener(view -> openTimePicker());


        // Without a selected date, the start field shows today in the SHORT date format, and this
        // same string is passed to the presenter below.
        if (StringHelper.isNullOrEmpty(selectedDate)) {
            selectedDate = DateTimeUtil.getStringDateFromStandardFormat(
                    java.text.DateFormat.SHORT, new Date());
            etDate.setText(selectedDate);
        } else {
            etDate.setText(selectedDate);
        }

        projectNameTitleAnswerView.transformToLink();
        projectNameTitleAnswerView.setOnClickListener(
                view -> {
                    // The router is resolved through Koin on each click. projectId is whatever
                    // came from the extras, which after state restoration is an empty string.
                    Lazy<INavigationRouter> navigationRouter =
                            KoinJavaComponent.inject(INavigationRouter.class);
                    Intent projectDetailIntent = new Intent(EditScheduleItemActivity.this,
                            navigationRouter.getValue().provideProjectDetailScreen());
                    Bundle bundle = new Bundle();
                    bundle.putString("project_id_detail_screen", projectId);
                    projectDetailIntent.putExtras(bundle);

                    startActivity(projectDetailIntent);
                });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Lazy<EditScheduleItemModel> editScheduleItemModel = KoinJavaComponent.inject(EditScheduleItemModel.class);
        Lazy<ProjectsRepository> projectsRepository = KoinJavaComponent.inject(ProjectsRepository.class);
        // The presenter is built last because it takes the values gathered above. Its calls back
        // into this activity, such as setTitle or setDuration, can only start once start() is
        // invoked.
        mPresenter = new EditScheduleItemPresenter(this, editScheduleItemModel.getValue(),
                new UserSettingsModelImpl(), new ServerSyncModelImpl(),
                SchedulerProvider.getInstance(), new DateTimeUtil(),
                NumberHelper.getInstance(), scheduleId, locationId, locationIds, selectedDate,
                projectId, readOnly, projectsRepository.getValue(), NetworkHelper.getInstance());

        // Evaluated once; onCreateOptionsMenu and the due-date row listener read this cached
        // value.
        repsCanSaveSchedule = mPresenter.isRepsCanEditSchedule()
                || mPresenter.repHasFullControllSchedule();

        mPresenter.start();

        // Claim flow: show the disclaimer, hide the unassign link and pass the due-date flag from
        // the extras to the presenter before anything else.
        if (claimFlow) {
            showDisclaimer();
            hideUnassignText();
            mPresenter.setDueDate(isDueDate);

            if (!StringHelper.isNullOrEmpty(startTime)) {
                // The server start time is applied both to the visible field and to the presenter,
                // so the two agree before the user touches the picker.
                setTime(DateTimeUtil.fromServerISOTime(startTime));
                mPresenter.setTime(DateTimeUtil.fromServerISOTime(startTime));
            }

            // A claimed job without a due date has its start date and due-date flag locked. A
            // due-date job lets the row toggle the flag.
            if (!isDueDate) {
                disableDueDate();
                disableDateStart();
            } else {
                rlDueDate.setOnClickListener(
                        v -> {
                            mPresenter.setDueDate(!cbDueDate.isChecked());
                        });
            }
        } else {
            // Outside the claim flow, tapping the row sends the opposite of the current checkbox
            // state only when the user may save and the screen is not read-only. This code changes
            // the checkbox itself only in setDueDateChecked and setDueDateUnchecked.
            rlDueDate.setOnClickListener(
                    v -> {
                        if (repsCanSaveSchedule && !readOnly) {
                            mPresenter.setDueDate(!cbDueDate.isChecked());
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mPresenter != null) {
            // A new search subscription on the autocomplete text is handed to the presenter on
            // every resume; onPause disposes it.
            mPresenter.setDisposableForSearch(RxTextView.textChanges(actvClientName));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In the claim flow the claim action is always added, whatever saveClicked says. Elsewhere
        // the save action appears only when saving is allowed, not already in progress, and the
        // screen is editable.
        if (claimFlow) {
            menu.add(0, MENU_SAVE, 0, getString(R.string.claim_job_action))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                            | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        } else {
            if (repsCanSaveSchedule && !saveClicked && !readOnly) {
                menu.add(0, MENU_SAVE, 0, getString(R.string.edit_schedule_save))
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void enableSavingSchedule() {
        // Clears the submit guard and rebuilds the menu so onCreateOptionsMenu can show the save
        // item again.
        saveClicked = false;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SAVE:
                saveAndReturn();
                return true;
            case android.R.id.home:
                finish();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setTitle(String place, final String locationId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.edit_visit));
        }

        actvClientName.setText(place);
        placeNameRelativeLayout.setVisibility(View.VISIBLE);
        placeNameRelativeLayout.setOnClickListener(
                v -> ClientHelper.openPlaceWithId(this, locationId));
        projectPlaceNameTitleAnswerView.setVisibility(View.GONE);
        rlPlaceAddress.setVisibility(View.GONE);
        rlProjectPlaceName.setVisibility(View.GONE);
    }

    @Override
    public void setNote(String note) {
        etNote.setText(note);
        // Places the cursor after the inserted text. A null note would fail on note.length().
        etNote.setSelection(note.length());
    }

    @Override
    public void disableNote() {
        etNote.setEnabled(false);
    }

    @Override
    public void setRepeatEndSpinner(int spinnerRepeatPosition) {
        // The listener is detached while the position is set, so this programmatic change is not
        // reported back through endDateSpinnerChecked. It is then reattached for later user
        // changes.
        spinnerRepeatEnd.setOnItemSelectedListener(null);
        spinnerRepeatEnd.setSelection(spinnerRepeatPosition, false);
        spinnerRepeatEnd.setOnItemSelectedListener(endDateSelectionListener);
    }

    @Override
    public void disableRepeatEndSpinner() {
        spinnerRepeatEnd.setEnabled(false);
    }

    @Override
    public void disableEditPlace() {
        actvClientName.setEnabled(false);
        actvClientName.setFocusable(false);
    }

    @Override
    public void disableDateStart() {
        etDate.setEnabled(false);
    }

    @Override
    public void setStartDate(String stringDateFromStandardFormat) {
        etDate.setText(stringDateFromStandardFormat);
    }

    @Override
    public void setCustomRepeatStartDate(Date date) {
        // Replaces the weekly entry in place so its label names the weekday of the new start date.
        // The entries after it keep their indexes.
        repeatOptions.remove(POSITION_OF_WEEKLY_ON_SPECIFIC_DAY);

        RepeatItemViewModel repeatItemViewModel = new RepeatItemViewModel(getString(
                R.string.repeat_option_weekly_on_specific_day,
                DateTimeUtil.getDayOfWeek(date)), false, WEEKLY_ON_DAY);
        repeatOptions.add(POSITION_OF_WEEKLY_ON_SPECIFIC_DAY,
                repeatItemViewModel);
        customRepeatAdapter.notifyDataSetChanged();

        // If the weekly entry is the current choice, the presenter is told again so its recurrence
        // uses the new weekday.
        if (spinnerCustomRepeat.getSelectedItemPosition() == POSITION_OF_WEEKLY_ON_SPECIFIC_DAY) {
            mPresenter.customRecurringItemSelected(repeatItemViewModel);
        }
    }

    @Override
    public void handleCustomRepeatActivityResult(int repeatTimesSelected, List<Integer> daysSelected) {
        mPresenter.setCustomRecurring(repeatTimesSelected, daysSelected);
        String numberOfDaysToNameOfDays = numberOfDaysToNameOfDays(daysSelected);
        checkIfHasCustomGeneratedRecurring();
        repeatOptions.add(POSITION_OF_CUSTOM_REPEAT, new RepeatItemViewModel(getString(R.string.repeats_every_number_of_weeks_on
                , repeatTimesSelected, numberOfDaysToNameOfDays), false, CUSTOM_GENERATED));

        customRepeatAdapter.notifyDataSetChanged();
        selectedPositionRepeatOptions = POSITION_OF_CUSTOM_REPEAT;
        // Selecting the generated entry reaches customRepeatSelectionListener with type
        // CUSTOM_GENERATED, which does nothing. The presenter therefore keeps the rule set by
        // setCustomRecurring.
        spinnerCustomRepeat.setSelection(POSITION_OF_CUSTOM_REPEAT);
    }

    @Override
    public void enableDateEnd() {
        etEndDate.setEnabled(true);
    }

    @Override
    public void setDuration(int durationPositon) {
        spinnerDuration.setSelection(durationPositon);
    }

    @Override
    public void setRecurringInterval(int position) {
        spinnerRepeat.setSelection(position, false);
    }

    @Override
    public void setCustomRecurringInterval(int position) {
        spinnerCustomRepeat.setSelection(position);
    }

    @Override
    public void setDueDateChecked() {
        cbDueDate.setChecked(true);
    }

    @Override
    public void setDueDateUnchecked() {
        cbDueDate.setChecked(false);
    }

    @Override
    public void disableDueDate() {
        cbDueDate.setEnabled(false);
    }

    @Override
    public void disableTime() {
        tvTime.setEnabled(false);
    }

    @Override
    public void enableTime() {
        tvTime.setEnabled(true);
    }

    @Override
    public void disableRepeatSpinner() {
        spinnerRepeat.setEnabled(false);
        spinnerCustomRepeat.setEnabled(false);
    }

    @Override
    public void enableRepeatSpinner() {
        spinnerRepeat.setEnabled(true);
        spinnerCustomRepeat.setEnabled(true);
    }

    @Override
    public void hideDeleteButton() {
        btnDelete.setVisibility(View.GONE);
    }

    @Override
    public void setEndDate(String stringDateFromStandardFormat) {
        etEndDate.setText(stringDateFromStandardFormat);

        // An empty end date also disables the field; openEndDatePicker enables it again when the
        // field is clicked.
        if (StringHelper.isNullOrEmpty(stringDateFromStandardFormat)) {
            etEndDate.setEnabled(false);
        }
    }

    @Override
    public void setAnyTimeText() {
        tvTime.setText(R.string.clients_calendar_any_time);
    }

    @Override
    public void disableDurationSpinner() {
        spinnerDuration.setEnabled(false);
    }

    @Override
    public void enableDurationSpinner() {
        spinnerDuration.setEnabled(true);
    }

    @Override
    public void setPlaceName(String placeName) {
        actvClientName.setText(placeName);
        actvClientName.clearFocus();
        ViewHelper.hideSoftKeyboard(this, actvClientName);
    }

    @Override
    public void showLoadedItems(List<LokacijaListView> items) {
        clientAdapter.setItems(items);
    }

    @Override
    public void setEmptyArrayList() {
        clientAdapter.setItems(new ArrayList<>());
    }

    @Override
    public void setTime(Date date) {
        tvTime.setText(
                DateTimeUtil.getStringTimeFromStandardFormat(3,
                        date));
        durationAdapter.setCountByTime(date);
    }

    @Override
    public void hideEndDate() {
        llDateEnd.setVisibility(View.GONE);
        // Clearing the text means the next openEndDatePicker finds no date and falls back to its
        // default.
        etEndDate.setText(null);
    }

    @Override
    public void showEndDate() {
        llDateEnd.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRepeatSpinnerListener() {
        // The listener is attached from a posted runnable so that it runs after the current pass,
        // and the selection applied through setRecurringInterval is handled before the listener
        // exists.
        spinnerRepeat.post(
                () -> spinnerRepeat.setOnItemSelectedListener(recurringIntervalListener));
    }

    @Override
    public void setProjectPlaceTitle(String projectPlaceTitle, final String placeId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.edit_visit));
        }

        placeNameRelativeLayout.setVisibility(View.GONE);
        projectPlaceNameTitleAnswerView.setVisibility(View.VISIBLE);
        projectPlaceNameTitleAnswerView.addTitleAndAnswer(
                getString(R.string.act_client),
                projectPlaceTitle);
        projectPlaceNameTitleAnswerView.transformToLink();
        rlProjectPlaceName.setVisibility(View.VISIBLE);
        rlProjectPlaceName.setOnClickListener(
                view -> {
                    ClientHelper.openPlaceWithId(this, placeId);
                });
    }

    @Override
    public void setPlaceAddress(
            String placeAddress,
            String countryName,
            final String placeName,
            final double latitude,
            final double longitude) {
        rlPlaceAddress.setVisibility(View.VISIBLE);
        // Tapping the address opens the coordinates in a maps app through showPlaceOnMap.
        rlPlaceAddress.setOnClickListener(view -> showPlaceOnMap(placeName, latitude, longitude));
        projectPlaceAddressTitleAnswerView.addTitleAndAnswer(
                getString(R.string.project_place_address),
                placeAddress);
        projectPlaceAddressTitleAnswerView.transformToLink();
    }

    @Override
    public void hideRepeatSection() {
        labelRepeat.setVisibility(View.GONE);
        spinnerRepeat.setVisibility(View.GONE);
        spinnerCustomRepeat.setVisibility(View.GONE);
    }

    @Override
    public void hideDescriptionSection() {
        etNote.setVisibility(View.GONE);
    }

    @Override
    public void showProjectDisabledDuration(int duration) {
        // A project with a fixed duration replaces the editable duration spinner with a read-only
        // formatted value.
        editableDurationWholeLayout.setVisibility(View.GONE);
        scheduleDurationProjectView.setVisibility(View.VISIBLE);
        scheduleDurationProjectView.addTitleAndAnswer(
                getString(R.string.new_schedule_duration),
                DateTimeUtil.getFormattedTimeFromMinutes(duration));
    }

    @Override
    public void setProjectTimeFrame(String projectTimeFrame) {
        projectTimeFrameTitleAnswerView.setVisibility(View.VISIBLE);
        projectTimeFrameTitleAnswerView.addTitleAndAnswer(
                getString(R.string.project_time_frame),
                projectTimeFrame);
    }

    @Override
    public void setProjectName(String projectName) {
        projectNameTitleAnswerView.setVisibility(View.VISIBLE);
        projectNameTitleAnswerView.addTitleAndAnswer(
                getString(R.string.project_name),
                projectName);
    }

    @Override
    public void setProjectPriority() {
        projectPriorityView.setVisibility(View.VISIBLE);
        projectPriorityView.addTextAndColor(
                getString(R.string.project_high_priority),
                R.color.project_priority_background_color,
                this);
    }

    @Override
    public void setProjectBrand(String projectBrand) {
        projectBrandTitleAnswerView.setVisibility(View.VISIBLE);
        projectBrandTitleAnswerView.addTitleAndAnswer(
                getString(R.string.project_brand),
                projectBrand);
    }

    @Override
    public void setProjectHourlyRate(String projectHourlyRate) {
        projectHourlyFlatRateTitleAnswerView.setVisibility(View.VISIBLE);
        projectHourlyFlatRateTitleAnswerView.addTitleAndAnswer(
                getString(R.string.project_hourly_rate),
                projectHourlyRate);
    }

    @Override
    public void setProjectHourlyRateNotSpecified() {
        projectHourlyFlatRateTitleAnswerView.setVisibility(View.VISIBLE);
        projectHourlyFlatRateTitleAnswerView.addTitleAndAnswer(
                getString(R.string.project_hourly_rate),
                getString(R.string.project_hourly_rate_not_specified));
    }

    @Override
    public void setProjectFlatRate(String projectFlatRate) {
        projectHourlyFlatRateTitleAnswerView.setVisibility(View.VISIBLE);
        projectHourlyFlatRateTitleAnswerView.addTitleAndAnswer(
                getString(R.string.project_flat_rate),
                projectFlatRate);
    }

    @Override
    public void setProjectFlatRateNotSpecified() {
        projectHourlyFlatRateTitleAnswerView.setVisibility(View.VISIBLE);
        projectHourlyFlatRateTitleAnswerView.addTitleAndAnswer(
                getString(R.string.project_flat_rate),
                getString(R.string.project_hourly_rate_not_specified));
    }

    @Override
    public void setProjectMaximumPaidDuration(int minutes) {
        projectMaxPaidDurationTitleAnswerView.setVisibility(View.VISIBLE);
        projectMaxPaidDurationTitleAnswerView.addTitleAndAnswer(
                getString(R.string.project_maximum_paid_duration),
                StringHelper.minutesFormatted(this, minutes));
    }

    @Override
    public void setProjectDescription(String projectDescription) {
        projectDescriptionTitleAnswerView.setVisibility(View.VISIBLE);
        projectDescriptionTitleAnswerView.addTitleAndAnswer(
                getString(R.string.project_description),
                projectDescription);
        projectDescriptionTitleAnswerView.checkTextLines();
    }

    @Override
    public void setProjectMaterials(String projectMaterials) {
        projectMaterialsTitleAnswerView.setVisibility(View.VISIBLE);
        projectMaterialsTitleAnswerView.addTitleAndAnswer(
                getString(R.string.project_materials),
                projectMaterials);
        projectMaterialsTitleAnswerView.checkTextLines();
    }

    @Override
    public void setProjectMaterialsRequired() {
        projectMaterialsTitleAnswerView.setVisibility(View.VISIBLE);
        projectMaterialsTitleAnswerView.addTitleAndAnswer(
                getString(R.string.project_materials),
                getString(R.string.project_materials_required));
    }

    @Override
    public void showNoInternetConnection() {
        Toast.makeText(
                this,
                getString(R.string.no_internet_tips_and_tricks),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void showServiceNotAvailable() {
        Toast.makeText(this, getString(R.string.error_server_unavailable), Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void showJobAlreadyTaken() {
        Toast.makeText(this, getString(R.string.claim_job_already_taken), Toast.LENGTH_LONG).show();
        // The caller receives JOB_ALREADY_TAKEN_RESULT_CODE as the result, and the screen closes
        // right after the toast.
        setResult(Constants.JOB_ALREADY_TAKEN_RESULT_CODE);
        finish();
    }

    /***************************************
     * Private methods
     ***************************************/
    private void addCustomRepeatOptions(String dayName) {
        // Rebuilds the four base options from scratch, which removes any generated entry, and
        // attaches a new adapter to the spinner.
        repeatOptions.clear();

        repeatOptions.add(new RepeatItemViewModel(getString(R.string.repeat_option_does_not_repeat),
                false, DOES_NOT_REPEAT));
        repeatOptions.add(new RepeatItemViewModel(getString(R.string.repeat_option_daily),
                false, DAILY));
        repeatOptions.add(new RepeatItemViewModel(getString(
                R.string.repeat_option_weekly_on_specific_day, dayName), false,
                WEEKLY_ON_DAY));
        repeatOptions.add(new RepeatItemViewModel(getString(R.string.repeat_option_custom),
                true, CUSTOM));

        customRepeatAdapter = new CustomRepeatAdapter(this,
                com.brabetix.scheduling.schedule.R.layout.custom_repeat_spinner_item, repeatOptions);
        spinnerCustomRepeat.setAdapter(customRepeatAdapter);
    }

    /**
     * Runs on the menu action. It ignores repeated taps while a submit is in progress and rejects
     * visits whose end would fall on a later day than their start.
     */
    private void saveAndReturn() {
        if (saveClicked) {
            return;
        }

        if (!mPresenter.isEndTimeInSameDayAsStartTime()) {
            Toast.makeText(this,
                    getString(R.string.duration_of_visit_cannot),
                    Toast.LENGTH_LONG).show();
            // Returns before setting saveClicked, so after this warning the user can change the
            // duration and tap save again.
            return;
        }

        // Setting the guard and invalidating the menu hides the save item (outside the claim flow)
        // until enableSavingSchedule runs.
        saveClicked = true;
        invalidateOptionsMenu();

        if (claimFlow) {
            HashMap<String, Object> claimJobHashMap = new HashMap<>();
            // The analytics map reads presenter.project directly, so the project must already be
            // loaded when claim is tapped in the claim flow.
            claimJobHashMap.put("BrandId", mPresenter.project.getBrandId());
            claimJobHashMap.put("Budget", mPresenter.project.getBudget());
            claimJobHashMap.put("Priority", mPresenter.project.getPriority());
            claimJobHashMap.put("NumberOfTasks", mPresenter.project.getVisitTasks().size());
            claimJobHashMap.put("ScheduledDuration",
                    mPresenter.project.getVisitEstimatedDuration());
            claimJobHashMap.put("PaidDuration", mPresenter.project.getPaidDuration());
            claimJobHashMap.put("VisitMaterialsRequired",
                    mPresenter.project.getVisitMaterialsRequired());
            claimJobHashMap.put("VisitMaterials", mPresenter.project.getVisitMaterials());
            claimJobHashMap.put("PayRate", mPresenter.project.getPayrate());
            claimJobHashMap.put("PayRate Type", mPresenter.project.getPayrateType());
            claimJobHashMap.put("BonusRate", mPresenter.project.getBonusAmount());
            claimJobHashMap.put("BonusType", mPresenter.project.getBonusType());
            claimJobHashMap.put("PayRateVisibleToRepresentatives",
                    mPresenter.project.getPayrateVisibleToRepresentatives());
            claimJobHashMap.put("ProjectStartDate", DateTimeUtil.getStringDateFromStandardFormat(
                    java.text.DateFormat.SHORT,
                    DateTimeUtil.parseISODateTime(mPresenter.project.getStartDateTime())));
            claimJobHashMap.put("ProjectEndDate", DateTimeUtil.getStringDateFromStandardFormat(
                    java.text.DateFormat.SHORT,
                    DateTimeUtil.parseISODateTime(mPresenter.project.getEndDateTime())));

            BrabetixAnalytics.Companion.logTrack("Claimed/Scheduled job",
                    "Jobs",
                    claimJobHashMap);
            // Sends the claim with the due-date flag taken from the checkbox and the presenter's
            // start date and time converted to server formats.
            mPresenter.claimJob(visitId, cbDueDate.isChecked(),
                    DateTimeUtil.toISODate(mPresenter.getStartDate()),
                    DateTimeUtil.toServerTime(mPresenter.getTime()));
        } else {
            mPresenter.saveSchedule();
        }
    }

    /**
     * Detects "any time" by comparing the displayed text with the resource string that
     * setAnyTimeText writes.
     */
    private boolean isAnytime() {
        return tvTime.getText().toString()
                .equals(getString(R.string.clients_calendar_any_time));
    }

    private void openStartDatePicker() {
        // An empty or unparseable start field opens the picker at today.
        Date startDate = DateTimeUtil.getDateFromString(etDate.getText().toString());
        Calendar cal = new GregorianCalendar();
        cal.setTime(startDate == null ? new Date() : startDate);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                (view, year, monthOfYear, dayOfMonth) -> {
                    mPresenter.setStartDate(year, monthOfYear, dayOfMonth);
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        long now = DateTimeUtil.getDateWithoutTimeUsingCalendar(new Date());

        // The earliest allowed date is the later of the value returned for today and the project
        // start. A project start of 0 therefore leaves today as the lower bound.
        datePickerDialog.getDatePicker().setMinDate(
                Math.max(now, mPresenter.startDateProjectMillis));

        // A project end of 0 or less sets no upper limit. Otherwise, if the project has already
        // ended, only a toast is shown and the dialog never opens.
        if (mPresenter.endDateProjectMillis > 0) {
            if (now > mPresenter.endDateProjectMillis) {
                Toast.makeText(this, getString(R.string.project_ended), Toast.LENGTH_SHORT).show();
                return;
            } else {
                datePickerDialog.getDatePicker().setMaxDate(mPresenter.endDateProjectMillis);
            }
        }

        datePickerDialog.show();
    }

    @Override
    public void openEndDatePicker() {
        // Enables the end-date field, which setEndDate may have disabled when it received an empty
        // date.
        etEndDate.setEnabled(true);
        Date endDate = DateTimeUtil.getDateFromString(etEndDate.getText().toString());
        Calendar cal = new GregorianCalendar();

        boolean useDefaultDate = false;

        if (endDate == null) {
            endDate = new Date();
            useDefaultDate = true;
        }

        cal.setTime(endDate);

        // With no end date yet, the new layout suggests the start date plus six months.
        // Calendar.add clamps the day, so a start on the 31st lands on the last day of a shorter
        // month.
        if (useDefaultDate && LaunchDarklyHelper.INSTANCE.isNewScheduleDetails()) {
            cal.setTime(mPresenter.getStartDate());
            cal.add(Calendar.MONTH, 6);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                (view, year, monthOfYear, dayOfMonth) -> {
                    mPresenter.setEndDate(year, monthOfYear, dayOfMonth);
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        if (LaunchDarklyHelper.INSTANCE.isNewScheduleDetails()) {
            // In the new layout the end date cannot be earlier than the start date; the old layout
            // leaves that check to the presenter's warning.
            datePickerDialog.getDatePicker().setMinDate(mPresenter.getStartDate().getTime());
        }

        datePickerDialog.show();
    }

    private void openTimePicker() {
        TimePickerDialog timePickerDialog;

        // The initial time comes from the calendar captured in onCreate and is overridden below
        // when a concrete time is shown.
        timePickerDialog = new TimePickerDialog(
                this,
                (view, hour, min) -> {
                    mPresenter.setTimedSchedule(hour, min);
                },
                currentCalendarInstance.get(Calendar.HOUR_OF_DAY),
                currentCalendarInstance.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getApplicationContext()));

        // When a time is displayed, it is parsed back from the field text so the picker opens at
        // the current choice.
        if (!isAnytime()) {
            Date dateFromString = DateTimeUtil.getTimeFromString(tvTime.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFromString);
            timePickerDialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        }

        // The neutral button lets the user switch the visit to "any time" without picking an hour.
        timePickerDialog.setButton(
                TimePickerDialog.BUTTON_NEUTRAL,
                getString(R.string.clients_calendar_any_time),
                (dialog, which) -> mPresenter.setAnyTimeSchedule());
        timePickerDialog.show();
    }

    @Override
    public void showRecurringDeleteDialog() {
        // For a recurring visit, "this date only" asks the presenter for an exception on the date
        // in the start field, and "all future dates" ends the series from that date.
        new AlertDialog.Builder(this)
                .setTitle(R.string.edit_schedule_delete_recurring_event)
                .setMessage(R.string.edit_schedule_apply_changes)
                .setPositiveButton(
                        R.string.edit_schedule_this_date_only,
                        (dialog, which) -> mPresenter.createException(
                                DateTimeUtil.getDateFromString(etDate.getText().toString())))
                .setNegativeButton(
                        R.string.edit_schedule_all_future_dates,
                        (dialog, which) -> mPresenter.deleteRecurringSchedule(
                                DateTimeUtil.getDateFromString(etDate.getText().toString())))
                .setNeutralButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.edit_schedule_delete_one_time)
                .setMessage(R.string.edit_schedule_delete_question)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    mPresenter.deleteSchedule();
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    @Override
    public void showEditRecurringScheduleDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.edit_schedule_editing_item)
                .setMessage(R.string.edit_schedule_apply_changes)
                .setPositiveButton(
                        R.string.edit_schedule_this_date_only,
                        (dialog, which) -> mPresenter.editOnlyCurrentDay())
                .setNegativeButton(
                        R.string.edit_schedule_all_future_dates,
                        (dialog, which) -> mPresenter.editAllFutureDays())
                .setNeutralButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void showEndDateBeforeStartWarning() {
        Toast.makeText(this, R.string.edit_schedule_warning_end_date_before_start,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNoPlaceSelectedWarning() {
        Toast.makeText(
                getApplicationContext(),
                getString(R.string.schedule_event_missing_client),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showScheduleStartInPastWarning() {
        Toast.makeText(this, R.string.schedule_in_past_warning, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSchedulesSavedToast(int numOfSaved) {
        Toast.makeText(
                this,
                getString(R.string.scheduled_visits_toast, numOfSaved),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishSavingSchedule(ScheduleEntry schedule) {
        // Returns the saved schedule's id and place to the caller. For a schedule without a due
        // date it also returns a calendar day in milliseconds: the end date when set, otherwise
        // the begin date.
        if (schedule != null) {
            Intent data = new Intent();
            data.putExtra("schedule_id", schedule.id);
            data.putExtra("place_id", schedule.getLocationId());
            if (!schedule.isDueDate()) {
                data.putExtra("calendar_day_schedule_date", schedule.getDateEnd() != null ?
                        schedule.getDateEnd().getTime() :
                        schedule.getDateBegin().getTime());
            }
            setResult(RESULT_OK, data);
        } else {
            // Without a schedule object the caller still gets RESULT_OK, but with no extras.
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void showMessageCouldNotDeleteSchedule() {
        Toast.makeText(this, getString(R.string.schedule_could_not_be_deleted),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mPresenter != null) {
            // Pairs with onResume: the search subscription made there is disposed here.
            mPresenter.dispose();
        }
    }

    /****************************************************
     * Listeners
     ***************************************************/
    private final AdapterView.OnItemSelectedListener endDateSelectionListener =
            new SpinnerItemSelectedImpl() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 ("never") sends false; any other position sends true, which lets
                    // the presenter show or hide the end-date row.
                    mPresenter.endDateSpinnerChecked(position != 0);
                }
            };

    private final AdapterView.OnItemSelectedListener customRepeatSelectionListener =
        new SpinnerItemSelectedImpl() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                RepeatItemViewModel selectedItem = repeatOptions.get(position);

                // Choosing CUSTOM opens CustomRepeatActivity with the presenter's start date; the
                // launcher callback then handles its result.
                if (selectedItem.getType() == CustomRecurringType.CUSTOM) {
                    Intent intent = new Intent(EditScheduleItemActivity.this,
                        CustomRepeatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(CustomRepeatActivity.Companion.getSTART_DATE_INTENT(),
                            mPresenter.getStartDate());
                    intent.putExtras(bundle);

                    customRepeatActivityResultLauncher.launch(intent);
                } else if (selectedItem.getType() != CUSTOM_GENERATED) {
                    checkIfHasCustomGeneratedRecurring();
                    selectedPositionRepeatOptions = position;
                    mPresenter.customRecurringItemSelected(selectedItem);
                }
            }
        };

    private final AdapterView.OnItemSelectedListener recurringIntervalListener =
            new SpinnerItemSelectedImpl() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Old layout: the raw position, 0 for no repeat or 1 to 99, goes straight to
                    // the presenter.
                    mPresenter.recurringItemSelected(position);
                }
            };

    private void showPlaceOnMap(final String name, final double latitude, final double longitude) {
        // Builds a geo URI centred on the coordinates, with a query that carries the place name as
        // the pin label.
        final Uri uri =
                Uri.parse(
                        "geo:" + latitude + ", " + longitude
                                + "?q=" + latitude + ", " + longitude
                                + "(" + name + ")");
        final Intent maps = new Intent(Intent.ACTION_VIEW, uri);
        // Limited to the Google Maps package; if it is not installed, resolveActivity returns null
        // and the tap does nothing.
        maps.setPackage("com.google.android.apps.maps");

        if (maps.resolveActivity(getPackageManager()) != null) {
            startActivity(maps);
        }
    }

    @Override
    public void showClaimingDialog() {
        // A new dialog replaces the field on each call; dismissClaimingDialog closes only the most
        // recent one.
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.claim_job_progress));
        dialog.show();
    }

    @Override
    public void dismissClaimingDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void navigateToProjectDetailsScreen(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    public void showDisclaimer() {
        rlDisclaimer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUnassignText() {
        tvUnassign.setVisibility(View.VISIBLE);
        // The confirmation dialog is tagged TAG_UNASSIGN, and onDialogPositiveClick uses that tag
        // to recognise it.
        tvUnassign.setOnClickListener(
                view -> {
                    DialogThreeButtonFragmentStyled.newInstance(R.style.Theme_Turqouise_Material)
                            .setTitleText(getString(R.string.unassign_title))
                            .setMessageText(getString(R.string.unassign_message))
                            .setNewerDesign(ContextCompat.getColor(this, R.color.red))
                            .setGenericButton1Text(getString(R.string.unassign_action))
                            .setGenericButton2Text(getString(R.string.cancel))
                            .show(getSupportFragmentManager(), TAG_UNASSIGN);
                });
    }

    @Override
    public void hideUnassignText() {
        tvUnassign.setVisibility(View.GONE);
    }

    @Override
    public void showJobClaimedSuccessfully() {
        Toast.makeText(this,
                getString(R.string.claim_job_success),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Only the unassign dialog has a positive action. Confirming it deletes the schedule
        // through the presenter and logs an unassign event.
        if (dialog != null && dialog.getTag() != null && TAG_UNASSIGN.equals(dialog.getTag())) {
            mPresenter.deleteSchedule();

            HashMap<String, Object> unassignJobHashMap = new HashMap<>();
            unassignJobHashMap.put("job", true);

            BrabetixAnalytics.Companion.logTrack("Visit unassigned",
                    "Projects",
                    unassignJobHashMap);
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }

    @Override
    public void onDialogCancel(DialogFragment dialog) {

    }

    /***************************************
     * Listeners
     ***************************************/
    private final AdapterView.OnItemClickListener itemSelectedListener =
            new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(
                        AdapterView<?> parent, View view, int position, long id) {
                    // Sends the adapter's item at the tapped position to the presenter, which
                    // fills the place through setPlaceName.
                    mPresenter.placeSelected(clientAdapter.getItem(position));
                }
            };
}
