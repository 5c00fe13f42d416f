/*
 * Callbacks through which a dialog fragment reports positive, negative and cancel outcomes, each
 * receiving that dialog.
 */
package com.brabetix.android.interfaces;

import androidx.fragment.app.DialogFragment;

public interface IDialogFragmentListener {
	public void onDialogPositiveClick(DialogFragment dialog);
	public void onDialogNegativeClick(DialogFragment dialog);
	public void onDialogCancel(DialogFragment dialog);
}
