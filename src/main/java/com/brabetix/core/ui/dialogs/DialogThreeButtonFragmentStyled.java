/*
 * Shows a custom dialog with an optional title, message and up to three generic buttons. Their
 * texts and text colors are set through chained setters before the dialog is created. onAttach
 * picks the listener from the target fragment, or else from the host activity. onCreateDialog
 * inflates the three-button layout, reveals only the parts that have text, and maps buttons 1, 2
 * and 3 to the positive, negative and cancel callbacks, each followed by dismiss.
 * onSaveInstanceState writes every text, style flag and set color, so a recreated dialog comes
 * back with the same look.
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

public class DialogThreeButtonFragmentStyled extends DialogFragment {


    /**
     * Null means the layout's own text color is kept. A boxed Integer lets 0 still count as a real
     * color.
     */
    private Integer colorButton1;
    private Integer colorButton2;
    private Integer colorButton3;

    private IDialogFragmentListener mListener;

    private String mGenericButton1Text = null;
    private String mGenericButton2Text = null;
    private String mGenericButton3Text = null;
    private String mTitle = null;
    private String mMessage = null;

    /**
     * These defaults give the older look; setNewerDesign flips both flags.
     */
    private boolean topLineNeeded = true;
    private boolean smallerMessageText = false;

    public DialogThreeButtonFragmentStyled() {
        mListener = null;
    }

    /**
     * No overload takes a target fragment, but onAttach still honours one set with
     * setTargetFragment.
     */
    public static DialogThreeButtonFragmentStyled newInstance(int theme) {

        DialogThreeButtonFragmentStyled f = new DialogThreeButtonFragmentStyled();
        f.setStyle(DialogFragment.STYLE_NO_FRAME, theme);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Fragment targetFragment = getTargetFragment();
        try {
            // Same rule as the other styled dialog: a target fragment wins, a successful cast
            // replaces a listener set earlier, and a failed cast leaves the current value.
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
            mGenericButton1Text = savedState.getString("genericButton1Text");
            mGenericButton2Text = savedState.getString("genericButton2Text");
            mGenericButton3Text = savedState.getString("genericButton3Text");
            mTitle = savedState.getString("title");
            mMessage = savedState.getString("message");
            // The defaults match the field initialisers, so a bundle without these keys gives the
            // same look as a fresh dialog.
            topLineNeeded = savedState.getBoolean("topLineNeeded", true);
            smallerMessageText = savedState.getBoolean("smallerMessageText", false);
            // The containsKey checks keep colors that were never set null, instead of taking
            // getInt's default of 0.
            if (savedState.containsKey("colorButton1")) colorButton1 = savedState.getInt("colorButton1");
            if (savedState.containsKey("colorButton2")) colorButton2 = savedState.getInt("colorButton2");
            if (savedState.containsKey("colorButton3")) colorButton3 = savedState.getInt("colorButton3");
        }

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.dialog_three_buttons, null);
        Button genericButton1 = view.findViewById(R.id.genericButton1);
        Button genericButton2 = view.findViewById(R.id.genericButton2);
        Button genericButton3 = view.findViewById(R.id.genericButton3);
        TextView textViewTitle = view.findViewById(R.id.title);
        TextView textViewMessage = view.findViewById(R.id.message);

        genericButton1.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onDialogPositiveClick(DialogThreeButtonFragmentStyled.this);
            dismiss();
        });

        genericButton2.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onDialogNegativeClick(DialogThreeButtonFragmentStyled.this);
            dismiss();
        });

        // Button 3 reports onDialogCancel directly, and dismiss() does not go through onCancel, so
        // a tap on it is reported once.
        genericButton3.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onDialogCancel(DialogThreeButtonFragmentStyled.this);

            dismiss();
        });

        if (mTitle != null) {
            textViewTitle.setVisibility(View.VISIBLE);
            textViewTitle.setText(mTitle);
            // The line under the title appears only when there is a title and the flag is still
            // set.
            if (topLineNeeded) {
                ViewHelper.setVisibility(view, R.id.topLine, View.VISIBLE);
            }
        }

        if (mMessage != null) {
            textViewMessage.setVisibility(View.VISIBLE);
            textViewMessage.setText(mMessage);
            textViewMessage.setMovementMethod(new ScrollingMovementMethod());

            if (smallerMessageText) {
                // 16 sp, because setTextSize without a unit uses sp.
                textViewMessage.setTextSize(16f);
            }
        }

        if (mGenericButton1Text != null) {
            genericButton1.setVisibility(View.VISIBLE);
            genericButton1.setText(mGenericButton1Text);
            // A color is applied only to a visible button, and only when one was set.
            if (colorButton1 != null) {
                genericButton1.setTextColor(colorButton1);
            }
        }

        if (mGenericButton2Text != null) {
            genericButton2.setVisibility(View.VISIBLE);
            genericButton2.setText(mGenericButton2Text);
            if (colorButton2 != null) {
                genericButton2.setTextColor(colorButton2);
            }
        }

        if (mGenericButton3Text != null) {
            genericButton3.setVisibility(View.VISIBLE);
            genericButton3.setText(mGenericButton3Text);
            if (colorButton3 != null) {
                genericButton3.setTextColor(colorButton3);
            }
        }

        mBuilder.setView(view);
        return mBuilder.create();
    }

    public DialogThreeButtonFragmentStyled setGenericButton1Text(String message) {
        mGenericButton1Text = message;
        return this;
    }

    public DialogThreeButtonFragmentStyled setGenericButton2Text(String message) {
        mGenericButton2Text = message;
        return this;
    }

    public DialogThreeButtonFragmentStyled setGenericButton3Text(String message) {
        mGenericButton3Text = message;
        return this;
    }

    public DialogThreeButtonFragmentStyled setTitleText(String message) {
        mTitle = message;
        return this;
    }

    public DialogThreeButtonFragmentStyled setMessageText(String message) {
        mMessage = message;
        return this;
    }

    /**
     * Sets three things at once. The last write to colorButton1 wins, so setTextColorButton1 after
     * this overrides the color, while calling it before has no effect.
     */
    public DialogThreeButtonFragmentStyled setNewerDesign(int color) {
        topLineNeeded = false;
        colorButton1 = color;
        smallerMessageText = true;
        return this;
    }

    public DialogThreeButtonFragmentStyled setTextColorButton1(int color) {
        colorButton1 = color;
        return this;
    }

    public DialogThreeButtonFragmentStyled setTextColorButton2(int color) {
        colorButton2 = color;
        return this;
    }

    public DialogThreeButtonFragmentStyled setTextColorButton3(int color) {
        colorButton3 = color;
        return this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("genericButton1Text", mGenericButton1Text);
        outState.putString("genericButton2Text", mGenericButton2Text);
        outState.putString("genericButton3Text", mGenericButton3Text);
        outState.putString("title", mTitle);
        outState.putString("message", mMessage);
        outState.putBoolean("topLineNeeded", topLineNeeded);
        outState.putBoolean("smallerMessageText", smallerMessageText);
        // A color is written only when it was set, which pairs with the containsKey checks on
        // restore.
        if (colorButton1 != null) outState.putInt("colorButton1", colorButton1);
        if (colorButton2 != null) outState.putInt("colorButton2", colorButton2);
        if (colorButton3 != null) outState.putInt("colorButton3", colorButton3);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onDialogCancel(DialogThreeButtonFragmentStyled.this);
        }
    }
}
