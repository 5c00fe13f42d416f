/*
 * Builds the dialog that records the start or end of a workday, with a time field filled from a
 * time picker and a mileage field limited to one decimal. The mode argument picks the variant. Any
 * mode other than 0 loads the DnevnikRada record for DateTimeUtil.getDate(null) and prefills the
 * field with its start reading plus the stored mileage, in miles when the locale is imperial. The
 * picked time lives in the shared calendar field, and the record and mileageStart feed the checks
 * run when the type image is tapped. Saving converts miles back to kilometres and hands the time
 * and mileage to the listener taken in onAttach or given through setListener.
 */
package com.brabetix.android.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brabetix.android.interfaces.IWorktimeDialogListener;
import com.brabetix.android.interfaces.implementations.DialogFragmentListenerImpl;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.DnevnikRada;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.ui.dialogs.DialogFragmentStyled;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LocaleHelper;
import com.brabetix.core.util.NumberHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class WorktimeDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key for the mode. onCreateDialog reads the literal "mode", so this constant must
     * keep that value.
     */
    public static final String KEY_MODE = "mode";
    /**
     * Fragment tag of the confirmation dialog shown when the entered mileage jumps far above the
     * start reading.
     */
    private static final String TAG_MILEAGE_QUESTION = "mileage_dialog";

    private EditText etTime, etMileage;
    /**
     * 0 is the start variant and any other value takes the end branch. Mode 1 also checks that the
     * time is not before the start time, and modes 1 and 3 run the mileage checks.
     */
    private int worktimeMode;
    /**
     * Time to save. Its seconds and milliseconds are zeroed in onCreateDialog, and its hour and
     * minute change only through the picker. If the picker is never used, the save uses the moment
     * this fragment was created.
     */
    private final Calendar calendar = Calendar.getInstance();
    private DnevnikRada dnevnik;
    /**
     * Start reading in display units, with one decimal. It stays 0 in mode 0, so there the check
     * that the entered value is not below it never fails.
     */
    private float mileageStart = 0.0f;
    private IWorktimeDialogListener mListener;

    /**
     * Sets the target so that onAttach uses this fragment as the listener. The caller must still
     * set an arguments Bundle, because onCreateDialog reads the mode from getArguments().
     */
    public static WorktimeDialogFragment newInstance(Fragment fragment) {
        WorktimeDialogFragment dialog = new WorktimeDialogFragment();
        dialog.setTargetFragment(fragment, 0);

        return dialog;
    }

    /**
     * With no target fragment, onAttach casts the host activity to the listener unless setListener
     * supplies one.
     */
    public static WorktimeDialogFragment newInstance() {
        return new WorktimeDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = View.inflate(getActivity(), com.brabetix.android.R.layout.dialog_worktime, null);

        AppCompatImageView imgType = v.findViewById(com.brabetix.android.R.id.img_worktime_type);
        TextView tvType = v.findViewById(com.brabetix.android.R.id.tv_worktime_type);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        etTime = v.findViewById(com.brabetix.android.R.id.et_time);
        etMileage = v.findViewById(com.brabetix.android.R.id.et_mileage);
        TextView tvMileageLabel = v.findViewById(com.brabetix.android.R.id.tv_mileage_label);

        InputFilter[] filter = new InputFilter[] {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Accepts digits with at most one decimal digit after a dot, a lone dot,
                        // or nothing, so a second dot or a second decimal fails here. The pattern
                        // is matched against the whole text as it would be after the edit.
                        Pattern pattern = Pattern.compile("([0-9]*+(\\.[0-9]{0,1})?)|(\\.)?");

                        StringBuilder sb = new StringBuilder(dest);
                        // Splices the new characters into the current text to get the result of
                        // the edit. For example, dest "12." with "5" typed at the end gives
                        // "12.5".
                        sb.replace(dstart, dend, source.subSequence(start, end).toString());

                        if (!pattern.matcher(sb.toString()).matches()) {
                            // Returning an empty string drops the typed characters and keeps the
                            // current text.
                            return "";
                        }

                        try {
                            if (sb.toString().contains(".")) {
                                // With a dot, the whole part must be at most 999999, so "999999.9"
                                // passes and "1000000.5" is dropped. Without a dot, values up to
                                // 1000000 are allowed.
                                if (!isInRange(999999, Integer.parseInt(sb.toString().substring(0, sb.toString().indexOf("."))))) {
                                    return "";
                                }
                            } else if (!isInRange(1000000, Integer.parseInt(sb.toString()))) {
                                return "";
                            }
                        } catch (NumberFormatException nfe) {
                            return "";
                        }

                        // Null tells the framework to accept the edit unchanged.
                        return null;
                    }

                    private boolean isInRange(int max, int value) {
                        return value <= max;
                    }
                }
        };

        etMileage.setFilters(filter);
        etTime.setOnClickListener(onTimeClickListener);
        // With no key listener and no focus, the field cannot be typed into, and taps go to
        // onTimeClickListener.
        etTime.setKeyListener(null);
        etTime.setFocusable(false);
        // An arguments Bundle is required here. A missing "mode" key falls back to 0, the start
        // variant.
        worktimeMode = getArguments().getInt("mode", 0);

        if (worktimeMode == 0) {
            imgType.setImageResource(com.brabetix.android.R.drawable.ic_play_button_popup);
            tvType.setText(R.string.feed_start_day);
            // The start variant loads no record, so dnevnik stays null and mileageStart stays 0.
            etMileage.setText("0");
        } else {
            imgType.setImageResource(com.brabetix.android.R.drawable.ic_stop_button_popup);
            tvType.setText(R.string.feed_end_day);
            final int datum = DateTimeUtil.getDate(null);
            dnevnik = DbHandler.getDbHandler().getDnevnikRada(datum);

            // A missing record is only logged. The dialog still opens, the start reading stays 0,
            // and the start-time and mileage-jump checks are skipped.
            if (dnevnik == null) {
                BrabetixAnalytics.Companion.log(new Exception("DnevnikRada null where it shouldn't be null. WorktimeMode: "
                        + worktimeMode + "currentSystem time: " + System.currentTimeMillis()));
            }

            // Both stored values are divided by 1000 for display. For example, kilometriPocetak
            // 12345 gives mileageStart 12.3 (one decimal, as the field takes), and the long field
            // becomes 12 after integer division.
            float mileage = PreferenceManager.getInstance().getMileage() / 1000f;
            if (dnevnik != null) {
                mileageStart = NumberHelper.getInstance().roundFloat(dnevnik.kilometriPocetak / 1000f, 1);
                dnevnik.kilometriPocetak = (dnevnik.kilometriPocetak / 1000);
            }

            if (LocaleHelper.INSTANCE.isImperial()) {
                mileage = (float) (mileage * 0.621371192);
                // Both values are scaled to miles so they compare against input typed in miles.
                // The long cast truncates, so 12 km gives 7 mi.
                if (dnevnik != null) dnevnik.kilometriPocetak = (long) (dnevnik.kilometriPocetak * 0.621371192);
                mileageStart = NumberHelper.getInstance().roundFloat(mileageStart * 0.6213712f, 1);
            }

            // Prefills the start reading plus the stored mileage, so 12.3 and 5.6 give "17.9".
            // Locale.US keeps a dot as the separator, matching the filter's pattern.
            etMileage.setText(String.format(Locale.US, "%.1f", mileageStart + NumberHelper.getInstance().roundFloat(mileage, 1)));
        }

        etMileage.setSelectAllOnFocus(true);
        // Posted so the keyboard request runs after the view is attached to the dialog window.
        etMileage.post(() -> ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(etMileage, InputMethodManager.SHOW_IMPLICIT));

        // Tapping the type image, not a dialog button, runs onClick and saves.
        imgType.setOnClickListener(this);
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getActivity());
        Calendar now = Calendar.getInstance();
        // Shows the current time in the device's time format. The calendar field is not read here.
        etTime.setText(timeFormat.format(now.getTime()));
        tvMileageLabel.setText(getString(R.string.work_set_mileage, LocaleHelper.INSTANCE.isImperial() ? "(mi)" : "(km)"));
        builder.setView(v);

        return builder.create();
    }

    private final View.OnClickListener onTimeClickListener = new View.OnClickListener() {
        final TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                final Calendar selectedTime = Calendar.getInstance();
                selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                selectedTime.set(Calendar.MINUTE, minute);
                selectedTime.set(Calendar.SECOND, 0);
                selectedTime.set(Calendar.MILLISECOND, 0);

                // In mode 1, a time earlier than the recorded start is refused with a toast and
                // the previous time stays. selectedTime has today's date with the picked hour and
                // minute.
                if (worktimeMode == 1 && (dnevnik != null && dnevnik.vrijemePocetka != null && dnevnik.vrijemePocetka.after(selectedTime.getTime()))) {
                    Toast.makeText(getActivity(), R.string.work_time_warning, Toast.LENGTH_SHORT).show();
                } else {
                    // Only hour and minute are copied, so the calendar keeps its own date.
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    if (picker.is24HourView()) {
                        // For example, 9 and 5 give "9:05".
                        etTime.setText(String.format(Locale.getDefault(), "%d:%02d", hourOfDay, minute));
                    } else {
                        String time = DateTimeUtil.getStringTimeFromStandardFormat(3, calendar.getTime());
                        etTime.setText(time);
                    }
                }
            }
        };

        @Override
        public void onClick(View v) {
            // The picker always opens at the current time, not at a time picked earlier.
            final Calendar now = Calendar.getInstance();
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE);

            TimePickerDialog timePicker = new TimePickerDialog(getActivity(), onTimeSetListener, hour, minute,
                    android.text.format.DateFormat.is24HourFormat(getActivity()));
            timePicker.show();
        }
    };

    @Override
    public void onClick(View v) {
        float enteredMileage;

        // An empty field counts as 0.
        if (StringHelper.isNullOrEmpty(etMileage.getText().toString())) {
            enteredMileage = 0;
        } else {
            enteredMileage = Float.parseFloat(etMileage.getText().toString());
        }

        // Repeats the start-time check against the saved calendar, which still holds the creation
        // time if the picker was never used.
        if (worktimeMode == 1 && (dnevnik != null && dnevnik.vrijemePocetka != null && dnevnik.vrijemePocetka.after(calendar.getTime()))) {
            Toast.makeText(getActivity(), R.string.work_time_warning, Toast.LENGTH_SHORT).show();
        } else {
            if (worktimeMode == 1 || worktimeMode == 3) {
                // A reading below the start reading is refused, and the dialog stays open.
                if (mileageStart > enteredMileage) {
                    Toast.makeText(getActivity(), R.string.work_mileage_warning, Toast.LENGTH_SHORT).show();

                    return;
                } else if (dnevnik != null && (enteredMileage - dnevnik.kilometriPocetak) > 1000) {
                    // Copied to a final local so the anonymous listener can capture it.
                    final float finalMiles = enteredMileage;
                    DialogFragmentStyled dialog = DialogFragmentStyled.newInstance(R.style.Theme_Turqouise_Material, this);
                    dialog.setMessageText(getString(R.string.work_set_milage_question))
                            .setOkButtonText(getString(R.string.yes)).setNoButtonText(getString(R.string.no))
                            .setListener(new DialogFragmentListenerImpl() {
                                @Override
                                public void onDialogPositiveClick(DialogFragment dialog) {
                                    saveTimeAndMileage(finalMiles);
                                }
                            }).show(getParentFragmentManager(), TAG_MILEAGE_QUESTION);

                    return;
                }
            }

            // Mode 0 and modes other than 1 and 3 reach here with no mileage checks.
            saveTimeAndMileage(enteredMileage);
        }
    }

    /**
     * Converts miles back to kilometres, so 10 mi becomes about 16.09, then passes the time and
     * the value as a string to the listener. Without a listener the dialog only closes.
     */
    private void saveTimeAndMileage(float miles) {
        if (mListener != null) {
            if (LocaleHelper.INSTANCE.isImperial()) {
                miles = (float) (miles * 1.609344); // we need km to be saved
            }

            mListener.onWorkdayDialogClick(calendar.getTime(), String.valueOf(miles), true);
        }

        dismiss();
    }

    /**
     * Takes the target fragment as the listener when one was set, otherwise the activity. A
     * successful cast replaces any listener given through setListener. If the cast fails, the
     * field keeps its previous value.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Fragment target = getTargetFragment();

        try {
            if (target != null) {
                mListener = (IWorktimeDialogListener) getTargetFragment();
            } else {
                mListener = (IWorktimeDialogListener) activity;
            }
        } catch (ClassCastException e) {
        }
    }

    /**
     * Sets the listener directly. A later onAttach whose cast succeeds overrides it.
     */
    public void setListener(IWorktimeDialogListener mListener) {
        this.mListener = mListener;
    }
}
