/*
 * Shows a custom dialog with an optional title, message and up to three buttons (OK, No, Cancel).
 * Each element appears only when its text was set through the chained setters before the dialog is
 * created. onAttach picks the listener from the target fragment, or else from the host activity.
 * onCreateDialog builds the view and routes each button to a listener callback followed by
 * dismiss, and onSaveInstanceState keeps the texts so a recreated dialog rebuilds the same layout.
 * Cancelling with back or an outside tap reports the same callback as the Cancel button.
 */
package com.brabetix.core.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.core.R;
import com.brabetix.core.util.ViewHelper;

public class DialogFragmentStyled extends DialogFragment {

    /**
     * Not saved with the instance state, so after recreation the only listener is the one onAttach
     * finds.
     */
    private IDialogFragmentListener mListener;

    /**
     * These texts live only in fields, not in arguments. A dialog recreated by the framework
     * gets them back from its saved instance state.
     */
    private String mOkButtonText = null;
    private String mNoButtonText = null;
    private String mCancelButtonText = null;
    private String mTitle = null;
    private String mMessage = null;

    public DialogFragmentStyled() {
        mListener = null;
    }

    public static DialogFragmentStyled newInstance(int theme) {

        DialogFragmentStyled f = new DialogFragmentStyled();
        // STYLE_NO_FRAME with the caller's theme.
        f.setStyle(DialogFragment.STYLE_NO_FRAME, theme);

        return f;
    }

    public static DialogFragmentStyled newInstance(int theme, Fragment targetFragment) {

        DialogFragmentStyled f = newInstance(theme);
        // Request code 0. Setting a target fragment makes onAttach take the listener from it
        // instead of from the activity.
        f.setTargetFragment(targetFragment, 0);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Fragment targetFragment = getTargetFragment();
        try {
            // A target fragment wins over the activity. A successful cast replaces any listener
            // passed to setListener earlier. If the host does not implement the interface, the
            // cast fails and mListener keeps its previous value, which is null unless setListener
            // was called.
            if (targetFragment != null)
                mListener = (IDialogFragmentListener) getTargetFragment();
            else
                mListener = (IDialogFragmentListener) activity;
        } catch (ClassCastException e) {
            // listener is optional; the host may not implement it
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedState) {

        if (savedState != null) {
            // These keys must match the ones written in onSaveInstanceState.
            mOkButtonText = savedState.getString("okButtonText");
            mNoButtonText = savedState.getString("noButtonText");
            mCancelButtonText = savedState.getString("cancelButtonText");
            mTitle = savedState.getString("title");
            mMessage = savedState.getString("message");
        }

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.dialog, null);
        Button buttonOk = view.findViewById(R.id.buttonOk);
        Button buttonNo = view.findViewById(R.id.buttonNo);
        Button buttonCancel = view.findViewById(R.id.buttonCancel);
        TextView textViewTitle = view.findViewById(R.id.title);
        TextView textViewMessage = view.findViewById(R.id.message);

        // The listener is called before dismiss, so it still receives a dialog that is showing.
        buttonOk.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onDialogPositiveClick(DialogFragmentStyled.this);
            dismiss();
        });

        buttonNo.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onDialogNegativeClick(DialogFragmentStyled.this);
            dismiss();
        });

        // dismiss() does not go through onCancel, so a tap on Cancel reports onDialogCancel
        // exactly once.
        buttonCancel.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onDialogCancel(DialogFragmentStyled.this);

            dismiss();
        });

        if (mTitle != null) {
            textViewTitle.setVisibility(View.VISIBLE);
            ViewHelper.setVisibility(view, R.id.topLine, View.VISIBLE);
            textViewTitle.setText(mTitle);
            // setTextSize without a unit is in sp, so the title is 24 sp.
            textViewTitle.setTextSize(24);
        }

        if (mMessage != null) {
            textViewMessage.setVisibility(View.VISIBLE);
            textViewMessage.setText(mMessage);
            textViewMessage.setMovementMethod(new ScrollingMovementMethod());
        }

        // bottomLine appears whenever a message and at least one button are shown.
        // dividerVertical2 appears when OK shares the row with No or Cancel, and dividerVertical1
        // when Cancel and No are both shown. For example, OK plus Cancel with a message shows
        // bottomLine and dividerVertical2 only.
        if (mOkButtonText != null) {
            buttonOk.setVisibility(View.VISIBLE);
            if (mMessage != null) {
                ViewHelper.setVisibility(view, R.id.bottomLine, View.VISIBLE);
            }
            buttonOk.setText(mOkButtonText);

            if (mNoButtonText != null || mCancelButtonText != null) {
                ViewHelper.setVisibility(view, R.id.dividerVertical2, View.VISIBLE);
            }
        }

        if (mNoButtonText != null) {
            buttonNo.setVisibility(View.VISIBLE);
            if (mMessage != null) {
                ViewHelper.setVisibility(view, R.id.bottomLine, View.VISIBLE);
            }
            buttonNo.setText(mNoButtonText);
        }

        if (mCancelButtonText != null) {
            buttonCancel.setVisibility(View.VISIBLE);
            if (mMessage != null) {
                ViewHelper.setVisibility(view, R.id.bottomLine, View.VISIBLE);
            }
            buttonCancel.setText(mCancelButtonText);

            if (mNoButtonText != null) {
                ViewHelper.setVisibility(view, R.id.dividerVertical1, View.VISIBLE);
            }
        }

        mBuilder.setView(view);
        return mBuilder.create();
    }

    /**
     * The fields are read only in onCreateDialog, so calling a setter after the dialog is built
     * does not change the visible view until the dialog is recreated.
     */
    public DialogFragmentStyled setOkButtonText(String message) {
        mOkButtonText = message;
        return this;
    }

    public DialogFragmentStyled setNoButtonText(String message) {
        mNoButtonText = message;
        return this;
    }

    public DialogFragmentStyled setCancelButtonText(String message) {
        mCancelButtonText = message;
        return this;
    }

    public DialogFragmentStyled setTitleText(String message) {
        mTitle = message;
        return this;
    }

    public DialogFragmentStyled setMessageText(String message) {
        mMessage = message;
        return this;
    }

    public DialogFragmentStyled setListener(IDialogFragmentListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("okButtonText", mOkButtonText);
        outState.putString("noButtonText", mNoButtonText);
        outState.putString("cancelButtonText", mCancelButtonText);
        outState.putString("title", mTitle);
        outState.putString("message", mMessage);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onDialogCancel(DialogFragmentStyled.this);
        }
    }
}
