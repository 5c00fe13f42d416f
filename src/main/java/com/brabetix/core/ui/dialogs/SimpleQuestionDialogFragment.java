/*
 * Builds a cancelable alert dialog with one, two or three buttons and reports clicks and
 * cancellation to a host through IDialogFragmentListener. Each public factory turns its inputs
 * into strings and passes them to the private Bundle-building overload, which stores the message,
 * title and button count as fragment arguments. onCreateDialog reads those arguments back when the
 * dialog is shown. The host is chosen in onAttach: the target fragment if the parent-fragment
 * factory set one, otherwise the activity, and attaching fails if the host does not implement the
 * listener. All button and cancel callbacks go through mListener, so they rely on onAttach having
 * run first.
 */
package com.brabetix.core.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.core.R;

/**
 * Settings live in the fragment's argument Bundle rather than in fields, so the dialog can be
 * rebuilt from them when the system recreates the fragment.
 */
public class SimpleQuestionDialogFragment extends DialogFragment {

    // Use this instance of the interface to call back events to the host.
    private IDialogFragmentListener mListener;


    /**
     * Get instance of SimpleQuestionDialogFragment whose events go to the given parent fragment.
     */
    private static SimpleQuestionDialogFragment getInstance(String message, String title,  Fragment parentFragment, int numberOfButtons) {
        SimpleQuestionDialogFragment frag = new SimpleQuestionDialogFragment();
        // Setting the target fragment here is what makes onAttach pick the parent fragment, not
        // the activity, as the listener.
        frag.setTargetFragment(parentFragment,0 );
        // frag is typed as SimpleQuestionDialogFragment, so this call resolves to the more
        // specific Bundle-building overload and does not recurse into this method.
        return SimpleQuestionDialogFragment.getInstance(message, title, frag, numberOfButtons);
    }

    public static SimpleQuestionDialogFragment getInstance(Integer messageResId, Integer titleResId, Fragment parentFragment, int numberOfButtons) {

        String message = null;
        String title = null;

        // A null resource id leaves the string null, and the Bundle step then omits that key
        // entirely.
        if(messageResId != null) message = parentFragment.getString(messageResId);
        if(titleResId != null) title = parentFragment.getString(titleResId);

        // Resolves to the private parent-fragment overload, which also sets the target fragment.
        return SimpleQuestionDialogFragment.getInstance(message, title, parentFragment, numberOfButtons);
    }

    /**
     * Get instance of SimpleQuestionDialogFragment using Activity and string resource ids.
     */

    public static SimpleQuestionDialogFragment getInstance(Integer messageResId, Integer titleResId, Activity activity, int numberOfButtons) {

        String message = null;
        String title = null;

        if(messageResId != null) message = activity.getString(messageResId);
        if(titleResId != null) title = activity.getString(titleResId);

        // No target fragment is set on this path, so onAttach falls back to the activity as the
        // listener.
        return SimpleQuestionDialogFragment.getInstance(message, title, numberOfButtons);
    }


    public static SimpleQuestionDialogFragment getInstance(String message, String title, int numberOfButtons) {
        SimpleQuestionDialogFragment frag = new SimpleQuestionDialogFragment();
        return SimpleQuestionDialogFragment.getInstance(message, title, frag, numberOfButtons);
    }

    private static SimpleQuestionDialogFragment getInstance(String message, String title, SimpleQuestionDialogFragment frag, int numberOfButtons) {

        Bundle args = new Bundle();

        // Leaving keys out instead of storing null values lets onCreateDialog decide with
        // containsKey what to apply.
        if(message != null) args.putString("Message", message);
        if(title != null) args.putString("Title", title);


        //Max number is 3
        args.putInt("numberOfButtons", numberOfButtons);
        frag.setArguments(args);

        //Allow cancelling the dialog when Back key is pressed or outside is tapped.
        frag.setCancelable(true);

        return frag;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if(getTargetFragment() != null){

            try {
                // A host of the wrong type fails at attach time with a message naming it, rather
                // than later on the first click.
                mListener = (IDialogFragmentListener) getTargetFragment();
            } catch (ClassCastException e) {
                // The calling fragment must implement this interface to receive events
                throw new ClassCastException(getTargetFragment().toString() + " must implement IDialogFragmentListener");
            }
        }else {

            try {
                mListener = (IDialogFragmentListener) activity;
            } catch (ClassCastException e) {
                // The calling activity must implement this interface to receive events
                throw new ClassCastException(activity.toString() + " must implement IDialogFragmentListener");
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel comes from Back or a tap outside, which setCancelable(true) in the factory
        // allows; the host is told through onDialogCancel after the framework's own handling.
        super.onCancel(dialog);

        // Send the event to the host
        mListener.onDialogCancel(SimpleQuestionDialogFragment.this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // An empty TextView as the custom title takes the place of the builder's default title
        // area.
        TextView tv = new TextView(getActivity());
        builder.setCustomTitle(tv);

        if(getArguments().containsKey("TitleId")) builder.setMessage(getArguments().getInt("TitleId"));
        if(getArguments().containsKey("MessageId")) builder.setMessage(getArguments().getInt("MessageId"));
        if(getArguments().containsKey("Title")) builder.setMessage(getArguments().getString("Title"));
        if(getArguments().containsKey("Message")) builder.setMessage(getArguments().getString("Message"));

        //Max number is 3
        int numberOfButtons = getArguments().getInt("numberOfButtons");


        // 1 Button
        //--------------------------------------------------------------------------------------------------------------------
        if(numberOfButtons == 1){
            // One button gives OK only, reported as a positive click; a count of 0 or below
            // matches no branch, so the dialog has no buttons.
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mListener.onDialogPositiveClick(SimpleQuestionDialogFragment.this);
                }
            });
        }
        // 2 Buttons
        //--------------------------------------------------------------------------------------------------------------------
        else if(numberOfButtons == 2){
            // Two buttons give OK and Cancel, reported as a positive and a negative click.
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mListener.onDialogPositiveClick(SimpleQuestionDialogFragment.this);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mListener.onDialogNegativeClick(SimpleQuestionDialogFragment.this);
                }
            });
        }

        // 3 Buttons
        //--------------------------------------------------------------------------------------------------------------------
        else if(numberOfButtons > 2){

            // Any count above 2 gets Yes, No and Cancel, so for example 5 behaves the same as 3.
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mListener.onDialogPositiveClick(SimpleQuestionDialogFragment.this);
                }
            });

            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mListener.onDialogNegativeClick(SimpleQuestionDialogFragment.this);
                }
            });

            // The neutral Cancel reports the same negative click as No, so the host cannot tell
            // the two apart.
            builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mListener.onDialogNegativeClick(SimpleQuestionDialogFragment.this);
                }
            });
        }


        // Create the AlertDialog object and return it
        return builder.create();
    }
}
