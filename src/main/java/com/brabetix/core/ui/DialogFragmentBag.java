/*
 * Pairs a DialogFragment with the tag it will be shown under, both held in final fields.
 */
package com.brabetix.core.ui;

import androidx.fragment.app.DialogFragment;

public class DialogFragmentBag {
    public final DialogFragment dialog;
    public final String tag;

    public DialogFragmentBag(DialogFragment dialog, String tag) {
        this.dialog = dialog;
        this.tag = tag;
    }
}
