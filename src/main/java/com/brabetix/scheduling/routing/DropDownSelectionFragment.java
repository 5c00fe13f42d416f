/*
 * A dialog that lets the user pick one route stop from a spinner and reports the choice. It sends
 * either a place id to an IDialogFragmentListener or coordinates to a NavigationListener. Callers
 * build it with newInstance, then setContext, then setData, which creates the spinner adapter with
 * that context, and may set title and button texts before showing it. onCreateDialog reads all of
 * these fields when the dialog is built. The IDialogFragmentListener comes from setListener or,
 * failing that, from the target fragment or host activity on attach.
 */
package com.brabetix.scheduling.routing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.core.data.entity.RouteListItem;
import com.brabetix.scheduling.schedule.R;

import java.util.List;

public class DropDownSelectionFragment extends DialogFragment {

    /**
     * Arguments key under which the OK button stores the selected place id.
     */
    public static final String SELECTED_KEY = "selected_key";
    /**
     * Supplied by setContext and returned by getContext. The dialog builder, layout inflation and
     * spinner adapter all use it, so it must be set before setData and before the dialog is
     * created.
     */
    private Context context;
    private IDialogFragmentListener mListener = null;
    private String mOkButtonText = null;
    private String mCancelButtonText = null;
    private String mTitle = null;
    /**
     * Created by setData and null until then; onCreateDialog attaches whatever is held here to the
     * spinner.
     */
    private RouteSpinnerAdapter adapter;
    /**
     * When set, the OK button sends coordinates to it instead of notifying mListener.
     */
    private NavigationListener navigationListener;

    /**
     * Applies STYLE_NO_FRAME together with the caller's theme resource.
     */
    public static DropDownSelectionFragment newInstance(int theme) {
        DropDownSelectionFragment f = new DropDownSelectionFragment();
        f.setStyle(STYLE_NO_FRAME, theme);
        return f;
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * A listener already given through setListener is kept. Otherwise the target fragment is tried
     * first, and the activity is tried only when there is no target fragment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The listener is optional; hosts that don't implement it are ignored.
        if (getTargetFragment() != null && mListener == null) {
            try {
                mListener = (IDialogFragmentListener) getTargetFragment();
            } catch (ClassCastException exception) {
            }
        } else if (mListener == null) {
            try {
                mListener = (IDialogFragmentListener) activity;
            } catch (ClassCastException exception) {
            }
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        @SuppressLint("InflateParams")
        View view = View.inflate(context, R.layout.dialog_drop_down, null);
        Button okButton = view.findViewById(R.id.buttonOk);
        Button cancelButton = view.findViewById(R.id.buttonCancel);
        TextView titleView = view.findViewById(R.id.title);
        Spinner spinner = view.findViewById(R.id.sp_locations);

        spinner.setAdapter(adapter);

        // With a navigation listener set, the selected item's latitude and longitude go to it and
        // mListener is not called. Otherwise the place id is merged into this fragment's
        // arguments, so the listener can read it back under SELECTED_KEY from the fragment it
        // receives. The dialog is dismissed in every case.
        okButton.setOnClickListener(okButtonView -> {
            if (mListener != null && navigationListener == null) {

                Bundle args = new Bundle();

                RouteListItem selectedItem = adapter.getItem(spinner.getSelectedItemPosition());
                args.putString(SELECTED_KEY, selectedItem.getPlace().id);

                if (this.getArguments() == null) {
                    this.setArguments(args);
                } else {
                    this.getArguments().putAll(args);
                }

                mListener.onDialogPositiveClick(this);
            } else if (navigationListener != null) {
                final RouteListItem item = adapter.getItem(spinner.getSelectedItemPosition());
                navigationListener.onNavigation(item.getPlace().latitude, item.getPlace().longitude);
            }

            dismiss();
        });

        // Dismissing does not trigger onCancel, so the listener gets a single onDialogCancel for
        // this button.
        cancelButton.setOnClickListener(cancelButtonView -> {
            if (mListener != null) {
                mListener.onDialogCancel(DropDownSelectionFragment.this);
            }
            dismiss();
        });

        // The title and buttons are made visible only when their text was set; otherwise the
        // layout's own visibility stays.
        if (mTitle != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(mTitle);
        }

        if (mOkButtonText != null) {
            okButton.setVisibility(View.VISIBLE);
            okButton.setText(mOkButtonText);
        }

        if (mCancelButtonText != null) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(mCancelButtonText);
        }

        builder.setView(view);

        return builder.create();
    }

    /**
     * Builder-style setters return this so calls can be chained before the dialog is shown.
     */
    public DropDownSelectionFragment setOkButtonText(String text) {
        mOkButtonText = text;
        return this;
    }

    public DropDownSelectionFragment setCancelButtonText(String text) {
        mCancelButtonText = text;
        return this;
    }

    public DropDownSelectionFragment setTitleText(String text) {
        mTitle = text;
        return this;
    }

    public void setListener(IDialogFragmentListener listener) {
        mListener = listener;
    }

    /**
     * Reports cancellation that does not go through the cancel button, such as the back key.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onDialogCancel(this);
        }
    }

    /**
     * Builds a fresh adapter from the current context on every call, so setContext must come
     * first. Items from an earlier call are dropped along with the old adapter.
     */
    public void setData(List<RouteListItem> items) {
        adapter = new RouteSpinnerAdapter(context);
        adapter.setItems(items);
    }

    /**
     * Receives the chosen stop's coordinates from the OK button.
     */
    interface NavigationListener {
        void onNavigation(double lat, double lng);
    }
}
