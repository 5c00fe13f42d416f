/*
 * Shows a titled single-choice list of ListItem entries and hands the tapped item to an
 * IDialogSelection listener. The title and items are set through chained setters before showing,
 * and onCreateDialog builds the list from them. The listener comes from the target fragment, or
 * else from the host activity.
 */
package com.brabetix.android.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brabetix.core.R;
import com.brabetix.core.util.ViewHelper;

public class SingleSelectionDialogFragment extends DialogFragment {

	private IDialogSelection mListener;
	private String mTitle = null;
	/**
	 * The list is held only in this field, so it has to be set with setList before the dialog is
	 * created.
	 */
	private ListItem[] mList = null;

	public static SingleSelectionDialogFragment newInstance() {

		SingleSelectionDialogFragment listSelectionDialog = new SingleSelectionDialogFragment();
		listSelectionDialog.setStyle(STYLE_NO_FRAME, R.style.Theme_Turqouise_Material);
		return listSelectionDialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		Fragment targetFragment = getTargetFragment();
		try {
			// A failed cast leaves mListener null, and taps then only close the dialog.
			if (targetFragment != null) {
				mListener = (IDialogSelection) getTargetFragment();
			} else {
				mListener = (IDialogSelection) activity;
			}
		} catch (ClassCastException ignore) {
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = View.inflate(getActivity(), com.brabetix.android.R.layout.dialog_list, null);
		TextView titleText = view.findViewById(com.brabetix.android.R.id.title);
		ListView listView = view.findViewById(com.brabetix.android.R.id.list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		int layout = R.layout.list_item_single_styled;

		if (mTitle != null) {
			titleText.setVisibility(View.VISIBLE);
			ViewHelper.setVisibility(view, com.brabetix.android.R.id.topLine, View.VISIBLE);

			titleText.setText(mTitle);
		}
		// When the list is null or empty, no adapter is set and the dialog shows only its title
		// area.
		if (mList != null && mList.length > 0) {

			ArrayAdapter<ListItem> adapter = new ArrayAdapter<>(getActivity(), layout, mList);
			listView.setAdapter(adapter);

			// The first row starts out checked, so the single-choice list opens with a visible
			// default.
			listView.setItemChecked(0, true);
			listView.setOnItemClickListener((parent, view1, position, id) -> {
				if (mListener != null){
					// ArrayAdapter shows each item's toString, which is its name; the callback
					// gets the whole ListItem, so its id is available as well.
					mListener.selectedItem(SingleSelectionDialogFragment.this, (ListItem) parent.getItemAtPosition(position));
				}
				dismiss();
			});
		}
		builder.setView(view);
		return builder.create();
	}

	public SingleSelectionDialogFragment setTitleText(String text) {
		this.mTitle = text;
		return this;
	}

	public SingleSelectionDialogFragment setList(ListItem[] list){
		this.mList = list;
		return this;
	}

	public interface IDialogSelection {
		/**
		 * Called when an item of the list is selected
		 * @param dialog
		 */
		public void selectedItem(DialogFragment dialog, ListItem item);
	}

	/**
	 * The name is what the list displays, and the id goes back to the listener with the selected
	 * item.
	 */
	public static class ListItem {
		public String id;
		public String name;

		@Override
		public String toString() {
			return name;
		}
	}
}
