/*
 * Shows the platform time picker preset to a given or current time and forwards the chosen hour
 * and minute to a listener. The public factory turns a Date into hour and minute arguments.
 * onCreateDialog reads them back together with the device's 24-hour setting, and the fragment
 * itself receives onTimeSet from the picker. The listener is the target fragment, or else the host
 * activity.
 */
package com.brabetix.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brabetix.android.interfaces.ITimepickerFragmentListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	private static final String STATUS_HOUR = "hour";
	private static final String STATUS_MINUTE = "minute";

	// Listener
	private ITimepickerFragmentListener mListener = null;

	/**
	 * Only hour and minute are stored, so the date part of the input is dropped. For 14:30 on any
	 * day the bundle holds 14 and 30.
	 */
	private static TimePickerDialogFragment newInstance(int hours, int minutes) {

		TimePickerDialogFragment timePickerFragment = new TimePickerDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putInt(TimePickerDialogFragment.STATUS_HOUR, hours);
		bundle.putInt(TimePickerDialogFragment.STATUS_MINUTE, minutes);

		timePickerFragment.setArguments(bundle);
		return timePickerFragment;
	}

	/** Return the time picker dialog instance.
	 * @param currentTime can be null, may be set otherwise.
	 */
	public static TimePickerDialogFragment newInstance(Date currentTime) {

		Calendar calendar = Calendar.getInstance();
		if( currentTime != null ) {
			calendar.setTime(currentTime);
		}

		// A null currentTime leaves the calendar at now, so the picker opens at the current hour
		// and minute.
		return newInstance(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		Fragment targetFragment = getTargetFragment();
		try {
			// A failed cast is ignored and mListener stays null, so a picked time is then not
			// reported.
			if( targetFragment != null ) {
				mListener = (ITimepickerFragmentListener) getTargetFragment();
			} else {
				mListener = (ITimepickerFragmentListener) activity;
			}
		} catch (ClassCastException ignore) {
		}
	}

	/** Android-SDK virtual overr.*/
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		int hour = getArguments().getInt(TimePickerDialogFragment.STATUS_HOUR);
		int minute = getArguments().getInt(TimePickerDialogFragment.STATUS_MINUTE);

		// The clock style follows the device's 24-hour preference, while the stored hour is 0 to
		// 23 in either case.
		return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
	}

	/** Android-SDK virtual overr. */
	@Override
	public void onTimeSet(TimePicker timePicker, int hour, int minute) {
		if (mListener != null) {
			// hour arrives in 24-hour form, for example 15 for 3 PM, whatever display style the
			// picker used.
			mListener.onTimeSelected(TimePickerDialogFragment.this, hour, minute);
		}
	}
}
