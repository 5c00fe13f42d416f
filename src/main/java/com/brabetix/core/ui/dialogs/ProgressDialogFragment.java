/*
 * Shows a progress dialog with an optional title and message taken from its fragment arguments,
 * and reports a cancel to a listener when the dialog was made cancelable. The getInstance
 * factories put the title, message and cancelable flag into the arguments. onAttach requires the
 * host to implement OnProgressCanceledListener only in the cancelable case. onCreateDialog reads
 * the arguments to build the view, and setMessage changes the shown text while the dialog is up.
 */
package com.brabetix.core.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brabetix.core.R;
import com.brabetix.core.util.LokaliseHelper;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ProgressDialogFragment extends DialogFragment {

    private static final String STATE_MSG = "msg";
    private static final String STATE_TITLE = "title";
    private static final String STATE_CANCELABLE = "cancelable";
    private OnProgressCanceledListener mListener;

    public static ProgressDialogFragment getInstance(Integer titleId, Integer msgId, boolean cancelable) {
        // The application Context is resolved lazily through Koin, and getValue is reached only
        // when msgId is not null.
        Lazy<Context> appContext = KoinJavaComponent.inject(Context.class);

        // The title goes through LokaliseHelper and the message through the application's
        // resources. A null id leaves that part out.
        return ProgressDialogFragment.getInstance(titleId != null ? LokaliseHelper.getInstance().getStringFromLokalise(titleId) : null,
                (msgId != null ? appContext.getValue().getString(msgId) : null),
                cancelable);
    }

    public static ProgressDialogFragment getInstance(String title, String msg, boolean cancelable) {
        ProgressDialogFragment f = new ProgressDialogFragment();
        Bundle arguments = new Bundle();
        // A missing title or message leaves its key out entirely, so containsKey in onCreateDialog
        // decides visibility.
        if (title != null) {
            arguments.putString(STATE_TITLE, title);
        }
        if (msg != null) {
            arguments.putString(STATE_MSG, msg);
        }
        arguments.putBoolean(STATE_CANCELABLE, cancelable);
        f.setArguments(arguments);
        // The flag is kept in the arguments for onAttach and onCreateDialog, and also applied to
        // the fragment.
        f.setCancelable(cancelable);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A listener is looked up only for cancelable dialogs. In that case a host that does not
        // implement the interface fails attachment with a ClassCastException that names it. A
        // target fragment takes precedence over the activity.
        if (getArguments() != null && getArguments().getBoolean(STATE_CANCELABLE)) {
            if (getTargetFragment() != null) {
                try {
                    mListener = (OnProgressCanceledListener) getTargetFragment();
                } catch (ClassCastException e) {
                    throw new ClassCastException(getTargetFragment().toString()
                            + " must implement onProgressCanceledListener");
                }
            } else {
                try {
                    mListener = (OnProgressCanceledListener) activity;
                } catch (ClassCastException e) {
                    throw new ClassCastException(activity.toString()
                            + " must implement onProgressCanceledListener");
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The builder uses a context wrapped in the turquoise material theme.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), com.brabetix.core.R.style.Theme_Turqouise_Material));
        View view = View.inflate(getActivity(), com.brabetix.core.R.layout.dialog_progress, null);

        TextView textViewTitle = view.findViewById(com.brabetix.core.R.id.title);
        TextView textViewMessage = view.findViewById(com.brabetix.core.R.id.message);

        // The arguments are read without a null check, so instances must come from getInstance,
        // which always sets them.
        if (getArguments().containsKey(STATE_TITLE)) {
            textViewTitle.setVisibility(View.VISIBLE);
            view.findViewById(com.brabetix.core.R.id.topLine).setVisibility(View.VISIBLE);
            textViewTitle.setText(getArguments().getString(STATE_TITLE));
        }

        if (getArguments().containsKey(STATE_MSG)) {
            textViewMessage.setVisibility(View.VISIBLE);
            textViewMessage.setText(getArguments().getString(STATE_MSG));
        }

        mBuilder.setCancelable(getArguments().getBoolean(STATE_CANCELABLE));
        mBuilder.setView(view);
        return mBuilder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onProgressCancel();
        }
    }

    /**
     * Does nothing before the dialog exists. The new text is not written to the arguments, so a
     * recreated dialog shows the original message.
     */
    public void setMessage(String message) {
        if (getDialog() != null) {
            TextView textViewMsg = getDialog().findViewById(com.brabetix.core.R.id.message);
            textViewMsg.setText(message);
        }
    }


    public interface OnProgressCanceledListener {
        void onProgressCancel();
    }
}
