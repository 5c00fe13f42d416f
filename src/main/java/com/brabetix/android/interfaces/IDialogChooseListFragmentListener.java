package com.brabetix.android.interfaces;

/**
 * Receives the title of the row picked in a choose-from-list dialog.
 */
public interface IDialogChooseListFragmentListener {
	public void onDialogPositiveClick(String selectedValue);
}
