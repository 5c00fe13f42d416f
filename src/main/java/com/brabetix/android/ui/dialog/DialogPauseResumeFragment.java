/*
 * Builds a framed confirm/cancel dialog whose title, message, buttons and "show again" checkbox
 * are each shown only when configured through the chained setters. onAttach resolves the listener
 * from the target fragment or the host activity. Button clicks notify the listener and then
 * dismiss the dialog. The checkbox state is mirrored into a field, so the listener can read it
 * through getCheckedStatus during its callback.
 */
package com.brabetix.android.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brabetix.android.R;
import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.core.util.ViewHelper;

public class DialogPauseResumeFragment extends DialogFragment {

	private IDialogFragmentListener mListener = null;

	private String mOkButtonText = null;
	private String mCancelButtonText = null;
	private String mTitle = null;
	private String mMessage = null;
	/**
	 * Updated on each checkbox change, whether or not the checkbox row is visible.
	 */
	private boolean checkedShowThis = false;

	/**
	 * Set only by showPauseLayout. It decides whether the checkbox row is visible.
	 */
	private boolean showCheckBox = false;

	private static DialogPauseResumeFragment newInstance(int theme) {

		DialogPauseResumeFragment pauseFragment = new DialogPauseResumeFragment();
		pauseFragment.setStyle(STYLE_NO_FRAME, theme);
		return pauseFragment;
	}

	public static DialogPauseResumeFragment newInstance(int theme, Fragment targetFragment) {

		DialogPauseResumeFragment pauseFragment = DialogPauseResumeFragment.newInstance(theme);
		pauseFragment.setTargetFragment(targetFragment, 0);
		return pauseFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		Fragment targetFragment = getTargetFragment();
		// If the cast throws, the assignment is skipped and any listener given earlier through
		// setListener is kept. A successful cast replaces that listener.
		try {
			if( targetFragment != null ) {
				mListener = (IDialogFragmentListener) getTargetFragment();
			} else {
				mListener = (IDialogFragmentListener) activity;
			}
		} catch (ClassCastException ignored) {
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = View.inflate(getActivity(), R.layout.pause_dialog, null);

		Button buttonOk = view.findViewById(R.id.buttonOk);
		Button buttonCancel = view.findViewById(R.id.buttonCancel);
		TextView titleText = view.findViewById(R.id.title);
		TextView messageText = view.findViewById(R.id.message);
		CheckBox showThisDayAgain = view.findViewById(R.id.cb_pause_day);
		TextView tvShowThisAgain = view.findViewById(R.id.tv_pause_show_this_again);
		LinearLayout checkBoxLayout = view.findViewById(R.id.ll_check_box_pause);

		if( showCheckBox ){
			checkBoxLayout.setVisibility(View.VISIBLE);
			// Tapping the label flips the checkbox, so the label works like part of the control.
			// The change listener below then updates checkedShowThis.
			tvShowThisAgain.setOnClickListener(view2 -> {

				if( showThisDayAgain.isChecked() ){
					showThisDayAgain.setChecked(false);
				} else {
					showThisDayAgain.setChecked(true);
				}
			});

		} else {
			checkBoxLayout.setVisibility(View.GONE);
		}

		// Registered before any button can be pressed, so getCheckedStatus already holds the
		// latest state when onDialogPositiveClick runs.
		showThisDayAgain.setOnCheckedChangeListener((compoundButton, b) -> checkedShowThis = b);

		buttonOk.setOnClickListener(v -> {
			if (mListener != null) {
				// The listener runs before dismiss, while the fragment and its checked status can
				// still be read.
				mListener.onDialogPositiveClick(DialogPauseResumeFragment.this);
			}
			dismiss();
		});

		buttonCancel.setOnClickListener(v -> {
			if (mListener != null) {
				mListener.onDialogCancel(DialogPauseResumeFragment.this);
			}
			dismiss();
		});

		if (mTitle != null) {
			titleText.setVisibility(View.VISIBLE);
			ViewHelper.setVisibility(view, R.id.topLine, View.VISIBLE);

			titleText.setText(mTitle);
		}

		if (mMessage != null) {
			messageText.setVisibility(View.VISIBLE);
			messageText.setText(mMessage);
			messageText.setMovementMethod(new ScrollingMovementMethod());
		}

		// The bottom divider appears only when a message is shown together with at least one
		// button. Title, message and OK without Cancel shows the top line, message, bottom line
		// and OK button, with Cancel left hidden.
		if (mOkButtonText != null){
			buttonOk.setVisibility(View.VISIBLE);
			if (mMessage != null) {
				ViewHelper.setVisibility(view, R.id.bottomLine, View.VISIBLE);
			}
			buttonOk.setText(mOkButtonText);
		}
		if (mCancelButtonText != null){
			buttonCancel.setVisibility(View.VISIBLE);
			if (mMessage != null) {
				ViewHelper.setVisibility(view, R.id.bottomLine, View.VISIBLE);
			}
			buttonCancel.setText(mCancelButtonText);
		}

		builder.setView(view);
		return builder.create();
	}

	public DialogPauseResumeFragment setOkButtonText(String okButtonText) {
		this.mOkButtonText = okButtonText;
		return this;
	}

	public DialogPauseResumeFragment setCancelButtonText(String cancelButtonText) {
		this.mCancelButtonText = cancelButtonText;
		return this;
	}

	public DialogPauseResumeFragment setTitleText(String title) {
		this.mTitle = title;
		return this;
	}

	public DialogPauseResumeFragment setMessageText(String message) {
		this.mMessage = message;
		return this;
	}

	/**
	 * This has effect only if onAttach does not replace it with the target fragment or activity.
	 */
	public void setListener(IDialogFragmentListener listener) {
		this.mListener = listener;
	}

	public DialogPauseResumeFragment showPauseLayout() {

		this.showCheckBox = true;
		return this;
	}

	/**
	 * Reflects the checkbox as last toggled; it stays false if the user never touched it.
	 */
	public boolean getCheckedStatus(){
		return this.checkedShowThis;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

		if (mListener != null) {
			mListener.onDialogCancel(DialogPauseResumeFragment.this);
		}
	}
}
