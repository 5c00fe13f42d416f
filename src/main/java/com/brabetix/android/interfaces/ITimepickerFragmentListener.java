/*
 * Receives the hours and minutes picked in a dialog fragment, along with that dialog.
 */
package com.brabetix.android.interfaces;

import androidx.fragment.app.DialogFragment;

public interface ITimepickerFragmentListener {

	public void onTimeSelected(DialogFragment dialog, int hours, int mins);

}
