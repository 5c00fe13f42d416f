/*
 * Shows the platform date picker and reports the chosen day back as a Date. getInstance stores the
 * optional start date in the arguments bundle, and onCreateDialog reads it back to preset the
 * picker. onAttach picks the listener, and onDateSet writes the public date field before calling
 * onDialogPositiveClick, so the listener can read the field from the fragment it is handed.
 */
package com.brabetix.android.ui.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brabetix.android.interfaces.IDialogFragmentListener;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends DialogFragment {

	// Listeners
	private IDialogFragmentListener mListener;
	/**
	 * Null until the user confirms a date; onDateSet sets it just before the listener is notified.
	 */
	public Date date;

	/** Return the date picker dialog instance.
	 *    @param wantedDate can be set, otherwise current date is used
	 */
	public static DatePickerDialogFragment getInstance(Date wantedDate, Fragment owner) {

		DatePickerDialogFragment datePickerFragment = new DatePickerDialogFragment();

		Bundle bundle = new Bundle();
		// With no date stored, onCreateDialog finds no "date" key and opens on today.
		if(wantedDate != null) {
			bundle.putLong("date", wantedDate.getTime());
		}
		datePickerFragment.setArguments(bundle);

		if(owner != null){
			datePickerFragment.setTargetFragment(owner, 0);
		}
		return datePickerFragment;
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// The target fragment takes priority over the activity; if neither implements the listener
		// interface, attaching fails with ClassCastException.
		if( getTargetFragment() != null && getTargetFragment() instanceof IDialogFragmentListener ) {
			this.mListener = (IDialogFragmentListener) getTargetFragment();
		} else if ( activity instanceof IDialogFragmentListener ) {
			this.mListener = (IDialogFragmentListener) activity;
		} else {
			throw new ClassCastException(activity.toString() + " must implement IDialogFragmentListener");
		}
	}

	@Override
	public void onDetach() {

		super.onDetach();
		mListener = null;
	}

	private final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener(){

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {

			Calendar calendar = Calendar.getInstance();   
			// Only year, month and day are replaced, so hour, minute and second keep the current
			// time of day. The month is zero-based as the picker supplies it, so 0 is January.
			calendar.set(year, month, day);
			date = calendar.getTime();

			mListener.onDialogPositiveClick(DatePickerDialogFragment.this);
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Calendar calendar = Calendar.getInstance();

		// Millis written by getInstance are restored here, so a date of 2024-03-15 presets the
		// picker to that year, month index 2 and day 15.
		if(getArguments().containsKey("date")){
			calendar.setTimeInMillis(getArguments().getLong("date"));
		}
		return new DatePickerDialog(
				getActivity(), listener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}
}
