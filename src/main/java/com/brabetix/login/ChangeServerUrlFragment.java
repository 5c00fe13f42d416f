/*
 * Dialog that lists fixed server subdomain names and reports a tap back to its caller. The chained
 * setters store a title, cancelability and an optional click listener; onCreateDialog reads them
 * when the dialog is built, so they must be set before it is shown. On a tap, the click goes to
 * the supplied listener or, if there is none, to the host's positive-click callback, and the
 * dialog then dismisses itself. onAttach picks the host as the target fragment when one is set,
 * otherwise the activity.
 */
package com.brabetix.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.core.util.ViewHelper;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public class ChangeServerUrlFragment extends DialogFragment {


	//region Properties

	@Nullable
	private String mTitle = null;
	/**
	 * Stays null if the host does not implement the interface, because the cast failure in
	 * onAttach is swallowed; every use checks for null.
	 */
	@Nullable
	private IDialogFragmentListener mListener = null;
	/**
	 * Held only in memory, so a dialog recreated by the system starts with it null and uses the
	 * host-callback path.
	 */
	@Nullable
	private AdapterView.OnItemClickListener itemClickListener;

	//endregion

	//region Constructors

	public static ChangeServerUrlFragment newInstance() {
		return new ChangeServerUrlFragment();
	}

	//endregion

	//region Methods

	@Override
	public void onAttach(@NotNull Activity activity) {
		super.onAttach(activity);
		Fragment f = getTargetFragment();
		try {
			if (f != null)
				mListener = (IDialogFragmentListener) getTargetFragment();
			else
				mListener = (IDialogFragmentListener) activity;
		} catch (ClassCastException ignored) {}
	}

	@NotNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), com.brabetix.core.R.style.Theme_Turqouise_Material));
		View v = View.inflate(getActivity(), R.layout.change_server_url, null);
		TextView title = (TextView) v.findViewById(com.brabetix.core.R.id.title);
		ListView lv = (ListView) v.findViewById(R.id.listview_subdomain);

		// Array order is list position order, so a supplied click listener receives an index into
		// it; for example, position 6 is "prod" and position 10 is "qa".
		String[] items = {"ares","atena","dev","dioniz","hera","nemesis","prod","poseidon","staging","zeus", "qa"};
		ArrayAdapter adapter = new ArrayAdapter(Objects.requireNonNull(getActivity()),com.brabetix.core.R.layout.list_item_single_styled, items);
		lv.setAdapter(adapter);

		if(itemClickListener != null) {
			lv.setOnItemClickListener((parent, view, position, id) -> {
				itemClickListener.onItemClick(parent, view, position, id);
				dismiss();
			});
		}

		else {
			// The host callback receives only this fragment, not the tapped position.
			lv.setOnItemClickListener((parent, v1, position, id) -> {
				if (mListener != null)
					mListener.onDialogPositiveClick(ChangeServerUrlFragment.this);
				dismiss();
			});
		}

		// The title and top line are made visible only when a title was set; otherwise they keep
		// the layout's own visibility.
		if(mTitle != null) {
			title.setVisibility(View.VISIBLE);
			ViewHelper.setVisibility(v, com.brabetix.core.R.id.topLine, View.VISIBLE);
			title.setText(mTitle);
		}

		ViewHelper.setVisibility(v, R.id.bottomLine, View.VISIBLE);
		builder.setView(v);
		return builder.create();
	}

	@Override
	public void onCancel(@NotNull DialogInterface dialog) {
		super.onCancel(dialog);
		// Runs on back or outside-touch cancellation only, not after the dismiss() calls in the
		// item handlers.
		if (mListener != null)
			mListener.onDialogCancel(this);
	}

	//endregion

	//region Publics

	public ChangeServerUrlFragment setTitleText(@NonNull String title) {
		mTitle = title;
		return this;
	}

	public ChangeServerUrlFragment setDialogCancelable(Boolean value) {
		this.setCancelable(value);
		return this;
	}

	public ChangeServerUrlFragment setItemClickListener(@Nullable AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
		return this;
	}

	//endregion
}
