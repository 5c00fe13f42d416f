/*
 * Shows a styled dialog with one tappable row per title string and reports the tapped title to a
 * listener. The public newInstance stores the titles both in fields and in the arguments bundle.
 * onCreateDialog prefers the bundle copy, then inflates one row per title, and each row reports
 * its own title and then dismisses the dialog. The listener is the target fragment, or else the
 * host activity.
 */
package com.brabetix.android.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brabetix.android.interfaces.IDialogChooseListFragmentListener;
import com.brabetix.core.R;
import com.brabetix.core.util.ViewHelper;

public class DialogChooseFromListFragmentStyled extends DialogFragment {
	private IDialogChooseListFragmentListener mListener = null;

	private int numberOfButtons;
	private String[] titlesOfButtons; 
	private String mTitle = null;

	/**
	 * Called with no arguments from the public factory, so it starts with an empty title array and
	 * zero buttons, and only the frameless style matters.
	 */
	private static DialogChooseFromListFragmentStyled newInstance(String... buttonTitles) {
		DialogChooseFromListFragmentStyled dialogChooseList = new DialogChooseFromListFragmentStyled();
		dialogChooseList.setStyle(STYLE_NO_FRAME, R.style.Theme_Turqouise_Material);
		dialogChooseList.numberOfButtons = buttonTitles.length;
		dialogChooseList.titlesOfButtons = buttonTitles;
		return dialogChooseList;
	}

	public static DialogChooseFromListFragmentStyled newInstance(Fragment targetFragment, String... titlesOfButtons) {
		DialogChooseFromListFragmentStyled dialog = newInstance();
		dialog.setTargetFragment(targetFragment, 0);
		dialog.numberOfButtons = titlesOfButtons.length;
		dialog.titlesOfButtons = titlesOfButtons;
		Bundle args = new Bundle();
		// Keeping the titles in the arguments lets onCreateDialog rebuild the rows after the
		// fragment is recreated, when the fields would be empty.
		args.putStringArray("titlesOfButtons", titlesOfButtons);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		Fragment targetFragment = getTargetFragment();
		try {
			// A failed cast is swallowed and mListener stays null. Rows then only dismiss the
			// dialog without reporting anything.
			if (targetFragment != null) {
				mListener = (IDialogChooseListFragmentListener)getTargetFragment();
			} else {
				mListener = (IDialogChooseListFragmentListener) activity;
			}
		} catch (ClassCastException ignore) {
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View dialogView = View.inflate(getActivity(), com.brabetix.android.R.layout.dialog_choose_list, null);
		LinearLayout linearLayout = dialogView.findViewById(com.brabetix.android.R.id.ll_choose_list_items);
		if (getArguments() != null && getArguments().getStringArray("titlesOfButtons") != null) {
			titlesOfButtons = getArguments().getStringArray("titlesOfButtons");
			numberOfButtons = titlesOfButtons.length;
		}

		for (int i = 0; i < numberOfButtons; i++) {

			RelativeLayout relativeLayout = (RelativeLayout) View.inflate(getActivity(), com.brabetix.android.R.layout.template_choose_list_item, null);
			TextView tvItem = relativeLayout.findViewById(com.brabetix.android.R.id.tv_choose_list_item);

			// The title is copied into an effectively final local so each click lambda reports its
			// own row's title. For example, with titles A and B, tapping the second row sends "B".
			final String buttonTitles = titlesOfButtons[i];
			tvItem.setText(buttonTitles);

			relativeLayout.setTag(buttonTitles);
			relativeLayout.setOnClickListener(view -> {
				if (mListener != null) {
					mListener.onDialogPositiveClick(buttonTitles);
				}
				dismiss();
			});
			linearLayout.addView(relativeLayout);
		}
		TextView titleText = dialogView.findViewById(com.brabetix.android.R.id.title);

		// The title lives only in the field set by setTitleText, not in the arguments. The title
		// view and top line are shown only when it is non-null.
		if( mTitle != null ){
			titleText.setVisibility(View.VISIBLE);
			ViewHelper.setVisibility(dialogView, com.brabetix.android.R.id.topLine, View.VISIBLE);

			titleText.setText(mTitle);
		}
		builder.setView(dialogView);
		return builder.create();
	}

	public DialogChooseFromListFragmentStyled setTitleText(String title) {
		this.mTitle = title;
		return this;
	}
}
